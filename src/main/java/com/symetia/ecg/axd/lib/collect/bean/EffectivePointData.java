/*
 * Splits an interleaved 12-lead sample buffer into twelve per-lead short arrays and twelve lists
 * of GuidePoint for plotting, doing all of the work once inside the constructor. The buffer is
 * read as consecutive frames of 12 shorts, with lead k of frame i at index 12 * i + k. Each sample
 * becomes a point whose x is i * stride + origin and whose value argument is the raw sample. When
 * dilution is requested, each point list is handed to PointDiluter after it is built, while the
 * raw arrays keep what the loops wrote. Getters return the live arrays and lists rather than
 * copies.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import heartrate.tools.GuidePoint;
import heartrate.tools.PointDiluter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Every per-lead array and list is allocated and filled in the constructor, so an instance is
 * complete as soon as it exists and nothing afterwards rebuilds it.
 */
public class EffectivePointData {

    private int mOneGuideEffectiveCount;
    //导联的数量
    private int LEAD_FALL_COUNT = 12;
    //每个采样点包含的数据个数
    private int ADATASIZE = 12;
    /**
     * Number of whole 12-sample frames in the input; set once in the constructor and used as the
     * length of every per-lead array.
     */
    private int EFFECTIVE_LENGTH;
    /**
     * 从包中获取的有效的数据
     */
    private short[] mEffectiveData;
    /**
     * 分割线的密度（相邻点的横坐标间隔）
     */
    private float mAxisStride;
    /**
     * 一导联数据集合
     */
    private short[] mOneGuideDataSet;
    /**
     * 一导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mOneGuideData;
    /**
     * 二导联数据集合
     */
    private short[] mTwoGuideDataSet;
    /**
     * 二导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mTwoGuideData;
    /**
     * 三导联数据集合
     */
    private short[] mThreeGuideDataSet;
    /**
     * 三导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mThreeGuideData;
    /**
     * avr导联数据集合
     */
    private short[] mAVRGuideDataSet;
    /**
     * avr导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mAVRGuideData;
    /**
     * avl导联数据集合
     */
    private short[] mAVLGuideDataSet;
    /**
     * avl导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mAVLGuideData;
    /**
     * avf导联数据集合
     */
    private short[] mAVFGuideDataSet;
    /**
     * avf导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mAVFGuideData;
    /**
     * v1导联数据集合
     */
    private short[] mV1DataSet;
    /**
     * v1导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mV1GuideData;
    /**
     * v2导联数据集合
     */
    private short[] mV2DataSet;
    /**
     * v2导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mV2GuideData;
    /**
     * v3导联数据集合
     */
    private short[] mV3DataSet;
    /**
     * v3导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mV3GuideData;
    /**
     * v4导联数据集合
     */
    private short[] mV4DataSet;
    /**
     * v4导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mV4GuideData;
    /**
     * v5导联数据集合
     */
    private short[] mV5DataSet;
    /**
     * v5导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mV5GuideData;
    /**
     * v6导联数据集合
     */
    private short[] mV6DataSet;
    /**
     * v6导联有效数据集合------已经根据网格的密度的进行的排列
     */
    private List<GuidePoint> mV6GuideData;
    /**
     * 是否对点进行抽稀处理
     */
    private boolean mDilutionStatus;

