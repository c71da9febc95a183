/*
 * Draws the static background layer of a twelve-lead ECG strip: a name label for each lead and a
 * calibration pulse, placed so that every lead's trace band fits stacked down the view's height.
 * Per-lead value ranges arrive in one of two ways. Either setupBackground passes them in
 * precomputed, or setDataSet12Leads appends raw packages into a buffer, reduces it eight-to-one
 * with a peak-keeping downsampler and scans the result for extremes. Both paths clamp each range,
 * pick one vertical scale for the limb leads (first six) and one for the chest leads (last six),
 * and split the leftover height into equal gaps. computeCoordinates then turns the ranges into
 * per-lead baselines, and invalidate triggers onDraw, which does no layout of its own and only
 * reads these stored coordinates, ranges and scales.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph12ViewStaticBG extends View {
    /**
     * Left edge of each lead, copied from the matching X field in computeCoordinates; every lead
     * starts at x = 0.
     */
    float leadIBaseX;
    float leadIIBaseX;
    float leadIIIBaseX;
    float leadAvrBaseX;
    float leadAvlBaseX;
    float leadAvfBaseX;
    float leadV1BaseX;
    float leadV2BaseX;
    float leadV3BaseX;
    float leadV4BaseX;
    float leadV5BaseX;
    float leadV6BaseX;
    /**
     * Horizontal start of each lead's label area; computeCoordinates sets all of them to 0, and
     * onDraw offsets the labels from here.
     */
    float leadIX;
    float leadIIX;
    float leadIIIX;
    float leadAvrX;
    float leadAvlX;
    float leadAvfX;
    float leadV1X;
    float leadV2X;
    float leadV3X;
    float leadV4X;
    float leadV5X;
    float leadV6X;
    /**
     * Pixel y of each lead's zero-sample baseline, measured down from the top of the view; a
     * lead's max lies above it and its min below.
     */
    float leadIY;
    float leadIIY;
    float leadIIIY;
    float leadAvrY;
    float leadAvlY;
    float leadAvfY;
    float leadV1Y;
    float leadV2Y;
    float leadV3Y;
    float leadV4Y;
    float leadV5Y;
    float leadV6Y;
    /**
     * Lower edge of the last limb lead and of the last chest lead, which is the baseline moved
     * down by that lead's |min| in pixels.
     */
    float avfLabelY, v6LabelY;

    /**
     * Raw samples, one row per lead, filled in package order by appendSamples; sampleWriteOffset
     * marks the next free column.
     */
    private float[][] sampleData;           //用于存放源数据
    /**
     * sampleData reduced by downsample to one point per window of windowLength samples.
     */
    private float[][] downsampledData;     //二次抽点后的数据

    protected Context context;
    protected Paint paint = new Paint();

    //传入的有效数据包
    private List<EffectivePackageData> effectiveData;

    //颜色
    protected int traceColor = Color.parseColor("#76f112");
    protected int gridDarkColor = Color.parseColor("#1b4200");
    protected int gridDarkerColor = Color.parseColor("#092100");
    protected int backgroundColor = Color.BLACK;
    protected int labelColor = Color.parseColor("#D3D3D3");
    private int gridColor = Color.parseColor("#D3D3D3");

    //网格绘制相关参数
    protected float gridSize = 10;                      //小格子尺寸
    protected float gridMajorSize = gridSize * 5;       //一个大格子由5个小格子组成

    //私有数据(没有集采数据之前，默认是12个)
    private int leadCount = 12;
    /**
     * Samples per lead in the latest package; appendSamples overwrites it from each package, so
     * the initial 8 only matches the eight slots per package that setDataSet12Leads allocates.
     */
    private int packageSampleCount = 8;

    //灵敏度对应的缩放倍数（肢体导联、胸导联）
    private float[][] scaleTable = {{2, 2}, {1, 1}, {0.5f, 0.5f}};
    //当前的缩放倍数（肢体导联、胸导联）
    private float[] currentScale = new float[2];

    private float unitValue = 25.0f;
    /**
     * 32 raw sample units make one millimetre (1 / 0.03125), so 320 units span 10 mm, which is 10
     * small grid cells; multiplying by gridSize then gives pixels.
     */
    private float sampleToMmFactor = 0.03125f;     //采样值到毫米的转换系数

    //记录下写操作至目前为止多过的数据量
    private int sampleWriteOffset = 0;
    //记录累计占据了多少格子
    int totalCount = 0;
    private float calibration;      //缩放

    /**
     * Per-lead range in raw sample units, with [i][0] as the top (max) and [i][1] as the bottom
     * (min). Rows 0-5 are I, II, III, aVR, aVL and aVF and use currentScale[0]; rows 6-11 are
     * V1-V6 and use currentScale[1].
     */
    float[][] leadRanges = new float[12][2];//值的范围记录
    float scaleFactor = 1.0f;

    //标记高度
    private float measuredHeight;
    //导联之间的间隙
    private float extraSpace;
    /**
     * Samples per downsampling window; downsample emits one point per window, so 500 samples per
     * second become 62.5 points per second.
     */
    private int windowLength = 8;//二次抽点的参数
    private float sampleRate = 500;//采样率
    /**
     * Count of same-sign samples a window needs before downsample takes its plain max or min; it
     * equals windowLength, so the whole window must agree in sign.
     */
    private int downsampleFactor = 8;//抽点因子

    /**
     * Leaves effectiveData null; only the two-argument constructor creates it.
     */
    public Cardiograph12ViewStaticBG(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Used when the view is inflated from XML, and the only constructor that also creates
     * effectiveData.
     */
    public Cardiograph12ViewStaticBG(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        this.context = context;
        effectiveData = new ArrayList<>();
    }

    /**
     * Sets neither context nor effectiveData, so both stay null with this constructor and with the
     * four-argument one.
     */
    public Cardiograph12ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Cardiograph12ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //清空画布
        canvas.drawColor(Color.TRANSPARENT);

        //绘制文字
        paint.setColor(labelColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Text is 3.5 small grid cells tall, e.g. 35 px when gridSize is 10.
        paint.setTextSize(gridSize * 1.75f * 2f);

        // Labels sit 7 cells right of x = 0 and 3 cells above their lead's lower edge, which is 70
        // px and 30 px when gridSize is 10.
        int labelMarginX = (int) (gridSize * 7f);
        int labelMarginY = (int) (gridSize * 3f);

        //标签位于各导联下限的上方
        canvas.drawText("I", leadIX + labelMarginX, leadIY - leadRanges[0][1] * sampleToMmFactor * gridSize * currentScale[0] - labelMarginY, paint);
        canvas.drawText("II", leadIIX + labelMarginX, leadIIY - leadRanges[1][1] * sampleToMmFactor * gridSize * currentScale[0] - labelMarginY, paint);
        canvas.drawText("III", leadIIIX + labelMarginX, leadIIIY - leadRanges[2][1] * sampleToMmFactor * gridSize * currentScale[0] - labelMarginY, paint);
        canvas.drawText("aVR", leadAvrX + labelMarginX, leadAvrY - leadRanges[3][1] * sampleToMmFactor * gridSize * currentScale[0] - labelMarginY, paint);
        canvas.drawText("aVL", leadAvlX + labelMarginX, leadAvlY - leadRanges[4][1] * sampleToMmFactor * gridSize * currentScale[0] - labelMarginY, paint);
        canvas.drawText("aVF", leadAvfX + labelMarginX, leadAvfY - leadRanges[5][1] * sampleToMmFactor * gridSize * currentScale[0] - labelMarginY, paint);
        // Chest labels use the chest scale currentScale[1].
        canvas.drawText("V1", leadV1X + labelMarginX, leadV1Y - leadRanges[6][1] * sampleToMmFactor * gridSize * currentScale[1] - labelMarginY, paint);
        canvas.drawText("V2", leadV2X + labelMarginX, leadV2Y - leadRanges[7][1] * sampleToMmFactor * gridSize * currentScale[1] - labelMarginY, paint);
        canvas.drawText("V3", leadV3X + labelMarginX, leadV3Y - leadRanges[8][1] * sampleToMmFactor * gridSize * currentScale[1] - labelMarginY, paint);
        canvas.drawText("V4", leadV4X + labelMarginX, leadV4Y - leadRanges[9][1] * sampleToMmFactor * gridSize * currentScale[1] - labelMarginY, paint);
        canvas.drawText("V5", leadV5X + labelMarginX, leadV5Y - leadRanges[10][1] * sampleToMmFactor * gridSize * currentScale[1] - labelMarginY, paint);
        canvas.drawText("V6", leadV6X + labelMarginX, leadV6Y - leadRanges[11][1] * sampleToMmFactor * gridSize * currentScale[1] - labelMarginY, paint);

        //绘制灵敏度尺
        paint.setColor(gridColor);
        paint.setStyle(Paint.Style.STROKE);

        float baseX = leadV6X;
        // The pulse foot sits 6 cells above the bottom of the view, at the V6 left edge.
        float baseY = getMeasuredHeight() - gridSize * 6f;
        // The pulse follows the chest scale, so its height shows the V1-V6 sensitivity.
        float scale = currentScale[1];

        //画一个倒着的U
        Path path = new Path();
        // Runs flat for 2 cells, rises 10 cells times scale, crosses 2 cells, drops and runs flat
        // for 2 more: a 10 mm pulse at scale 1, 5 mm at 0.5 and 20 mm at 2.
        path.moveTo(gridSize + baseX, baseY);
        path.lineTo(3 * gridSize + baseX, baseY);
        path.lineTo(3 * gridSize + baseX, baseY - 10 * gridSize * scale);
        path.lineTo(5 * gridSize + baseX, baseY - 10 * gridSize * scale);
        path.lineTo(5 * gridSize + baseX, baseY);
        path.lineTo(baseX + 7 * gridSize, baseY);
        canvas.drawPath(path, paint);

        super.onDraw(canvas);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only stores the height; positions are recomputed when setupBackground or
        // setDataSet12Leads runs, and both reread getMeasuredHeight.
        measuredHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //对外灵敏度接口
    public final void setupBackground(float tChangeUnit, float[][] receivedDownSampleData, float vUnitValue, float newGridSize, SensitivityInfoCallBack callBack, float mMSgridWidth) {
        // Order matters. gridSize must be set before computeLayout divides the height by it, the
        // callback fires only after the scale is chosen, and computeCoordinates needs the new
        // extraSpace and scales.
        calibration = tChangeUnit;
        gridSize = mMSgridWidth;
        unitValue = vUnitValue;
        Log.i("lyj", "--------unit change 12 view BG:" + unitValue);
        computeLayout(receivedDownSampleData, newGridSize);
        // Reports the limb scale times ten as an int, so x1 sends 10, x0.5 sends 5 and x2 sends
        // 20.
        if (callBack != null) {
            //回传当前灵敏度
            callBack.sensitivityInfoReady((int) (currentScale[0] * 10));
        }
        computeCoordinates();
        invalidate();
    }

    /**
     * Each row of receivedDownSampleData holds [max, min] for one lead; only its first two entries
     * are read, and more than 12 rows would run past leadRanges.
     */
    private void computeLayout(float[][] receivedDownSampleData, float newGridSize) {
        for (int i = 0; i < receivedDownSampleData.length; i++) {
            for (int j = 0; j < 2; j++) {
                leadRanges[i][j] = receivedDownSampleData[i][j];
            }
        }

        //限制每个导联的值范围
        for (int m = 0; m < leadRanges.length; m++) {
            // Ranges wider than 20 mm are cut to 640 units (20 mm) above min, and ranges under 5
            // mm are widened to 160 units (5 mm); only max moves. Example: max 1000 and min -200
            // span 37.5 mm, so max becomes 440.
            float rangeSpace = (leadRanges[m][0] - (leadRanges[m][1])) * sampleToMmFactor;

            if (rangeSpace > 20) {
                leadRanges[m][0] = leadRanges[m][1] + 640;
            } else if (rangeSpace < 5) {
                leadRanges[m][0] = leadRanges[m][1] + 160;
            }
        }

        //获取控件的高度
        measuredHeight = getMeasuredHeight();
        //分别累计肢体导联和胸导联的范围
        float limbrangesum = 0;
        float chestlrangesum = 0;
        // Sums are in millimetres at scale 1, split at index 6, the same boundary that selects
        // currentScale[0] or currentScale[1].
        for (int i = 0; i < leadRanges.length; i++) {
            if (i < 6) {//区分肢体导联和胸导联
                limbrangesum += (leadRanges[i][0] - (leadRanges[i][1])) * sampleToMmFactor;
            } else {
                chestlrangesum += (leadRanges[i][0] - (leadRanges[i][1])) * sampleToMmFactor;
            }
        }

        //未指定缩放倍数时，选取能放下所有导联的缩放倍数
        if (newGridSize == 0) {
            // Starting at g = 1 skips the x2 row, so auto selection here only picks x1 or x0.5.
            // Three small grids of height are reserved. If nothing fits, currentScale stays at the
            // smallest row, x0.5.
            currentScale[0] = scaleTable[scaleTable.length - 1][0];
            currentScale[1] = scaleTable[scaleTable.length - 1][1];
            for (int g = 1; g < scaleTable.length; g++) {
                // The fit test counts small cells. Example: an 800 px height with gridSize 10
                // gives 80 - 3 = 77 cells; limb and chest sums of 40 mm each need 80 cells at x1,
                // which fails, and 40 at x0.5, which fits.
                if (scaleTable[g][0] * limbrangesum + scaleTable[g][1] * chestlrangesum <=
                        (measuredHeight / gridSize) - 3) {        //预留3个小格
                    currentScale[0] = scaleTable[g][0];
                    currentScale[1] = scaleTable[g][1];
                    break;
                } else {
                    Log.i("lyj", "impropriate scale");
                }
            }
        } else {
            // A nonzero newGridSize is used as both scales, and only the 0.5 floor below then
            // applies, so 0.25 becomes 0.5.
            currentScale[0] = newGridSize;
            currentScale[1] = newGridSize;
        }

        if (currentScale[0] < 0.5f) {
            currentScale[0] = 0.5f;
        }
        if (currentScale[1] < 0.5f) {
            currentScale[1] = 0.5f;
        }

        // The height left after the scaled traces and the 3 reserved cells is split into leadCount
        // + 1 = 13 gaps, one above each lead and one below the last. Example: 1000 px height, 600
        // px of traces and gridSize 10 leave 370 / 13 ≈ 28.5 px; if the traces overfill, the gap
        // goes negative and the bands overlap.
        Log.i("lyj", "-------finalScale:" + currentScale[0] + ", " + currentScale[1]);
        //计算间距(根据灵敏度缩放尺寸后再求间距)
        extraSpace = ((measuredHeight - (currentScale[0] * limbrangesum + currentScale[1] * chestlrangesum) * gridSize
                - gridSize * (3)) / (leadCount + 1));

        Log.i("lyj", "------------extra space12:" + extraSpace + ", height:" + measuredHeight + ", final total height:" +
                (currentScale[0] * limbrangesum + chestlrangesum * currentScale[1]) * gridSize);
        Log.i("lyj", "---------numberOfCount:" + (totalCount + leadCount + 1));

        Log.i("lyj", "-----------sWidth:" + gridSize + "height:" + measuredHeight + "number of count:" + (totalCount + leadCount + 1) + "mSgriwidth:" + gridSize);
    }

    //传入集采停止的数据
    private void setDataSet12Leads(List<EffectivePackageData12Leads> list) {
        // Rebuilds the buffer and ranges for a finished capture. The buffer holds eight samples
        // per lead for each package (list.size() << 3), so each package must carry at most eight.
        // An empty list leaves zero-length rows, and each lead then gets the 5 mm minimum range.
        sampleWriteOffset = 0;
        sampleData = null;

        leadRanges = null;
        sampleData = new float[leadCount][list.size() << 3];
        leadRanges = new float[leadCount][2];       //存储数据最值

        //传入的数据格式：[12][n]
        for (int i = 0; i < list.size(); i++) {
            // Each package arrives as [lead][sample], and appendSamples copies 12 rows from it.
            short[][] mPackData = list.get(i).getDataFromPackage();
            Log.i("lyj", "--------size:" + mPackData.length + ", vLength:" + mPackData[0].length);
            appendSamples(mPackData);
        }

        downsampledData = null;
        //降采样数据
        downsampledData = downsample(sampleData);
        computeRanges(downsampledData);

        Log.i("lyj", "------------size of dataSource[0]" + sampleData[0].length);

        //计算12导联的画图坐标
        computeCoordinates();
        //触发绘图
        invalidate();
    }

    /**
     * 二次抽点算法
     **/
    private float[][] downsample(float[][] originalData) {
        // Cuts each lead by windowLength, e.g. 4000 samples to 500. The first window keeps its
        // first sample; each later window keeps a max, a min, or the sample farthest from the
        // previous output, so spikes survive. Rows must be a multiple of windowLength long, as the
        // eight-per-package buffer is, because each window reads windowLength samples.
        float curMax = 0;
        float curMin = 0;

        // Integer division leaves a partial window out of the output size.
        float[][] resultData = new float[leadCount][originalData[0].length / windowLength];


        //处理每一个导联的波形
        for (int i = 0; i < originalData.length; i++) {//行
            int selCount = 0;//抽出的点的序号
            //每个窗口抽一个点
            for (int j = 0; j < originalData[i].length; ) {//列
                if (j != 0) {
                    //统计这个窗口内非负值和非正值的个数
                    int plusCounter = 0;    //非负数
                    int minusCounter = 0;    //非正数
                    for (int z = j; z < j + windowLength; z++) {
                        // Zero counts as both signs, so an all-zero window takes the first branch
                        // and yields 0.
                        if (originalData[i][z] >= 0) {//记录非负值
                            plusCounter += 1;
                        }
                        if (originalData[i][z] <= 0) {        //记录非正值
                            minusCounter += 1;
                        }
                    }

                    // Example: [3,5,9,2,0,1,4,6] has 8 non-negative samples, so 9 is kept.
                    if (plusCounter >= downsampleFactor) {//窗口内都不为负时，取最大值(最高峰)
                        curMax = originalData[i][j];
                        for (int k = j + 1; k < j + windowLength; k++) {
                            if (originalData[i][k] > curMax) {
                                curMax = originalData[i][k];
                            }
                        }
                        resultData[i][selCount] = curMax;
                    } else if (minusCounter >= downsampleFactor) {//窗口内都不为正时，取最小值
                        curMin = originalData[i][j];
                        for (int k = j + 1; k < j + windowLength; k++) {
                            if (originalData[i][k] < curMin) {
                                curMin = originalData[i][k];
                            }
                        }
                        resultData[i][selCount] = curMin;
                    } else {//有正有负时，取与前一个点距离最大的点
                        // For a mixed window, e.g. previous output 4 and samples [-10, 2, 6, ...],
                        // the sample 14 away (-10) is picked, and ties keep the earliest. selCount
                        // - 1 is valid here because j > 0.
                        float delta = 0;
                        int minusPeak = j;
                        for (int mm = j; mm < j + windowLength; mm++) {
                            float tempDelta = Math.abs(resultData[i][selCount - 1] - originalData[i][mm]);
                            if (tempDelta > delta) {
                                delta = tempDelta;
                                minusPeak = mm;
                            }
                        }
                        resultData[i][selCount] = originalData[i][minusPeak];
                    }

                } else {//初试值置为第一个点值
                    resultData[i][selCount] = originalData[i][j];

                }

                selCount++;
                j += windowLength;
            }


        }

        return resultData;
    }

    /**
     * Copies one package for all leadCount leads at sampleWriteOffset, then advances the offset by
     * the package length; src needs at least 12 rows of equal length.
     */
    private void appendSamples(short[][] src) {
        packageSampleCount = src[0].length;
        for (int i = 0; i < leadCount; i++) {
            for (int j = 0; j < packageSampleCount; j++) {
                sampleData[i][sampleWriteOffset + j] = (float) src[i][j];
            }
        }
        sampleWriteOffset += src[0].length;
    }

    /**
     * max and min start at 0, so every range spans the zero baseline, with max >= 0 and min <= 0.
     */
    private void computeRanges(float[][] srcData) {
        for (int i = 0; i < srcData.length; i++) {

            float max = 0;//记录一个导联的最大值
            float min = 0;
            for (int j = 0; j < srcData[i].length; j++) {
                if (srcData[i][j] > max) {
                    max = srcData[i][j];
                }
                if (srcData[i][j] < min) {
                    min = srcData[i][j];
                }
            }
            // nUnit is the range in whole millimetres, rounded up; e.g. max 500 and min -140 give
            // ceil(20.0) = 20. It adds to totalCount, which carries over between calls.
            int nUnit = (int) Math.ceil((max - min) / 320 * 10);
            Log.i("lyj", "-----------max:" + max + ", min:" + min + ", count:" + nUnit);
            totalCount += nUnit;
            leadRanges[i][0] = max;
            leadRanges[i][1] = min;
        }

        //限制每个导联的值范围
        for (int m = 0; m < leadRanges.length; m++) {
            float rangeSpace = (leadRanges[m][0] - (leadRanges[m][1])) * sampleToMmFactor;
            if (rangeSpace > 20) {
                leadRanges[m][0] = leadRanges[m][1] + 640;
            } else if (rangeSpace < 5) {
                leadRanges[m][0] = leadRanges[m][1] + 160;
            }

        }


        //获取控件的高度
        measuredHeight = getMeasuredHeight();
        //分别累计肢体导联和胸导联的范围
        float limbrangesum = 0;
        float chestlrangesum = 0;
        for (int i = 0; i < leadRanges.length; i++) {
            if (i < 6) {//区分肢体导联和胸导联
                limbrangesum += (leadRanges[i][0] - (leadRanges[i][1])) * sampleToMmFactor;
            } else {
                chestlrangesum += (leadRanges[i][0] - (leadRanges[i][1])) * sampleToMmFactor;
            }
        }

        //选取能放下所有导联的缩放倍数
        for (int g = 0; g < scaleTable.length; g++) {
            // Unlike computeLayout, this search starts at x2 and reserves no cells, and the gap
            // computed below has no reserve either. If nothing fits, currentScale keeps its
            // previous values.
            if (scaleTable[g][0] * limbrangesum + scaleTable[g][1] * chestlrangesum <= measuredHeight / gridSize) {
                currentScale[0] = scaleTable[g][0];
                currentScale[1] = scaleTable[g][1];
                break;
            } else {
                Log.i("lyj", "impropriate scale");
            }
        }
        //计算间距(根据灵敏度缩放尺寸后再求间距)
        extraSpace = ((measuredHeight - ((currentScale[0] * limbrangesum + currentScale[1] * chestlrangesum) * gridSize)) / (leadCount + 1));
    }

    //计算所有导联的画图坐标
    private void computeCoordinates() {

        //左间距设置为0
        //第1导联
        leadIX = 0;
        // Each baseline sits max * k below the top of its band, where k = sampleToMmFactor *
        // gridSize * scale pixels per unit, and lead I's band starts one gap down. Example: gap
        // 28, max 320, gridSize 10 and scale 1 give 28 + 100 = 128.
        leadIY = extraSpace + leadRanges[0][0] * gridSize * sampleToMmFactor * currentScale[0];
        leadIBaseX = leadIX;
        //第2导联
        leadIIX = 0;
        // Leads II and III add the full band height (max - min) of each lead above them, plus one
        // gap per lead.
        leadIIY = extraSpace * 2 + (leadRanges[0][0] - (leadRanges[0][1]) + leadRanges[1][0]) * sampleToMmFactor * gridSize * currentScale[0];
        leadIIBaseX = leadIIX;
        //第3导联
        leadIIIX = 0;
        leadIIIY = extraSpace * 3 + (leadRanges[0][0] - (leadRanges[0][1]) + leadRanges[1][0] - leadRanges[1][1] + leadRanges[2][0]) * sampleToMmFactor * gridSize * currentScale[0];
        leadIIIBaseX = leadIIIX;
        //第4导联
        leadAvrX = 0;
        // From aVR on, each baseline is the previous baseline plus the previous |min| (down to
        // that lead's lower edge), one gap, and this lead's own max.
        leadAvrY = leadIIIY + extraSpace + (leadRanges[3][0] - leadRanges[2][1]) * sampleToMmFactor * gridSize * currentScale[0];
        leadAvrBaseX = leadAvrX;
        //第5导联
        leadAvlX = 0;
        leadAvlY = leadAvrY + extraSpace + (leadRanges[4][0] - leadRanges[3][1]) * sampleToMmFactor * gridSize * currentScale[0];
        leadAvlBaseX = leadAvlX;
        //第6导联
        leadAvfX = 0;
        leadAvfY = leadAvlY + extraSpace + (leadRanges[5][0] - leadRanges[4][1]) * sampleToMmFactor * gridSize * currentScale[0];
        leadAvfBaseX = leadAvfX;

        //第7导联
        leadV1X = 0;
        // max / 320 * 10 equals max * sampleToMmFactor; the new band uses the chest scale, while
        // the aVF part below its baseline still uses the limb scale.
        leadV1Y = leadAvfY + extraSpace + leadRanges[6][0] / 320 * 10 * gridSize * currentScale[1] - leadRanges[5][1] * sampleToMmFactor * gridSize * currentScale[0];
        leadV1BaseX = leadV1X;
        //第8导联
        leadV2X = 0;
        leadV2Y = leadV1Y + extraSpace + (leadRanges[7][0] - leadRanges[6][1]) * sampleToMmFactor * gridSize * currentScale[1];
        leadV2BaseX = leadV2X;
        //第9导联
        leadV3X = 0;
        leadV3Y = leadV2Y + extraSpace + (leadRanges[8][0] - leadRanges[7][1]) * sampleToMmFactor * gridSize * currentScale[1];
        leadV3BaseX = leadV3X;
        //第10导联
        leadV4X = 0;
        leadV4Y = leadV3Y + extraSpace + (leadRanges[9][0] - leadRanges[8][1]) * sampleToMmFactor * gridSize * currentScale[1];
        leadV4BaseX = leadV4X;
        //第11导联
        leadV5X = 0;
        leadV5Y = leadV4Y + extraSpace + (leadRanges[10][0] - leadRanges[9][1]) * sampleToMmFactor * gridSize * currentScale[1];
        leadV5BaseX = leadV5X;
        //第12导联
        leadV6X = 0;
        leadV6Y = leadV5Y + extraSpace + (leadRanges[11][0] - leadRanges[10][1]) * sampleToMmFactor * gridSize * currentScale[1];
        leadV6BaseX = leadV6X;

        //更新导联下限坐标
        avfLabelY = leadAvfY - leadRanges[5][1] * sampleToMmFactor * gridSize * currentScale[0];
        v6LabelY = leadV6Y - leadRanges[11][1] * sampleToMmFactor * gridSize * currentScale[1];
    }
}
