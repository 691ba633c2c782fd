/*
 * Binder-side base for an a_2 under the ITileProviderDelegate descriptor. aK turns an IBinder into
 * an a_2, and onTransact unpacks incoming calls, passes them to a and writes the Tile result into
 * the reply.
 */
package com.google.android.gms.maps.model.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public abstract class b extends Binder implements a_2 {
    /**
     * Registers this object under the descriptor, so that aK of its own binder returns it.
     */
    public b() {
        attachInterface(this, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    public static a_2 aK(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder in this process returns the object registered by the constructor, which is used
        // directly; a remote binder, or a local one of another type, is wrapped in c.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        return (queryLocalInterface == null || !(queryLocalInterface instanceof a_2)) ? new c(iBinder) : (a_2) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Rejects data whose interface token does not match; the three ints are then read
                // in the order the caller wrote them.
                data.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                Tile tile = a(data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                // The leading 1 or 0 tells the reader whether a Tile follows, so a null result is
                // sent as a lone 0.
                if (tile != null) {
                    reply.writeInt(1);
                    tile.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 1598968902:
                reply.writeString("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
