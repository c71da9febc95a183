package com.symetia.ecg.axd.lib.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * newArray builds an EcgUserInfo[], so typed array casts succeed.
 */
final class EcgUserInfoParcelCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int par) {
        return new EcgUserInfo[par];
    }

    @Override
    public final Object createFromParcel(Parcel par) {
        // EcgUserInfo(Parcel) must read fields in the order they were written.
        return new EcgUserInfo(par);
    }
}