    /**
     * 一个点辅助数据bean
     *
     * @param aEffectiveData 数据
     * @param aOriginalPoint 坐标系原点
     * @param aAxisStride    分割线密度
     * @param aDilution      过滤
     */
    public EffectivePointData(short[] aEffectiveData, float aOriginalPoint, float aAxisStride, boolean aDilution) {
        // Keeps a reference to the caller's array, not a copy; a null array throws
        // NullPointerException at the length read below.
        this.mEffectiveData = aEffectiveData;
        this.mAxisStride = aAxisStride;
        // Integer division drops a partial trailing frame: a 30-short buffer gives 30 / 12 = 2
        // frames, and the last 6 shorts are never read.
        this.EFFECTIVE_LENGTH = aEffectiveData.length / ADATASIZE;
        // All twelve arrays and lists must exist before assignDataSet runs, since it writes into
        // them by index and appends to them.
        this.mOneGuideDataSet = new short[EFFECTIVE_LENGTH];
        this.mOneGuideData = new ArrayList<>();
        this.mTwoGuideDataSet = new short[EFFECTIVE_LENGTH];
        this.mTwoGuideData = new ArrayList<>();
        this.mThreeGuideDataSet = new short[EFFECTIVE_LENGTH];
        this.mThreeGuideData = new ArrayList<>();
        this.mAVRGuideDataSet = new short[EFFECTIVE_LENGTH];
        this.mAVRGuideData = new ArrayList<>();
        this.mAVLGuideDataSet = new short[EFFECTIVE_LENGTH];
        this.mAVLGuideData = new ArrayList<>();
        this.mAVFGuideDataSet = new short[EFFECTIVE_LENGTH];
        this.mAVFGuideData = new ArrayList<>();
        this.mV1DataSet = new short[EFFECTIVE_LENGTH];
        this.mV1GuideData = new ArrayList<>();
        this.mV2DataSet = new short[EFFECTIVE_LENGTH];
        this.mV2GuideData = new ArrayList<>();
        this.mV3DataSet = new short[EFFECTIVE_LENGTH];
        this.mV3GuideData = new ArrayList<>();
        this.mV4DataSet = new short[EFFECTIVE_LENGTH];
        this.mV4GuideData = new ArrayList<>();
        this.mV5DataSet = new short[EFFECTIVE_LENGTH];
        this.mV5GuideData = new ArrayList<>();
        this.mV6DataSet = new short[EFFECTIVE_LENGTH];
        this.mV6GuideData = new ArrayList<>();
        // Stored before the call so the field and the flag passed to assignDataSet agree.
        this.mDilutionStatus = aDilution;
        // Runs last because it depends on mEffectiveData, mAxisStride, EFFECTIVE_LENGTH and every
        // container set above.
        this.assignDataSet(aOriginalPoint, this.mDilutionStatus);
    }

    /**
     * Frame count of the input, equal to the length of each short array returned by the DataSet
     * getters and by each row of getDataFromPackage.
     */
    public int getObjectDataLength() {
        return EFFECTIVE_LENGTH;
    }

