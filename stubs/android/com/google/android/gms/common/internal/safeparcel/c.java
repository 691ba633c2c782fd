package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/**
 * Stand-in for the safe-parcel writer of Google Play services, which is not served here. Each
 * field starts with a header int: the field number in the low 16 bits and the size in the high
 * 16 bits. An object starts with OBJECT_HEADER and a size int that is filled in when it closes.
 */
public final class c {
    static final int OBJECT_HEADER = 0xFFFF0000 | 20293;

    /**
     * Opens an object and returns where its body starts.
     */
    public static int a(Parcel parcel) {
        parcel.writeInt(OBJECT_HEADER);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void a(Parcel parcel, int field, int value) {
        parcel.writeInt((4 << 16) | field);
        parcel.writeInt(value);
    }

    /**
     * Closes the object whose body starts at bodyStart by writing its size.
     */
    public static void a(Parcel parcel, int bodyStart) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(bodyStart - 4);
        parcel.writeInt(end - bodyStart);
        parcel.setDataPosition(end);
    }
}
