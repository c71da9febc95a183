/*
 * Rebuilds BluetoothIBridgeDevice objects from a Parcel and makes typed arrays of them for
 * Android's Parcelable mechanism.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new BluetoothIBridgeDevice[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BluetoothIBridgeDevice(parcel, (byte) 0);
    }
}
