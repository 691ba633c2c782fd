package com.google.android.gms.common.api;

/**
 * Stand-in for the OAuth scope of Google Play services, which is not served here.
 */
public final class i {
    public final String scopeUri;

    public i(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
