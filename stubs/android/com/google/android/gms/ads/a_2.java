package com.google.android.gms.ads;

/**
 * Stand-in for the ad listener base class of Google Play services, which is not served here.
 */
public abstract class a_2 {
    /**
     * Called when an ad fails to load, with the error code.
     */
    public void a(int errorCode) {
    }
}
