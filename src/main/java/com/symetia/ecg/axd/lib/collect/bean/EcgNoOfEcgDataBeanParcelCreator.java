/*
 * Parcelable creator for EcgNoOfEcgDataBean: createFromParcel passes the Parcel to the bean's
 * Parcel constructor, and newArray returns an EcgNoOfEcgDataBean array of the requested size.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class EcgNoOfEcgDataBeanParcelCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new EcgNoOfEcgDataBean[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EcgNoOfEcgDataBean(parcel);
    }
}
