package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

/**
 * Stand-in for the tile-provider interface of Google Play services, which is not served here.
 */
public interface a_2 extends IInterface {
    Tile a(int x, int y, int zoom) throws RemoteException;
}
