/*
 * Rebuilds ECGData objects from a Parcel through ECGData's Parcel constructor and creates typed
 * ECGData arrays of the requested size for Parcelable.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ECGDataParcelCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new ECGData[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ECGData(parcel);
    }
}
