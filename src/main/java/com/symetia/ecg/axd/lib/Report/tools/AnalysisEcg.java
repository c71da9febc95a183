/*
 * Reads a 12-lead ECG recording, filters it, cuts it into fixed-size drawable segments and derives
 * per-lead amplitude ranges from those segments. The constructor initialises one EcgFilterTools
 * that all calls share. getEffectivePointFromEcgFile first reconfigures that filter through the
 * three private setters, then decodes the file as little-endian 16-bit samples. It applies the
 * enabled filter passes and builds one EffectivePointData per 384 samples, each with a larger x
 * offset than the one before. getMaxMin12 takes that list and tracks each lead's running extremes
 * per group of 25 segments. It then hands each lead's group extremes to
 * orderDataAfterDigestEveryTime, which sorts them and averages away the outermost two.
 */
package com.symetia.ecg.axd.lib.Report.tools;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import blb.HRBinData.main.bean.MaxMinDigestEveryTime;

import heartrate.tools.EcgFilterTools;
import heartrate.tools.GuidePoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter object and the switch fields keep the values of the last getEffectivePointFromEcgFile
 * call, so results depend on which configuration ran most recently on this instance.
 */
public class AnalysisEcg {
    /**
     * 心电滤波的类
     */
    private EcgFilterTools mEcgFilter = new EcgFilterTools();
    //基线滤波开关
    private boolean baseFilterSwitch;
    //肌电滤波器的开关
    private int muscleFilterSwitch = 2;
    //工频滤波器的开关
    private boolean freFilter;
    /**
     * 导联的个数
     */
    private int LEAD_COUNT_TARGET = 12;
    /**
     * 一次处理数据的长度
     */
    private int AnalysisLength = LEAD_COUNT_TARGET * 32;

    public AnalysisEcg() {
        // initFilter runs once per instance, before any setter or filter pass uses mEcgFilter; the
        // setters below only toggle settings on this already initialised object.
        mEcgFilter.initFilter();
    }

    //===============基线滤波==========================================
    private void setBaseFilter(boolean on) {
        // The field is what getEffectivePointFromEcgFile later tests, so it and the filter
        // object's setting are kept in step here.
        baseFilterSwitch = on;
        if (on) {
            mEcgFilter.setFilterBaseOn();
        } else {
            mEcgFilter.setFilterBaseOff();
        }
    }

    //=====================肌电滤波=====================================
    private void setMuscleFilter(int mode) {
        // Only 0, 1 and 2 change the filter object. Any other value is still stored, so neither
        // the 25 Hz nor the 35 Hz pass runs in getEffectivePointFromEcgFile, and the filter object
        // keeps its earlier muscle setting.
        muscleFilterSwitch = mode;
        if (muscleFilterSwitch == 0) {
            mEcgFilter.setFilterMuscleOff();
        } else if (muscleFilterSwitch == 1) {
            mEcgFilter.setFilter25HzOn();
        } else if (muscleFilterSwitch == 2) {
            mEcgFilter.setFilter35HzOn();
        }
    }

    private int getMuscleFilterSwitch() {
        return muscleFilterSwitch;
    }

    //=====================工频滤波====================================
    private void setFreFilter(boolean on) {
        // Same pairing as the base filter: the stored flag and the filter object's 50 Hz setting
        // are changed together.
        freFilter = on;
        if (on) {
            mEcgFilter.setFilter50HzOn();
        } else {
            mEcgFilter.setFilter50HzOff();
        }
    }

