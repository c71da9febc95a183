/*
 * Carries a latitude and longitude pair and six reading values, all as Strings, in one
 * Serializable object. It has only the implicit no-argument constructor, so every value must be
 * set through its setter.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;

public class MeasurParaBean implements Serializable {

    private String latitude;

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

    private String longitude;
    /**
     * These field names begin with capitals, so each setter below uses this. to tell the field
     * apart from the parameter of the same name.
     */
    private String PRInt;
    private String QRSInt;
    private String PRTAxis;
    private String QTInt;
    private String QTCInt;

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

    /**
     * The parameter starts lower case and the field upper case, so the bare assignment reaches the
     * field; renaming the parameter to match the field would turn this into a self-assignment.
     */
    public void setAvgHeartRate(String avgHeartRate) {
        AvgHeartRate = avgHeartRate;
    }

    private String AvgHeartRate;

    @Override
    public String toString() {
        // Prints all eight fields, the location pair last.
        return "MeasurParaBean{" +
                "PRInt='" + PRInt + '\'' +
                ", QRSInt='" + QRSInt + '\'' +
                ", PRTAxis='" + PRTAxis + '\'' +
                ", QTInt='" + QTInt + '\'' +
                ", QTCInt='" + QTCInt + '\'' +
                ", AvgHeartRate='" + AvgHeartRate + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }

}
