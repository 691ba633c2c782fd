/*
 * Dialog click listener built with the game activity; a click on any button, whatever its index,
 * dismisses that dialog.
 */
package com.belrorex.app.youpiwords.game;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final GameActivity game;

    CloseDialogListener(GameActivity game) {
        this.game = game;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
