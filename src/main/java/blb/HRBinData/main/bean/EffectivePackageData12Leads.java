/*
 * Splits a flat short array into twelve per-lead arrays when constructed, where each point holds
 * twelve lead values in a fixed order. The constructor sizes every lead array from the input
 * length and runs assignDataSet before returning, so the getters only ever see filled arrays.
 * getDataFromPackage gathers those same arrays into a twelve-row matrix. The input array is kept
 * by reference, not copied.
 */
package blb.HRBinData.main.bean;

/**
 * 十二导联数据，按导联拆分。
 */
public class EffectivePackageData12Leads {

    private short[] mEffectiveData;          //原始导联数据。

    private int EFFECTIVE_LENGTH;           //一组完整导联数据的长度。

    private int LEAD_FALL_COUNT = 12;        //导联数量

    private int ADATASIZE = 12;             //每个点12个导联数据

    /**
     * Per-lead arrays of EFFECTIVE_LENGTH samples each, written only by assignDataSet and returned
     * directly by the getters.
     */
    private short[] mOneGuideDataSet;

    private short[] mTwoGuideDataSet;

    private short[] mThreeGuideDataSet;

    private short[] mAVRGuideDataSet;

    private short[] mAVLGuideDataSet;

    private short[] mAVFGuideDataSet;

    private short[] mV1DataSet;

    private short[] mV2DataSet;

    private short[] mV3DataSet;

    private short[] mV4DataSet;

    private short[] mV5DataSet;

    private short[] mV6DataSet;

    public EffectivePackageData12Leads(short[] effectiveData) {
        mEffectiveData = effectiveData;
        // A trailing partial point is dropped: 30 values give 2 points and the last 6 are never
        // read, while fewer than 12 values leave every lead array empty.
        EFFECTIVE_LENGTH = mEffectiveData.length / ADATASIZE;

        mOneGuideDataSet = new short[EFFECTIVE_LENGTH];
        mTwoGuideDataSet = new short[EFFECTIVE_LENGTH];
        mThreeGuideDataSet = new short[EFFECTIVE_LENGTH];
        mAVRGuideDataSet = new short[EFFECTIVE_LENGTH];
        mAVLGuideDataSet = new short[EFFECTIVE_LENGTH];
        mAVFGuideDataSet = new short[EFFECTIVE_LENGTH];
        mV1DataSet = new short[EFFECTIVE_LENGTH];
        mV2DataSet = new short[EFFECTIVE_LENGTH];
        mV3DataSet = new short[EFFECTIVE_LENGTH];
        mV4DataSet = new short[EFFECTIVE_LENGTH];
        mV5DataSet = new short[EFFECTIVE_LENGTH];
        mV6DataSet = new short[EFFECTIVE_LENGTH];

        assignDataSet();
    }

    /**
     * Lead k of point i is read from index k + 12*i, so point 3 of mAVLGuideDataSet (offset 4)
     * comes from index 40. Values are copied as they are, with no byte decoding, since the input
     * is already in shorts.
     */
    private void assignDataSet() {
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mOneGuideDataSet[i] = mEffectiveData[0 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mTwoGuideDataSet[i] = mEffectiveData[1 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mThreeGuideDataSet[i] = mEffectiveData[2 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mAVRGuideDataSet[i] = mEffectiveData[3 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mAVLGuideDataSet[i] = mEffectiveData[4 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mAVFGuideDataSet[i] = mEffectiveData[5 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV1DataSet[i] = mEffectiveData[6 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV2DataSet[i] = mEffectiveData[7 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV3DataSet[i] = mEffectiveData[8 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV4DataSet[i] = mEffectiveData[9 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV5DataSet[i] = mEffectiveData[10 + i * ADATASIZE];
        }
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV6DataSet[i] = mEffectiveData[11 + i * ADATASIZE];
        }
    }

    public short[][] getDataFromPackage(){
        // The preallocated rows are replaced by the field arrays, so the result shares storage
        // with this object and edits made through it change the lead data.
        short[][] effectiveDataSet = new short[LEAD_FALL_COUNT][getOneGuideDataSet().length];
        // Row k holds the lead read from offset k in assignDataSet, so rows 0 to 11 follow the
        // same order as the input points.
        effectiveDataSet[0] = getOneGuideDataSet();
        effectiveDataSet[1] = getTwoGuideDataSet();
        effectiveDataSet[2] = getThreeGuideDataSet();
        effectiveDataSet[3] = getAVRGuideDataSet();
        effectiveDataSet[4] = getAVLGuideDataSet();
        effectiveDataSet[5] = getAVFGuideDataSet();
        effectiveDataSet[6] = getV1DataSet();
        effectiveDataSet[7] = getV2DataSet();
        effectiveDataSet[8] = getV3DataSet();
        effectiveDataSet[9] = getV4DataSet();
        effectiveDataSet[10] = getV5DataSet();
        effectiveDataSet[11] = getV6DataSet();
        return effectiveDataSet;
    }

    /**
     * Returns the stored array itself, so changes made by the caller are seen by
     * getDataFromPackage.
     */
    public short[] getOneGuideDataSet() {
        return mOneGuideDataSet;
    }

    public short[] getTwoGuideDataSet() {
        return mTwoGuideDataSet;
    }

    public short[] getThreeGuideDataSet() {
        return mThreeGuideDataSet;
    }

    public short[] getAVRGuideDataSet() {
        return mAVRGuideDataSet;
    }

    public short[] getAVLGuideDataSet() {
        return mAVLGuideDataSet;
    }

    public short[] getAVFGuideDataSet() {
        return mAVFGuideDataSet;
    }

    public short[] getV1DataSet() {
        return mV1DataSet;
    }

    public short[] getV2DataSet() {
        return mV2DataSet;
    }

    public short[] getV3DataSet() {
        return mV3DataSet;
    }

    public short[] getV4DataSet() {
        return mV4DataSet;
    }

    public short[] getV5DataSet() {
        return mV5DataSet;
    }

    public short[] getV6DataSet() {
        return mV6DataSet;
    }

}
