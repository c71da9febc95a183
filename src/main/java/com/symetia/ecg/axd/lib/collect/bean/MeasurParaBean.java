package com.symetia.ecg.axd.lib.collect.bean;

import java.io.Serializable;

/**
 * Measured parameters and the place of a recording, sent as measure_para.
 */
public class MeasurParaBean implements Serializable {
    private String latitude;
    private String longitude;
    private String PRInt;
    private String QRSInt;
    private String PRTAxis;
    private String QTInt;
    private String QTCInt;
    private String AvgHeartRate;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPRInt() {
        return PRInt;
    }

    public void setPRInt(String PRInt) {
        this.PRInt = PRInt;
    }

    public String getQRSInt() {
        return QRSInt;
    }

    public void setQRSInt(String QRSInt) {
        this.QRSInt = QRSInt;
    }

    public String getPRTAxis() {
        return PRTAxis;
    }

    public void setPRTAxis(String PRTAxis) {
        this.PRTAxis = PRTAxis;
    }

    public String getQTInt() {
        return QTInt;
    }

    public void setQTInt(String QTInt) {
        this.QTInt = QTInt;
    }

    public String getQTCInt() {
        return QTCInt;
    }

    public void setQTCInt(String QTCInt) {
        this.QTCInt = QTCInt;
    }

    public String getAvgHeartRate() {
        return AvgHeartRate;
    }

    public void setAvgHeartRate(String AvgHeartRate) {
        this.AvgHeartRate = AvgHeartRate;
    }
}
