package com.belrorex.app.youpiwords.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the house ad's link when the ad area is tapped.
 */
class AdClickListener implements View.OnClickListener {
    final AdImageDisplayer displayer;

    AdClickListener(AdImageDisplayer displayer) {
        this.displayer = displayer;
    }

    @Override
    public void onClick(View v) {
        displayer.owner.context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(displayer.targetUrl)));
    }
}
