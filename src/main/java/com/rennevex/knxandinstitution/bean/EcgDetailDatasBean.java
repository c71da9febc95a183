/*
 * Keeps one detailed record of twenty-five String fields: data, diagnosis and times, person
 * details such as member_name, sex, birthday, age and phone_number, and doctor_name. Extending
 * LitePal's DataSupport ties the class to a table whose columns follow the fields, so renaming or
 * removing a field changes that table. There is no explicit constructor, so the implicit no-arg
 * one leaves every field null and the setters fill them one at a time.
 */
package com.rennevex.knxandinstitution.bean;

import org.litepal.crud.DataSupport;

public class EcgDetailDatasBean extends DataSupport {

    private String ecg_id;
    private String phys_sign;
    private String ecg_data;
    private String member;
    private String base_ind;
    private String diag_time;
    private String diagnosis;
    private String base_time;
    private String emergency;
    /**
     * Kept as text rather than a boolean, so callers compare its string value.
     */
    private String pacemaker_ind;
    private String request_time;
    private String ecg_reason;

    private String status;
    private String verify_time;
    /**
     * A String keeps leading zeros and symbols that a numeric type would drop.
     */
    private String phone_number;
    private String member_name;
    private String sex;
    private String birthday;
    private String avatar;
    private String visit_flag;

    /**
     * age and birthday are stored separately. Nothing here derives one from the other, so they can
     * disagree if only one is set.
     */
    private String age;
    /**
     * The getter, the setter and LitePal's column mapping all use this spelling as it stands, so
     * changing it changes the column name too.
     */
    private String physiclal_status;

    private String image_name;
    private String doctor_name;

    public String getMed_history() {
        return med_history;
    }

    public void setMed_history(String med_history) {
        this.med_history = med_history;
    }

    /**
     * Declared after its accessors, which Java permits. It is an ordinary field and LitePal stores
     * it like the others.
     */
    private String med_history;

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }


    public String getEcg_id() {
        return ecg_id;
    }

    public void setEcg_id(String ecg_id) {
        this.ecg_id = ecg_id;
    }

    public String getPhys_sign() {
        return phys_sign;
    }

    public void setPhys_sign(String phys_sign) {
        this.phys_sign = phys_sign;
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

    public String getBase_ind() {
        return base_ind;
    }

    public void setBase_ind(String base_ind) {
        this.base_ind = base_ind;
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

    public String getBase_time() {
        return base_time;
    }

    public void setBase_time(String base_time) {
        this.base_time = base_time;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getPacemaker_ind() {
        return pacemaker_ind;
    }

    public void setPacemaker_ind(String pacemaker_ind) {
        this.pacemaker_ind = pacemaker_ind;
    }

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }

    public String getEcg_reason() {
        return ecg_reason;
    }

    public void setEcg_reason(String ecg_reason) {
        this.ecg_reason = ecg_reason;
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

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVisit_flag() {
        return visit_flag;
    }

    public void setVisit_flag(String visit_flag) {
        this.visit_flag = visit_flag;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhysiclal_status() {
        return physiclal_status;
    }

    public void setPhysiclal_status(String physiclal_status) {
        this.physiclal_status = physiclal_status;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    /**
     * Prints the fields in declaration order, each in single quotes, so unset values show as
     * 'null'.
     */
    @Override
    public String toString() {
        return "EcgDetailDatasBean{" +
                "ecg_id='" + ecg_id + '\'' +
                ", phys_sign='" + phys_sign + '\'' +
                ", ecg_data='" + ecg_data + '\'' +
                ", member='" + member + '\'' +
                ", base_ind='" + base_ind + '\'' +
                ", diag_time='" + diag_time + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", base_time='" + base_time + '\'' +
                ", emergency='" + emergency + '\'' +
                ", pacemaker_ind='" + pacemaker_ind + '\'' +
                ", request_time='" + request_time + '\'' +
                ", ecg_reason='" + ecg_reason + '\'' +
                ", status='" + status + '\'' +
                ", verify_time='" + verify_time + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", member_name='" + member_name + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", avatar='" + avatar + '\'' +
                ", visit_flag='" + visit_flag + '\'' +
                ", age='" + age + '\'' +
                ", physiclal_status='" + physiclal_status + '\'' +
                ", image_name='" + image_name + '\'' +
                ", doctor_name='" + doctor_name + '\'' +
                '}';
    }
}
