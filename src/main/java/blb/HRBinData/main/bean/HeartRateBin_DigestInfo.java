/*
 * Holds a heart-rate bin file path, user details and a flag telling whether an XML header came
 * with the file. When that flag is set, the path is only handed out after setCheckFileResult(true)
 * has been called.
 */
package blb.HRBinData.main.bean;

import blb.HRBinData.main.exception.BinFileNotCorrectException;

public class HeartRateBin_DigestInfo {
    private String mHeartRateBinFileAbsPath;
    private UserDigestInfo mUserDigestInfo;
    private boolean mHasXmlHeader;
    /**
     * Starts false, so a file with an XML header stays blocked until a successful check result is
     * set.
     */
    private boolean mCheckFileResult;

    public HeartRateBin_DigestInfo(String heartRateBinFileAbsPath, UserDigestInfo userDigestInfo, boolean hasXmlHeader) {
        mHeartRateBinFileAbsPath = heartRateBinFileAbsPath;
        mUserDigestInfo = userDigestInfo;
        mHasXmlHeader = hasXmlHeader;
    }

    /**
     * Without an XML header the path is returned unchecked; with one, a false check result throws
     * BinFileNotCorrectException.
     */
    public String getHeartRateBinFileAbsPath() throws BinFileNotCorrectException {
        if (!mHasXmlHeader) {
            return mHeartRateBinFileAbsPath;
        } else {
            if (!getCheckResult()) {
                throw new BinFileNotCorrectException("bin file's md5 value is not equal to xml file's property of md5");
            }

            return mHeartRateBinFileAbsPath;
        }
    }

    public UserDigestInfo getUserDigestInfo() {
        return mUserDigestInfo;
    }

    public boolean getHasXmlHeader() {
        return mHasXmlHeader;
    }

    public boolean getCheckResult() {
        return mCheckFileResult;
    }

    public void setCheckFileResult(boolean checkFileResult) {
        mCheckFileResult = checkFileResult;
    }

}
