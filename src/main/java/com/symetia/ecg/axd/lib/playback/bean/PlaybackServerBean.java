/*
 * Holds the server's description of one ECG as plain strings, in a flat top level plus three
 * nested parts: user, device (which in turn holds a location) and measured parameters. The nested
 * parts start out null. A reader calls initialUser, initialDevice or initialMeasureParam to create
 * each part and fills it through the object returned, and consumers read the parts back with the
 * matching get methods. No value is parsed, trimmed or checked here, so numbers, times, flags and
 * coordinates all stay text for the caller to convert.
 */
package com.symetia.ecg.axd.lib.playback.bean;

/**
 * One ECG as the SDK server describes it by its id: the file URL, the diagnosis, the user, the
 * recording device with its location, and the measured parameters.
 */
public class PlaybackServerBean {
    /**
     * Every top-level field stays null until its setter is called; setters store the value as
     * given, null included.
     */
    private String ecgId;
    private String ecgDataFile;
    private String appEcgId;
    private String diagnosis;
    private String requestTime;
    private String verifyTime;
    private String pacemakerInd;
    private String physSign;
    private String ecgStatus;
    private String ecgReport;

    public String getEcgId() {
        return ecgId;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    public String getEcgDataFile() {
        return ecgDataFile;
    }

    public void setEcgDataFile(String ecgDataFile) {
        this.ecgDataFile = ecgDataFile;
    }

    public String getAppEcgId() {
        return appEcgId;
    }

    public void setAppEcgId(String appEcgId) {
        this.appEcgId = appEcgId;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getPacemakerInd() {
        return pacemakerInd;
    }

    public void setPacemakerInd(String pacemakerInd) {
        this.pacemakerInd = pacemakerInd;
    }

    public String getPhysSign() {
        return physSign;
    }

    public void setPhysSign(String physSign) {
        this.physSign = physSign;
    }

    public String getEcgStatus() {
        return ecgStatus;
    }

    public void setEcgStatus(String ecgStatus) {
        this.ecgStatus = ecgStatus;
    }

    public String getEcgReport() {
        return ecgReport;
    }

    public void setEcgReport(String ecgReport) {
        this.ecgReport = ecgReport;
    }

    /**
     * Each part is null until its initial method runs, so readers must check for null before going
     * into a part.
     */
    private User user;
    private Device device;
    private MeasurePara measurePara;

    /** Creates the user part; the parser fills it through the returned object. */
    public User initialUser() {
        // Each call makes a fresh User and drops the previous one along with whatever it held.
        user = new User();
        return user;
    }

    /**
     * Null when initialUser was never called.
     */
    public User getUser() {
        return user;
    }

    public Device initialDevice() {
        // Replaces any earlier Device, including the Location created under it.
        device = new Device();
        return device;
    }

    /**
     * Null until initialDevice is called.
     */
    public Device getDevice() {
        return device;
    }

    public MeasurePara initialMeasureParam() {
        // Each call makes a fresh MeasurePara, replacing the earlier one and its values.
        measurePara = new MeasurePara();
        return measurePara;
    }

    /**
     * Null until initialMeasureParam has run.
     */
    public MeasurePara getMeasurePara() {
        return measurePara;
    }

    /**
     * Birthday and age are kept side by side as separate strings and are never checked against
     * each other here.
     */
    public static class User {
        private String name;
        private String sex;
        private String birthday;
        private String age;
        private String phoneNumber;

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

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    /**
     * Text fields for the recording device and the terminal, plus an optional Location that exists
     * only after initialLocation.
     */
    public static class Device {
        private String deviceMac;
        private String deviceVersion;
        private String terminalOs;
        private String terminalBrand;
        private String terminalMode;

        public String getDeviceMac() {
            return deviceMac;
        }

        public void setDeviceMac(String deviceMac) {
            this.deviceMac = deviceMac;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public String getTerminalOs() {
            return terminalOs;
        }

        public void setTerminalOs(String terminalOs) {
            this.terminalOs = terminalOs;
        }

        public String getTerminalBrand() {
            return terminalBrand;
        }

        public void setTerminalBrand(String terminalBrand) {
            this.terminalBrand = terminalBrand;
        }

        public String getTerminalMode() {
            return terminalMode;
        }

        public void setTerminalMode(String terminalMode) {
            this.terminalMode = terminalMode;
        }

        /**
         * Null until initialLocation is called, and lost whenever initialDevice makes a new
         * Device.
         */
        private Location location;

        public Location initialLocation() {
            // A second call replaces the earlier Location and its coordinates.
            location = new Location();
            return location;
        }

        public Location getLocation() {
            return location;
        }
    }

    /**
     * Both coordinates are strings, so no range or number format is enforced.
     */
    public static class Location {
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * A missing measurement is null, not 0, so callers that compute with these values must skip
     * nulls before parsing.
     */
    public static class MeasurePara {
        private String avgHeartRate;
        private String pRInt;
        private String pRTAxis;
        private String qRSInt;
        private String qTCInt;
        private String qTInt;
        private String qTcd;
        private String rV5;
        private String sV1;
        private String minHR;
        private String maxHR;

        public String getAvgHeartRate() {
            return avgHeartRate;
        }

        public void setAvgHeartRate(String avgHeartRate) {
            this.avgHeartRate = avgHeartRate;
        }

        /**
         * The getter capitalises the field's first letter, so pRInt is read through getPRInt; the
         * other two-capital fields follow the same pattern.
         */
        public String getPRInt() {
            return pRInt;
        }

        public void setPRInt(String pRInt) {
            this.pRInt = pRInt;
        }

        public String getPRTAxis() {
            return pRTAxis;
        }

        public void setPRTAxis(String pRTAxis) {
            this.pRTAxis = pRTAxis;
        }

        public String getQRSInt() {
            return qRSInt;
        }

        public void setQRSInt(String qRSInt) {
            this.qRSInt = qRSInt;
        }

        public String getQTCInt() {
            return qTCInt;
        }

        public void setQTCInt(String qTCInt) {
            this.qTCInt = qTCInt;
        }

        public String getQTInt() {
            return qTInt;
        }

        public void setQTInt(String qTInt) {
            this.qTInt = qTInt;
        }

        public String getQTcd() {
            return qTcd;
        }

        public void setQTcd(String qTcd) {
            this.qTcd = qTcd;
        }

        public String getRV5() {
            return rV5;
        }

        public void setRV5(String rV5) {
            this.rV5 = rV5;
        }

        public String getSV1() {
            return sV1;
        }

        public void setSV1(String sV1) {
            this.sV1 = sV1;
        }

        public String getMinHR() {
            return minHR;
        }

        public void setMinHR(String minHR) {
            this.minHR = minHR;
        }

        public String getMaxHR() {
            return maxHR;
        }

        public void setMaxHR(String maxHR) {
            this.maxHR = maxHR;
        }
    }
}
