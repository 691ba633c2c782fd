package com.google.android.gms.common.api;

/**
 * Stand-in for the API descriptor of Google Play services, which is not served here: it pairs
 * a client builder with its client key.
 */
public final class a_2 {
    public final c builder;
    public final d key;

    public a_2(c builder, d key) {
        this.builder = builder;
        this.key = key;
    }
}
