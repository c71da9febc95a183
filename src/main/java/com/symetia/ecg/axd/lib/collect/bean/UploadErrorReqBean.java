/*
 * Holds eight String fields with one getter and setter each; every field is null until set, and no
 * setter checks or changes its value.
 */
package com.symetia.ecg.axd.lib.collect.bean;

/**
 * A feedback report as kept in crash.txt (JSON) and posted to the SDK's feedback URL.
 */
public class UploadErrorReqBean {
    private String content;
    /**
     * Accessor names repeat the underscored field names, so renaming a field means renaming its
     * getter and setter too.
     */
    private String feedback_type;
    private String app_type;
    private String app_version;
    private String terminal_os;
    private String terminal_brand;
    private String terminal_model;
    /**
     * Like the other fields, a free-form String; nothing here limits it to a fixed set of values.
     */
    private String network_type;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getFeedback_type() { return feedback_type; }
    public void setFeedback_type(String feedback_type) { this.feedback_type = feedback_type; }
    public String getApp_type() { return app_type; }
    public void setApp_type(String app_type) { this.app_type = app_type; }
    public String getApp_version() { return app_version; }
    public void setApp_version(String app_version) { this.app_version = app_version; }
    public String getTerminal_os() { return terminal_os; }
    public void setTerminal_os(String terminal_os) { this.terminal_os = terminal_os; }
    public String getTerminal_brand() { return terminal_brand; }
    public void setTerminal_brand(String terminal_brand) { this.terminal_brand = terminal_brand; }
    public String getTerminal_model() { return terminal_model; }
    public void setTerminal_model(String terminal_model) { this.terminal_model = terminal_model; }
    public String getNetwork_type() { return network_type; }
    public void setNetwork_type(String network_type) { this.network_type = network_type; }
}
