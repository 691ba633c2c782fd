package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Google Play services availability check, which is not served here: the
 * services count as available (0) on every device.
 */
public final class g {
    public static int a(Context context) {
        return 0;
    }
}
