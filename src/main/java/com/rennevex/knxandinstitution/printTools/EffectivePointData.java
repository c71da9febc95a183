/*
 * Splits an interleaved array of twelve-channel samples into one short array and one Point list
 * per channel, all within the constructor. Value c of frame i sits at index i * 12 + c, and
 * channels 0 to 11 fill, in order, the One, Two, Three, AVR, AVL, AVF and V1 to V6 fields. Each
 * Point is built from x = i times the axis stride plus the start offset, the sample as y, and i.
 * With dilution on, Douglas marks the points it drops with index -1 but leaves them in each list.
 * The getters hand out the internal arrays and lists themselves.
 */
package com.rennevex.knxandinstitution.printTools;

import blb.HRBinData.main.algorithm.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：EffectivePointData
 */

public class EffectivePointData {

    /**
     * The constructor copies every value into new per-channel arrays, so later changes to the
     * caller's array do not reach those arrays.
     */
    private short[] mEffectiveData;//有效数据集合 乘以ADATASIZE之后的总长度

    private float mAxisStride;//X轴轴距

    private int EFFECTIVE_LENGTH; //有效数据长度 乘以ADATASIZE之前的数据长度

    private int mOneGuideEffectiveCount;

    /**
     * Sets the row count of getDataFromPackage and matches ADATASIZE, the number of values in each
     * frame.
     */
    private int LEAD_FALL_COUNT =12;
    private int ADATASIZE = 12;

    private short[] mOneGuideDataSet; // I 导子
    private List<Point> mOneGuideData;

    private short[] mTwoGuideDataSet; // II 导子
    private List<Point> mTwoGuideData;

    private short[] mThreeGuideDataSet; // III 导子
    private List<Point> mThreeGuideData;


    private short[] mAVRGuideDataSet; // AVR导子
    private List<Point> mAVRGuideData;

    private short[] mAVLGuideDataSet; // AVL 导子
    private List<Point> mAVLGuideData;

    private short[] mAVFGuideDataSet; // AVF 导子
    private List<Point> mAVFGuideData;


    private short[] mV1DataSet; // V1胸导数据集合
    private List<Point> mV1GuideData;

    private short[] mV2DataSet; // V2胸导数据集合
    private List<Point> mV2GuideData;

    private short[] mV3DataSet; // V3胸导数据集合
    private List<Point> mV3GuideData;

    private short[] mV4DataSet; // V4胸导数据集合
    private List<Point> mV4GuideData;

    private short[] mV5DataSet; // V5胸导数据集合
    private List<Point> mV5GuideData;

    private short[] mV6DataSet; // V6胸导数据集合
    private List<Point> mV6GuideData;


    private boolean mDilutionStatus; //是否开启抽稀

    /**
     * All splitting is finished when the constructor returns. A null pEffectiveData throws at
     * .length.
     */
    public EffectivePointData(short[] pEffectiveData,float xStart,float pAxisStride,boolean pDilutionStatus) {
        this.mEffectiveData = pEffectiveData;
        this.mAxisStride = pAxisStride;
        // Integer division drops a partial trailing frame: 30 values give 2 frames, and the last 6
        // values are ignored.
        EFFECTIVE_LENGTH = pEffectiveData.length / ADATASIZE;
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

        mDilutionStatus = pDilutionStatus;

        // This call must come after every array and list above is allocated, because it fills all
        // twelve.
        assignDataSet(xStart,mDilutionStatus);

    }

    public int getObjectDataLength() {
        return EFFECTIVE_LENGTH;
    }



