package com.google.android.gms.internal;

import java.util.Set;

/**
 * Stand-in for a safe-parcelable entry of Google Play services, which is not served here: the
 * set of field numbers that are present, and the three int fields.
 */
public class ih$a {
    private final Set fieldSet;
    private final int fieldOne;
    private final int fieldTwo;
    private final int fieldThree;

    public ih$a(Set fieldSet, int fieldOne, int fieldTwo, int fieldThree) {
        this.fieldSet = fieldSet;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
    }

    public Set e() {
        return fieldSet;
    }

    public int f() {
        return fieldOne;
    }

    public int g() {
        return fieldTwo;
    }

    public int h() {
        return fieldThree;
    }
}
