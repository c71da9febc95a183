/*
 * Holds the fields of an ECG upload reply as twelve strings and lets Android pass the object
 * between components as a Parcelable. The fields are a result code and an error message, total and
 * used counts of two kinds, start and stop dates, member and ECG ids, and two further values.
 * writeToParcel and the Parcel constructor handle the twelve strings in one fixed order. CREATOR,
 * backed by UploadEcgResponseCreator, calls that constructor to rebuild instances on the receiving
 * side.
 */
package com.symetia.ecg.axd.lib.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadEcgResponse implements Parcelable {
    /**
     * Every value, counts and dates included, is kept as a String, so callers convert them
     * themselves.
     */
    private String ret_code;
    private String err_msg;


    private String diagTotalNum; //自助诊断总总数
    private String diagUsedNum; //自助诊断已使用总数
    private String stopDate; //停用时间
    private String startDate; //启用时间
    private String verifyTotalNum; //审核总数
    private String verifyUsedNum; //审核已使用总数
    private String memberId; //会员ID
    private String ecgId; //ECG  ID
    private String physSign;
    private String pacemakerind;

    /**
     * Leaves every field null; values are filled in through the setters.
     */
    public UploadEcgResponse() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them, so adding or moving a
     * field means changing both methods. For example, if ecgId were written before memberId but
     * still read after it, each would receive the other's value.
     */
    protected UploadEcgResponse(Parcel in) {
        ret_code = in.readString();
        err_msg = in.readString();
        diagTotalNum = in.readString();
        diagUsedNum = in.readString();
        stopDate = in.readString();
        startDate = in.readString();
        verifyTotalNum = in.readString();
        verifyUsedNum = in.readString();
        memberId = in.readString();
        ecgId = in.readString();
        physSign = in.readString();
        pacemakerind = in.readString();
    }

    public String getPhysSign() {
        return physSign;
    }

    public void setPhysSign(String physSign) {
        this.physSign = physSign;
    }

    public String getPacemakerind() {
        return pacemakerind;
    }

    public void setPacemakerind(String pacemakerind) {
        this.pacemakerind = pacemakerind;
    }

    /**
     * The Dial-named accessors read and write the diagTotalNum and diagUsedNum fields; the
     * spelling differs from the field names.
     */
    public String getDialTotalNum() {
        return diagTotalNum;
    }

    public void setDialTotalNum(String diagTotalNum) {
        this.diagTotalNum = diagTotalNum;
    }

    public String getDialUsedNum() {
        return diagUsedNum;
    }

    public void setDialUsedNum(String diagUsedNum) {
        this.diagUsedNum = diagUsedNum;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getVerifyTotalNum() {
        return verifyTotalNum;
    }

    public void setVerifyTotalNum(String verifyTotalNum) {
        this.verifyTotalNum = verifyTotalNum;
    }

    public String getVerifyUsedNum() {
        return verifyUsedNum;
    }

    public void setVerifyUsedNum(String verifyUsedNum) {
        this.verifyUsedNum = verifyUsedNum;
    }

    /**
     * These accessors keep the field's underscore name, so their names do not follow the
     * camel-case style used by the others.
     */
    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getEcgId() {
        return ecgId;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    /**
     * String concatenation turns null fields into the word null, so an unset result code prints as
     * ret_code='null'.
     */
    @Override
    public String toString() {
        return "UploadEcgResponse{" +
                "ret_code='" + ret_code + '\'' +
                ", err_msg='" + err_msg + '\'' +
                ", diagTotalNum='" + diagTotalNum + '\'' +
                ", diagUsedNum='" + diagUsedNum + '\'' +
                ", stopDate='" + stopDate + '\'' +
                ", startDate='" + startDate + '\'' +
                ", verifyTotalNum='" + verifyTotalNum + '\'' +
                ", verifyUsedNum='" + verifyUsedNum + '\'' +
                ", memberId='" + memberId + '\'' +
                ", ecgId='" + ecgId + '\'' +
                ", physSign='" + physSign + '\'' +
                ", pacemakerind='" + pacemakerind + '\'' +
                '}';
    }

    /**
     * Returns 0 because none of the contents is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.writeString accepts null and readString then returns null, so unset fields stay null
     * after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ret_code);
        dest.writeString(err_msg);
        dest.writeString(diagTotalNum);
        dest.writeString(diagUsedNum);
        dest.writeString(stopDate);
        dest.writeString(startDate);
        dest.writeString(verifyTotalNum);
        dest.writeString(verifyUsedNum);
        dest.writeString(memberId);
        dest.writeString(ecgId);
        dest.writeString(physSign);
        dest.writeString(pacemakerind);
    }

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR;
     * renaming it or removing static breaks unparcelling.
     */
    public static final Creator<UploadEcgResponse> CREATOR = new UploadEcgResponseCreator();

}
