/*
 * Stores a record of fourteen String fields: data and diagnosis text, several times, status
 * values, an image name and phys_sign. Extending LitePal's DataSupport maps the class to a table
 * whose columns follow these fields. Serializable lets a whole record be passed as one object. The
 * only constructor takes all fourteen values in declaration order, and the setters change single
 * fields afterwards.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class EcgDatasInfoBean extends DataSupport implements Serializable {

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing
     * or retyping a field makes copies serialized earlier fail to read back.
     */
    private String ecg_id;
    //心电图数据id
    private String ecg_data;
    //心电图内容
    private String member;
    //患者id
    private String diag_time;
    //初审诊断时间
    private String diagnosis;
    //初审诊断内容
    private String emergency;
    /**
     * Times are kept as text. Nothing here parses or orders them, so sorting by request_time
     * compares strings, not moments.
     */
    private String request_time;
    //申请时间
    private String status;
    private String verify_time;
    //终审诊断时间
    private String member_name;
    //患者姓名
    private String image_name;
    //图片名称
    private String cp_status;
    private String base_ind;
    private String phys_sign;
    //患者体征信息json文本


    public EcgDatasInfoBean(String ecg_id, String ecg_data, String member, String diag_time, String diagnosis, String emergency, String request_time, String status, String verify_time, String member_name, String image_name, String cp_status, String base_ind, String phys_sign) {
        // Every parameter is a String assigned by position, so swapping two arguments at a call
        // site still compiles but stores them in the wrong fields. For example, passing
        // request_time before emergency puts the time into emergency.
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

    public String getPhys_sign() {
        return phys_sign;
    }

    public void setPhys_sign(String phys_sign) {
        this.phys_sign = phys_sign;
    }

    public String getBase_ind() {
        return base_ind;
    }

    public void setBase_ind(String base_ind) {
        this.base_ind = base_ind;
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

    /**
     * Emits all fourteen fields in declaration order, each value in single quotes, so a null shows
     * as 'null'.
     */
    @Override
    public String toString() {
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
