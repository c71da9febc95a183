/*
 * Holds one record of descriptive text about a heart recording as plain String properties, each
 * read and written through its own getter and setter pair with no validation, conversion or
 * cross-field checks. The fields fall into groups marked by the prefixes FileInfo_, MemberInfo_,
 * DTTI_, DADI_, Waveform_, ParsingInfo_ and DEI_. The constructor fills eight of them with fixed
 * defaults describing a twelve-lead waveform layout and leaves every other field null until a
 * setter runs. Instances are plain mutable objects with no synchronization, so an instance shared
 * between threads needs outside coordination.
 */
package blb.HRBinData.main.bean;

/**
 * Declares no equals or hashCode, so Object's identity versions apply: two instances with
 * identical field values compare unequal and land in different hash buckets when used as map keys.
 */
public class UserDigestInfo {
    /**
     * FileInfo_Version starts as "1.00" while the other two file fields start null, so reading
     * FileInfo_HeartFileName or FileInfo_BinFileMD5 before its setter runs yields null.
     */
    private String FileInfo_Version;
    private String FileInfo_HeartFileName;
    /**
     * Holds an MD5 result as text; this class neither computes nor checks it, so whatever string a
     * caller passes, including null, is stored as is.
     */
    private String FileInfo_BinFileMD5;

    /**
     * All member fields start null; MemberInfo_BirthDate is a String with no format enforced, so
     * any date parsing or comparison happens outside this class.
     */
    private String MemberInfo_Id;
    private String MemberInfo_Pacemaker;
    private String MemberInfo_Name;
    private String MemberInfo_Sex;
    private String MemberInfo_BirthDate;
    private String MemberInfo_Race;

    /**
     * Only DTTI_TerminalOS gets a default ("android"); the other DTTI_ fields are null until set.
     */
    private String DTTI_TerminalManufacturer;
    private String DTTI_TerminalType;
    private String DTTI_TerminalOS;
    private String DTTI_TerminalOSVersion;
    private String DTTI_TerminalAPPName;
    private String DTTI_TerminalAPPVersion;
    private String DTTI_TerminalDataProcessVersion;
    private String DTTI_DataSourcePTN;
    private String DTTI_DataReceivedPTN;
    /**
     * Kept as text rather than a number, so arithmetic on it needs parsing by the caller, who must
     * also handle the null it holds before being set.
     */
    private String DTTI_DataLength;

    /**
     * The DADI_ fields carry no defaults; all seven stay null until their setters run.
     */
    private String DADI_DeviceManufacturer;
    private String DADI_DeviceType;
    private String DADI_DeviceHardwareVersion;
    private String DADI_DeviceSoftwareVersion;
    private String DADI_DeviceSN;
    private String DADI_DeviceMAC;
    private String DADI_AcquisitionDataType;

    /**
     * The default "500Hz" includes its unit, so code that needs the number 500 has to strip the
     * suffix first; Integer.parseInt on the raw value throws NumberFormatException.
     */
    private String Waveform_SamplingFreq;
    private String Waveform_SamplingGain;
    private String Waveform_GatherTimeStart;
    private String Waveform_GatherTimeEnd;
    /**
     * The default "12" matches the twelve slash-separated names in Waveform_LeadNames (I, II, III,
     * aVR, aVL, aVF, V1 to V6), but the two fields are set independently, so nothing keeps them in
     * step once either setter runs.
     */
    private String Waveform_StorageLeadCount;
    private String Waveform_LeadOrderType;
    private String Waveform_LeadStorageType;
    private String Waveform_LeadNames;//lead names separated by '/'
    private String Waveform_LeadType;

    /**
     * The ParsingInfo_ fields hold measurement values as text with no defaults and no unit
     * convention enforced here; each is null until set.
     */
    private String ParsingInfo_PRInt;
    private String ParsingInfo_QRSInt;
    private String ParsingInfo_QTInt;
    private String ParsingInfo_QTCInt;
    private String ParsingInfo_PRTAxis;
    private String ParsingInfo_HeartRate;
    private String ParsingInfo_AvgHeartRate;

    /**
     * The DEI_ fields form two parallel triples, result, time and doctor ID, one for evaluation
     * and one for verification; neither triple depends on the other being filled.
     */
    private String DEI_EvaluationResult;
    private String DEI_EvaluationTime;
    private String DEI_EvaluationDoctorID;
    private String DEI_VerifyResult;
    private String DEI_VerifyTime;
    private String DEI_VerifyDoctorID;

