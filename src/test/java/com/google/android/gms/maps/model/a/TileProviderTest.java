/*
 * Checks b's static aK and the c proxy with a local Provider. aK is expected to give null for
 * null, the same object for a local b, and a c around any other Binder. A call through c to a
 * Provider is expected to reach Provider.a with its three arguments in order.
 */
package com.google.android.gms.maps.model.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileProviderTest {
    /** Makes a tile of width x and height y with the zoom as its one byte; none for a negative zoom. */
    static class Provider extends b {
        @Override
        public Tile a(int x, int y, int zoom) {
            return zoom < 0 ? null : new Tile(x, y, new byte[] {(byte) zoom});
        }
    }

    @Test
    public void aKAnswersNullTheLocalProviderOrAProxy() {
        Provider provider = new Provider();

        assertNull(b.aK(null));
        assertSame(provider, b.aK(provider));
        assertTrue(b.aK(new Binder()) instanceof c);
    }

    @Test
    public void proxyCallGoesThroughOnTransactInParameterOrder() throws Exception {
        a_2 proxy = new c(new Provider());

        // Width 3, height 4 and data {5} all differ, so any swap of arguments on the way would
        // fail.
        Tile tile = proxy.a(3, 4, 5);
        assertEquals(3, tile.width);
        assertEquals(4, tile.height);
        assertArrayEquals(new byte[] {5}, tile.data);
        assertNull(proxy.a(3, 4, -1));
    }

    @Test
    public void descriptorCodeAnswersTheDescriptor() throws Exception {
        Parcel reply = Parcel.obtain();
        // 1598968902 is IBinder.INTERFACE_TRANSACTION, and the reply is expected to hold the
        // interface descriptor string.
        new Provider().transact(1598968902, Parcel.obtain(), reply, 0);
        reply.setDataPosition(0);
        assertEquals("com.google.android.gms.maps.model.internal.ITileProviderDelegate", reply.readString());
    }
}
