package com.google.android.gms.common.api;

/**
 * Stand-in for the client builder type of Google Play services, which is not served here.
 */
public interface c {
}
