package com.symetia.ecg.axd.lib.binding.bean;

/**
 * One bound ECG recorder, kept as JSON (Gson) in the preference "ECGEquipmentHistory" of the file
 * "info". Field names are the JSON keys.
 */
public class ECGEquipmentBean {
    private String Brand;
    private String Mac;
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

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
