/*
 * Holds one recording's descriptive metadata as plain mutable strings, in groups named by their
 * prefixes: FileInfo_, MemberInfo_, DTTI_, DADI_, Waveform_, ParsingInfo_ and DEI_. Every value,
 * including counts, frequencies and lengths, is a String, and no member validates, converts or
 * derives anything. Eight fields start with defaults and the rest start null. Getters and setters
 * work in any order; a getter called before its setter returns the default or null.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

public class UserDigestInfo {
    /**
     * Default "1.00" is text, so a caller that never sets the version reads that string rather
     * than null.
     */
    private String FileInfo_Version = "1.00";
    private String FileInfo_HeartFileName;
    /**
     * Stored exactly as the caller supplies it; nothing here computes a digest or checks its
     * length or format.
     */
    private String FileInfo_BinFileMD5;

    /**
     * None of the MemberInfo_ fields has a default, so each reads null until set. Birth date and
     * sex are free text with no parsing or allowed set of values.
     */
    private String MemberInfo_Id;
    private String MemberInfo_Pacemaker;
    private String MemberInfo_Name;
    private String MemberInfo_Sex;
    private String MemberInfo_BirthDate;
    private String MemberInfo_Race;

    /**
     * Of the DTTI_ fields, only DTTI_TerminalOS starts with a value.
     */
    private String DTTI_TerminalManufacturer;
    private String DTTI_TerminalType;
    /**
     * Defaults to the literal "android". The setter can overwrite it with anything, including
     * null.
     */
    private String DTTI_TerminalOS ="android";
    private String DTTI_TerminalOSVersion;
    private String DTTI_TerminalAPPName;
    private String DTTI_TerminalAPPVersion;
    private String DTTI_TerminalDataProcessVersion;
    private String DTTI_DataSourcePTN;
    private String DTTI_DataReceivedPTN;
    /**
     * Kept as a String, so a caller must parse it before doing arithmetic. An empty or non-numeric
     * value is accepted unchanged.
     */
    private String DTTI_DataLength;

    /**
     * The DADI_ fields have no defaults and no format checks; a serial number or MAC is kept
     * exactly as given.
     */
    private String DADI_DeviceManufacturer;
    private String DADI_DeviceType;
    private String DADI_DeviceHardwareVersion;
    private String DADI_DeviceSoftwareVersion;
    private String DADI_DeviceSN;
    private String DADI_DeviceMAC;
    private String DADI_AcquisitionDataType;

    /**
     * The default carries a unit suffix, so a numeric read must strip it first.
     * Integer.parseInt("500Hz") throws NumberFormatException, while parsing "500" after removing
     * "Hz" gives 500.
     */
    private String Waveform_SamplingFreq="500Hz";
    private String Waveform_SamplingGain;
    /**
     * Start and end are independent strings, and nothing checks that the end comes after the
     * start.
     */
    private String Waveform_GatherTimeStart;
    private String Waveform_GatherTimeEnd;

    /**
     * The five defaults from here through Waveform_LeadType describe one layout together. Count
     * "12" matches the twelve names in Waveform_LeadNames, so when either value is changed, the
     * other should be kept in step.
     */
    private String Waveform_StorageLeadCount = "12";
    private String Waveform_LeadOrderType = "AlternatRank";
    /**
     * "SmallEndian" is only a stored label; this class reads and writes no sample bytes itself.
     */
    private String Waveform_LeadStorageType = "SmallEndian";
    /**
     * Names are separated by '/'. Splitting this default on "/" yields 12 entries, from "I" to
     * "V6", which is the same as the default lead count.
     */
    private String Waveform_LeadNames = "I/II/III/aVR/aVL/aVF/V1/V2/V3/V4/V5/V6";
    private String Waveform_LeadType = "Mason-Likar";

    /**
     * The ParsingInfo_ values are measurement strings with no defaults and no units attached, so
     * any unit convention lives with the code that sets and reads them.
     */
    private String ParsingInfo_PRInt;
    private String ParsingInfo_QRSInt;
    private String ParsingInfo_QTInt;
    private String ParsingInfo_QTCInt;
    private String ParsingInfo_PRTAxis;
    private String ParsingInfo_HeartRate;
    private String ParsingInfo_AvgHeartRate;

    /**
     * The evaluation triple and the verify triple are separate fields. Setting one result, time or
     * doctor ID leaves the other triple untouched.
     */
    private String DEI_EvaluationResult;
    private String DEI_EvaluationTime;
    private String DEI_EvaluationDoctorID;
    private String DEI_VerifyResult;
    private String DEI_VerifyTime;
    private String DEI_VerifyDoctorID;

    /**
     * Each getter returns the field as it stands: null for a field never set, or the initializer
     * value for the eight defaulted fields.
     */
    public String getFileInfo_Version() {
        return FileInfo_Version;
    }

    /**
     * Each setter assigns directly with no null check, so passing null here replaces "1.00" with
     * null.
     */
    public void setFileInfo_Version(String fileInfo_Version) {
        FileInfo_Version = fileInfo_Version;
    }

    public String getFileInfo_HeartFileName() {
        return FileInfo_HeartFileName;
    }

    public void setFileInfo_HeartFileName(String fileInfo_HeartFileName) {
        FileInfo_HeartFileName = fileInfo_HeartFileName;
    }

    public String getFileInfo_BinFileMD5() {
        return FileInfo_BinFileMD5;
    }

    public void setFileInfo_BinFileMD5(String fileInfo_BinFileMD5) {
        FileInfo_BinFileMD5 = fileInfo_BinFileMD5;
    }

    public String getMemberInfo_Id() {
        return MemberInfo_Id;
    }

    public void setMemberInfo_Id(String memberInfo_Id) {
        MemberInfo_Id = memberInfo_Id;
    }

    public String getMemberInfo_Pacemaker() {
        return MemberInfo_Pacemaker;
    }

    public void setMemberInfo_Pacemaker(String memberInfo_Pacemaker) {
        MemberInfo_Pacemaker = memberInfo_Pacemaker;
    }

    public String getMemberInfo_Name() {
        return MemberInfo_Name;
    }

    public void setMemberInfo_Name(String memberInfo_Name) {
        MemberInfo_Name = memberInfo_Name;
    }

    public String getMemberInfo_Sex() {
        return MemberInfo_Sex;
    }

    public void setMemberInfo_Sex(String memberInfo_Sex) {
        MemberInfo_Sex = memberInfo_Sex;
    }

    public String getMemberInfo_BirthDate() {
        return MemberInfo_BirthDate;
    }

    public void setMemberInfo_BirthDate(String memberInfo_BirthDate) {
        MemberInfo_BirthDate = memberInfo_BirthDate;
    }

    public String getMemberInfo_Race() {
        return MemberInfo_Race;
    }

    public void setMemberInfo_Race(String memberInfo_Race) {
        MemberInfo_Race = memberInfo_Race;
    }

    public String getDTTI_TerminalManufacturer() {
        return DTTI_TerminalManufacturer;
    }

    /**
     * Parameters in the DTTI_, DADI_ and DEI_ setters share the field's exact name, so the this.
     * prefix is what reaches the field. Without it, the parameter would be assigned to itself and
     * the field would stay unchanged.
     */
    public void setDTTI_TerminalManufacturer(String DTTI_TerminalManufacturer) {
        this.DTTI_TerminalManufacturer = DTTI_TerminalManufacturer;
    }

    public String getDTTI_TerminalType() {
        return DTTI_TerminalType;
    }

    public void setDTTI_TerminalType(String DTTI_TerminalType) {
        this.DTTI_TerminalType = DTTI_TerminalType;
    }

    public String getDTTI_TerminalOS() {
        return DTTI_TerminalOS;
    }

    /**
     * Overwrites the "android" default; there is no way to restore it short of setting the literal
     * again.
     */
    public void setDTTI_TerminalOS(String DTTI_TerminalOS) {
        this.DTTI_TerminalOS = DTTI_TerminalOS;
    }

    public String getDTTI_TerminalOSVersion() {
        return DTTI_TerminalOSVersion;
    }

    public void setDTTI_TerminalOSVersion(String DTTI_TerminalOSVersion) {
        this.DTTI_TerminalOSVersion = DTTI_TerminalOSVersion;
    }

    public String getDTTI_TerminalAPPName() {
        return DTTI_TerminalAPPName;
    }

    public void setDTTI_TerminalAPPName(String DTTI_TerminalAPPName) {
        this.DTTI_TerminalAPPName = DTTI_TerminalAPPName;
    }

    public String getDTTI_TerminalAPPVersion() {
        return DTTI_TerminalAPPVersion;
    }

    public void setDTTI_TerminalAPPVersion(String DTTI_TerminalAPPVersion) {
        this.DTTI_TerminalAPPVersion = DTTI_TerminalAPPVersion;
    }

    public String getDTTI_TerminalDataProcessVersion() {
        return DTTI_TerminalDataProcessVersion;
    }

    public void setDTTI_TerminalDataProcessVersion(String DTTI_TerminalDataProcessVersion) {
        this.DTTI_TerminalDataProcessVersion = DTTI_TerminalDataProcessVersion;
    }

    public String getDTTI_DataSourcePTN() {
        return DTTI_DataSourcePTN;
    }

    public void setDTTI_DataSourcePTN(String DTTI_DataSourcePTN) {
        this.DTTI_DataSourcePTN = DTTI_DataSourcePTN;
    }

    public String getDTTI_DataReceivedPTN() {
        return DTTI_DataReceivedPTN;
    }

    public void setDTTI_DataReceivedPTN(String DTTI_DataReceivedPTN) {
        this.DTTI_DataReceivedPTN = DTTI_DataReceivedPTN;
    }

    public String getDTTI_DataLength() {
        return DTTI_DataLength;
    }

    /**
     * Takes any string. No relation to the waveform fields or to the file digest is checked or
     * enforced.
     */
    public void setDTTI_DataLength(String DTTI_DataLength) {
        this.DTTI_DataLength = DTTI_DataLength;
    }

    public String getDADI_DeviceManufacturer() {
        return DADI_DeviceManufacturer;
    }

    public void setDADI_DeviceManufacturer(String DADI_DeviceManufacturer) {
        this.DADI_DeviceManufacturer = DADI_DeviceManufacturer;
    }

    public String getDADI_DeviceType() {
        return DADI_DeviceType;
    }

    public void setDADI_DeviceType(String DADI_DeviceType) {
        this.DADI_DeviceType = DADI_DeviceType;
    }

    public String getDADI_DeviceHardwareVersion() {
        return DADI_DeviceHardwareVersion;
    }

    public void setDADI_DeviceHardwareVersion(String DADI_DeviceHardwareVersion) {
        this.DADI_DeviceHardwareVersion = DADI_DeviceHardwareVersion;
    }

    public String getDADI_DeviceSoftwareVersion() {
        return DADI_DeviceSoftwareVersion;
    }

    public void setDADI_DeviceSoftwareVersion(String DADI_DeviceSoftwareVersion) {
        this.DADI_DeviceSoftwareVersion = DADI_DeviceSoftwareVersion;
    }

    public String getDADI_DeviceSN() {
        return DADI_DeviceSN;
    }

    public void setDADI_DeviceSN(String DADI_DeviceSN) {
        this.DADI_DeviceSN = DADI_DeviceSN;
    }

    public String getDADI_DeviceMAC() {
        return DADI_DeviceMAC;
    }

    public void setDADI_DeviceMAC(String DADI_DeviceMAC) {
        this.DADI_DeviceMAC = DADI_DeviceMAC;
    }

    public String getDADI_AcquisitionDataType() {
        return DADI_AcquisitionDataType;
    }

    public void setDADI_AcquisitionDataType(String DADI_AcquisitionDataType) {
        this.DADI_AcquisitionDataType = DADI_AcquisitionDataType;
    }

    public String getWaveform_SamplingFreq() {
        return Waveform_SamplingFreq;
    }

    /**
     * In FileInfo_, MemberInfo_, Waveform_ and ParsingInfo_ setters, the parameter begins in lower
     * case and so differs from the field name. A plain assignment therefore reaches the field
     * without this.
     */
    public void setWaveform_SamplingFreq(String waveform_SamplingFreq) {
        Waveform_SamplingFreq = waveform_SamplingFreq;
    }

    public String getWaveform_SamplingGain() {
        return Waveform_SamplingGain;
    }

    public void setWaveform_SamplingGain(String waveform_SamplingGain) {
        Waveform_SamplingGain = waveform_SamplingGain;
    }

    public String getWaveform_GatherTimeStart() {
        return Waveform_GatherTimeStart;
    }

    public void setWaveform_GatherTimeStart(String waveform_GatherTimeStart) {
        Waveform_GatherTimeStart = waveform_GatherTimeStart;
    }

    public String getWaveform_GatherTimeEnd() {
        return Waveform_GatherTimeEnd;
    }

    public void setWaveform_GatherTimeEnd(String waveform_GatherTimeEnd) {
        Waveform_GatherTimeEnd = waveform_GatherTimeEnd;
    }

    /**
     * Returns "12" unless replaced. Integer.parseInt on it gives 12, and it throws
     * NumberFormatException if a non-numeric string has been set.
     */
    public String getWaveform_StorageLeadCount() {
        return Waveform_StorageLeadCount;
    }

    /**
     * Changing the count does not change Waveform_LeadNames, so both should be set together when
     * the lead layout changes.
     */
    public void setWaveform_StorageLeadCount(String waveform_StorageLeadCount) {
        Waveform_StorageLeadCount = waveform_StorageLeadCount;
    }

    public String getWaveform_LeadOrderType() {
        return Waveform_LeadOrderType;
    }

    public void setWaveform_LeadOrderType(String waveform_LeadOrderType) {
        Waveform_LeadOrderType = waveform_LeadOrderType;
    }

    public String getWaveform_LeadStorageType() {
        return Waveform_LeadStorageType;
    }

    public void setWaveform_LeadStorageType(String waveform_LeadStorageType) {
        Waveform_LeadStorageType = waveform_LeadStorageType;
    }

    public String getWaveform_LeadNames() {
        return Waveform_LeadNames;
    }

    /**
     * Replacement names are stored verbatim. A caller that splits on '/' gets as many entries as
     * the new string contains, whatever the stored count says.
     */
    public void setWaveform_LeadNames(String waveform_LeadNames) {
        Waveform_LeadNames = waveform_LeadNames;
    }

    public String getWaveform_LeadType() {
        return Waveform_LeadType;
    }

    public void setWaveform_LeadType(String waveform_LeadType) {
        Waveform_LeadType = waveform_LeadType;
    }

    /**
     * Returns null until set, because no ParsingInfo_ field has a default.
     */
    public String getParsingInfo_PRInt() {
        return ParsingInfo_PRInt;
    }

    public void setParsingInfo_PRInt(String parsingInfo_PRInt) {
        ParsingInfo_PRInt = parsingInfo_PRInt;
    }

    public String getParsingInfo_QRSInt() {
        return ParsingInfo_QRSInt;
    }

    public void setParsingInfo_QRSInt(String parsingInfo_QRSInt) {
        ParsingInfo_QRSInt = parsingInfo_QRSInt;
    }

    public String getParsingInfo_QTInt() {
        return ParsingInfo_QTInt;
    }

    public void setParsingInfo_QTInt(String parsingInfo_QTInt) {
        ParsingInfo_QTInt = parsingInfo_QTInt;
    }

    public String getParsingInfo_QTCInt() {
        return ParsingInfo_QTCInt;
    }

    public void setParsingInfo_QTCInt(String parsingInfo_QTCInt) {
        ParsingInfo_QTCInt = parsingInfo_QTCInt;
    }

    public String getParsingInfo_PRTAxis() {
        return ParsingInfo_PRTAxis;
    }

    public void setParsingInfo_PRTAxis(String parsingInfo_PRTAxis) {
        ParsingInfo_PRTAxis = parsingInfo_PRTAxis;
    }

    public String getParsingInfo_HeartRate() {
        return ParsingInfo_HeartRate;
    }

    public void setParsingInfo_HeartRate(String parsingInfo_HeartRate) {
        ParsingInfo_HeartRate = parsingInfo_HeartRate;
    }

    /**
     * Average and single heart rate are separate strings, and neither is computed from the other.
     */
    public String getParsingInfo_AvgHeartRate() {
        return ParsingInfo_AvgHeartRate;
    }

    public void setParsingInfo_AvgHeartRate(String parsingInfo_AvgHeartRate) {
        ParsingInfo_AvgHeartRate = parsingInfo_AvgHeartRate;
    }

    public String getDEI_EvaluationResult() {
        return DEI_EvaluationResult;
    }

    public void setDEI_EvaluationResult(String DEI_EvaluationResult) {
        this.DEI_EvaluationResult = DEI_EvaluationResult;
    }

    /**
     * Evaluation and verify times are free-form strings, so ordering between them is not checked.
     */
    public String getDEI_EvaluationTime() {
        return DEI_EvaluationTime;
    }

    public void setDEI_EvaluationTime(String DEI_EvaluationTime) {
        this.DEI_EvaluationTime = DEI_EvaluationTime;
    }

    public String getDEI_EvaluationDoctorID() {
        return DEI_EvaluationDoctorID;
    }

    public void setDEI_EvaluationDoctorID(String DEI_EvaluationDoctorID) {
        this.DEI_EvaluationDoctorID = DEI_EvaluationDoctorID;
    }

    public String getDEI_VerifyResult() {
        return DEI_VerifyResult;
    }

    public void setDEI_VerifyResult(String DEI_VerifyResult) {
        this.DEI_VerifyResult = DEI_VerifyResult;
    }

    public String getDEI_VerifyTime() {
        return DEI_VerifyTime;
    }

    public void setDEI_VerifyTime(String DEI_VerifyTime) {
        this.DEI_VerifyTime = DEI_VerifyTime;
    }

    /**
     * Returns null until set; the verify doctor ID is independent of the evaluation doctor ID.
     */
    public String getDEI_VerifyDoctorID() {
        return DEI_VerifyDoctorID;
    }

    /**
     * Last setter of the DEI_ group; like the others it uses this. because the parameter shadows
     * the field.
     */
    public void setDEI_VerifyDoctorID(String DEI_VerifyDoctorID) {
        this.DEI_VerifyDoctorID = DEI_VerifyDoctorID;
    }
}
