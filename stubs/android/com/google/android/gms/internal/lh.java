package com.google.android.gms.internal;

/**
 * Stand-in for a Google+ API implementation of Google Play services, which is not served here.
 */
public final class lh implements com.google.android.gms.plus.c {
}
