/*
 * Plain holder for one recorder entry: seven string fields, each with a plain getter and setter
 * and no checks or derived values. A field stays null when its key was absent from the stored
 * JSON.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * One bound ECG recorder, kept as JSON in the preference list "ECGEquipmentHistory" (or
 * "TESTECGEquipmentHistory" for a test login). Field names are the JSON keys.
 */
public class ECGEquipmentBean {
    /**
     * The capitalised field names are the stored keys. Renaming one leaves entries that were
     * already saved with no value for that field.
     */
    private String Brand;
    private String Mac;
    private String Ecg_sn;
    private String Ecg_mode;
    private String Spec;
    private String Sn_belt;
    private String Date;

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getMac() {
        return Mac;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public String getEcg_sn() {
        return Ecg_sn;
    }

    public void setEcg_sn(String ecg_sn) {
        Ecg_sn = ecg_sn;
    }

    public String getEcg_mode() {
        return Ecg_mode;
    }

    public void setEcg_mode(String ecg_mode) {
        Ecg_mode = ecg_mode;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String spec) {
        Spec = spec;
    }

    public String getSn_belt() {
        return Sn_belt;
    }

    public void setSn_belt(String sn_belt) {
        Sn_belt = sn_belt;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
