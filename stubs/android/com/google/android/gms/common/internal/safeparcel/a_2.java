package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/**
 * Stand-in for the safe-parcel reader of Google Play services, which is not served here. It
 * reads what c writes.
 */
public final class a_2 {
    /**
     * Reads an object header and returns the position where the object ends.
     */
    public static int b(Parcel parcel) {
        int header = a(parcel);
        if (header != c.OBJECT_HEADER) {
            throw new b("Expected object header, got 0x" + Integer.toHexString(header), parcel);
        }
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        int end = start + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new b("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * The field number of a header.
     */
    public static int a(int header) {
        return header & 0xFFFF;
    }

    static int size(int header) {
        return header >>> 16;
    }

    public static int g(Parcel parcel, int header) {
        if (size(header) != 4) {
            throw new b("Expected size 4 got " + size(header), parcel);
        }
        return parcel.readInt();
    }

    /**
     * Skips the field that the header opens.
     */
    public static void b(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + size(header));
    }
}
