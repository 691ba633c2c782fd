/*
 * Holds static singletons: an api.d, an e instance as b, an api.a_2 built from both, two i values
 * from fixed strings, and one instance each of lg, lh, ld and le.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.i;
import com.google.android.gms.internal.ld;
import com.google.android.gms.internal.le;
import com.google.android.gms.internal.lg;
import com.google.android.gms.internal.lh;

public final class d {
    public static final com.google.android.gms.common.api.d a = new com.google.android.gms.common.api.d();
    static final com.google.android.gms.common.api.c b = new e();
    /**
     * Java runs static initializers in textual order, so b and a must stay declared above c, or c
     * receives null.
     */
    public static final com.google.android.gms.common.api.a_2 c = new com.google.android.gms.common.api.a_2(com.google.android.gms.plus.d.b,
            com.google.android.gms.plus.d.a);
    public static final i d = new i("https://www.googleapis.com/auth/plus.login");
    public static final i e = new i("https://www.googleapis.com/auth/plus.me");
    public static final b f = new lg();
    public static final c g = new lh();
    public static final a_2 h = new ld();
    public static final h i = new le();
}
