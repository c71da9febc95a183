/*
 * Parcelable creator that rebuilds EcgUserInfo through its Parcel constructor and allocates
 * EcgUserInfo arrays of the requested size.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class EcgUserInfoParcelCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new EcgUserInfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EcgUserInfo(parcel);
    }
}
