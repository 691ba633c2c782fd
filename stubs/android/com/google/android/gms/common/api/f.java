package com.google.android.gms.common.api;

/**
 * Stand-in for the sign-in client of Google Play services, which is not served here: it never
 * reaches a sign-in service, so it connects only as far as this process goes.
 */
public class f {
    private boolean connected;

    /** Connects. */
    public void a() {
        connected = true;
    }

    /** Disconnects. */
    public void b() {
        connected = false;
    }

    /** Whether it is connected. */
    public boolean c() {
        return connected;
    }

    /** Whether it is connecting. */
    public boolean d() {
        return false;
    }
}
