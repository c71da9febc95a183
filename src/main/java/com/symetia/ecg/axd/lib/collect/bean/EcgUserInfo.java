/*
 * Carries the personal, contact and clinical details attached to an ECG record: identity, phone
 * numbers, pacemaker flag, ordering doctor, hospital and free-form fields. Every field has a
 * getter and a setter. writeToParcel and the Parcel constructor share one order of nineteen
 * values: eighteen strings, plus pacemakerInd as an int in seventh place. A new instance has every
 * string null and pacemakerInd set to -1.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EcgUserInfo implements Parcelable {

    /**
     * Android finds this creator by the field name CREATOR. getCREATOR below returns the same
     * object.
     */
    public static final Parcelable.Creator<EcgUserInfo> CREATOR = new EcgUserInfoParcelCreator();
    private String name;//姓名
    private String sex;//性别
    private String birthday;//生日
    private String idCard;//身份证
    private String phoneNumber;//电话号码
    private String userId;//用户id
    /**
     * The field starts at -1 rather than Java's default 0, so an instance whose setter was never
     * called parcels and reads back -1.
     */
    private int pacemakerInd = -1;//是否植入起搏器
    private String physSign;//生理签名

    private String appEcgId;//app端心电id
    private String doctor;//开单医生
    private String ecg_reason;//心电原因
    private String rehab_id;//康复ID
    private String service_ecg;//服务心电

    /**
     * Age is a separate String from birthday. Nothing in this class derives one from the other or
     * checks that they agree.
     */
    private String age;//年龄
    private String urgen_phone;//紧急联系人电话
    private String hospital;//就诊医院
    private String department;//就诊科室
    private String med_history;//疾病史
    private String custom_par;//部分自定义填写字段

    /**
     * Leaves all strings null and pacemakerInd at -1, so callers fill the object through the
     * setters.
     */
    public EcgUserInfo() {

    }

    /**
     * Reads the nineteen values in the order writeToParcel wrote them. The readInt for
     * pacemakerInd has to stay seventh, between userId and physSign, or every later string is read
     * from the wrong bytes.
     */
    protected EcgUserInfo(Parcel in) {
        this.name = in.readString();
        this.sex = in.readString();
        this.birthday = in.readString();
        this.idCard = in.readString();
        this.phoneNumber = in.readString();
        this.userId = in.readString();
        this.pacemakerInd = in.readInt();
        this.physSign = in.readString();
        this.appEcgId = in.readString();
        this.doctor = in.readString();
        this.ecg_reason = in.readString();
        this.rehab_id = in.readString();
        this.service_ecg = in.readString();
        this.age = in.readString();
        this.urgen_phone = in.readString();
        this.hospital = in.readString();
        this.department = in.readString();
        this.med_history = in.readString();
        this.custom_par = in.readString();
    }

    public String getCustom_par() {
        return custom_par;
    }

    public void setCustom_par(String custom_par) {
        this.custom_par = custom_par;
    }

    /**
     * A static accessor that returns the same CREATOR instance as the public field.
     */
    public static Parcelable.Creator<EcgUserInfo> getCREATOR() {
        return CREATOR;
    }

    public String getUrgen_phone() {
        return urgen_phone;
    }

    public void setUrgen_phone(String urgen_phone) {
        this.urgen_phone = urgen_phone;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getMed_history() {
        return med_history;
    }

    public void setMed_history(String med_history) {
        this.med_history = med_history;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public int getPacemakerInd() {
        return pacemakerInd;
    }

    public void setPacemakerInd(int pacemakerInd) {
        this.pacemakerInd = pacemakerInd;
    }

    public void setPhysSign(String physSign) {
        this.physSign = physSign;
    }

    public String getPhysSign() {
        return physSign;
    }

    public void setAppEcgId(String appEcgId) {
        this.appEcgId = appEcgId;
    }

    public String getAppEcgId() {
        return appEcgId;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getEcg_reason() {
        return ecg_reason;
    }

    public void setEcg_reason(String ecg_reason) {
        this.ecg_reason = ecg_reason;
    }

    public String getRehab_id() {
        return rehab_id;
    }

    public void setRehab_id(String rehab_id) {
        this.rehab_id = rehab_id;
    }

    public String getService_ecg() {
        return service_ecg;
    }

    public void setService_ecg(String service_ecg) {
        this.service_ecg = service_ecg;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String toString() {
        // Lists the fields from name through service_ecg, which is the first thirteen in parcel
        // order. Age, urgen_phone, hospital, department, med_history and custom_par do not appear
        // in this string.
        return "EcgUserInfo{" +
                "name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", idCard='" + idCard + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", userId='" + userId + '\'' +
                ", pacemakerInd=" + pacemakerInd +
                ", physSign='" + physSign + '\'' +
                ", appEcgId='" + appEcgId + '\'' +
                ", doctor='" + doctor + '\'' +
                ", ecg_reason='" + ecg_reason + '\'' +
                ", rehab_id='" + rehab_id + '\'' +
                ", service_ecg='" + service_ecg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.idCard);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.userId);
        // pacemakerInd is written as an int among the strings. The reader must use readInt at
        // exactly this slot.
        dest.writeInt(this.pacemakerInd);
        dest.writeString(this.physSign);
        dest.writeString(this.appEcgId);
        dest.writeString(this.doctor);
        dest.writeString(this.ecg_reason);
        dest.writeString(this.rehab_id);
        dest.writeString(this.service_ecg);
        dest.writeString(this.age);
        dest.writeString(this.urgen_phone);
        dest.writeString(this.hospital);
        dest.writeString(this.department);
        dest.writeString(this.med_history);
        dest.writeString(this.custom_par);
    }
}
