/*
 * Seven string fields with plain getters and setters. Nothing is derived or checked, so whoever
 * fills the object decides every value, and a field never set stays null.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * The recording's app, system, recorder and phone, sent as device_para.
 */
public class EcgParaBean {
    /**
     * The fields follow the class comment's order: version and terminal_os first, then the two
     * device fields, then the three terminal fields.
     */
    private String version;
    private String terminal_os;
    /**
     * device_mac and device_version belong together as the recorder's pair, while the terminal
     * fields form a separate group. Putting a value in the wrong group sends it under the wrong
     * key.
     */
    private String device_mac;
    private String device_version;
    private String terminal_brand;
    private String terminal_model;
    private String terminal_id;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTerminal_os() {
        return terminal_os;
    }

    public void setTerminal_os(String terminal_os) {
        this.terminal_os = terminal_os;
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

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }
}