    /**
     * Sets only the eight defaults below; every other field keeps Java's default of null, so
     * getters for unset fields return null rather than an empty string.
     */
    public UserDigestInfo() {
        FileInfo_Version = "1.00";
        DTTI_TerminalOS = "android";
        Waveform_SamplingFreq = "500Hz";
        Waveform_StorageLeadCount = "12";
        Waveform_LeadOrderType = "AlternatRank";
        Waveform_LeadStorageType = "SmallEndian";
        Waveform_LeadNames = "I/II/III/aVR/aVL/aVF/V1/V2/V3/V4/V5/V6";
        Waveform_LeadType = "Mason-Likar";
    }

    //using it to read the concrete value stored in memory
    public String getFileInfo_Version() {
        // Returns "1.00" from the constructor until setFileInfo_Version replaces it.
        return FileInfo_Version;
    }

    public void setFileInfo_Version(String FileInfo_Version) {
        this.FileInfo_Version = FileInfo_Version;
    }

    public String getFileInfo_HeartFileName() {
        return FileInfo_HeartFileName;
    }

    public void setFileInfo_HeartFileName(String FileInfo_HeartFileName) {
        this.FileInfo_HeartFileName = FileInfo_HeartFileName;
    }

    public String getFileInfo_BinFileMD5() {
        return FileInfo_BinFileMD5;
    }

    public void setFileInfo_BinFileMD5(String FileInfo_BinFileMD5) {
        this.FileInfo_BinFileMD5 = FileInfo_BinFileMD5;
    }

    public String getMemberInfo_Id() {
        return MemberInfo_Id;
    }

    /**
     * Stores any text, including null; because equality is identity, changing the ID does not
     * change how the instance compares or hashes.
     */
    public void setMemberInfo_Id(String MemberInfo_Id) {
        this.MemberInfo_Id = MemberInfo_Id;
    }

    public String getMemberInfo_Pacemaker() {
        return MemberInfo_Pacemaker;
    }

    public void setMemberInfo_Pacemaker(String MemberInfo_Pacemaker) {
        this.MemberInfo_Pacemaker = MemberInfo_Pacemaker;
    }

    public String getMemberInfo_Name() {
        return MemberInfo_Name;
    }

    public void setMemberInfo_Name(String MemberInfo_Name) {
        this.MemberInfo_Name = MemberInfo_Name;
    }

    public String getMemberInfo_Sex() {
        return MemberInfo_Sex;
    }

    public void setMemberInfo_Sex(String MemberInfo_Sex) {
        this.MemberInfo_Sex = MemberInfo_Sex;
    }

    public String getMemberInfo_BirthDate() {
        return MemberInfo_BirthDate;
    }

    public void setMemberInfo_BirthDate(String MemberInfo_BirthDate) {
        this.MemberInfo_BirthDate = MemberInfo_BirthDate;
    }

    public String getMemberInfo_Race() {
        return MemberInfo_Race;
    }

    public void setMemberInfo_Race(String MemberInfo_Race) {
        this.MemberInfo_Race = MemberInfo_Race;
    }

    public String getDTTI_TerminalManufacturer() {
        return DTTI_TerminalManufacturer;
    }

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
     * Overwrites the "android" default; passing null clears it, since none of the setters here
     * reject null.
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
     * Takes text, so a caller holding an int or long must convert it, for example with
     * String.valueOf; no range check applies, so negative or non-numeric text is stored unchanged.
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
     * Replaces the "500Hz" default verbatim, so once this is called readers cannot rely on the
     * "Hz" suffix being present.
     */
    public void setWaveform_SamplingFreq(String Waveform_SamplingFreq) {
        this.Waveform_SamplingFreq = Waveform_SamplingFreq;
    }

    public String getWaveform_SamplingGain() {
        return Waveform_SamplingGain;
    }

    public void setWaveform_SamplingGain(String Waveform_SamplingGain) {
        this.Waveform_SamplingGain = Waveform_SamplingGain;
    }

    /**
     * Start and end times are separate strings with no ordering check, so an end time earlier than
     * the start time is accepted.
     */
    public String getWaveform_GatherTimeStart() {
        return Waveform_GatherTimeStart;
    }

    public void setWaveform_GatherTimeStart(String Waveform_GatherTimeStart) {
        this.Waveform_GatherTimeStart = Waveform_GatherTimeStart;
    }

    public String getWaveform_GatherTimeEnd() {
        return Waveform_GatherTimeEnd;
    }

    public void setWaveform_GatherTimeEnd(String Waveform_GatherTimeEnd) {
        this.Waveform_GatherTimeEnd = Waveform_GatherTimeEnd;
    }

