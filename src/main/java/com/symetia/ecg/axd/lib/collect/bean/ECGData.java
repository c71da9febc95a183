/*
 * Holds the metadata of one ECG recording (the data file path, a recording time, device, terminal,
 * app and location strings) and passes it between Android components as a Parcelable. The Parcel
 * constructor, readFromParcel and writeToParcel all use one fixed order of fourteen values:
 * thirteen strings, plus ecgTime as a long in third place. The fields have package access and no
 * modifier. Outside this package, only appVersion and ecgFileType can be changed after
 * construction, through their setters.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGData implements Parcelable {
    /**
     * Android looks up a static field with exactly the name CREATOR to rebuild an ECGData from a
     * Parcel, so this field must keep its name and stay public static.
     */
    public static final Parcelable.Creator<ECGData> CREATOR = new
            ECGDataParcelCreator();
    String name;
    String ecgDataFile;
    /**
     * ecgTime is the only non-string field. It is written with writeLong and read with readLong,
     * so its slot in the parcel order must stay a long.
     */
    long ecgTime;
    String deviceMac;
    String deviceVersion;
    String terminalBrand;
    String terminalMode;
    String sdkVersion;
    String appName;
    String terminalOs;
    /**
     * latitude and longitude are kept and parcelled as plain strings. Nothing in this class parses
     * or checks them as numbers.
     */
    String latitude;
    String longitude;
    String appVersion;
    String ecgFileType;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * All fourteen arguments are positional and most of them are adjacent Strings. Swapping two of
     * them still compiles and silently stores each value in the wrong field.
     */
    public ECGData(String name, String ecgDataFile, long ecgTime, String deviceMac,
                   String deviceVersion, String terminalBrand, String terminalMode,
                   String sdkVersion, String appName, String terminalOs,
                   String latitude, String longitude, String appVersion, String ecgFileType) {
        this.name = name;
        this.ecgDataFile = ecgDataFile;
        this.ecgTime = ecgTime;
        this.deviceMac = deviceMac;
        this.deviceVersion = deviceVersion;
        this.terminalBrand = terminalBrand;
        this.terminalMode = terminalMode;
        this.sdkVersion = sdkVersion;
        this.appName = appName;
        this.terminalOs = terminalOs;
        this.latitude = latitude;
        this.longitude = longitude;
        this.appVersion = appVersion;
        this.ecgFileType = ecgFileType;
    }

    /**
     * Reads the values in the same order that writeToParcel writes them. Reading one value out of
     * place shifts every later field, for example taking string data as the long ecgTime.
     */
    public ECGData(Parcel in) {
        name = in.readString();
        ecgDataFile = in.readString();
        ecgTime = in.readLong();
        deviceMac = in.readString();
        deviceVersion = in.readString();
        terminalBrand = in.readString();
        terminalMode = in.readString();
        sdkVersion = in.readString();
        appName = in.readString();
        terminalOs = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        appVersion = in.readString();
        ecgFileType = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a String or a long, so no value is a file descriptor.
        return 0;
    }

    public String getName() {
        return this.name;
    }

    public String getEcgDataFile() {
        return this.ecgDataFile;
    }

    public long getEcgTime() {
        return this.ecgTime;
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public String getTerminalBrand() {
        return this.terminalBrand;
    }

    public String getTerminalMode() {
        return this.terminalMode;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getTerminalOs() {
        return this.terminalOs;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getEcgFileType() {
        return ecgFileType;
    }

    public void setEcgFileType(String ecgFileType) {
        this.ecgFileType = ecgFileType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ecgDataFile);
        dest.writeLong(ecgTime);
        dest.writeString(deviceMac);
        dest.writeString(deviceVersion);
        dest.writeString(terminalBrand);
        dest.writeString(terminalMode);
        dest.writeString(sdkVersion);
        dest.writeString(appName);
        dest.writeString(terminalOs);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(appVersion);
        dest.writeString(ecgFileType);
    }

    /**
     * Refills an existing instance with the same read sequence as the Parcel constructor, so the
     * two must change together.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        ecgDataFile = in.readString();
        ecgTime = in.readLong();
        deviceMac = in.readString();
        deviceVersion = in.readString();
        terminalBrand = in.readString();
        terminalMode = in.readString();
        sdkVersion = in.readString();
        appName = in.readString();
        terminalOs = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        appVersion = in.readString();
        ecgFileType = in.readString();
    }

    @Override
    public String toString() {
        // Appends the fields after Object's default class-name-and-hash string with no separator.
        // The list starts at ecgDataFile, so name does not appear in the output.
        return super.toString() + "ecgDataFile:" + ecgDataFile + ",ecgTime:" + ecgTime +
                ",deviceMac:" + deviceMac + ",deviceVersion:" + deviceVersion + ",terminalBrand:" +
                terminalBrand + ",terminalMode:" + terminalMode + ",sdkVersion:" + sdkVersion +
                ",appName:" + appName + ",terminalOs:" + terminalOs + ",latitude:" + latitude +
                ",longitude:" + longitude + ", appVersion" + appVersion + ", ecgFileType" +
                ecgFileType;
    }

}
