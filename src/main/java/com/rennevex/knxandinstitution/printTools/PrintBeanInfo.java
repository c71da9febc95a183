/*
 * Carries the values for one printed report as a plain mutable bean: a caller fills it through the
 * setters, and PrintDoc.printDocument hands it, with a file path, to MyPrintAdapter. Every value
 * is kept as a String with no parsing or checking, so any formatting or units must already be part
 * of the text. Six fields start with fixed defaults, and all the others start as null until they
 * are set.
 */
package com.rennevex.knxandinstitution.printTools;

/**
 * 数据封装为一个bean
 *
 */
public class PrintBeanInfo {
    /**
     * Fields with no initializer stay null until their setter runs, so a reader must handle null
     * for any value the caller never filled.
     */
    private String Presentation;
    private String Name;
    private String Sex;
    private String Age;
    private String PhoneNumber;
    private String CheckListNumber;
    private String StatusBeforeTest;
    private String AverageHeartRate;
    private String QRSWaveWidth;
    private String P_R_T_Electric_Axis;
    /**
     * Default device settings: these texts are used exactly as written unless the matching setter
     * replaces them.
     */
    private String PaperSpeed = "25mm/s";
    private String Sensitivity = "10mm/mV";
    /**
     * Three settings are packed into one string, separated by commas, with each name and value
     * joined by '|'; nothing in this class splits it apart.
     */
    private String FilterData = "AC|50, Base|0.5, Muscle|35Hz";
    private String DigestFrequency = "500Hz";
    private String VersionData = "V3.0.0/CC1612/TSEJLH5687";
    private String PRInterval;
    private String QT_QTc;
    private String CheckResult;
    private String CheckTime;
    private String PrintTitle;
    /**
     * Stored as a String, not as decoded image data.
     */
    private String SignNamePicture;
    /**
     * This default sits apart from the other five but behaves the same way and can be replaced
     * through setDigestTime.
     */
    private String DigestTime = "15s";

    public String getPresentation() {
        return Presentation;
    }

    public void setPresentation(String presentation) {
        Presentation = presentation;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }


    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getCheckListNumber() {
        return CheckListNumber;
    }


    public void setCheckListNumber(String checkListNumber) {
        CheckListNumber = checkListNumber;
    }

    public String getStatusBeforeTest() {
        return StatusBeforeTest;
    }

    public void setStatusBeforeTest(String statusBeforeTest) {
        StatusBeforeTest = statusBeforeTest;
    }

    public String getAverageHeartRate() {
        return AverageHeartRate;
    }

    public void setAverageHeartRate(String averageHeartRate) {
        AverageHeartRate = averageHeartRate;
    }

    public String getQRSWaveWidth() {
        return QRSWaveWidth;
    }


    public void setQRSWaveWidth(String qrsWaveWidth) {
        QRSWaveWidth = qrsWaveWidth;
    }

    /**
     * The accessor names keep the underscores so that each one matches its field name exactly.
     */
    public String getP_R_T_Electric_Axis() {
        return P_R_T_Electric_Axis;
    }


    public void setP_R_T_Electric_Axis(String electricAxis) {
        P_R_T_Electric_Axis = electricAxis;
    }

    public String getPRInterval() {
        return PRInterval;
    }

    public void setPRInterval(String prInterval) {
        PRInterval = prInterval;
    }

    public String getQT_QTc() {
        return QT_QTc;
    }

    public void setQT_QTc(String qtQtc) {
        QT_QTc = qtQtc;
    }

    public String getCheckResult() {
        return CheckResult;
    }

    /**
     * Kept as text with no date parsing, so the format is whatever the caller set.
     */
    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String checkTime) {
        CheckTime = checkTime;
    }

    public void setCheckResult(String checkResult) {
        CheckResult = checkResult;
    }

    public String getPaperSpeed() {
        return PaperSpeed;
    }

    public String getSensitivity() {
        return Sensitivity;
    }

    public String getFilterData() {
        return FilterData;
    }

    public String getDigestFrequency() {
        return DigestFrequency;
    }

    public String getDigestTime() {
        return DigestTime;
    }

    public String getVersionData() {
        return VersionData;
    }


    public String getPrintTitle() {
        return PrintTitle;
    }


    public void setPrintTitle(String printTitle) {
        PrintTitle = printTitle;
    }

    /**
     * The setters for the defaulted fields accept null or any text and overwrite the default with
     * no checks, so once a default is replaced it is gone for this instance.
     */
    public void setVersionData(String versionData) {
        VersionData = versionData;
    }

    public void setPaperSpeed(String paperSpeed) {
        PaperSpeed = paperSpeed;
    }

    public void setSensitivity(String sensitivity) {
        Sensitivity = sensitivity;
    }

    public void setFilterData(String filterData) {
        FilterData = filterData;
    }

    public void setDigestFrequency(String digestFrequency) {
        DigestFrequency = digestFrequency;
    }

    public void setDigestTime(String digestTime) {
        DigestTime = digestTime;
    }

    public String getSignNamePicture() {
        return SignNamePicture;
    }

    public void setSignNamePicture(String signNamePicture) {
        SignNamePicture = signNamePicture;
    }
}
