package com.google.android.gms.plus;

/**
 * Stand-in for a Google+ API type of Google Play services, which is not served here.
 */
public interface h {
}
