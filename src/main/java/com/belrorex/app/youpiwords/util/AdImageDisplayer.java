/*
 * Shows a stored ad on the UI side. AdImageLoader reads the image bytes and link on a worker and
 * posts an instance through its Handler. run then decodes the bytes into a full-size ImageView,
 * sets the shared container's height from the ads_height dimension, makes the container clickable
 * and adds the image to it.
 */
package com.belrorex.app.youpiwords.util;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrorex.app.youpiwords.R;

class AdImageDisplayer implements Runnable {
    final AdImageLoader owner;
    final byte[] imageBytes;
    final String targetUrl;

    AdImageDisplayer(AdImageLoader owner, byte[] imageBytes, String targetUrl) {
        this.owner = owner;
        this.imageBytes = imageBytes;
        this.targetUrl = targetUrl;
    }

    @Override
    public void run() {
        ImageView adImage = new ImageView(owner.context);
        // FIT_XY stretches the image to fill without keeping its aspect ratio.
        adImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        adImage.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, owner.context.getResources().getDimensionPixelSize(R.dimen.ads_height));
        owner.adContainer.setLayoutParams(containerParams);
        // The listener receives this displayer, so both targetUrl and owner are reachable from the
        // click handling.
        owner.adContainer.setOnClickListener(new AdClickListener(this));
        owner.adContainer.addView(adImage);
    }
}
