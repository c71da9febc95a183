/*
 * Turns a raw multi-lead sample file into drawable segments, then derives per-lead scaling
 * extremes from those segments. The read method loads a byte range and decodes it as little-endian
 * 16-bit samples, 12 to a frame. It runs the enabled filters in place, feeds four leads of each
 * frame to a heart-rate calculator, and cuts the samples into blocks of 32 frames. Each block
 * becomes an EffectivePointData placed after the previous one along x. The extreme-finding methods
 * walk the twelve per-lead point lists of those segments to produce max, min and point counts. One
 * shared instance holds the filter flags, so the set*Filter methods must run before a read for
 * their filtering to apply.
 */
package com.rennevex.knxandinstitution.printTools;

import blb.HRBinData.main.algorithm.Point;

import android.util.Log;

import com.rennevex.knxandinstitution.ecg.electrocardio.CalculateHeartRate4Leads;
import com.rennevex.knxandinstitution.fragment.inspetions.bloodMeasure.ECGFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Only one instance is built, through getInstance, so the filter flags and the ECGFilter object
 * below are shared by every caller and keep their values from one read to the next.
 */
public class PrintTools {
    /**
     * Samples are interleaved: each run of 12 consecutive shorts is one frame holding one value
     * per lead, so a buffer length divided by this gives the samples per lead handed to the
     * filters.
     */
    private int LEAD_COUNT = 12;     // 电极导联行数
    private float mScreenWidthParam;    // 全部数据绘制后的总宽度参数(目前只写入，未被读取)
    // 小格子宽度
    private float mSmallGridWidth = 10f;
    // 每秒有多少个点
    private float mDigestFre = 500f;
    // 对于走纸速度来说,每个点有多少毫米
    private float mAxisXStride = mSmallGridWidth * 25f / mDigestFre;
    /**
     * Block size in shorts for one display segment: 12 × 32 = 384 shorts, that is 32 frames. It
     * relies on LEAD_COUNT being initialized above it and is computed once, at construction.
     */
    private int AnalysisLength = LEAD_COUNT * 32;         // 长分析
    /**
     * Starts at -1, which matches neither 1 nor 2, so no muscle filtering is applied during a read
     * until setMuscleFilter picks one of those states.
     */
    private int MuscleFilterSwitch = -1;    // 肌电滤波状态
    /**
     * Both booleans start false, so base and 50 Hz filtering stay off in the read until their
     * setters turn them on.
     */
    private boolean FreFilter;      // 是否开启工频滤波
    private boolean BaseFilterSwitch;   // 是否开启基线滤波
    // ------------------- 滤波 ---------------------------
    private ECGFilter Filter = new ECGFilter();

    private static PrintTools mPrintTools;

