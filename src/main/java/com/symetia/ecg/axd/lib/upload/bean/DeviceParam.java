/*
 * Plain holder of seven strings, each with a getter and setter. None has a default or a check, so
 * each stays null until it is set.
 */
package com.symetia.ecg.axd.lib.upload.bean;

/**
 * The app, phone and recorder of a recording, sent as device_para.
 */
public class DeviceParam {
    /**
     * The snake_case names are the field names, which a field-based serializer such as Gson uses
     * as keys.
     */
    private String app_name;
    private String app_version;
    private String sdk_version;
    /**
     * This and terminal_model describe the phone. CrashHandler fills fields with the same names
     * from Build.
     */
    private String terminal_brand;
    private String terminal_model;
    /**
     * Kept exactly as given; the MAC's format is not checked here.
     */
    private String device_mac;
    private String device_version;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getTerminal_brand() {
        return terminal_brand;
    }

    public void setTerminal_brand(String terminal_brand) {
        this.terminal_brand = terminal_brand;
    }

    public String getTerminal_model() {
        return terminal_model;
    }

    public void setTerminal_model(String terminal_model) {
        this.terminal_model = terminal_model;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }
}
