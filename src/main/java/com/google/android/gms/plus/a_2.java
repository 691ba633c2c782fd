/*
 * Declares one method, a, taking a single com.google.android.gms.common.api.f argument.
 */
package com.google.android.gms.plus;

public interface a_2 {
    void a(com.google.android.gms.common.api.f value);
}