    /**
     * 读取心电文件，滤波后按固定长度切分成有效数据段
     *
     * @param baseFilterOn 使用基线滤波
     * @param frequency    肌电滤波的模式：0--关闭，1--25Hz，2--35Hz
     * @param freFilterOn  使用工频滤波
     */
    public List<EffectivePointData> getEffectivePointFromEcgFile(String filePath, boolean baseFilterOn, int frequency, boolean freFilterOn, float gainResult, float mSmallGridWidth) {
        // All three settings are applied before the file is read, so each call fully replaces the
        // previous call's configuration on the shared filter object.
        setBaseFilter(baseFilterOn);
        setMuscleFilter(frequency);
        setFreFilter(freFilterOn);
        List<EffectivePointData> allEffectivePointData = new ArrayList<EffectivePointData>();
        // A missing file skips all work and returns the empty list. Read errors are caught below
        // and also leave the list empty, because segments are only added after decoding succeeds.
        File file = new File(filePath);
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                byte[] data;
                try {
                    // The whole file is loaded into one in-memory buffer sized by available()
                    // before any decoding.
                    data = new byte[in.available()];
                    in.read(data, 0, data.length);
                } finally {
                    // Closing in finally releases the stream even when read throws; the exception
                    // then reaches the catch blocks below.
                    in.close();
                }
                // Two bytes become one sample; a trailing odd byte is dropped.
                short[] shortData = changeByteArrayToShort12Leads(data);
                // **********************滤波程序**********************
                //1--是否需要滤波
                if (baseFilterSwitch) {
                    // The filter passes receive the per-lead length shortData.length / 12 and the
                    // lead count 12; for example, 12000 samples give 1000 per lead. They run in
                    // the order base, muscle, mains, all on the same shortData array that is
                    // segmented afterwards.
                    mEcgFilter.filterBase(shortData, (shortData.length / LEAD_COUNT_TARGET), LEAD_COUNT_TARGET);
                }
                //2--是否需要滤波
                if (muscleFilterSwitch == 1) {
                    // Mode 1 selects the 25 Hz pass and mode 2 the 35 Hz pass; mode 0 or any other
                    // value runs neither.
                    mEcgFilter.filter25Hz(shortData, (shortData.length / LEAD_COUNT_TARGET), LEAD_COUNT_TARGET);
                } else if (muscleFilterSwitch == 2) {
                    mEcgFilter.filter35Hz(shortData, (shortData.length / LEAD_COUNT_TARGET), LEAD_COUNT_TARGET);
                }
                //3--是否需要滤波
                if (freFilterOn) {
                    // This is gated on the parameter rather than the freFilter field; both hold
                    // the same value once setFreFilter has run above.
                    mEcgFilter.filter50Hz(shortData, (shortData.length / LEAD_COUNT_TARGET), LEAD_COUNT_TARGET);
                }
                //根据心电数据的总长度除以AnalysisLength分段
                /**
                 * 滤波之后的数组序列有:--------------------------------------------------------------------->
                 * <p>
                 * shortData[0]    ,shortData[1]    ,shortData[2]    ,shortData[3]  ......
                 */
                Log.e("tempGen-->", "" + shortData.length);
                // This is the x step per sample: with the gain 25 and grid width 8 that EcgReport
                // passes, 25 * 8 / 500 = 0.4.
                float mTestWHPGAIN = gainResult * mSmallGridWidth / 500f;
                float drawPointInterval1 = mTestWHPGAIN;
                float startX = 0;
                // Only whole 384-sample blocks (32 frames of 12 leads) become segments. For
                // example, 1000 samples give 2 segments covering 768 samples, and the last 232 are
                // dropped.
                for (int i = 0; i < (shortData.length / AnalysisLength); i++) {
                    short[] tempGen = new short[AnalysisLength];
                    for (int j = 0; j < tempGen.length; j++) {
                        // Segment i copies shortData[i*384] through shortData[i*384+383] into its
                        // own new array, so no two segments share a sample array.
                        tempGen[j] = shortData[i * AnalysisLength + j];
                    }
                    // Each segment is given the x where it starts and the per-sample step.
                    EffectivePointData onePartHeartBeatModule = new EffectivePointData(tempGen, startX, drawPointInterval1, false);
                    //根据点的步进和实际每次处理数据的个数来确定一次有效数据的宽度
                    startX += (drawPointInterval1 * AnalysisLength) / (float) LEAD_COUNT_TARGET;
                    allEffectivePointData.add(onePartHeartBeatModule);
                }
                // When the file yields fewer than 384 samples the list is empty and this log loop
                // is skipped.
                for (int index = 0; !allEffectivePointData.isEmpty() && index < allEffectivePointData.get(0).getOneGuideData().size(); index++) {
                    // Logs each value in the first segment's getOneGuideData list.
                    Log.e("getOneGuideData", "" + allEffectivePointData.get(0).getOneGuideData().get(index).getValue());
                }

            } catch (FileNotFoundException e) {
                // The failure is only printed; the caller still receives the list, which is empty
                // at this point.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The result is never null: callers get an empty list for a missing, unreadable or
        // too-short file.
        return allEffectivePointData;
    }