    /**
     * Init runs once, when the single instance is created; later filter settings change this
     * already-initialized object.
     */
    private PrintTools(){
        Filter.Init();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PrintTools getInstance(){
        if(mPrintTools == null){
            mPrintTools = new PrintTools();
        }
        return mPrintTools;
    }

    /**
     * 12导时的读取数据并绘画
     * @param path 路径
     * @param screenWidth 　屏幕宽度
     * @param smallGridWidth 对绘图控件来说,每个小格子有多少个像素
     * @return 分段后的有效点数据
     */
    public List<EffectivePointData> getPointFromSDFile12LeadsWithoutHeader(String path, float screenWidth, float smallGridWidth, int blockStart, int blockLength, List<Integer> heartRateList) {

        // Horizontal distance given to one frame. For example, screenWidth 1000 and smallGridWidth
        // 10 give 1000 × 10 / 500 = 20, so each block of 32 frames spans 640 units along x.
        float uLength = screenWidth * smallGridWidth/500f;
        List<EffectivePointData> resultList = new ArrayList<>();
        // heartRateList is an output parameter. It is emptied first, so after the call it holds
        // only the rates found in this read, and it stays empty when the file cannot be opened.
        heartRateList.clear();
        // A new calculator is made for each call and is fed every frame of the full blocks in file
        // order.
        CalculateHeartRate4Leads caluCalculateHeartRate4Leads = new CalculateHeartRate4Leads();

        FileInputStream fin = null;
        File myfile = new File(path);
        // Existence is only logged; whether the method goes on is decided by the open below.
        if(myfile.exists()) Log.i("PrintTools", "----------exist");
        else Log.i("PrintTools", "----------not exist");

        // If the file cannot be opened, the method returns the empty list at once, without reading
        // or filtering.
        try {
            fin = new FileInputStream(myfile);
        } catch (FileNotFoundException e) {
            Log.i("PrintTools", "---------exception: " + e);
            return resultList;
        }
        try {
            byte[] buffer = null;
            byte[] sourceByteBuffer = null;
            int minusNum = -1;
            if(myfile.length() < 720000L){
                minusNum = -1;
            }else if(myfile.length() == 720000L){
                minusNum = 0;
            }else{
                minusNum = 1;
            }
            // 初始化 byte[] buffer
            // 如果文件字节数不小于 起始位置 + 设定的长度
            if (myfile.length() >= blockStart + blockLength) {
                buffer = new byte[blockLength];
                sourceByteBuffer = new byte[blockStart + blockLength];
            } else {
                // 否则读取到文件末尾
                buffer = new byte[(int) (myfile.length() - blockStart)];
                // The expression reduces to the file length, so in this branch the whole file is
                // read.
                sourceByteBuffer = new byte[(int) (myfile.length() - blockStart + blockStart)];
            }
            Log.i("PrintTools", "--------buffer's length:" + buffer.length + ", myfile's length:" + myfile.length() + ", file's available:" + myfile.length());

            int start = blockStart;
            // Reading starts at the beginning of the file, so the bytes before blockStart are read
            // and then skipped by the copy that follows.
            fin.read(sourceByteBuffer, 0, sourceByteBuffer.length);
            System.arraycopy(sourceByteBuffer, start, buffer, 0, buffer.length);

            // 将原字节数据转换为short类型的数据
            short[] shortBuffer = changeByteArrayToShort12Leads(buffer);

            // 基线滤波
            if (BaseFilterSwitch)
                Filter.FilterBase(shortBuffer, shortBuffer.length / LEAD_COUNT, LEAD_COUNT);
            // 肌电滤波
            if (MuscleFilterSwitch == 1)
                Filter.Filter25Hz(shortBuffer, shortBuffer.length / LEAD_COUNT, LEAD_COUNT);
            else if (MuscleFilterSwitch == 2)
                Filter.Filter35Hz(shortBuffer, shortBuffer.length / LEAD_COUNT, LEAD_COUNT);

            // 滤工频
            if (FreFilter)
                Filter.Filter50Hz(shortBuffer, shortBuffer.length / LEAD_COUNT, LEAD_COUNT);

            Log.i("PrintTools", "all array's length:"+shortBuffer.length / LEAD_COUNT + ", original length:" + shortBuffer.length);

            // index_x is the left x position of the next segment, so segments are laid end to end.
            // Example: 1008 shorts give 1008 / 384 = 2 full blocks covering shorts 0 to 767, with
            // 240 shorts left for the partial block below.
            float index_x = 0;
            for (int i = 0; i < shortBuffer.length/AnalysisLength; i++) {
                short[] tempBuffer = new short[AnalysisLength];
                System.arraycopy(shortBuffer, i * AnalysisLength, tempBuffer, 0, tempBuffer.length);

                // 进行心率分析
                for (int j = 0; j < tempBuffer.length; j++) {

                    // At each frame start, leads 0, 1, 7 and 10 of that frame are passed to the
                    // calculator as a 4 × 1 array. j + 10 stays inside the block because 384 is a
                    // multiple of 12. Only element 1 of a non-null result is kept, so
                    // heartRateList can have fewer entries than frames.
                    if(j % LEAD_COUNT == 0) {
                        short[][] caluArray = new short[4][1];
                        caluArray[0][0] = tempBuffer[j];
                        caluArray[1][0] = tempBuffer[j+1];
                        caluArray[2][0] = tempBuffer[j+7];
                        caluArray[3][0] = tempBuffer[j+10];
                        int[] tempHeartRate = caluCalculateHeartRate4Leads.calculateHeartRate(caluArray);
                        // 返回的心率参数非空时才传递信息
                        if(tempHeartRate != null)
                            heartRateList.add(tempHeartRate[1]);
                    }
                }
                // The segment receives the block, its start x and the per-frame step. The advance
                // is 384 × uLength / 12 = 32 × uLength, for example 640 when uLength is 20.
                EffectivePointData effectivePointData = new EffectivePointData(tempBuffer, index_x, uLength, false);
                // 位移量跟每个导联的数据组成有直接关系，具体位移了多少点数据就有多少点数据片段要整合进界面
                index_x += AnalysisLength * uLength / LEAD_COUNT;
                resultList.add(effectivePointData);
            }

            // 尚有一部分数据未写入，将其写出
            if (shortBuffer.length % AnalysisLength != 0) {
                short[] tempBuffer = new short[shortBuffer.length % AnalysisLength];
                System.arraycopy(shortBuffer, shortBuffer.length/AnalysisLength * AnalysisLength, tempBuffer, 0, tempBuffer.length);
                EffectivePointData effectivePointData = new EffectivePointData(tempBuffer, index_x, uLength, false);
                index_x += tempBuffer.length * uLength / LEAD_COUNT;
                resultList.add(effectivePointData);
            }
            // Turns the final x back into a frame count minus one: 1680 / 20 − 1 = 83 for the
            // 84-frame example.
            mScreenWidthParam = index_x/uLength - 1f;

            // Closed here on the normal path and again in finally; closing a FileInputStream a
            // second time has no effect.
            fin.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.i("PrintTools", "--------size:" + resultList.size() + ", heart rate size:" + heartRateList.size());

        return resultList;
    }

    // 拿到导联画图区域的实点最大值、最小值
    public float[] getMaxMin(float[][] avgMaxMinHeight){
        float[] maxMin = new float[2];
        maxMin[0] = 0;
        maxMin[1] = 0;
        for(int i = 0; i < avgMaxMinHeight.length; i++){
            for(int j = 0; j < avgMaxMinHeight[i].length; j++){
                if(avgMaxMinHeight[i][j] > maxMin[0]){
                    maxMin[0] = avgMaxMinHeight[i][j];
                }
                if(avgMaxMinHeight[i][j] < maxMin[1]){
                    maxMin[1] = avgMaxMinHeight[i][j];
                }
            }
        }
        return maxMin;
    }

    // 取各导联最大值与最小值之差中的最大者
    public float getMaxDistanceOfEachArray(float[][] maxMinHeight){
        float maxDistance = 0;
        float tempResult = 0;
        for(int i = 0; i < maxMinHeight.length; i++){
            tempResult = maxMinHeight[i][0] - maxMinHeight[i][1];
            Log.i("PrintTools", "----------tempResult:" + tempResult);

            if (tempResult > maxDistance){

                maxDistance = tempResult;
            }
        }
        return maxDistance;
    }

    // 求每个导联所有有效点的最大值、最小值及有效点数
    public float[][] getOriginMaxMin12(List<EffectivePointData> mEffectivePointDataList){
        // Returns 12 rows of {max, min, count} in getter order One, Two, Three, AVR, AVL, AVF, V1
        // to V6. The list, and each lead's point list in its first segment, must be non-empty.
        float[][] avgMaxMinHeight = new float[12][3];
        // Seeds max and min of each lead with the Y of the first point of the first segment. This
        // seed is taken even when that point's index is -1, so a lead's result can show that Y
        // although the point is never counted.
        for (int i = 0; i < avgMaxMinHeight.length; i++) {
            for (int j = 0; j < 2; j++) {
                switch (i){
                    case 0:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getOneGuideData().get(0).getY();
                        break;
                    case 1:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getTwoGuideData().get(0).getY();
                        break;

                    case 2:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getThreeGuideData().get(0).getY();
                        break;
                    case 3:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getAVRGuideData().get(0).getY();
                        break;
                    case 4:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getAVLGuideData().get(0).getY();
                        break;
                    case 5:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getAVFGuideData().get(0).getY();
                        break;
                    case 6:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getV1GuideData().get(0).getY();
                        break;
                    case 7:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getV2GuideData().get(0).getY();
                        break;
                    case 8:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getV3GuideData().get(0).getY();
                        break;
                    case 9:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getV4GuideData().get(0).getY();
                        break;
                    case 10:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getV5GuideData().get(0).getY();
                        break;
                    case 11:
                        avgMaxMinHeight[i][j] = mEffectivePointDataList.get(0).getV6GuideData().get(0).getY();
                        break;
                }
            }
        }
        // Counts start from zero; only the first two columns were seeded above.
        for(int i = 0; i < avgMaxMinHeight.length; i++){
            avgMaxMinHeight[i][2] = 0;
        }
        // Only points whose index is not -1 are counted and compared, and every lead goes through
        // the same steps. With a seed of 0 and valid points at Y 4, -1 and 9, a lead ends with max
        // 9, min -1 and count 3.
        for(int i = 0; i < mEffectivePointDataList.size(); i++) {
            EffectivePointData mEffectivePointData = mEffectivePointDataList.get(i);
            List<Point> tempOneGuideData = mEffectivePointData.getOneGuideData();

            for (int j = 0; j < tempOneGuideData.size(); j++) {
                Point tempPoint = tempOneGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[0][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[0][0]) {
                        avgMaxMinHeight[0][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[0][1]) {
                        avgMaxMinHeight[0][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempTwoGuideData = mEffectivePointData.getTwoGuideData();
            for (int j = 0; j < tempTwoGuideData.size(); j++) {
                Point tempPoint = tempTwoGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[1][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[1][0]) {
                        avgMaxMinHeight[1][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[1][1]) {
                        avgMaxMinHeight[1][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempThreeGuideData = mEffectivePointData.getThreeGuideData();
            for (int j = 0; j < tempThreeGuideData.size(); j++) {
                Point tempPoint = tempThreeGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[2][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[2][0]) {
                        avgMaxMinHeight[2][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[2][1]) {
                        avgMaxMinHeight[2][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempAVRGuideData = mEffectivePointData.getAVRGuideData();
            for (int j = 0; j < tempAVRGuideData.size(); j++) {
                Point tempPoint = tempAVRGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[3][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[3][0]) {
                        avgMaxMinHeight[3][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[3][1]) {
                        avgMaxMinHeight[3][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempAVLGuideData = mEffectivePointData.getAVLGuideData();
            for (int j = 0; j < tempAVLGuideData.size(); j++) {
                Point tempPoint = tempAVLGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[4][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[4][0]) {
                        avgMaxMinHeight[4][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[4][1]) {
                        avgMaxMinHeight[4][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempAVFGuideData = mEffectivePointData.getAVFGuideData();
            for (int j = 0; j < tempAVFGuideData.size(); j++) {
                Point tempPoint = tempAVFGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[5][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[5][0]) {
                        avgMaxMinHeight[5][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[5][1]) {
                        avgMaxMinHeight[5][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV1GuideData = mEffectivePointData.getV1GuideData();
            for (int j = 0; j < tempV1GuideData.size(); j++) {
                Point tempPoint = tempV1GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[6][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[6][0]) {
                        avgMaxMinHeight[6][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[6][1]) {
                        avgMaxMinHeight[6][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV2GuideData = mEffectivePointData.getV2GuideData();
            for (int j = 0; j < tempV2GuideData.size(); j++) {
                Point tempPoint = tempV2GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[7][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[7][0]) {
                        avgMaxMinHeight[7][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[7][1]) {
                        avgMaxMinHeight[7][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV3GuideData = mEffectivePointData.getV3GuideData();
            for (int j = 0; j < tempV3GuideData.size(); j++) {
                Point tempPoint = tempV3GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[8][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[8][0]) {
                        avgMaxMinHeight[8][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[8][1]) {
                        avgMaxMinHeight[8][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV4GuideData = mEffectivePointData.getV4GuideData();
            for (int j = 0; j < tempV4GuideData.size(); j++) {
                Point tempPoint = tempV4GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[9][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[9][0]) {
                        avgMaxMinHeight[9][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[9][1]) {
                        avgMaxMinHeight[9][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV5GuideData = mEffectivePointData.getV5GuideData();

            for (int j = 0; j < tempV5GuideData.size(); j++) {
                Point tempPoint = tempV5GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[10][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[10][0]) {
                        avgMaxMinHeight[10][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[10][1]) {
                        avgMaxMinHeight[10][1] = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV6GuideData = mEffectivePointData.getV6GuideData();

            for (int j = 0; j < tempV6GuideData.size(); j++) {
                Point tempPoint = tempV6GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[11][2] += 1;
                    if (tempPoint.getY() > avgMaxMinHeight[11][0]) {
                        avgMaxMinHeight[11][0] = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avgMaxMinHeight[11][1]) {
                        avgMaxMinHeight[11][1] = tempPoint.getY();
                    }
                }
            }
        }
        return avgMaxMinHeight;
    }

    /**
     * 计算每个导联的最大最小值
     * @param mEffectivePointDataList
     * @return
     */
    // 每 25 个数据段选出一次最大最小值
    public float[][] getMaxMin12(List<EffectivePointData> mEffectivePointDataList){
        // Returns one row per lead: the trimmed average of window maxima, the trimmed average of
        // window minima, and the count of points whose index is not -1. Segments are grouped in
        // windows of 25. A window's extremes are stored when the next window starts, and the last
        // window is stored after the loop. With 100 segments, windows start at 0, 25, 50 and 75,
        // and all four are averaged. With 50 or fewer segments, fewer than three windows, the
        // largest maximum and the smallest minimum are taken instead.
        float[][] avgMaxMinHeight = new float[12][3];
        // 第一导联的最大最小值临时数据
        List<MaxMinDigestEveryTime> oneMaxMinDigestEveryTimeList = new ArrayList<>();
        // One list per lead collects the {max, min} pair of each 25-segment window;
        // orderDataAfterDigestEveryTime later reduces each list to a single pair.
        List<MaxMinDigestEveryTime> twoMaxMinDigestEveryTimeList = new ArrayList<>();
        List<MaxMinDigestEveryTime> threeMaxMinDigestEveryTimeList = new ArrayList<>();
        List<MaxMinDigestEveryTime> avrMaxMinDigestEveryTimeList = new ArrayList<>();
        List<MaxMinDigestEveryTime> avlMaxMinDigestEveryTimeList = new ArrayList<>();
        List<MaxMinDigestEveryTime> avfMaxMinDigestEveryTimeList = new ArrayList<>();
        List<MaxMinDigestEveryTime> v1MaxMinDigestEveryTimeList = new ArrayList<>();
        List<MaxMinDigestEveryTime> v2MaxMinDigestEveryTimeList = new ArrayList<>();
        List<MaxMinDigestEveryTime> v3MaxMinDigestEveryTimeList = new ArrayList<>();
        List<MaxMinDigestEveryTime> v4MaxMinDigestEveryTimeList = new ArrayList<>();
        List<MaxMinDigestEveryTime> v5MaxMinDigestEveryTimeList = new ArrayList<>();
        List<MaxMinDigestEveryTime> v6MaxMinDigestEveryTimeList = new ArrayList<>();

        for(int i = 0; i < avgMaxMinHeight.length; i++){
            avgMaxMinHeight[i][2] = 0;
        }
        // 每导联最大最小值
        float oneMax = 0;
        // The running extremes are reseeded at segment 0 before any comparison, so these initial
        // zeros never reach a result.
        float oneMin = 0;
        float twoMax = 0;
        float twoMin = 0;
        float threeMax = 0;
        float threeMin = 0;
        float avrMax = 0;
        float avrMin = 0;
        float avlMax = 0;
        float avlMin = 0;
        float avfMax = 0;
        float avfMin = 0;
        float v1Max = 0;
        float v1Min = 0;
        float v2Max = 0;
        float v2Min = 0;
        float v3Max = 0;
        float v3Min = 0;
        float v4Max = 0;
        float v4Min = 0;
        float v5Max = 0;
        float v5Min = 0;
        float v6Max = 0;
        float v6Min = 0;
        // 遍历数组
        for(int i = 0; i < mEffectivePointDataList.size(); i++) {
            EffectivePointData mEffectivePointData = mEffectivePointDataList.get(i);
            List<Point> tempOneGuideData = mEffectivePointData.getOneGuideData();
            // tempResult is the window number: segments 0 to 24 are window 0, segments 25 to 49
            // are window 1, and so on.
            int tempResult = i/25;
            // When a later window begins, the finished window's extremes are stored first and only
            // then reseeded from the new segment's first point; reseeding first would lose the
            // previous window. The seed point is used even if its index is -1.
            if(tempResult >= 1 && i % 25 == 0){
                MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(oneMax, oneMin);
                oneMaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
            }
            if(i % 25 == 0){
                oneMax = tempOneGuideData.get(0).getY();
                oneMin = tempOneGuideData.get(0).getY();
            }
            for (int j = 0; j < tempOneGuideData.size(); j++) {
                Point tempPoint = tempOneGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    // The count column sums valid points over all segments, not per window.
                    avgMaxMinHeight[0][2] += 1;
                    if (tempPoint.getY() > oneMax) {
                        oneMax = tempPoint.getY();
                    }
                    if (tempPoint.getY() < oneMin) {
                        oneMin = tempPoint.getY();
                    }
                }
            }

            // Every other lead repeats the lead-one steps with the store and the reseed nested
            // under one check; the outcome is the same.
            List<Point> tempTwoGuideData = mEffectivePointData.getTwoGuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(twoMax, twoMin);
                    twoMaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                twoMax = tempTwoGuideData.get(0).getY();
                twoMin = tempTwoGuideData.get(0).getY();
            }
            for (int j = 0; j < tempTwoGuideData.size(); j++) {
                Point tempPoint = tempTwoGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[1][2] += 1;
                    if (tempPoint.getY() > twoMax) {
                        twoMax = tempPoint.getY();
                    }
                    if (tempPoint.getY() < twoMin) {
                        twoMin = tempPoint.getY();
                    }
                }
            }
            List<Point> tempThreeGuideData = mEffectivePointData.getThreeGuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(threeMax, threeMin);
                    threeMaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                threeMax = tempThreeGuideData.get(0).getY();
                threeMin = tempThreeGuideData.get(0).getY();
            }
            for (int j = 0; j < tempThreeGuideData.size(); j++) {
                Point tempPoint = tempThreeGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[2][2] += 1;
                    if (tempPoint.getY() > threeMax) {
                        threeMax = tempPoint.getY();
                    }
                    if (tempPoint.getY() < threeMin) {
                        threeMin = tempPoint.getY();
                    }
                }
            }
            List<Point> tempAVRGuideData = mEffectivePointData.getAVRGuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(avrMax, avrMin);
                    avrMaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                avrMax = tempAVRGuideData.get(0).getY();
                avrMin = tempAVRGuideData.get(0).getY();
            }
            for (int j = 0; j < tempAVRGuideData.size(); j++) {
                Point tempPoint = tempAVRGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[3][2] += 1;
                    if (tempPoint.getY() > avrMax) {
                        avrMax = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avrMin) {
                        avrMin = tempPoint.getY();
                    }
                }
            }
            List<Point> tempAVLGuideData = mEffectivePointData.getAVLGuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(avlMax, avlMin);
                    avlMaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                avlMax = tempAVLGuideData.get(0).getY();
                avlMin = tempAVLGuideData.get(0).getY();
            }
            for (int j = 0; j < tempAVLGuideData.size(); j++) {
                Point tempPoint = tempAVLGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[4][2] += 1;
                    if (tempPoint.getY() > avlMax) {
                        avlMax = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avlMin) {
                        avlMin = tempPoint.getY();
                    }
                }
            }
            List<Point> tempAVFGuideData = mEffectivePointData.getAVFGuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(avfMax, avfMin);
                    avfMaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                avfMax = tempAVFGuideData.get(0).getY();
                avfMin = tempAVFGuideData.get(0).getY();
            }
            for (int j = 0; j < tempAVFGuideData.size(); j++) {
                Point tempPoint = tempAVFGuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[5][2] += 1;
                    if (tempPoint.getY() > avfMax) {
                        avfMax = tempPoint.getY();
                    }
                    if (tempPoint.getY() < avfMin) {
                        avfMin = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV1GuideData = mEffectivePointData.getV1GuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(v1Max, v1Min);
                    v1MaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                v1Max = tempV1GuideData.get(0).getY();
                v1Min = tempV1GuideData.get(0).getY();
            }
            for (int j = 0; j < tempV1GuideData.size(); j++) {
                Point tempPoint = tempV1GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[6][2] += 1;
                    if (tempPoint.getY() > v1Max) {
                        v1Max = tempPoint.getY();
                    }
                    if (tempPoint.getY() < v1Min) {
                        v1Min = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV2GuideData = mEffectivePointData.getV2GuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(v2Max, v2Min);
                    v2MaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                v2Max = tempV2GuideData.get(0).getY();
                v2Min = tempV2GuideData.get(0).getY();
            }
            for (int j = 0; j < tempV2GuideData.size(); j++) {
                Point tempPoint = tempV2GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[7][2] += 1;
                    if (tempPoint.getY() > v2Max) {
                        v2Max = tempPoint.getY();
                    }
                    if (tempPoint.getY() < v2Min) {
                        v2Min = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV3GuideData = mEffectivePointData.getV3GuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(v3Max, v3Min);
                    v3MaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                v3Max = tempV3GuideData.get(0).getY();
                v3Min = tempV3GuideData.get(0).getY();
            }
            for (int j = 0; j < tempV3GuideData.size(); j++) {
                Point tempPoint = tempV3GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[8][2] += 1;
                    if (tempPoint.getY() > v3Max) {
                        v3Max = tempPoint.getY();
                    }
                    if (tempPoint.getY() < v3Min) {
                        v3Min = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV4GuideData = mEffectivePointData.getV4GuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(v4Max, v4Min);
                    v4MaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                v4Max = tempV4GuideData.get(0).getY();
                v4Min = tempV4GuideData.get(0).getY();
            }
            for (int j = 0; j < tempV4GuideData.size(); j++) {
                Point tempPoint = tempV4GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[9][2] += 1;
                    if (tempPoint.getY() > v4Max) {
                        v4Max = tempPoint.getY();
                    }
                    if (tempPoint.getY() < v4Min) {
                        v4Min = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV5GuideData = mEffectivePointData.getV5GuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(v5Max, v5Min);
                    v5MaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                v5Max = tempV5GuideData.get(0).getY();
                v5Min = tempV5GuideData.get(0).getY();
            }
            for (int j = 0; j < tempV5GuideData.size(); j++) {
                Point tempPoint = tempV5GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[10][2] += 1;
                    if (tempPoint.getY() > v5Max) {
                        v5Max = tempPoint.getY();
                    }
                    if (tempPoint.getY() < v5Min) {
                        v5Min = tempPoint.getY();
                    }
                }
            }
            List<Point> tempV6GuideData = mEffectivePointData.getV6GuideData();
            if(i % 25 == 0){
                if(tempResult >= 1) {
                    MaxMinDigestEveryTime tempMaxMinDigestEveryTime = new MaxMinDigestEveryTime(v6Max, v6Min);
                    v6MaxMinDigestEveryTimeList.add(tempMaxMinDigestEveryTime);
                }
                v6Max = tempV6GuideData.get(0).getY();
                v6Min = tempV6GuideData.get(0).getY();
            }
            for (int j = 0; j < tempV6GuideData.size(); j++) {
                Point tempPoint = tempV6GuideData.get(j);
                if (tempPoint.getIndex() != -1) {
                    avgMaxMinHeight[11][2] += 1;
                    if (tempPoint.getY() > v6Max) {
                        v6Max = tempPoint.getY();
                    }
                    if (tempPoint.getY() < v6Min) {
                        v6Min = tempPoint.getY();
                    }
                }
            }
        }

        // Stores the last window, which no later window start flushes. With an empty list nothing
        // is added, so every lead gets {0, 0} and a zero count.
        if (mEffectivePointDataList.size() > 0) {
            oneMaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(oneMax, oneMin));
            twoMaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(twoMax, twoMin));
            threeMaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(threeMax, threeMin));
            avrMaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(avrMax, avrMin));
            avlMaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(avlMax, avlMin));
            avfMaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(avfMax, avfMin));
            v1MaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(v1Max, v1Min));
            v2MaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(v2Max, v2Min));
            v3MaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(v3Max, v3Min));
            v4MaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(v4Max, v4Min));
            v5MaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(v5Max, v5Min));
            v6MaxMinDigestEveryTimeList.add(new MaxMinDigestEveryTime(v6Max, v6Min));
        }
        // 排序后，最大值去掉最大的两个、最小值去掉最小的两个，再取平均作为最大最小值
        float[] oneMaxMinArray = orderDataAfterDigestEveryTime(oneMaxMinDigestEveryTimeList);
        // Columns 0 and 1 receive the reduced pair; column 2 keeps the count built in the loop.
        avgMaxMinHeight[0][0] = oneMaxMinArray[0];
        avgMaxMinHeight[0][1] = oneMaxMinArray[1];
        float[] twoMaxMinArray = orderDataAfterDigestEveryTime(twoMaxMinDigestEveryTimeList);
        avgMaxMinHeight[1][0] = twoMaxMinArray[0];
        avgMaxMinHeight[1][1] = twoMaxMinArray[1];
        float[] threeMaxMinArray = orderDataAfterDigestEveryTime(threeMaxMinDigestEveryTimeList);
        avgMaxMinHeight[2][0] = threeMaxMinArray[0];
        avgMaxMinHeight[2][1] = threeMaxMinArray[1];
        float[] avrMaxMinArray = orderDataAfterDigestEveryTime(avrMaxMinDigestEveryTimeList);
        avgMaxMinHeight[3][0] = avrMaxMinArray[0];
        avgMaxMinHeight[3][1] = avrMaxMinArray[1];
        float[] avlMaxMinArray = orderDataAfterDigestEveryTime(avlMaxMinDigestEveryTimeList);
        avgMaxMinHeight[4][0] = avlMaxMinArray[0];
        avgMaxMinHeight[4][1] = avlMaxMinArray[1];
        float[] avfMaxMinArray = orderDataAfterDigestEveryTime(avfMaxMinDigestEveryTimeList);
        avgMaxMinHeight[5][0] = avfMaxMinArray[0];
        avgMaxMinHeight[5][1] = avfMaxMinArray[1];
        float[] v1MaxMinArray = orderDataAfterDigestEveryTime(v1MaxMinDigestEveryTimeList);
        avgMaxMinHeight[6][0] = v1MaxMinArray[0];
        avgMaxMinHeight[6][1] = v1MaxMinArray[1];
        float[] v2MaxMinArray = orderDataAfterDigestEveryTime(v2MaxMinDigestEveryTimeList);
        avgMaxMinHeight[7][0] = v2MaxMinArray[0];
        avgMaxMinHeight[7][1] = v2MaxMinArray[1];
        float[] v3MaxMinArray = orderDataAfterDigestEveryTime(v3MaxMinDigestEveryTimeList);
        avgMaxMinHeight[8][0] = v3MaxMinArray[0];
        avgMaxMinHeight[8][1] = v3MaxMinArray[1];
        float[] v4MaxMinArray = orderDataAfterDigestEveryTime(v4MaxMinDigestEveryTimeList);
        avgMaxMinHeight[9][0] = v4MaxMinArray[0];
        avgMaxMinHeight[9][1] = v4MaxMinArray[1];
        float[] v5MaxMinArray = orderDataAfterDigestEveryTime(v5MaxMinDigestEveryTimeList);
        avgMaxMinHeight[10][0] = v5MaxMinArray[0];
        avgMaxMinHeight[10][1] = v5MaxMinArray[1];
        float[] v6MaxMinArray = orderDataAfterDigestEveryTime(v6MaxMinDigestEveryTimeList);
        avgMaxMinHeight[11][0] = v6MaxMinArray[0];
        avgMaxMinHeight[11][1] = v6MaxMinArray[1];
        return avgMaxMinHeight;
    }

    // 将临时数组进行排序，最大值去掉最大的两个、最小值去掉最小的两个后取平均
    private float[] orderDataAfterDigestEveryTime(List<MaxMinDigestEveryTime> mMaxMinDigestEveryTimeList){
        // Copies the pairs into a two-column array so the maxima and the minima can be sorted
        // separately.
        float[][] tempMaxMinFloat = new float[mMaxMinDigestEveryTimeList.size()][2];
        for (int i = 0; i < mMaxMinDigestEveryTimeList.size(); i++){
            tempMaxMinFloat[i][0] = mMaxMinDigestEveryTimeList.get(i).getMaxData();
            tempMaxMinFloat[i][1] = mMaxMinDigestEveryTimeList.get(i).getMinData();
        }
        // Bubble sort, ascending, applied to each column on its own, so afterwards a row's max and
        // min can come from different windows. Example: maxima {5, 9, 7, 6} become {5, 6, 7, 9},
        // and minima {-3, -1, -4, -2} become {-4, -3, -2, -1}.
        for (int i = 1; i < mMaxMinDigestEveryTimeList.size(); i++){
            for (int j = 0; j < mMaxMinDigestEveryTimeList.size() - i; j++){
                if(tempMaxMinFloat[j][0] > tempMaxMinFloat[j+1][0]){
                    float tempValue = tempMaxMinFloat[j+1][0];
                    tempMaxMinFloat[j+1][0] = tempMaxMinFloat[j][0];
                    tempMaxMinFloat[j][0] = tempValue;
                }
                if(tempMaxMinFloat[j][1] > tempMaxMinFloat[j+1][1]){
                    float tempValue = tempMaxMinFloat[j+1][1];
                    tempMaxMinFloat[j+1][1] = tempMaxMinFloat[j][1];
                    tempMaxMinFloat[j][1] = tempValue;
                }
            }
        }
        float[] resultMaxMin = new float[2];
        float maxResult = 0;
        float minResult = 0;
        // With one or two windows the result is the largest max and the smallest min; with none it
        // is {0, 0}.
        if (mMaxMinDigestEveryTimeList.size() < 3) {
            if (mMaxMinDigestEveryTimeList.size() > 0) {
                resultMaxMin[0] = tempMaxMinFloat[mMaxMinDigestEveryTimeList.size() - 1][0];
                resultMaxMin[1] = tempMaxMinFloat[0][1];
            }
            return resultMaxMin;
        }
        // Sums the max column without its last two entries and the min column without its first
        // two. In the example above that gives (5 + 6) / 2 = 5.5 for the max and (-2 + -1) / 2 =
        // -1.5 for the min, so the two largest maxima and the two smallest minima are left out.
        for (int i = 0; i < mMaxMinDigestEveryTimeList.size(); i++){
            if(i < mMaxMinDigestEveryTimeList.size() -2){
                maxResult += tempMaxMinFloat[i][0];
            }
            if (i > 1){
                minResult += tempMaxMinFloat[i][1];
            }
        }
        // The divisor is size - 2; fewer than three windows returned above.
        resultMaxMin[0] = maxResult / (mMaxMinDigestEveryTimeList.size() - 2f);
        resultMaxMin[1] = minResult / (mMaxMinDigestEveryTimeList.size() - 2f);
        // The log reads the top two maxima and the bottom two minima; the size is at least 3 here,
        // so those indexes exist.
        Log.i("PrintTools", "-------source data size:" + mMaxMinDigestEveryTimeList.size() + ", after selected max:" + resultMaxMin[0] + ", min:" + resultMaxMin[1] +
                ", first max:" + tempMaxMinFloat[mMaxMinDigestEveryTimeList.size() - 1][0] + ", second max:" + tempMaxMinFloat[mMaxMinDigestEveryTimeList.size() - 2][0] +
                ", first min:" + tempMaxMinFloat[0][1] + ", second min:" + tempMaxMinFloat[1][1] + ", after select, " + resultMaxMin[1]);
        for (int i = 0; i < mMaxMinDigestEveryTimeList.size(); i++) {
            Log.i("PrintTools", "-----source min data:" + tempMaxMinFloat[i][1]);
        }
        return resultMaxMin;
    }

    // 拿到每个导联的最大最小值
    public float[][] getMaxMin12(float[][] source){
        // Returns 12 rows of {max, min}. source may have at most 12 rows, and rows beyond its
        // length stay {0, 0}. Both extremes start at 0 for each row, so a row of 2, 5, 3 gives {5,
        // 0}.
        float[][] sourceResult = new float[12][2];
        for(int i = 0; i < source.length; i++){
            float max = 0;
            float min = 0;
            for(int j = 0; j < source[i].length; j++){
                if(source[i][j] > max){
                    max = source[i][j];
                }
                if(source[i][j] < min){
                    min = source[i][j];
                }
            }
            sourceResult[i][0] = max;
            sourceResult[i][1] = min;
            Log.i("PrintTools", "----------max-min:" + (max-min));
        }
        return sourceResult;
    }

    /**
     * ****************************滤波******************************
     */
    /**
     * 设置基线滤波
     *
     * @param switchFlag
     */

    public void setBaseFilter(boolean switchFlag) {
        // The stored flag is what the read method checks before calling FilterBase, while the
        // filter object is switched on or off to match; this setter keeps the two in step.
        BaseFilterSwitch = switchFlag;
        if (switchFlag == true) Filter.SetFilterBaseOn();
        else Filter.SetFilterBaseOff();
    }

    /**
     * 设置肌电滤波状态
     *
     * @param state [0， 1， 2] 0 为不使用肌电滤波  1 为25Hz 2 为35Hz
     */
    public void setMuscleFilter(int state) {
        // Any value is stored, but only 0, 1 and 2 reach the filter object, and the read method
        // filters only for 1 or 2. Other values, such as the initial -1, leave muscle filtering
        // off in the read without changing the filter object.
        MuscleFilterSwitch = state;

        if (state == 0) Filter.SetFilterMuscleOff();
        else if (state == 1) Filter.SetFilter25HzOn();
        else if (state == 2) Filter.SetFilter35HzOn();
    }

    /**
     * 设置工频滤波状态
     *
     * @param switchFlag
     */
    public void setFreFilter(boolean switchFlag) {
        // As with the base filter, the stored flag gates Filter50Hz in the read, and the filter
        // object is switched to match.
        FreFilter = switchFlag;
        if (switchFlag == true) Filter.SetFilter50HzOn();
        else Filter.SetFilter50HzOff();
    }

    // 把高字节左移8位和低字节做或运算
    private short[] changeByteArrayToShort(byte[] source) {
        // Pairs are taken low byte first: bytes {0x34, 0x12} give 0x1234 = 4660. An odd trailing
        // byte is ignored.
        short[] result = new short[source.length / 2];
        for (int i = 0; i < result.length; i++) {
            // The 0xff mask stops a negative byte from sign-extending into the high bits before
            // the OR.
            short tempInt = (short) (source[i * 2] & 0xff);
            result[i] = 0; // 这是第一步
            result[i] = (short) (result[i] | tempInt); // 第二步:低字节
            result[i] = (short) (result[i] | ((short) ((source[i * 2 + 1] & 0xff) << 8))); // 第三步:高字节
        }
        return result;
    }

    // 高八位放前面
    private byte[] changeShortArrayToByte(short[] source) {
        // Writes the high byte first, the opposite order from the reader above, so 4660 becomes
        // {0x12, 0x34}; a round trip through both swaps each pair's bytes.
        byte[] resultByte = new byte[source.length * 2];
        for (int i = 0; i < source.length; i++) {
            resultByte[i * 2] = (byte) (source[i] >> 8);
            resultByte[i * 2 + 1] = (byte) source[i];
        }
        return resultByte;
    }

    private short[] changeByteArrayToShort12Leads(byte[] source){
        short[] result = new short[source.length/2];
        // ByteBuffer decodes little-endian: {0x34, 0x12, 0xCD, 0xAB} give {4660, -21555}. The
        // samples keep their interleaved frame order, and an odd last byte is dropped because the
        // short view covers whole pairs only.
        ShortBuffer shortBuf = ByteBuffer.wrap(source)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer();
        short[] targetShort = new short[source.length/2];
        shortBuf.get(targetShort);
        System.arraycopy(targetShort, 0, result, 0, targetShort.length);

        return  result;
    }

    // 从 start 位置开始读取并转换为 short，再将按导联分块的数据重排为交错排列
    private short[] changeByteArrayToShort(byte[] source, int start, int length, ByteOrder languageStyle) {

        // Drops the first start bytes and decodes the rest in the byte order the caller passes.
        byte[] sourceBefore = new byte[source.length-start];
        System.arraycopy(source, start, sourceBefore, 0, source.length-start);

        short[] result = new short[sourceBefore.length/2];

        ShortBuffer shortBuf = ByteBuffer.wrap(sourceBefore)
                .order(languageStyle)  // 高低字节方向由 languageStyle 决定
                .asShortBuffer();

        short[] targetShort = new short[ (sourceBefore.length)/2];

        shortBuf.get(targetShort);

        // The logging steps need at least 180 bytes and 100 shorts after start, or they throw
        // before the reordering runs.
        Log.i("PrintTools", "------PrintTools get: sourceByteStr:"+ bytesToHexString(sourceBefore, 180));
        Log.i("PrintTools", "---------PrintTools get: has array:" + shortBuf.hasArray() + ", source length:" + source.length + "headerLength:" + start +
        ", result's length:"+result.length +"blockLength:" + length + "result's length:" + result.length + "native order:" + ByteOrder.nativeOrder().toString());

        String deBugStr = "";
        for(int i = 0; i < 100; i++){
            deBugStr += ", " + targetShort[i];
        }
        Log.i("PrintTools", "---------PrintTools get: top 100 data:" + deBugStr);

        // Transposes lead-major data into interleaved frames: lead i's samples sit at i × length
        // to i × length + length − 1 and move to column i of each 12-short frame. With length 3,
        // input a0 a1 a2 b0 b1 b2 … gives a0 b0 … l0 a1 b1 …. The decoded data must hold at least
        // 12 × length shorts.
        for (int i = 0; i < 12; i++){
            for (int j = 0; j < length; j++){
                result[j*12+i] = targetShort[i*length+j];
            }
        }
        return result;
    }

    /**
     * 把bytes用十六进制的方式展现出来
     * @param bs
     * @param count 输出的字节数
     * @return
     */
    public static String bytesToHexString(byte[] bs, int count) {
        StringBuilder sb = new StringBuilder();
        // Returns null for a null or empty array; count must not exceed bs.length.
        if (bs == null || bs.length<=0) {
            return null;
        }
        for (int i = 0; i < count; i++) {
            // Each byte is masked to 0–255, printed as lowercase hex, padded to two digits and
            // followed by a comma and space, so 0x0A gives "0a, " and the string always ends with
            // that separator.
            String sTmp = Integer.toHexString(0xFF & bs[i]);
            if (sTmp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTmp+", ");
        }
        return sb.toString();
    }
}
