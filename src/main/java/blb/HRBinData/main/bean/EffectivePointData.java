/*
 * Splits one interleaved array of 16-bit samples into twelve channels. Every group of twelve
 * consecutive values is one frame, and channel k takes offset k of each frame. Each channel is
 * kept twice: as a raw short array, and as a list of Points whose x is startX plus the sample
 * index times mAxisStride and whose y is the sample. The constructor does all the work, then runs
 * Douglas.compress on each Point list from its first to its last point. The getters hand out the
 * stored arrays and lists, and getDataFromPackage gathers the twelve arrays into one matrix.
 */
package blb.HRBinData.main.bean;

import blb.HRBinData.main.algorithm.Douglas;
import blb.HRBinData.main.algorithm.Point;

import java.util.ArrayList;
import java.util.List;

public class EffectivePointData {
    /**
     * Number of rows built by getDataFromPackage, which fills indexes 0 to 11, so it must stay at
     * least 12.
     */
    private int LEAD_FALL_COUNT = 12;
    /**
     * Frame width used for de-interleaving: sample i of channel k is read from mEffectiveData[i *
     * ADATASIZE + k].
     */
    private int ADATASIZE = 12;//导联落点个数12
    /**
     * Held by reference, not copied, so changes the caller makes to this array after construction
     * are seen here.
     */
    private short[] mEffectiveData;//数据总串
    private int mOneGuideEffectiveCount;
    /**
     * Samples per channel, equal to the number of whole frames in mEffectiveData.
     */
    private int EFFECTIVE_LENGTH;//某一路的长度，即split出来的

    /**
     * Scales the sample index into an x coordinate for every Point.
     */
    private float mAxisStride;//x轴方向上每个数据点之间的距离
    /**
     * Each channel pairs a raw sample array with a Point list of the same length, and both are
     * filled from the same offset in assignDataSet.
     */
    private short[] mOneGuideDataSet;
    private List<Point> mOneGuideData;
    private short[] mTwoGuideDataSet;
    private List<Point> mTwoGuideData;
    private short[] mThreeGuideDataSet;
    private List<Point> mThreeGuideData;

    private short[] mAVRGuideDataSet;
    private List<Point> mAVRGuideData;
    private short[] mAVLGuideDataSet;
    private List<Point> mAVLGuideData;
    private short[] mAVFGuideDataSet;
    private List<Point> mAVFGuideData;

    private short[] mV1DataSet;
    private List<Point> mV1GuideData;
    private short[] mV2DataSet;
    private List<Point> mV2GuideData;
    private short[] mV3DataSet;
    private List<Point> mV3GuideData;
    private short[] mV4DataSet;
    private List<Point> mV4GuideData;
    private short[] mV5DataSet;
    private List<Point> mV5GuideData;
    private short[] mV6DataSet;
    private List<Point> mV6GuideData;

    /**
     * A null array throws at the length read below; startX shifts every x coordinate by the same
     * amount.
     */
    public EffectivePointData(short[] mEffectiveData, float startX, float mAxisStride) {
        this.mEffectiveData = mEffectiveData;
        this.mAxisStride = mAxisStride;

        // Integer division drops a partial last frame; for example, 30 values give 2 samples per
        // channel and the last 6 values are ignored.
        EFFECTIVE_LENGTH = mEffectiveData.length / ADATASIZE;

        mOneGuideDataSet = new short[EFFECTIVE_LENGTH];
        mOneGuideData = new ArrayList<>();
        mTwoGuideDataSet = new short[EFFECTIVE_LENGTH];
        mTwoGuideData = new ArrayList<>();
        mThreeGuideDataSet = new short[EFFECTIVE_LENGTH];
        mThreeGuideData = new ArrayList<>();

        mAVRGuideDataSet = new short[EFFECTIVE_LENGTH];
        mAVRGuideData = new ArrayList<>();
        mAVLGuideDataSet = new short[EFFECTIVE_LENGTH];
        mAVLGuideData = new ArrayList<>();
        mAVFGuideDataSet = new short[EFFECTIVE_LENGTH];
        mAVFGuideData = new ArrayList<>();

        mV1DataSet = new short[EFFECTIVE_LENGTH];
        mV1GuideData = new ArrayList<>();
        mV2DataSet = new short[EFFECTIVE_LENGTH];
        mV2GuideData = new ArrayList<>();
        mV3DataSet = new short[EFFECTIVE_LENGTH];
        mV3GuideData = new ArrayList<>();
        mV4DataSet = new short[EFFECTIVE_LENGTH];
        mV4GuideData = new ArrayList<>();
        mV5DataSet = new short[EFFECTIVE_LENGTH];
        mV5GuideData = new ArrayList<>();
        mV6DataSet = new short[EFFECTIVE_LENGTH];
        mV6GuideData = new ArrayList<>();

        // Must run after every array and list above is allocated, because it writes into all of
        // them.
        assignDataSet(startX);
    }