    /**
     * Twelve passes with the same shape, one per lead, each reading offset k = 0 to 11 within
     * every frame; the lead order in the buffer is One, Two, Three, AVR, AVL, AVF, V1 to V6,
     * matching the row order of getDataFromPackage.
     */
    private void assignDataSet(float aOriginalPoint, boolean aDilutionStatus) {
        // x grows by mAxisStride per frame from aOriginalPoint; with stride 2.5 and origin 10,
        // frame 4 lands at 4 * 2.5 + 10 = 20, and the frame index i is passed as the third
        // argument.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出单导联的数据
            mOneGuideDataSet[i] = mEffectiveData[ADATASIZE * i];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i], i);
            // Points are appended in frame order, so before any dilution the point at list index i
            // belongs to frame i.
            mOneGuideData.add(mGuidePoint);
        }
        // Only the point list goes to PointDiluter; this lead's short array is not handed over. If
        // the input holds fewer than 12 shorts the list is empty and get(0) throws
        // IndexOutOfBoundsException, while with dilution off an empty input just yields empty
        // arrays and lists.
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mOneGuideData).dilute(mOneGuideData.get(0), mOneGuideData.get(mOneGuideData.size() - 1));
        }

        // Offset 1 selects the second lead in each frame; for frame 3 that is mEffectiveData[12 *
        // 3 + 1] = mEffectiveData[37].
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出二导联的数据                                                    这里的1是因为二导联在每组数据中的位置为1
            mTwoGuideDataSet[i] = mEffectiveData[ADATASIZE * i + 1];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 1], i);
            mTwoGuideData.add(mGuidePoint);
        }
        // Each dilute call receives the first and last points of the list just built, that is the
        // points for frame 0 and frame EFFECTIVE_LENGTH - 1.
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mTwoGuideData).dilute(mTwoGuideData.get(0), mTwoGuideData.get(mTwoGuideData.size() - 1));
        }

        // Offset 2: frame 0 reads index 2, frame 1 index 14, each step jumping one full frame of
        // ADATASIZE shorts.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出三导联的数据                                                    这里的2是因为三导联在每组数据中的位置为2
            mThreeGuideDataSet[i] = mEffectiveData[ADATASIZE * i + 2];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 2], i);
            mThreeGuideData.add(mGuidePoint);
        }
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mThreeGuideData).dilute(mThreeGuideData.get(0), mThreeGuideData.get(mThreeGuideData.size() - 1));
        }

        // The offsets are literal 0 to 11 while the stride is ADATASIZE, so changing ADATASIZE
        // without changing these offsets would read samples from the wrong leads.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出avr导联的数据                                                    这里的3是因为avr导联在每组数据中的位置为3
            mAVRGuideDataSet[i] = mEffectiveData[ADATASIZE * i + 3];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 3], i);
            mAVRGuideData.add(mGuidePoint);
        }
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mAVRGuideData).dilute(mAVRGuideData.get(0), mAVRGuideData.get(mAVRGuideData.size() - 1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出avl导联的数据                                                    这里的4是因为avl导联在每组数据中的位置为4
            mAVLGuideDataSet[i] = mEffectiveData[ADATASIZE * i + 4];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 4], i);
            mAVLGuideData.add(mGuidePoint);
        }
        // An exception from any dilute call propagates out of the constructor, so no partially
        // filled instance reaches the caller.
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mAVLGuideData).dilute(mAVLGuideData.get(0), mAVLGuideData.get(mAVLGuideData.size() - 1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出avf导联的数据                                                    这里的5是因为avf导联在每组数据中的位置为5
            mAVFGuideDataSet[i] = mEffectiveData[ADATASIZE * i + 5];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 5], i);
            mAVFGuideData.add(mGuidePoint);
        }
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mAVFGuideData).dilute(mAVFGuideData.get(0), mAVFGuideData.get(mAVFGuideData.size() - 1));
        }

        // V1 to V6 occupy offsets 6 to 11, after the six leads at offsets 0 to 5 in each frame.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出v1导联的数据                                                    这里的6是因为v1导联在每组数据中的位置为6
            mV1DataSet[i] = mEffectiveData[ADATASIZE * i + 6];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 6], i);
            mV1GuideData.add(mGuidePoint);
        }
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mV1GuideData).dilute(mV1GuideData.get(0), mV1GuideData.get(mV1GuideData.size() - 1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出v2导联的数据                                                    这里的7是因为v2导联在每组数据中的位置为7
            mV2DataSet[i] = mEffectiveData[ADATASIZE * i + 7];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 7], i);
            mV2GuideData.add(mGuidePoint);
        }
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mV2GuideData).dilute(mV2GuideData.get(0), mV2GuideData.get(mV2GuideData.size() - 1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出v3导联的数据                                                    这里的8是因为v3导联在每组数据中的位置为8
            mV3DataSet[i] = mEffectiveData[ADATASIZE * i + 8];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 8], i);
            mV3GuideData.add(mGuidePoint);
        }
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mV3GuideData).dilute(mV3GuideData.get(0), mV3GuideData.get(mV3GuideData.size() - 1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出v4导联的数据                                                    这里的9是因为v4导联在每组数据中的位置为9
            mV4DataSet[i] = mEffectiveData[ADATASIZE * i + 9];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 9], i);
            mV4GuideData.add(mGuidePoint);
        }
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mV4GuideData).dilute(mV4GuideData.get(0), mV4GuideData.get(mV4GuideData.size() - 1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出v5导联的数据                                                    这里的10是因为v5导联在每组数据中的位置为10
            mV5DataSet[i] = mEffectiveData[ADATASIZE * i + 10];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 10], i);
            mV5GuideData.add(mGuidePoint);
        }
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mV5GuideData).dilute(mV5GuideData.get(0), mV5GuideData.get(mV5GuideData.size() - 1));
        }

        // Offset 11 is the last sample of each frame, so the final frame's read is at 12 *
        // EFFECTIVE_LENGTH - 1, which always lies inside the buffer because EFFECTIVE_LENGTH was
        // rounded down.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            //拿出v6导联的数据                                                    这里的11是因为v6导联在每组数据中的位置为11
            mV6DataSet[i] = mEffectiveData[ADATASIZE * i + 11];
            //根据数据包的速度进行坐标转换并且添加到集合
            GuidePoint mGuidePoint = new GuidePoint((i * mAxisStride + aOriginalPoint), mEffectiveData[ADATASIZE * i + 11], i);
            mV6GuideData.add(mGuidePoint);
        }
        if (aDilutionStatus) {
            //对过多的点进行平滑处理
            new PointDiluter(mV6GuideData).dilute(mV6GuideData.get(0), mV6GuideData.get(mV6GuideData.size() - 1));
        }
    }

    /**
     * Returns the list itself; changes made by the caller are seen by this object and by any other
     * holder of the same list.
     */
    public List<GuidePoint> getOneGuideData() {
        return this.mOneGuideData;
    }

    public List<GuidePoint> getTwoGuideData() {
        return this.mTwoGuideData;
    }

    public List<GuidePoint> getThreeGuideData() {
        return this.mThreeGuideData;
    }

    public List<GuidePoint> getAVRGuideData() {
        return this.mAVRGuideData;
    }

    public List<GuidePoint> getAVLGuideData() {
        return this.mAVLGuideData;
    }

    public List<GuidePoint> getAVFGuideData() {
        return this.mAVFGuideData;
    }

    public List<GuidePoint> getV1GuideData() {
        return this.mV1GuideData;
    }

    public List<GuidePoint> getV2GuideData() {
        return this.mV2GuideData;
    }

    public List<GuidePoint> getV3GuideData() {
        return this.mV3GuideData;
    }

    public List<GuidePoint> getV4GuideData() {
        return this.mV4GuideData;
    }

    public List<GuidePoint> getV5GuideData() {
        return this.mV5GuideData;
    }

    public List<GuidePoint> getV6GuideData() {
        return this.mV6GuideData;
    }

    /**
     * Builds a 12-row table whose row k holds the samples read from offset k of each frame.
     */
    public short[][] getDataFromPackage() {
        // Array.newInstance allocates LEAD_FALL_COUNT rows of the current frame count; those rows
        // are then replaced one by one with the field arrays below.
        short[][] date = (short[][]) Array.newInstance(short.class, LEAD_FALL_COUNT, getOneGuideDataSet().length);
        // Rows are references to the live per-lead arrays, so writing date[k][i] also changes the
        // array returned by the matching DataSet getter.
        date[0] = getOneGuideDataSet();
        date[1] = getTwoGuideDataSet();
        date[2] = getThreeGuideDataSet();
        date[3] = getAVRGuideDataSet();
        date[4] = getAVLGuideDataSet();
        date[5] = getAVFGuideDataSet();
        date[6] = getV1DataSet();
        date[7] = getV2DataSet();
        date[8] = getV3DataSet();
        date[9] = getV4DataSet();
        date[10] = getV5DataSet();
        // Row 11 is the last index when LEAD_FALL_COUNT is 12; with a smaller count these fixed
        // assignments would throw ArrayIndexOutOfBoundsException.
        date[11] = getV6DataSet();
        return date;
    }

    /**
     * Length equals getObjectDataLength(); an input shorter than one frame gives a zero-length
     * array.
     */
    public short[] getOneGuideDataSet() {
        return this.mOneGuideDataSet;
    }

    public short[] getTwoGuideDataSet() {
        return this.mTwoGuideDataSet;
    }

    public short[] getThreeGuideDataSet() {
        return this.mThreeGuideDataSet;
    }

    public short[] getAVRGuideDataSet() {
        return this.mAVRGuideDataSet;
    }

    public short[] getAVLGuideDataSet() {
        return this.mAVLGuideDataSet;
    }

    public short[] getAVFGuideDataSet() {
        return this.mAVFGuideDataSet;
    }

    public short[] getV1DataSet() {
        return this.mV1DataSet;
    }

    public short[] getV2DataSet() {
        return this.mV2DataSet;
    }

    public short[] getV3DataSet() {
        return this.mV3DataSet;
    }

    public short[] getV4DataSet() {
        return this.mV4DataSet;
    }

    public short[] getV5DataSet() {
        return this.mV5DataSet;
    }

    public short[] getV6DataSet() {
        return this.mV6DataSet;
    }

}
