/*
 * Overrides a so that every errorCode leads to the same call: AppHelper.scheduleAd with the stored
 * context, handler and container and an id of -1.
 */
package com.belrorex.app.youpiwords.util;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

final class AdLoadCallback extends com.google.android.gms.ads.a_2 {
    final Context context;
    final Handler handler;
    final LinearLayout adContainer;

    AdLoadCallback(Context context, Handler handler, LinearLayout adContainer) {
        this.context = context;
        this.handler = handler;
        this.adContainer = adContainer;
    }

    @Override
    public void a(int errorCode) {
        AppHelper.scheduleAd(context, handler, adContainer, -1);
    }
}
