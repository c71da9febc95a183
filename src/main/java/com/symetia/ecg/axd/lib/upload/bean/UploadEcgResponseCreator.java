/*
 * Serves as the CREATOR Android uses for UploadEcgResponse, rebuilding instances through its
 * protected Parcel constructor and allocating typed arrays of the requested size.
 */
package com.symetia.ecg.axd.lib.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadEcgResponseCreator implements Parcelable.Creator<UploadEcgResponse> {

    @Override
    public UploadEcgResponse createFromParcel(Parcel source) {
        return new UploadEcgResponse(source);
    }

    @Override
    public UploadEcgResponse[] newArray(int size) {
        return new UploadEcgResponse[size];
    }
}
