/*
 * Parcelable.Creator for ih$a, whose three int fields use ids 1, 2 and 3. The static writer passes
 * each field to c.a only when entry.e() contains its id, between a headerStart taken from
 * c.a(parcel) and passed back at the end. The reader walks headers until the position returned by
 * a_2.b, records each id it meets in a set, and builds ih$a from that set and the three ints.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

import java.util.HashSet;
import java.util.Set;

public class ll implements Parcelable.Creator {
    static void a(ih$a entry, Parcel parcel, int flags) {
        int headerStart = c.a(parcel);
        Set fieldSet = entry.e();
        if (fieldSet.contains(1)) {
            c.a(parcel, 1, entry.f());
        }
        if (fieldSet.contains(2)) {
            c.a(parcel, 2, entry.g());
        }
        if (fieldSet.contains(3)) {
            c.a(parcel, 3, entry.h());
        }
        c.a(parcel, headerStart);
    }

    public ih$a a(Parcel parcel) {
        // Fields absent from the parcel stay 0; a parcel holding only ids 1 and 3 gives the set
        // {1, 3} with fieldTwo 0.
        int fieldThree = 0;
        int end = a_2.b(parcel);
        Set hashSet = new HashSet();
        int fieldTwo = 0;
        int fieldOne = 0;
        while (parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch (a_2.a(header)) {
                case 1:
                    fieldOne = a_2.g(parcel, header);
                    hashSet.add(1);
                    break;
                case 2:
                    fieldTwo = a_2.g(parcel, header);
                    hashSet.add(2);
                    break;
                case 3:
                    fieldThree = a_2.g(parcel, header);
                    hashSet.add(3);
                    break;
                default:
                    a_2.b(parcel, header);
                    break;
            }
        }
        // Reading must stop exactly at end; a position past it throws b instead of returning an
        // object.
        if (parcel.dataPosition() == end) {
            return new ih$a(hashSet, fieldOne, fieldTwo, fieldThree);
        }
        throw new b("Overread allowed size end=" + end, parcel);
    }

    public ih$a[] a(int size) {
        return new ih$a[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
