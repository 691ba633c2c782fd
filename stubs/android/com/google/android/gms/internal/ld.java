package com.google.android.gms.internal;

import com.google.android.gms.common.api.f;

/**
 * Stand-in for the Google+ account API of Google Play services, which is not served here: there
 * is no account service, so clearing the default account only disconnects the client.
 */
public final class ld implements com.google.android.gms.plus.a_2 {
    @Override
    public void a(f client) {
        client.b();
    }
}
