/*
 * Stateless listener for the rate prompt's later button that only dismisses the dialog.
 */
package com.belrorex.app.youpiwords.game;

import android.content.DialogInterface;

final class DismissNeutralListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
