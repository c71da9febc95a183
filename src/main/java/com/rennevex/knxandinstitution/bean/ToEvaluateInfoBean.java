/*
 * Describes one ECG record that is waiting for evaluation: its id and data, the member, the
 * diagnosis, urgency, request, verify and diagnosis times, status fields, the member name, an
 * image name, a base indicator and a physical sign, all as Strings. The class extends LitePal's
 * DataSupport, so each instance can be saved and queried as a row in the local database, and it is
 * Serializable so it can be passed whole. The only constructor declared takes all fourteen values.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class ToEvaluateInfoBean extends DataSupport implements Serializable {
    /**
     * Under LitePal each private field is stored as a table column, so renaming or removing a
     * field changes the stored schema.
     */
    private String ecg_id;
    private String ecg_data;
    private String member;
    private String diag_time;
    private String diagnosis;
    private String emergency;
    private String request_time;
    private String status;
    private String verify_time;
    private String member_name;
    private String image_name;
    private String cp_status;

    /**
     * Declared apart from the other fields, but set by the constructor and printed by toString
     * like the rest.
     */
    private String base_ind;

    public String getPhys_sign() {
        return phys_sign;
    }

    public void setPhys_sign(String phys_sign) {
        this.phys_sign = phys_sign;
    }

    /**
     * Declared below its accessors; the declaration order has no effect.
     */
    private String phys_sign;
    public String getBase_ind() {
        return base_ind;
    }

    public void setBase_ind(String base_ind) {
        this.base_ind = base_ind;
    }

    /**
     * Fourteen String parameters: the first twelve follow the field order, then base_ind and
     * phys_sign come last. Any swap still compiles and stores values under the wrong names.
     */
    public ToEvaluateInfoBean(String ecg_id, String ecg_data, String member, String diag_time, String diagnosis, String emergency, String request_time, String status, String verify_time, String member_name, String image_name, String cp_status, String base_ind, String phys_sign) {
        this.ecg_id = ecg_id;
        this.ecg_data = ecg_data;
        this.member = member;
        this.diag_time = diag_time;
        this.diagnosis = diagnosis;
        this.emergency = emergency;
        this.request_time = request_time;
        this.status = status;
        this.verify_time = verify_time;
        this.member_name = member_name;
        this.image_name = image_name;
        this.cp_status = cp_status;
        this.base_ind = base_ind;
        this.phys_sign = phys_sign;
    }

    public String getEcg_id() {
        return ecg_id;
    }

    public void setEcg_id(String ecg_id) {
        this.ecg_id = ecg_id;
    }

    public String getEcg_data() {
        return ecg_data;
    }

    public void setEcg_data(String ecg_data) {
        this.ecg_data = ecg_data;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getDiag_time() {
        return diag_time;
    }

    public void setDiag_time(String diag_time) {
        this.diag_time = diag_time;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVerify_time() {
        return verify_time;
    }

    public void setVerify_time(String verify_time) {
        this.verify_time = verify_time;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getCp_status() {
        return cp_status;
    }

    public void setCp_status(String cp_status) {
        this.cp_status = cp_status;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields in the order of the constructor parameters.
        return "DatasBean{" +
                "ecg_id='" + ecg_id + '\'' +
                ", ecg_data='" + ecg_data + '\'' +
                ", member='" + member + '\'' +
                ", diag_time='" + diag_time + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", emergency='" + emergency + '\'' +
                ", request_time='" + request_time + '\'' +
                ", status='" + status + '\'' +
                ", verify_time='" + verify_time + '\'' +
                ", member_name='" + member_name + '\'' +
                ", image_name='" + image_name + '\'' +
                ", cp_status='" + cp_status + '\'' +
                ", base_ind='" + base_ind + '\'' +
                ", phys_sign='" + phys_sign + '\'' +
                '}';
    }
}
