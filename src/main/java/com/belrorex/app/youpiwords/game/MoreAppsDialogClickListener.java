package com.belrorex.app.youpiwords.game;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the dialog first, then passes the clicked view to game.openMoreApps.
 */
class MoreAppsDialogClickListener implements View.OnClickListener {

    final GameActivity game;

    final AlertDialog dialog;

    MoreAppsDialogClickListener(GameActivity game, AlertDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        game.openMoreApps(v);
    }
}