    /**
     * 该方法就是把每2个字节（小端）的数据转换成16位的整数，然后放在短整型数组中
     */
    private short[] changeByteArrayToShort12Leads(byte[] data) {
        // 存储上面的数据的数组
        short[] result = new short[data.length / 2];
        // The wrap shares data rather than copying it. The little-endian order is set before
        // asShortBuffer, whose view takes the source buffer's order, so bytes 0x34, 0x12 give
        // 0x1234 (4660).
        ByteBuffer buf = ByteBuffer.wrap(data)
                .order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer sBuffer = buf.asShortBuffer();
        // 存储临时的数据
        short[] decoded = new short[data.length / 2];
        //读取转换后的数据
        sBuffer.get(decoded);
        // decoded and result have the same length, so the copy transfers every decoded sample.
        System.arraycopy(decoded, 0, result, 0, decoded.length);
        return result;
    }

    /**
     * Returns one row per lead in the order I, II, III, aVR, aVL, aVF, V1–V6. Columns 0 and 1 hold
     * trimmed averages of the per-group maxima and minima. Column 2 holds the number of points
     * whose position is not -1, across all segments. Segments are grouped 25 at a time. A group's
     * extremes are recorded when the next group starts, and the last group, full or partial,
     * after the loop: 60 segments form groups 0–2 and give 3 entries per lead. Every segment
     * must have at least one point in every lead list.
     */
    public float[][] getMaxMin12(List<EffectivePointData> dataEffective) {
        // There is one row per lead, with columns [0] max, [1] min and [2] the count of
        // non-skipped points.
        float[][] maxminArray = new float[12][3];
        List<MaxMinDigestEveryTime> maxminListI = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListII = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListIII = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListaVR = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListaVL = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListaVF = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListV1 = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListV2 = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListV3 = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListV4 = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListV5 = new ArrayList<>();
        List<MaxMinDigestEveryTime> maxminListV6 = new ArrayList<>();
        for (int i = 0; i < maxminArray.length; i++) {
            maxminArray[i][2] = 0;
        }
        // Each lead's running extremes live outside the loop, so they carry from segment to
        // segment within a group and are reset only when a new group starts.
        float maxI = 0;
        float minI = 0;
        float maxII = 0;
        float minII = 0;
        float maxIII = 0;
        float minIII = 0;
        float maxaVR = 0;
        float minaVR = 0;
        float maxaVL = 0;
        float minaVL = 0;
        float maxaVF = 0;
        float minaVF = 0;
        float maxV1 = 0;
        float minV1 = 0;
        float maxV2 = 0;
        float minV2 = 0;
        float maxV3 = 0;
        float minV3 = 0;
        float maxV4 = 0;
        float minV4 = 0;
        float maxV5 = 0;
        float minV5 = 0;
        float maxV6 = 0;
        float minV6 = 0;
        for (int i = 0; i < dataEffective.size(); i++) {
            EffectivePointData eachParticleEffectiveData = dataEffective.get(i);
            List<GuidePoint> guideDataList = eachParticleEffectiveData.getOneGuideData();
            // For example, i = 27 gives group 1, position 2; only position 0 triggers recording
            // and reseeding.
            int groupIndex = i / 25;
            int mode = i % 25;
            // The previous group's extremes must be saved before the reseed below overwrites them.
            // Group 0 has no predecessor, so nothing is saved at i = 0.
            if (groupIndex > 0 && mode == 0) {
                maxminListI.add(new MaxMinDigestEveryTime(maxI, minI));
            }
            if (mode == 0) {
                // Seeding uses the first point's value even when its position is -1, so such a
                // point can still decide a group's extreme. An empty lead list throws here.
                maxI = guideDataList.get(0).getValue();
                minI = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                // Points whose position is -1 add neither to the count nor to the extremes.
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                // The count runs over every segment of every group and is never reset.
                maxminArray[0][2] += 1;
                if (eachPointOfWave.getValue() > maxI) {
                    maxI = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minI) {
                    minI = eachPointOfWave.getValue();
                }
            }
            //这里开始是敲II导联数据
            guideDataList = eachParticleEffectiveData.getTwoGuideData();
            // This follows the same pattern as lead I, with saving and reseeding nested under one
            // check; the result is the same.
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListII.add(new MaxMinDigestEveryTime(maxII, minII));
                }
                maxII = guideDataList.get(0).getValue();
                minII = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                maxminArray[1][2] += 1;
                if (eachPointOfWave.getValue() > maxII) {
                    maxII = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minII) {
                    minII = eachPointOfWave.getValue();
                }
            }
            //这里开始是敲III导联数据
            guideDataList = eachParticleEffectiveData.getThreeGuideData();
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListIII.add(new MaxMinDigestEveryTime(maxIII, minIII));
                }
                maxIII = guideDataList.get(0).getValue();
                minIII = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                maxminArray[2][2] += 1;
                if (eachPointOfWave.getValue() > maxIII) {
                    maxIII = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minIII) {
                    minIII = eachPointOfWave.getValue();
                }
            }
            //这里开始是敲aVR导联数据
            guideDataList = eachParticleEffectiveData.getAVRGuideData();
            // Lead aVR is handled identically; each of the twelve blocks touches only its own row
            // of maxminArray, its own list and its own pair of running values.
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListaVR.add(new MaxMinDigestEveryTime(maxaVR, minaVR));
                }
                maxaVR = guideDataList.get(0).getValue();
                minaVR = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                maxminArray[3][2] += 1;
                if (eachPointOfWave.getValue() > maxaVR) {
                    maxaVR = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minaVR) {
                    minaVR = eachPointOfWave.getValue();
                }
            }

            //这里开始是敲aVL导联数据
            guideDataList = eachParticleEffectiveData.getAVLGuideData();
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListaVL.add(new MaxMinDigestEveryTime(maxaVL, minaVL));
                }
                maxaVL = guideDataList.get(0).getValue();
                minaVL = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                maxminArray[4][2] += 1;
                if (eachPointOfWave.getValue() > maxaVL) {
                    maxaVL = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minaVL) {
                    minaVL = eachPointOfWave.getValue();
                }
            }

            //这里开始是敲aVF导联数据
            guideDataList = eachParticleEffectiveData.getAVFGuideData();
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListaVF.add(new MaxMinDigestEveryTime(maxaVF, minaVF));
                }
                maxaVF = guideDataList.get(0).getValue();
                minaVF = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                maxminArray[5][2] += 1;
                if (eachPointOfWave.getValue() > maxaVF) {
                    maxaVF = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minaVF) {
                    minaVF = eachPointOfWave.getValue();
                }
            }

            //这里开始是敲V1导联数据
            guideDataList = eachParticleEffectiveData.getV1GuideData();
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListV1.add(new MaxMinDigestEveryTime(maxV1, minV1));
                }
                maxV1 = guideDataList.get(0).getValue();
                minV1 = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                maxminArray[6][2] += 1;
                if (eachPointOfWave.getValue() > maxV1) {
                    maxV1 = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minV1) {
                    minV1 = eachPointOfWave.getValue();
                }
            }
            //这里开始是敲V2导联数据
            guideDataList = eachParticleEffectiveData.getV2GuideData();
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListV2.add(new MaxMinDigestEveryTime(maxV2, minV2));
                }
                maxV2 = guideDataList.get(0).getValue();
                minV2 = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                maxminArray[7][2] += 1;
                if (eachPointOfWave.getValue() > maxV2) {
                    maxV2 = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minV2) {
                    minV2 = eachPointOfWave.getValue();
                }

            }

            //这里开始是敲V3导联数据
            guideDataList = eachParticleEffectiveData.getV3GuideData();
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListV3.add(new MaxMinDigestEveryTime(maxV3, minV3));
                }
                maxV3 = guideDataList.get(0).getValue();
                minV3 = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                maxminArray[8][2] += 1;
                if (eachPointOfWave.getValue() > maxV3) {
                    maxV3 = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minV3) {
                    minV3 = eachPointOfWave.getValue();
                }
            }

            //这里开始是敲V4导联数据
            guideDataList = eachParticleEffectiveData.getV4GuideData();
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListV4.add(new MaxMinDigestEveryTime(maxV4, minV4));
                }
                maxV4 = guideDataList.get(0).getValue();
                minV4 = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                maxminArray[9][2] += 1;
                if (eachPointOfWave.getValue() > maxV4) {
                    maxV4 = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minV4) {
                    minV4 = eachPointOfWave.getValue();
                }
            }

            //这里开始是敲V5导联数据
            guideDataList = eachParticleEffectiveData.getV5GuideData();
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListV5.add(new MaxMinDigestEveryTime(maxV5, minV5));
                }
                maxV5 = guideDataList.get(0).getValue();
                minV5 = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                maxminArray[10][2] += 1;
                if (eachPointOfWave.getValue() > maxV5) {
                    maxV5 = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minV5) {
                    minV5 = eachPointOfWave.getValue();
                }
            }

            //这里开始是敲V6导联数据
            guideDataList = eachParticleEffectiveData.getV6GuideData();
            if (mode == 0) {
                if (groupIndex > 0) {
                    maxminListV6.add(new MaxMinDigestEveryTime(maxV6, minV6));
                }
                maxV6 = guideDataList.get(0).getValue();
                minV6 = guideDataList.get(0).getValue();
            }
            for (int j = 0; j < guideDataList.size(); j++) {
                GuidePoint eachPointOfWave = guideDataList.get(j);
                if (eachPointOfWave.getPosition() == -1) {
                    continue;
                }
                // Lead V6 counts into row 11, the last row, matching its place in the return
                // order.
                maxminArray[11][2] += 1;
                if (eachPointOfWave.getValue() > maxV6) {
                    maxV6 = eachPointOfWave.getValue();
                }
                if (eachPointOfWave.getValue() < minV6) {
                    minV6 = eachPointOfWave.getValue();
                }
            }
        }
        // No following group start closes the last group, so it is saved here. Empty input skips
        // this and leaves every list empty, so each row's max and min become 0 and the whole
        // result is zeros.
        if (!dataEffective.isEmpty()) {
            maxminListI.add(new MaxMinDigestEveryTime(maxI, minI));
            maxminListII.add(new MaxMinDigestEveryTime(maxII, minII));
            maxminListIII.add(new MaxMinDigestEveryTime(maxIII, minIII));
            maxminListaVR.add(new MaxMinDigestEveryTime(maxaVR, minaVR));
            maxminListaVL.add(new MaxMinDigestEveryTime(maxaVL, minaVL));
            maxminListaVF.add(new MaxMinDigestEveryTime(maxaVF, minaVF));
            maxminListV1.add(new MaxMinDigestEveryTime(maxV1, minV1));
            maxminListV2.add(new MaxMinDigestEveryTime(maxV2, minV2));
            maxminListV3.add(new MaxMinDigestEveryTime(maxV3, minV3));
            maxminListV4.add(new MaxMinDigestEveryTime(maxV4, minV4));
            maxminListV5.add(new MaxMinDigestEveryTime(maxV5, minV5));
            maxminListV6.add(new MaxMinDigestEveryTime(maxV6, minV6));
        }
        // With fewer than 3 entries (50 segments or fewer) orderDataAfterDigestEveryTime gives
        // the plain extremes.
        float[] digestDataMaxminI = orderDataAfterDigestEveryTime(maxminListI);
        // Only columns 0 and 1 are set here; column 2 keeps the count built in the loop.
        maxminArray[0][0] = digestDataMaxminI[0];
        maxminArray[0][1] = digestDataMaxminI[1];
        float[] digestDataMaxminII = orderDataAfterDigestEveryTime(maxminListII);
        maxminArray[1][0] = digestDataMaxminII[0];
        maxminArray[1][1] = digestDataMaxminII[1];
        float[] digestDataMaxminIII = orderDataAfterDigestEveryTime(maxminListIII);
        maxminArray[2][0] = digestDataMaxminIII[0];
        maxminArray[2][1] = digestDataMaxminIII[1];
        float[] digestDataMaxminaVR = orderDataAfterDigestEveryTime(maxminListaVR);
        maxminArray[3][0] = digestDataMaxminaVR[0];
        maxminArray[3][1] = digestDataMaxminaVR[1];
        float[] digestDataMaxminaVL = orderDataAfterDigestEveryTime(maxminListaVL);
        maxminArray[4][0] = digestDataMaxminaVL[0];
        maxminArray[4][1] = digestDataMaxminaVL[1];
        float[] digestDataMaxminaVF = orderDataAfterDigestEveryTime(maxminListaVF);
        maxminArray[5][0] = digestDataMaxminaVF[0];
        maxminArray[5][1] = digestDataMaxminaVF[1];
        float[] digestDataMaxminV1 = orderDataAfterDigestEveryTime(maxminListV1);
        maxminArray[6][0] = digestDataMaxminV1[0];
        maxminArray[6][1] = digestDataMaxminV1[1];
        float[] digestDataMaxminV2 = orderDataAfterDigestEveryTime(maxminListV2);
        maxminArray[7][0] = digestDataMaxminV2[0];
        maxminArray[7][1] = digestDataMaxminV2[1];
        float[] digestDataMaxminV3 = orderDataAfterDigestEveryTime(maxminListV3);
        maxminArray[8][0] = digestDataMaxminV3[0];
        maxminArray[8][1] = digestDataMaxminV3[1];
        float[] digestDataMaxminV4 = orderDataAfterDigestEveryTime(maxminListV4);
        maxminArray[9][0] = digestDataMaxminV4[0];
        maxminArray[9][1] = digestDataMaxminV4[1];
        float[] digestDataMaxminV5 = orderDataAfterDigestEveryTime(maxminListV5);
        maxminArray[10][0] = digestDataMaxminV5[0];
        maxminArray[10][1] = digestDataMaxminV5[1];
        float[] digestDataMaxminV6 = orderDataAfterDigestEveryTime(maxminListV6);
        maxminArray[11][0] = digestDataMaxminV6[0];
        maxminArray[11][1] = digestDataMaxminV6[1];
        return maxminArray;
    }

    /**
     * Turns one lead's list of group extremes into a single {max, min} pair. With fewer than three
     * groups it returns the outermost values; otherwise it returns trimmed averages. The list
     * itself is only read.
     */
    private float[] orderDataAfterDigestEveryTime(List<MaxMinDigestEveryTime> maxminList) {
        // Copies into an n x 2 array so the two columns can be sorted without touching the list.
        float[][] resultDigestMaxminArrayAfterOrder = new float[maxminList.size()][2];
        for (int i = 0; i < maxminList.size(); i++) {
            resultDigestMaxminArrayAfterOrder[i][0] = maxminList.get(i).getMaxData();
            resultDigestMaxminArrayAfterOrder[i][1] = maxminList.get(i).getMinData();
        }
        // A bubble sort puts each column in ascending order on its own, so after sorting a row no
        // longer pairs one group's max with that group's min.
        for (int outerIndex = 1; outerIndex < maxminList.size(); outerIndex++) {
            for (int innerIndex = 0; innerIndex < maxminList.size() - outerIndex; innerIndex++) {
                if (resultDigestMaxminArrayAfterOrder[innerIndex][0] > resultDigestMaxminArrayAfterOrder[innerIndex + 1][0]) {
                    float temp = resultDigestMaxminArrayAfterOrder[innerIndex + 1][0];
                    resultDigestMaxminArrayAfterOrder[innerIndex + 1][0] = resultDigestMaxminArrayAfterOrder[innerIndex][0];
                    resultDigestMaxminArrayAfterOrder[innerIndex][0] = temp;
                }
                if (resultDigestMaxminArrayAfterOrder[innerIndex][1] > resultDigestMaxminArrayAfterOrder[innerIndex + 1][1]) {
                    float temp = resultDigestMaxminArrayAfterOrder[innerIndex + 1][1];
                    resultDigestMaxminArrayAfterOrder[innerIndex + 1][1] = resultDigestMaxminArrayAfterOrder[innerIndex][1];
                    resultDigestMaxminArrayAfterOrder[innerIndex][1] = temp;
                }
            }
        }
        float[] resultMaxminArray = new float[2];
        float sumMax = 0;
        float sumMin = 0;
        // Trimming removes two values per column, so at least three entries are needed for
        // anything to remain.
        if (maxminList.size() < 3) {
            if (maxminList.size() > 0) {
                // This takes the largest max and the smallest min; for example, maxima {4, 7} and
                // minima {-2, -5} give {7, -5}.
                resultMaxminArray[0] = resultDigestMaxminArrayAfterOrder[maxminList.size() - 1][0];
                resultMaxminArray[1] = resultDigestMaxminArrayAfterOrder[0][1];
            }
            // An empty list returns {0, 0}.
            return resultMaxminArray;
        }
        //去掉两个最大的最大值和两个最小的最小值后取平均数
        for (int i = 0; i < maxminList.size(); i++) {
            if (i < maxminList.size() - 2) {
                sumMax += resultDigestMaxminArrayAfterOrder[i][0];
            }
            if (i > 1) {
                sumMin += resultDigestMaxminArrayAfterOrder[i][1];
            }
        }
        // Both sums hold n - 2 terms, so the example gives 11 / 2 = 5.5 and -3 / 2 = -1.5.
        resultMaxminArray[0] = sumMax / (maxminList.size() - 2.0f);
        resultMaxminArray[1] = sumMin / (maxminList.size() - 2.0f);
        // Logs the trimmed results beside the two values dropped from each end.
        Log.i("lyj", "-------source data size:" + maxminList.size() + ", after selected max:" + resultMaxminArray[0] + ", min:" + resultMaxminArray[1] + ", first max:" + resultDigestMaxminArrayAfterOrder[maxminList.size() - 1][0] + ", second max:" + resultDigestMaxminArrayAfterOrder[maxminList.size() - 2][0] + ", first min:" + resultDigestMaxminArrayAfterOrder[0][1] + ", second min:" + resultDigestMaxminArrayAfterOrder[1][1] + ", after select, " + resultMaxminArray[1]);
        for (int i = 0; i < maxminList.size(); i++) {
            Log.i("lyj", "-----source min data:" + resultDigestMaxminArrayAfterOrder[i][1]);
        }
        return resultMaxminArray;
    }


    private float mScreenWidthParam;
}
