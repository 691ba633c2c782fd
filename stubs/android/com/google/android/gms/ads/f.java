package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad view of Google Play services, which is not served here. There is no ad
 * network: every load fails with ERROR_CODE_NO_FILL and tells the listener.
 */
public class f extends FrameLayout {
    public static final int ERROR_CODE_NO_FILL = 3;

    private a_2 listener;

    public f(Context context) {
        super(context);
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.a(ERROR_CODE_NO_FILL);
        }
    }

    /** Destroys the ad. */
    public void a() {
        listener = null;
    }

    /** Pauses the ad: with no ad shown there is nothing to pause. */
    public void b() {
    }

    /** Resumes the ad: with no ad shown there is nothing to resume. */
    public void c() {
    }
}