    public String getWaveform_StorageLeadCount() {
        return Waveform_StorageLeadCount;
    }

    /**
     * Changes the count alone; setting "8" leaves the twelve default names in Waveform_LeadNames
     * until setWaveform_LeadNames is also called.
     */
    public void setWaveform_StorageLeadCount(String Waveform_StorageLeadCount) {
        this.Waveform_StorageLeadCount = Waveform_StorageLeadCount;
    }

    public String getWaveform_LeadOrderType() {
        return Waveform_LeadOrderType;
    }

    public void setWaveform_LeadOrderType(String Waveform_LeadOrderType) {
        this.Waveform_LeadOrderType = Waveform_LeadOrderType;
    }

    public String getWaveform_LeadStorageType() {
        return Waveform_LeadStorageType;
    }

    /**
     * Replaces the "SmallEndian" default with any text; this class applies no byte ordering
     * itself, it only records the value.
     */
    public void setWaveform_LeadStorageType(String Waveform_LeadStorageType) {
        this.Waveform_LeadStorageType = Waveform_LeadStorageType;
    }

    /**
     * Returns the joined text; splitting on "/" gives the names in order, so the default yields 12
     * entries, index 0 "I" and index 11 "V6".
     */
    public String getWaveform_LeadNames() {
        return Waveform_LeadNames;
    }

    /**
     * Stores the string unchanged, without checking for "/" separators or counting the names
     * against Waveform_StorageLeadCount.
     */
    public void setWaveform_LeadNames(String Waveform_LeadNames) {
        this.Waveform_LeadNames = Waveform_LeadNames;
    }

    public String getWaveform_LeadType() {
        return Waveform_LeadType;
    }

    public void setWaveform_LeadType(String Waveform_LeadType) {
        this.Waveform_LeadType = Waveform_LeadType;
    }

    public String getParsingInfo_PRInt() {
        return ParsingInfo_PRInt;
    }

    public void setParsingInfo_PRInt(String ParsingInfo_PRInt) {
        this.ParsingInfo_PRInt = ParsingInfo_PRInt;
    }

    public String getParsingInfo_QRSInt() {
        return ParsingInfo_QRSInt;
    }

    public void setParsingInfo_QRSInt(String ParsingInfo_QRSInt) {
        this.ParsingInfo_QRSInt = ParsingInfo_QRSInt;
    }

    public String getParsingInfo_QTInt() {
        return ParsingInfo_QTInt;
    }

    public void setParsingInfo_QTInt(String ParsingInfo_QTInt) {
        this.ParsingInfo_QTInt = ParsingInfo_QTInt;
    }

    public String getParsingInfo_QTCInt() {
        return ParsingInfo_QTCInt;
    }

    public void setParsingInfo_QTCInt(String ParsingInfo_QTCInt) {
        this.ParsingInfo_QTCInt = ParsingInfo_QTCInt;
    }

    public String getParsingInfo_PRTAxis() {
        return ParsingInfo_PRTAxis;
    }

    public void setParsingInfo_PRTAxis(String ParsingInfo_PRTAxis) {
        this.ParsingInfo_PRTAxis = ParsingInfo_PRTAxis;
    }

    /**
     * Returns text, null until setParsingInfo_HeartRate is called, with no default and no link to
     * ParsingInfo_AvgHeartRate.
     */
    public String getParsingInfo_HeartRate() {
        return ParsingInfo_HeartRate;
    }

    public void setParsingInfo_HeartRate(String ParsingInfo_HeartRate) {
        this.ParsingInfo_HeartRate = ParsingInfo_HeartRate;
    }

    public String getParsingInfo_AvgHeartRate() {
        return ParsingInfo_AvgHeartRate;
    }

    public void setParsingInfo_AvgHeartRate(String ParsingInfo_AvgHeartRate) {
        this.ParsingInfo_AvgHeartRate = ParsingInfo_AvgHeartRate;
    }

    public String getDEI_EvaluationResult() {
        return DEI_EvaluationResult;
    }

    public void setDEI_EvaluationResult(String DEI_EvaluationResult) {
        this.DEI_EvaluationResult = DEI_EvaluationResult;
    }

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

    public String getDEI_VerifyDoctorID() {
        return DEI_VerifyDoctorID;
    }

    /**
     * Like every setter here it stores the reference directly, so a null argument erases any
     * previously set doctor ID.
     */
    public void setDEI_VerifyDoctorID(String DEI_VerifyDoctorID) {
        this.DEI_VerifyDoctorID = DEI_VerifyDoctorID;
    }
}
