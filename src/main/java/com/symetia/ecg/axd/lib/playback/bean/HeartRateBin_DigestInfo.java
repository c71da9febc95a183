/*
 * Carries a heart-rate bin file path with its UserDigestInfo, and guards the path behind an MD5
 * check result when an XML header is present. In that case the caller must call
 * setCheckFileResult(true) before asking for the path. Otherwise the path getter throws
 * Md5MismatchException, even though it declares no checked exception.
 */
package com.symetia.ecg.axd.lib.playback.bean;

import blb.HRBinData.main.bean.UserDigestInfo;
import com.symetia.ecg.axd.lib.playback.exception.Md5MismatchException;

public class HeartRateBin_DigestInfo {
    private String mHeartRateBinFileAbsPath;
    private UserDigestInfo mUserDigestInfo;
    private boolean mHasXmlHeader;
    /**
     * Defaults to false, so with an XML header the path is refused until a result is set.
     */
    private boolean mCheckFileResult;

    public HeartRateBin_DigestInfo(String mHeartRateBinFileAbsPath, UserDigestInfo mUserDigestInfo, boolean mHasXmlHeader) {
        this.mHeartRateBinFileAbsPath = mHeartRateBinFileAbsPath;
        this.mUserDigestInfo = mUserDigestInfo;
        this.mHasXmlHeader = mHasXmlHeader;
    }

    public String getHeartRateBinFileAbsPath() {
        if (!mHasXmlHeader) {
            return mHeartRateBinFileAbsPath;
        } else if (getCheckResult())
            return mHeartRateBinFileAbsPath;
        else
            throw sneakyThrow(new Md5MismatchException("bin file's md5 value is not equal to xml file's property of md5"));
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

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the checked exception leaves without a
        // throws clause. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
