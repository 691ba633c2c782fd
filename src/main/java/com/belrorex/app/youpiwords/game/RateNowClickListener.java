/*
 * Positive button of the rate prompt: dismisses the dialog, marks the app rated so promptRateIfDue
 * stops counting, then opens the store page.
 */
package com.belrorex.app.youpiwords.game;

import android.app.Activity;
import android.content.DialogInterface;

final class RateNowClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    RateNowClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        GameState.setRated(activity, true);
        GameState.openStorePage(activity);
    }
}
