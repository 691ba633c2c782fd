/*
 * Dialog click listener whose handler is empty; it keeps the game activity reference but acts on
 * nothing.
 */
package com.belrorex.app.youpiwords.game;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final GameActivity game;

    NoOpDialogListener(GameActivity game) {
        this.game = game;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
