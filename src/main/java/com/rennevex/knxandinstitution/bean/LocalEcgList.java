/*
 * Stores one locally kept record of twelve Strings: ecg_data, member_id, member_name, doctor_id,
 * measure_para, device_para, phys_sign, pacemaker_ind, status, create_time, time_length and
 * med_history. Extending LitePal's DataSupport maps the class to a table with a column per field.
 * Serializable lets the whole object be passed as one value. The implicit no-arg constructor
 * leaves every field null, the setters fill them, and toString prints all twelve.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class LocalEcgList extends DataSupport implements Serializable {

    private String ecg_data;
    private String member_id;
    private String measure_para;
    private String phys_sign;
    private String pacemaker_ind;
    private String device_para;
    private String status;
    private String create_time;
    private String member_name;
    /**
     * time_length is text. Any arithmetic on it needs parsing by the caller, and that parsing
     * fails on empty or non-numeric values.
     */
    private String time_length;
    private String doctor_id;

    public String getMed_history() {
        return med_history;
    }

    public void setMed_history(String med_history) {
        this.med_history = med_history;
    }

    /**
     * Declared after its accessors, which Java allows. It is mapped and serialized like the other
     * fields.
     */
    private String med_history;

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMeasure_para() {
        return measure_para;
    }

    public void setMeasure_para(String measure_para) {
        this.measure_para = measure_para;
    }

    public String getPhys_sign() {
        return phys_sign;
    }

    public void setPhys_sign(String phys_sign) {
        this.phys_sign = phys_sign;
    }

    public String getPacemaker_ind() {
        return pacemaker_ind;
    }

    public void setPacemaker_ind(String pacemaker_ind) {
        this.pacemaker_ind = pacemaker_ind;
    }

    public String getDevice_para() {
        return device_para;
    }

    public void setDevice_para(String device_para) {
        this.device_para = device_para;
    }

    public String getEcg_data() {
        return ecg_data;
    }

    public void setEcg_data(String ecg_data) {
        this.ecg_data = ecg_data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Joins all twelve fields in declaration order. An unset field prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "LocalEcgList{" +
                "ecg_data='" + ecg_data + '\'' +
                ", member_id='" + member_id + '\'' +
                ", measure_para='" + measure_para + '\'' +
                ", phys_sign='" + phys_sign + '\'' +
                ", pacemaker_ind='" + pacemaker_ind + '\'' +
                ", device_para='" + device_para + '\'' +
                ", status='" + status + '\'' +
                ", create_time='" + create_time + '\'' +
                ", member_name='" + member_name + '\'' +
                ", time_length='" + time_length + '\'' +
                ", doctor_id='" + doctor_id + '\'' +
                ", med_history='" + med_history + '\'' +
                '}';
    }
}