    /**
     * Fills the channels in offset order 0 to 11, each with one loop followed by one compress
     * call.
     */
    private void assignDataSet(float startX) {

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mOneGuideDataSet[i] = mEffectiveData[i * ADATASIZE + 0];
            // Example with startX 10 and stride 0.5: i = 2 gives x = 11, y = mEffectiveData[24],
            // index 2.
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 0], i);
            mOneGuideData.add(point);
        }
        // get(0) needs at least one point, so input shorter than 12 values leaves EFFECTIVE_LENGTH
        // at 0 and throws IndexOutOfBoundsException here.
        new Douglas(mOneGuideData).compress(mOneGuideData.get(0), mOneGuideData.get(mOneGuideData.size() - 1));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mTwoGuideDataSet[i] = mEffectiveData[i * ADATASIZE + 1];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 1], i);
            mTwoGuideData.add(point);
        }
        new Douglas(mTwoGuideData).compress(mTwoGuideData.get(0), mTwoGuideData.get(mTwoGuideData.size() - 1));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mThreeGuideDataSet[i] = mEffectiveData[i * ADATASIZE + 2];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 2], i);
            mThreeGuideData.add(point);
        }
        new Douglas(mThreeGuideData).compress(mThreeGuideData.get(0), mThreeGuideData.get(mThreeGuideData.size() - 1));

        // Offsets 3 to 5 of each frame feed the AVR, AVL and AVF channels.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mAVRGuideDataSet[i] = mEffectiveData[i * ADATASIZE + 3];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 3], i);
            mAVRGuideData.add(point);
        }
        new Douglas(mAVRGuideData).compress(mAVRGuideData.get(0), mAVRGuideData.get(mAVRGuideData.size() - 1));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mAVLGuideDataSet[i] = mEffectiveData[i * ADATASIZE + 4];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 4], i);
            mAVLGuideData.add(point);
        }
        new Douglas(mAVLGuideData).compress(mAVLGuideData.get(0), mAVLGuideData.get(mAVLGuideData.size() - 1));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mAVFGuideDataSet[i] = mEffectiveData[i * ADATASIZE + 5];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 5], i);
            mAVFGuideData.add(point);
        }
        new Douglas(mAVFGuideData).compress(mAVFGuideData.get(0), mAVFGuideData.get(mAVFGuideData.size() - 1));

        // Offsets 6 to 11 feed V1 to V6, the last six values of each frame.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV1DataSet[i] = mEffectiveData[i * ADATASIZE + 6];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 6], i);
            mV1GuideData.add(point);
        }
        new Douglas(mV1GuideData).compress(mV1GuideData.get(0), mV1GuideData.get(mV1GuideData.size() - 1));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV2DataSet[i] = mEffectiveData[i * ADATASIZE + 7];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 7], i);
            mV2GuideData.add(point);
        }
        new Douglas(mV2GuideData).compress(mV2GuideData.get(0), mV2GuideData.get(mV2GuideData.size() - 1));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV3DataSet[i] = mEffectiveData[i * ADATASIZE + 8];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 8], i);
            mV3GuideData.add(point);
        }
        new Douglas(mV3GuideData).compress(mV3GuideData.get(0), mV3GuideData.get(mV3GuideData.size() - 1));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV4DataSet[i] = mEffectiveData[i * ADATASIZE + 9];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 9], i);
            mV4GuideData.add(point);
        }
        new Douglas(mV4GuideData).compress(mV4GuideData.get(0), mV4GuideData.get(mV4GuideData.size() - 1));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV5DataSet[i] = mEffectiveData[i * ADATASIZE + 10];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 10], i);
            mV5GuideData.add(point);
        }
        new Douglas(mV5GuideData).compress(mV5GuideData.get(0), mV5GuideData.get(mV5GuideData.size() - 1));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV6DataSet[i] = mEffectiveData[i * ADATASIZE + 11];
            Point point = new Point(i * mAxisStride + startX, mEffectiveData[i * ADATASIZE + 11], i);
            mV6GuideData.add(point);
        }
        // The last channel uses offset 11, the final slot of a 12-value frame.
        new Douglas(mV6GuideData).compress(mV6GuideData.get(0), mV6GuideData.get(mV6GuideData.size() - 1));
    }

    /**
     * Returns the live list, not a copy, so callers share it with this object.
     */
    public List<Point> getOneGuideData() {
        return mOneGuideData;
    }

    public List<Point> getTwoGuideData() {
        return mTwoGuideData;
    }

    public List<Point> getThreeGuideData() {
        return mThreeGuideData;
    }

    public List<Point> getAVRGuideData() {
        return mAVRGuideData;
    }

    public List<Point> getAVLGuideData() {
        return mAVLGuideData;
    }

    public List<Point> getAVFGuideData() {
        return mAVFGuideData;
    }

    public List<Point> getV1GuideData() {
        return mV1GuideData;
    }

    public List<Point> getV2GuideData() {
        return mV2GuideData;
    }

    public List<Point> getV3GuideData() {
        return mV3GuideData;
    }

    public List<Point> getV4GuideData() {
        return mV4GuideData;
    }

    public List<Point> getV5GuideData() {
        return mV5GuideData;
    }

    public List<Point> getV6GuideData() {
        return mV6GuideData;
    }

    /**
     * Row order matches frame offsets: row 0 is offset 0, through row 11 is offset 11.
     */
    public short[][] getDataFromPackage() {
        // Each row is then replaced by the stored channel array itself, so writes through the
        // returned matrix change the arrays that the getters below return.
        short[][] shorts = new short[LEAD_FALL_COUNT][getOneGuideDataSet().length];
        shorts[0] = getOneGuideDataSet();
        shorts[1] = getTwoGuideDataSet();
        shorts[2] = getThreeGuideDataSet();
        shorts[3] = getAVRGuideDataSet();
        shorts[4] = getAVLGuideDataSet();
        shorts[5] = getAVFGuideDataSet();
        shorts[6] = getV1DataSet();
        shorts[7] = getV2DataSet();
        shorts[8] = getV3DataSet();
        shorts[9] = getV4DataSet();
        shorts[10] = getV5DataSet();
        shorts[11] = getV6DataSet();
        return shorts;
    }

    /**
     * Returns the stored array, not a copy.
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

    /**
     * Holds frame offset 11, and is also row 11 of getDataFromPackage.
     */
    public short[] getV6DataSet() {
        return mV6DataSet;
    }
}
