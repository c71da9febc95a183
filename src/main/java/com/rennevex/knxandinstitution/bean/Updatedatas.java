/*
 * Describes one release of an app: version id, app, version number, version name, download url,
 * memo and a key indicator, all kept as Strings. It is filled either through the seven-argument
 * constructor or through setters on an empty instance. There is no check or parsing, so the
 * meaning of each value is left to the code that reads it.
 */
package com.rennevex.knxandinstitution.bean;

public class Updatedatas {

    public Updatedatas() {
    }

    /**
     * Seven String parameters in the order version_id, app, version_no, version_name, url, memo,
     * key_ind; a swap compiles and stores values in the wrong fields.
     */
    public Updatedatas(String version_id, String app, String version_no, String version_name, String url, String memo, String key_ind) {
        this.version_id = version_id;
        this.app = app;
        this.version_no = version_no;
        this.version_name = version_name;
        this.url = url;
        this.memo = memo;
        this.key_ind = key_ind;
    }

    private String version_id;

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    /**
     * Returned as text, so compare version numbers as numbers: as Strings, "10" sorts before "9".
     */
    public String getVersion_no() {
        return version_no;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getKey_ind() {
        return key_ind;
    }

    public void setKey_ind(String key_ind) {
        this.key_ind = key_ind;
    }

    /**
     * Declared after the accessors; field order has no effect.
     */
    private String app;
    private String version_no;
    private String version_name;
    private String url;
    private String memo;
    private String key_ind;

    @Override
    public String toString() {
        // key_ind is printed without the quotes that wrap every other value.
        return "Updatedatas{" +
                "version_id='" + version_id + '\'' +
                ", app='" + app + '\'' +
                ", version_no='" + version_no + '\'' +
                ", version_name='" + version_name + '\'' +
                ", url='" + url + '\'' +
                ", memo='" + memo + '\'' +
                ", key_ind=" + key_ind +
                '}';
    }


}
