/*
 * Describes one measurement reading: who it belongs to, when it was recorded, the sign name, its
 * value and unit, an abnormal indicator and the measure type, plus a measure method and a rehab
 * id. Every value, the reading itself included, is kept as a String, so any numeric check or
 * comparison needs the caller to parse it first. The class is Serializable, so it can be passed
 * whole or nested inside MeasuermentProject.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;

public class MeasuermentVo implements Serializable {

    /**
     * Neither this field nor rehab_id is a constructor parameter, so both stay null unless their
     * setters are called.
     */
    private String measure_method;
    private String rehab_id;
    private String member;
    private String record_time;
    private String sign_name;
    private String sign_value;
    private String unit;
    private String abnormal_indicator;
    private String measure_type;

    public String getRehab_id() {
        return rehab_id;
    }

    public void setRehab_id(String rehab_id) {
        this.rehab_id = rehab_id;
    }

    public MeasuermentVo() {
    }

    /**
     * All parameters are Strings, so swapping two arguments still compiles and puts the values in
     * the wrong fields; keep the order member, record_time, sign_name, sign_value, unit,
     * abnormal_indicator, measure_type.
     */
    public MeasuermentVo(String member, String record_time, String sign_name, String sign_value, String unit, String abnormal_indicator, String measure_type) {
        this.member = member;
        this.record_time = record_time;
        this.sign_name = sign_name;
        this.sign_value = sign_value;
        this.unit = unit;
        this.abnormal_indicator = abnormal_indicator;
        this.measure_type = measure_type;
    }

    public String getMeasure_method() {
        return measure_method;
    }

    public void setMeasure_method(String measure_method) {
        this.measure_method = measure_method;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public String getSign_name() {
        return sign_name;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    public String getSign_value() {
        return sign_value;
    }

    public void setSign_value(String sign_value) {
        this.sign_value = sign_value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAbnormal_indicator() {
        return abnormal_indicator;
    }

    public void setAbnormal_indicator(String abnormal_indicator) {
        this.abnormal_indicator = abnormal_indicator;
    }

    public String getMeasure_type() {
        return measure_type;
    }

    public void setMeasure_type(String measure_type) {
        this.measure_type = measure_type;
    }

    @Override
    public String toString() {
        // measure_method and rehab_id are not printed, so log output shows neither of them.
        return "MeasuermentVo{" +
                "member='" + member + '\'' +
                ", record_time='" + record_time + '\'' +
                ", sign_name='" + sign_name + '\'' +
                ", sign_value='" + sign_value + '\'' +
                ", unit='" + unit + '\'' +
                ", abnormal_indicator='" + abnormal_indicator + '\'' +
                ", measure_type='" + measure_type + '\'' +
                '}';
    }
}