    /**
     * The twelve blocks differ only in the channel offset 0 to 11 and their target fields. With
     * stride 0.5 and xStart 10, channel 0 frame 4 reads index 48 and becomes a point at x 12.
     */
    private void assignDataSet(float xStart,boolean diluteStatus) {

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mOneGuideDataSet[i] = mEffectiveData[i * ADATASIZE];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE],i);
            mOneGuideData.add(point);
        }
        // With zero frames (input shorter than 12 values) get(0) throws IndexOutOfBoundsException.
        // With dilution off, the same input yields empty results.
        if(diluteStatus){
            // Douglas marks this very list, so getOneGuideData sees the marks, while the short
            // array keeps every sample.
            Douglas douglas = new Douglas(mOneGuideData);
            douglas.compress(mOneGuideData.get(0),mOneGuideData.get(mOneGuideData.size() -1));
        }



        // Offset 1 selects the second channel, and each later block adds one to the offset.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mTwoGuideDataSet[i] = mEffectiveData[i * ADATASIZE + 1];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +1],i);
            mTwoGuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mTwoGuideData);
            douglas.compress(mTwoGuideData.get(0),mTwoGuideData.get(mTwoGuideData.size() -1));
        }


        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mThreeGuideDataSet[i] = mEffectiveData[i * ADATASIZE +2];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +2],i);
            mThreeGuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mThreeGuideData);
            douglas.compress(mThreeGuideData.get(0),mThreeGuideData.get(mThreeGuideData.size() -1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mAVRGuideDataSet[i] = mEffectiveData[i * ADATASIZE + 3];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +3],i);
            mAVRGuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mAVRGuideData);
            douglas.compress(mAVRGuideData.get(0),mAVRGuideData.get(mAVRGuideData.size() -1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mAVLGuideDataSet[i] = mEffectiveData[i * ADATASIZE + 4];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +4],i);
            mAVLGuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mAVLGuideData);
            douglas.compress(mAVLGuideData.get(0),mAVLGuideData.get(mAVLGuideData.size() -1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mAVFGuideDataSet[i] = mEffectiveData[i * ADATASIZE + 5];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +5],i);
            mAVFGuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mAVFGuideData);
            douglas.compress(mAVFGuideData.get(0),mAVFGuideData.get(mAVFGuideData.size() -1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV1DataSet[i] = mEffectiveData[i * ADATASIZE + 6];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +6],i);
            mV1GuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mV1GuideData);
            douglas.compress(mV1GuideData.get(0),mV1GuideData.get(mV1GuideData.size() -1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV2DataSet[i] = mEffectiveData[i * ADATASIZE + 7];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +7],i);
            mV2GuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mV2GuideData);
            douglas.compress(mV2GuideData.get(0),mV2GuideData.get(mV2GuideData.size() -1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV3DataSet[i] = mEffectiveData[i * ADATASIZE + 8];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +8],i);
            mV3GuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mV3GuideData);
            douglas.compress(mV3GuideData.get(0),mV3GuideData.get(mV3GuideData.size() -1));
        }


        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV4DataSet[i] = mEffectiveData[i * ADATASIZE + 9];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +9],i);
            mV4GuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mV4GuideData);
            douglas.compress(mV4GuideData.get(0),mV4GuideData.get(mV4GuideData.size() -1));
        }


        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV5DataSet[i] = mEffectiveData[i * ADATASIZE + 10];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +10],i);
            mV5GuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mV5GuideData);
            douglas.compress(mV5GuideData.get(0),mV5GuideData.get(mV5GuideData.size() -1));
        }

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV6DataSet[i] = mEffectiveData[i * ADATASIZE + 11];
            Point point = new Point(i*mAxisStride+xStart,mEffectiveData[i * ADATASIZE +11],i);
            mV6GuideData.add(point);
        }
        if(diluteStatus){
            Douglas douglas = new Douglas(mV6GuideData);
            douglas.compress(mV6GuideData.get(0),mV6GuideData.get(mV6GuideData.size() -1));
        }
    }

    /**
     * Points marked -1 by dilution are still in the returned list.
     */
    public List<Point> getOneGuideData(){
        return mOneGuideData;
    }

    public List<Point> getTwoGuideData(){
        return mTwoGuideData;
    }

    public List<Point> getThreeGuideData(){
        return mThreeGuideData;
    }
    public List<Point> getAVRGuideData(){
        return mAVRGuideData;
    }
    public List<Point> getAVLGuideData(){
        return mAVLGuideData;
    }
    public List<Point> getAVFGuideData(){
        return mAVFGuideData;
    }
    public List<Point> getV1GuideData(){
        return mV1GuideData;
    }
    public List<Point> getV2GuideData(){
        return mV2GuideData;
    }
    public List<Point> getV3GuideData(){
        return mV3GuideData;
    }
    public List<Point> getV4GuideData(){
        return mV4GuideData;
    }
    public List<Point> getV5GuideData(){
        return mV5GuideData;
    }
    public List<Point> getV6GuideData(){
        return mV6GuideData;
    }

    /**
     * Rows 0 to 11 follow the input channel order. The rows allocated here are replaced by this
     * object's own arrays, so writing into a row changes this object's data.
     */
    public short[][] getDataFromPackage(){
        short[][] leads = new short[LEAD_FALL_COUNT][getOneGuideDataSet().length];
        leads[0]=getOneGuideDataSet();
        leads[1]=getTwoGuideDataSet();
        leads[2]= getThreeGuideDataSet();
        leads[3]= getAVRGuideDataSet();
        leads[4]= getAVLGuideDataSet();
        leads[5]= getAVFGuideDataSet();
        leads[6]= getV1DataSet();
        leads[7]= getV2DataSet();
        leads[8]= getV3DataSet();
        leads[9]= getV4DataSet();
        leads[10]= getV5DataSet();
        leads[11]= getV6DataSet();

        return leads;
    }

    /**
     * Returns the internal array itself, not a copy.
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
