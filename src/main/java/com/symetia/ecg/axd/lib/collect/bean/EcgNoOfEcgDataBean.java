/*
 * Bundles one ECGData, an Android Location and an EcgUserInfo into a single Parcelable so that
 * they travel together. writeToParcel nests each part as its own Parcelable in the order ecgData,
 * location, ecgUserInfo, and the Parcel constructor reads them back in that same order. A bean
 * built with the no-argument constructor holds three nulls until its setters are called.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class EcgNoOfEcgDataBean implements Parcelable {

    /**
     * The field must stay named CREATOR, because Android finds it by that name when unparcelling
     * this bean.
     */
    public static final Parcelable.Creator<EcgNoOfEcgDataBean> CREATOR = new EcgNoOfEcgDataBeanParcelCreator();


    private ECGData ecgData;
    private Location location;
    private EcgUserInfo ecgUserInfo;

    public EcgNoOfEcgDataBean() {
    }

    protected EcgNoOfEcgDataBean(Parcel in) {
        // Each readParcelable call is given the class loader of the expected type so the nested
        // class can be resolved. A part written as null by writeParcelable comes back as null.
        this.ecgData = in.readParcelable(ECGData.class.getClassLoader());
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.ecgUserInfo = in.readParcelable(EcgUserInfo.class.getClassLoader());
    }

    public ECGData getEcgData() {
        return ecgData;
    }

    public void setEcgData(ECGData ecgData) {
        this.ecgData = ecgData;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public EcgUserInfo getEcgUserInfo() {
        return ecgUserInfo;
    }

    public void setEcgUserInfo(EcgUserInfo ecgUserInfo) {
        this.ecgUserInfo = ecgUserInfo;
    }

    @Override
    public String toString() {
        return "EcgNoOfEcgDataBean{" +
                "ecgData=" + ecgData +
                ", location=" + location +
                ", ecgUserInfo=" + ecgUserInfo +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed unchanged to each nested writeParcelable call.
        dest.writeParcelable(this.ecgData, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.ecgUserInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
