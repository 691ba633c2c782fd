/*
 * Checks the ih$a Parcel round trip through ll. An entry written with ll.a and read back with
 * createFromParcel is expected to keep its field set from e() and its values from f(), g() and
 * h(). Other tests build the Parcel by hand with c's calls. They expect an unlisted field number
 * to be passed over, and sizes that disagree with the Parcel to raise b.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LlTest {
    private static ih$a roundTrip(ih$a entry) {
        Parcel parcel = Parcel.obtain();
        ll.a(entry, parcel, 0);
        // Writing leaves the position at the end, so it is moved back to 0 for reading to start at
        // the entry.
        parcel.setDataPosition(0);
        return (ih$a) new ll().createFromParcel(parcel);
    }

    private static Set<Integer> fields(Integer... numbers) {
        return new HashSet<Integer>(Arrays.asList(numbers));
    }

    private static void assertEntry(ih$a entry, Set<Integer> set, int one, int two, int three) {
        assertEquals(set, entry.e());
        // The three values are compared as one array, so a failure shows all of them.
        assertArrayEquals(new int[] {one, two, three}, new int[] {entry.f(), entry.g(), entry.h()});
    }

    @Test
    public void writtenEntryReadsBackWithItsValuesAndFieldSet() {
        assertEntry(roundTrip(new ih$a(fields(1, 2, 3), 7, -8, 9)), fields(1, 2, 3), 7, -8, 9);
    }

    @Test
    public void fieldsLeftOutReadAsZeroAndStayOutOfTheSet() {
        // Only field 2 is in the set, so the test expects the values of fields 1 and 3 to read as
        // 0 even though 7 and 9 were given.
        assertEntry(roundTrip(new ih$a(fields(2), 7, 8, 9)), fields(2), 0, 8, 0);
    }

    @Test
    public void unknownFieldNumberIsSkipped() {
        Parcel parcel = Parcel.obtain();
        int start = c.a(parcel);
        // Field number 7 holding 99, which the test expects to be passed over, then field 3
        // holding 4.
        c.a(parcel, 7, 99);
        c.a(parcel, 3, 4);
        c.a(parcel, start);
        parcel.setDataPosition(0);

        assertEntry(new ll().a(parcel), fields(3), 0, 0, 4);
    }

    @Test
    public void sizesThatDoNotMatchTheParcelThrow() {
        Parcel pastEnd = Parcel.obtain();
        int start = c.a(pastEnd);
        c.a(pastEnd, 1, 5);
        c.a(pastEnd, start);
        // The int just before start is overwritten with 100, a size larger than the data that
        // follows.
        pastEnd.setDataPosition(start - 4);
        pastEnd.writeInt(100);
        pastEnd.setDataPosition(0);
        assertThrows(b.class, () -> new ll().a(pastEnd));

        Parcel overread = Parcel.obtain();
        start = c.a(overread);
        c.a(overread, 1, 5);
        overread.writeInt(0);
        overread.setDataPosition(start - 4);
        // An extra int follows field 1, then the int before start is set to 4, which the test
        // expects not to match the data written.
        overread.writeInt(4);
        overread.setDataPosition(0);
        assertThrows(b.class, () -> new ll().a(overread));
    }

    @Test
    public void newArrayHasTheGivenSize() {
        assertEquals(3, new ll().newArray(3).length);
    }
}
