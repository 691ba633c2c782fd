/*
 * Empty implementation of common.api.c; d.b holds an instance of it.
 */
package com.google.android.gms.plus;

final class e implements com.google.android.gms.common.api.c {
    e() {
    }
}
