/*
 * Dismisses its dialog, then calls game.ypRateApp with the clicked view, following the same
 * pattern as the other dialog click listeners.
 */
package com.belrorex.app.youpiwords.game;

import android.app.AlertDialog;
import android.view.View;

class RateDialogClickListener implements View.OnClickListener {

    final GameActivity game;

    final AlertDialog dialog;

    RateDialogClickListener(GameActivity game, AlertDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        game.ypRateApp(v);
    }
}
