package com.google.android.gms.internal;

/**
 * Stand-in for a Google+ API implementation of Google Play services, which is not served here.
 */
public final class lg implements com.google.android.gms.plus.b {
}
