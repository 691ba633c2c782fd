package com.google.android.gms.common.api;

/**
 * Stand-in for the client key of Google Play services, which is not served here.
 */
public final class d {
}
