/*
 * Draws the static background of a 12-lead ECG view: a transparent clear, twelve lead labels and
 * one calibration pulse, laid out in a single column. The layout comes from per-lead max/min
 * values. These are either supplied through setBGWidth_Calibration or computed by the private data
 * setters from packets that are filtered, expanded to twelve leads, downsampled and measured. Both
 * routes clamp each lead's span, pick one scale for the top six leads and one for the bottom six
 * in finalScale, and spread the leftover height as extraSpace. setCoordinateOrigin then turns
 * these into the zero-line y positions that onDraw reads, so drawn positions change only after one
 * of these setters runs and calls invalidate.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import blb.HRBinData.main.algorithm.ECGFilter;
import blb.HRBinData.main.bean.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：12导联静态图的背景View，绘制各导联名称及定标图形
 */

public class Cardiograph12ViewStaticBG extends View {

    /**
     * Pixel height of the view; set in onSizeChanged and overwritten with getMeasuredHeight by
     * both scale-fitting methods before they use it.
     */
    private float height;
    protected Paint mPaint;
    protected Context mContext;
    protected int mLineColor = Color.parseColor("#76f112");
    protected int mGridColor = Color.parseColor("#1b4200");
    protected int mSGridColor = Color.parseColor("#092100");
    protected int mBackgroundColor = Color.BLACK;
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    /**
     * Colour of the calibration pulse; setStyleOfColor is the only place that changes it.
     */
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    /**
     * Small-grid pitch in pixels; setBGWidth_Calibration replaces it, and every vertical offset
     * and text size below is measured in multiples of it.
     */
    protected float mSGridWidth = 10.0f;// 整数倍和倍数计算的时候用到的变量
    protected float mGridWidth = mSGridWidth * 5;


    /**
     * LEAD_COUNT rows are drawn and LEAD_COUNT_SOURCE channels arrive per packet in setDataSet;
     * PACKAGE_LENGTH is the number of samples per row copied from each packet, and
     * addDataSetStatic12Leads overwrites it with the packet width.
     */
    private int LEAD_COUNT = 12;
    private int LEAD_COUNT_SOURCE = 8;
    private int PACKAGE_LENGTH = 8;


    private List<EffectivePackageData> mDataSet;
    private ECGFilter mEcgFilter;
    private float[][] dataSourceAfterSample;

    /**
     * 数据源
     */
    private float[][] dataSource;
    private boolean flagDataSet;

    private int hBNum;//横向格子数
    private float width;//绘制区域宽度
    private int vBNum;//纵向格子数
    private int vSNum;//纵向小格子数
    private float extraSpace; //画图背景时的道间距

    /**
     * 可选缩放比例，依次为上6道、下6道的比例
     */
    private float[][] scaleSet = {{2, 2}, {1, 1}, {0.5f, 0.5f}};
    /**
     * Index 0 scales the six upper leads and index 1 the six lower ones; both are zero until a
     * setter picks a scale.
     */
    private float[] finalScale = new float[2];
    /**
     * Small grids kept free at the bottom when setBGWidth_Calibration fits the scale; digestData
     * does not reserve them.
     */
    private float mBottomHeightOfSGrids = 3;
    /**
     * Write cursor into each dataSource row; both data setters reset it, and each add advances it
     * by one packet width.
     */
    private int effectLength = 0;
    private SurfaceHolder sh;
    boolean setDataFlag;
    /**
     * Running total of each lead's span in small grids from digestData; it keeps growing across
     * calls and appears only in log output.
     */
    int numberOfSquare = 0;
    /**
     * 以下为12道零点的横纵坐标
     */
    float zeroAxis1x;
    float zeroAxis1y;
    float zeroAxis2x;
    float zeroAxis2y;
    float zeroAxis3x;
    float zeroAxis3y;
    float zeroAxisAVRx;
    float zeroAxisAVRy;
    float zeroAxisAVLx;
    float zeroAxisAVLy;
    float zeroAxisAVFx;
    float zeroAxisAVFy;
    float zeroAxisV1x;
    float zeroAxisV1y;
    float zeroAxisV2x;
    float zeroAxisV2y;
    float zeroAxisV3x;
    float zeroAxisV3y;
    float zeroAxisV4x;
    float zeroAxisV4y;
    float zeroAxisV5x;
    float zeroAxisV5y;
    float zeroAxisV6x;
    float zeroAxisV6y;
    float zeroAxis1xReal;
    float zeroAxis2xReal;
    float zeroAxis3xReal;
    float zeroAxisAVRxReal;
    float zeroAxisAVLxReal;
    float zeroAxisAVFxReal;
    private float mScreenWidthParam;
    float zeroAxisV1xReal;
    float zeroAxisV2xReal;
    float zeroAxisV3xReal;
    float zeroAxisV4xReal;
    float zeroAxisV5xReal;
    float zeroAxisV6xReal;

    private float ViewVisibleWidth;
    /**
     * Per lead, [0] is the maximum and [1] the minimum raw value; layout, labels and gaps are all
     * derived from these two numbers.
     */
    float [][] maxMinSample = new float[12][2];
    /**
     * YTopCelibration and YBottomCelibration hold the lower edges of the aVF and V6 traces, filled
     * in by setCoordinateOrigin.
     */
    float YTopCelibration;
    float axisXStride=1;
    float YBottomCelibration;
    /**
     * Downsampling factor: sampleData keeps one value for every 8 raw points.
     */
    private int DigestRate = 8;
    private float DigestFre = 500;
    private View RootView;
    private float mUnit = 25.0f;

    public Cardiograph12ViewStaticBG(Context context) {
        super(context);
        mContext = context;
        mPaint = new Paint();
    }

    /**
     * Only this constructor creates the data list and the initialised ECGFilter that setDataSet
     * relies on; the other constructors create only the paint.
     */
    public Cardiograph12ViewStaticBG(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mContext = context;
        mDataSet = new ArrayList<>();
        mEcgFilter = new ECGFilter();
        mEcgFilter.Init();
    }

    public Cardiograph12ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
    }

    public Cardiograph12ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Clear first, then labels, then the pulse; each drawing step sets its own colour and
        // style on the shared mPaint before drawing.
        initDataAndBackground(canvas);
        drawText(canvas);
        drawCalibration(canvas);
        super.onDraw(canvas);
    }

    /**
     * 绘制标定图
     *
     * @param canvas
     */
    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        // The pulse sits at x = zeroAxisV6x, which setCoordinateOrigin fixes at 0, and six small
        // grids above the view's bottom edge; it uses the lower-half scale.
        drawCalibration(zeroAxisV6x, getMeasuredHeight() - mSGridWidth * 6, finalScale[1], canvas);
    }

    /**
     * 绘制标定图形
     *
     * @param zeroAxisX  横坐标
     * @param zeroAxisY  纵坐标
     * @param mFullScale 缩放比例
     * @param canvas     画布
     */
    private void drawCalibration(float zeroAxisX, float zeroAxisY, float mFullScale, Canvas canvas) {
        // Draws a square pulse: baseline from 1 to 3 small grids right of zeroAxisX, a rise of 10
        // small grids times the scale, flat to 5 grids, a fall, then baseline to 7 grids. With
        // mSGridWidth 10 and scale 1 it spans x+10 to x+70 and is 100 px tall; at scale 0.5 it is
        // 50 px tall.
        Path path = new Path();
        path.moveTo(mSGridWidth + zeroAxisX, zeroAxisY);
        path.lineTo(mSGridWidth * 3 + zeroAxisX, zeroAxisY);
        path.lineTo(mSGridWidth * 3 + zeroAxisX, zeroAxisY - mSGridWidth * 10 * mFullScale);
        path.lineTo(mSGridWidth * 5 + zeroAxisX, zeroAxisY - mSGridWidth * 10 * mFullScale);
        path.lineTo(mSGridWidth * 5 + zeroAxisX, zeroAxisY);
        path.lineTo(mSGridWidth * 7 + zeroAxisX, zeroAxisY);
        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a provisional value: both scale-fitting methods re-read getMeasuredHeight before
        // using height.
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Builds the twelve-lead buffer from 8-channel packets: each packet is flattened, filtered in
     * place, reshaped and expanded by addDataSetStatic. The buffer is then downsampled, measured
     * by digestData, positioned and redrawn. Rows are sized as packets × 8, matching the default
     * PACKAGE_LENGTH of 8 samples written per packet.
     */
    private void setDataSet(List<EffectivePackageData> dataSet) {
        this.mDataSet = dataSet;
        effectLength = 0;
        Log.i("lyj", "----------size after save:" + mDataSet.size());
        dataSource = null;
        maxMinSample = null;
        dataSource = new float[LEAD_COUNT][dataSet.size() * 8];//创建一个二维数组,相当于分配了内存
        maxMinSample = new float[LEAD_COUNT][2];
        for (int i = 0; i < mDataSet.size(); i++) {
            short[][] mData = mDataSet.get(i).getDataFromPackage();
            short[] mOneDimenShortData = EffectivePackageData.transformTwoDimensArrayToOneDimenArray(mData);
            mEcgFilter.FilterRealTime(mOneDimenShortData, mOneDimenShortData.length / LEAD_COUNT_SOURCE, LEAD_COUNT_SOURCE);
            short[][] mFilteredData = EffectivePackageData.transformOneDimenArrayToTwoDimensArray(mOneDimenShortData);
            Log.i("lyj", "--------size:" + mData.length + ", vLength:" + mData[0].length);
            addDataSetStatic(mFilteredData);
        }
        //进行数值集中化处理
        /**
         * 取样数组清空
         * 和dataSource对应，但存储的是每DigestRate个点取一个的值
         */
        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(dataSource);
        // Max/min are measured on the downsampled copy, so only the kept points decide each lead's
        // span.
        digestData(dataSourceAfterSample);
        flagDataSet = true;
        Log.i("lyj", "------------size of dataSource[0]" + dataSource[0].length);
        // setCoordinateOrigin reads the finalScale and extraSpace that digestData has just set, so
        // it has to come after it.
        setCoordinateOrigin();
        invalidate();
    }

    /**
     * 设置屏幕宽度参数、小格宽度及单位，根据各道最大最小值计算缩放比例并重新定位各道
     *
     * @param mUnit 单位
     */
    public void setBGWidth_Calibration(float screenWidthParam, float[][] maxMinSample, float mUnit, float fixedTopScale, SensitivityInfoCallBack callBack, float sWidth) {
        // mSGridWidth is replaced before getTopScaleAndBottomScale because the fit compares spans
        // with height divided by it, and setCoordinateOrigin runs only after finalScale and
        // extraSpace are set.
        mScreenWidthParam = screenWidthParam;
        mSGridWidth = sWidth;
        this.mUnit = mUnit;
        Log.i("lyj", "--------unit change 12 view BG:" + this.mUnit);
        getTopScaleAndBottomScale(maxMinSample, fixedTopScale);
        // Reports the top scale times ten, cast to int: 1× gives 10, 0.5× gives 5 and a fixed 2×
        // gives 20.
        if (callBack != null)
            callBack.sensitivityInfoReady((int) (finalScale[0] * 10));
        setCoordinateOrigin();
        invalidate();
    }

    private void getTopScaleAndBottomScale(float[][] maxMin, float fixedTopScale) {
        // Copies the caller's extremes element by element, so the clamping below changes
        // maxMinSample and not the caller's maxMin.
        for (int i = 0; i < maxMin.length; i++) {
            for (int j = 0; j < 2; j++) {
                maxMinSample[i][j] = maxMin[i][j];
            }
        }
        for (int i = 0; i < maxMinSample.length; i++) {
            // Spans are measured in small grids at 1/32. Above 20 grids the max is set to min +
            // 640 (20 grids); below 5 grids it is set to min + 160 (5 grids). Example: max 900 and
            // min -200 give 34.4 grids, so max becomes 440.
            if ((maxMinSample[i][0] - maxMinSample[i][1]) * initialScale > 20) {
                maxMinSample[i][0] = maxMinSample[i][1] + 640;
            } else if ((maxMinSample[i][0] - maxMinSample[i][1]) * initialScale < 5) {
                maxMinSample[i][0] = maxMinSample[i][1] + 160;
            }
        }
        height = getMeasuredHeight();//每个view自己的height
        float sumTop = 0, sumBottom = 0;
        for (int i = 0; i < maxMinSample.length; i++) {
            if (i < 6) {
                sumTop += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            } else {
                sumBottom += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            }
        }
        if (fixedTopScale == 0f) {
            // Starts at index 1, so this path never picks 2×. It tries 1× and then 0.5×. If
            // neither fits, finalScale stays at 0.5×.
            finalScale[0] = scaleSet[scaleSet.length - 1][0];
            finalScale[1] = scaleSet[scaleSet.length - 1][1];
            for (int i = 1; i < scaleSet.length; i++) {
                // Example: height 1000 and mSGridWidth 10 give 100 - 3 = 97 grids; twelve 5-grid
                // spans sum to 60, so 1× fits and is kept.
                if (scaleSet[i][0] * sumTop + scaleSet[i][1] * sumBottom <= height / mSGridWidth - mBottomHeightOfSGrids) {
                    finalScale[0] = scaleSet[i][0];
                    finalScale[1] = scaleSet[i][1];
                    break;
                } else {
                    Log.i("lyj", "impropriate scale");
                }
            }
        } else {//取固定缩放值
            // A fixed scale applies to both halves; values below 0.5 are raised to 0.5 just after.
            finalScale[0] = fixedTopScale;
            finalScale[1] = fixedTopScale;

        }
        if (finalScale[0] < 0.5f) {
            finalScale[0] = 0.5f;
        }
        if (finalScale[1] < 0.5f) {
            finalScale[1] = 0.5f;
        }
        Log.i("lyj",
                "-------finalScale:" + finalScale[0] + ", " + finalScale[1]);

        /**
         * 剩余高度平均分为13份作为道间距
         */
        extraSpace = (height - (finalScale[0] * sumTop + sumBottom * finalScale[1]) * mSGridWidth - mBottomHeightOfSGrids * mSGridWidth) / 13.0f;
        Log.i("lyj",
                "------------extra space12:" + extraSpace + ", height:" + height + ", final total height:" +
                        (finalScale[0] * sumTop + sumBottom * finalScale[1]) * mSGridWidth);
        Log.i("lyj", "---------numberOfCount:" + (numberOfSquare + LEAD_COUNT + 1));
        Log.i("lyj", "-----------sWidth:" + mSGridWidth + "height:" + height
                + "number of count:" + (numberOfSquare + LEAD_COUNT + 1) +
                "mSgriwidth:" + mSGridWidth);
    }

    private void setDataSet12Leads(List<EffectivePackageData12Leads> dataSet12Leads) {
        // Same pipeline as setDataSet, for packets that already hold twelve rows: no filtering and
        // no lead derivation.
        effectLength = 0;
        dataSource = null;
        maxMinSample = null;
        dataSource = new float[LEAD_COUNT][dataSet12Leads.size() * 8];//创建一个二维数组
        maxMinSample = new float[LEAD_COUNT][2];
        for (int i = 0; i < dataSet12Leads.size(); i++) {
            short[][] mData = dataSet12Leads.get(i).getDataFromPackage();
            Log.i("lyj", "--------size:" + mData.length + ", vLength:" + mData[0].length);
            addDataSetStatic12Leads(mData);
        }
        //进行数值集中化处理
        /**
         * 取样数组清空
         * 和dataSource对应，但存储的是每DigestRate个点取一个的值
         */
        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(dataSource);
        digestData(dataSourceAfterSample);
        Log.i("lyj", "------------size of dataSource[0]" + dataSource[0].length);
        setCoordinateOrigin();
        invalidate();
    }

    /**
     * 每DigestRate个点取一个值：
     * 全部>=0时取最大值（波峰），全部<=0时取最小值（波谷），
     * 否则取与上一个取样值相差最大的点。
     *
     * @param dataSource
     * @return
     */
    private float[][] sampleData(float[][] dataSource) {
        // One output point for every DigestRate input points; with rows of packets × 8 and
        // DigestRate 8, every block is full and each packet yields one point per lead.
        float[][] dataSourceAfter = new float[LEAD_COUNT][(int) Math.ceil(dataSource[0].length / DigestRate)];
        for (int i = 0; i < dataSource.length; i++) {//道
            int vPos = 0;
            for (int j = 0; j < dataSource[i].length; ) {//点数
                if (0 != j){
                    int plusSignCount = 0, negativeSignCount = 0;//统计正负的个数
                    for (int k = j; k < DigestRate + j; k++) {
                        if (dataSource[i][k] >= 0) {//零同时计入正负两种
                            plusSignCount++;
                        }
                        if (dataSource[i][k] <=0) {
                            negativeSignCount++;
                        }
                    }
                    // The threshold 8 equals DigestRate, so these branches fire only when the
                    // whole block lies on one side of zero; a block of all zeros takes the first
                    // branch.
                    if (plusSignCount >= 8) {
                        dataSourceAfter[i][vPos] = dataSource[i][j];
                        for (int k = j + 1; k < DigestRate + j; k++) {
                            if (dataSource[i][k] > dataSourceAfter[i][vPos]) //找波峰
                                dataSourceAfter[i][vPos] = dataSource[i][k];
                        }
                    } else if (negativeSignCount >= 8) {
                        dataSourceAfter[i][vPos] = dataSource[i][j];
                        for (int k = j + 1; k < DigestRate + j; k++) {
                            if (dataSource[i][k] < dataSourceAfter[i][vPos]) //找波谷
                                dataSourceAfter[i][vPos] = dataSource[i][k];
                        }
                    } else {
                        // Mixed-sign block: keep the point farthest from the previous kept value,
                        // which exists because j > 0 means vPos ≥ 1. Example: previous 10 and
                        // block values -5, 3, 40 give distances 15, 7 and 30, so 40 is kept. Ties
                        // do not replace the current pick, and if every distance is 0 the block's
                        // first point is kept.
                        float minDif = 0;

                        int index = j;
                        for (int k = j; k < DigestRate + j; k++) {

                            if (Math.abs(dataSourceAfter[i][vPos-1] - dataSource[i][k]) > minDif) {
                                minDif = Math.abs(dataSourceAfter[i][vPos-1] - dataSource[i][k]);
                                index = k;
                            }

                        }
                        dataSourceAfter[i][vPos] = dataSource[i][index];
                    }
                }else {
                    // The first block keeps its first point, which gives the mixed case a previous
                    // value to compare with.
                    dataSourceAfter[i][vPos] = dataSource[i][j];

                }
                j += DigestRate;
                vPos++;
            }
        }
        return dataSourceAfter;
    }

    /**
     * 增加数据，进行绘制数据前的准备，设置外部变量的值
     *
     * @param mData
     */
    private void addDataSetStatic12Leads(short[][] mData) {
        // Sets the shared PACKAGE_LENGTH to this packet's width, which later addDataSetStatic
        // calls also use; rows are copied straight into dataSource starting at effectLength.
        PACKAGE_LENGTH = mData[0].length;
        for (int i = 0; i < LEAD_COUNT; i++) {//12道
            for (int j = 0; j < PACKAGE_LENGTH; j++) {
                dataSource[i][effectLength + j] = mData[i][j];
            }
        }
        effectLength += mData[0].length;
    }

    private void addDataSetStatic(short[][] mData) {
        for (int i = 0; i < LEAD_COUNT; i++) {
            if (i == 0 || i == 1) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[i][effectLength + j] = mData[i][j];
                }
            } else if (i == 2) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[i][effectLength + j] = mData[1][j] - mData[0][j];
                }
            } else if (i == 3) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[i][effectLength + j] = (float) (-0.5 * (mData[1][j] + mData[0][j]));
                }
            } else if (i == 4) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[i][effectLength + j] = (float) (mData[0][j] - 0.5 * mData[1][j]);
                }
            } else if (i == 5) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[i][effectLength + j] = (float) (mData[1][j] - 0.5 * mData[0][j]);
                }
            } else {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[i][effectLength + j] = mData[i - 4][j];
                }
            }
        }
        // The cursor advances by the packet width while the copies above write PACKAGE_LENGTH
        // samples, so the two have to agree.
        effectLength += mData[0].length;
    }

    /**
     * 32 raw units make one small grid, so a 320-unit span is 10 grids; digestData and
     * setCoordinateOrigin write the same ratio as /320 × 10.
     */
    private float initialScale = 1 / 32.0f;//原始数值到小格数的换算系数

    /**
     * 数据集中化处理：统计每道最大最小值，计算缩放比例及道间距
     */
    private void digestData(float[][] dataSource) {
        for (int i = 0; i < dataSource.length; i++) {//道
            // Max and min start at 0, so every lead's range includes the baseline: an all-positive
            // lead gets min 0 and an all-negative one gets max 0.
            float max = 0;
            float min = 0;
            for (int j = 0; j < dataSource[i].length; j++) {
                if (dataSource[i][j] > max) {
                    max = dataSource[i][j];
                }
                if (dataSource[i][j] < min) {
                    min = dataSource[i][j];
                }
            }
            // (max - min) / 320 × 10 is the span in small grids, rounded up: a 700-unit span gives
            // ceil(21.875) = 22.
            int rowMax = (int) Math.ceil((max - min) / 320 * 10);//向上取整的格子数
            Log.i("lyj", "-----------max:" + max + ", min:" + min + ", count:" + rowMax);
            numberOfSquare += rowMax;
            maxMinSample[i][0] = max;
            maxMinSample[i][1] = min;
        }
        for (int i = 0; i < maxMinSample.length; i++) {
            if ((maxMinSample[i][0] - maxMinSample[i][1]) * initialScale > 20) {
                maxMinSample[i][0] = maxMinSample[i][1] + 640;
            } else if ((maxMinSample[i][0] - maxMinSample[i][1]) * initialScale < 5) {
                maxMinSample[i][0] = maxMinSample[i][1] + 160;
            }
        }
        height = getMeasuredHeight();//每个view自己的height
        float sumTop = 0, sumBottom = 0;
        for (int i = 0; i < maxMinSample.length; i++) {
            if (i < 6) {
                sumTop += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            } else {
                sumBottom += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            }
        }
        // Unlike getTopScaleAndBottomScale, this tries 2× first and uses the full height with no
        // bottom reserve: with 100 grids available and 45 grids of spans, 2× (90) fits. If no
        // entry fits, finalScale keeps its previous values.
        for (int i = 0; i < scaleSet.length; i++) {
            if (scaleSet[i][0] * sumTop + scaleSet[i][1] * sumBottom <= height / mSGridWidth) {
                finalScale[0] = scaleSet[i][0];
                finalScale[1] = scaleSet[i][1];
                break;
            } else {
                Log.i("lyj", "impropriate scale");
            }
        }

        /**
         * 剩余高度平均分为13份作为道间距
         */
        extraSpace = (height - (finalScale[0] * sumTop + sumBottom * finalScale[1]) * mSGridWidth) / 13.0f;
    }

    /**
     * 以透明色清空画布，进行view覆盖显示
     *
     * @param drawV
     */
    private void initDataAndBackground(Canvas drawV) {
        drawV.drawColor(Color.TRANSPARENT);//设置为透明背景，进行view覆盖显示
    }

    /**
     * 设置每道零点的初始坐标及标定区域的上下界
     */
    private void setCoordinateOrigin() {
        // Stacks the leads top to bottom in canvas y, where down is positive. Each zero line lies
        // below the previous one by the previous lead's depth below its zero (-min), one gap, and
        // this lead's height above zero (max). Every x is 0 and the *Real fields copy it.
        zeroAxis1x = 0;
        zeroAxis1y = extraSpace + (maxMinSample[0][0]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxis1xReal = zeroAxis1x;

        zeroAxis2x = 0;
        // Continuing the example: lead II with max 160 gets 40 + (320 + 160 + 160) / 32 × 10 =
        // 240, that is, I's bottom at 170, a 20 px gap, then 50 px of II above its zero.
        zeroAxis2y = extraSpace * 2 + (maxMinSample[0][0] - maxMinSample[0][1] + maxMinSample[1][0]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxis2xReal = zeroAxis2x;

        zeroAxis3x = 0;
        zeroAxis3y = extraSpace * 3 + (maxMinSample[0][0] - maxMinSample[0][1] + maxMinSample[1][0] - maxMinSample[1][1] + maxMinSample[2][0]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxis3xReal = zeroAxis3x;

        zeroAxisAVRx = 0;
        zeroAxisAVRy = zeroAxis3y + extraSpace + (maxMinSample[3][0] - maxMinSample[2][1]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxisAVRxReal = zeroAxisAVRx;

        zeroAxisAVLx = 0;
        zeroAxisAVLy = zeroAxisAVRy + extraSpace + (maxMinSample[4][0] - maxMinSample[3][1]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxisAVLxReal = zeroAxisAVLx;

        zeroAxisAVFx = 0;
        zeroAxisAVFy = zeroAxisAVLy + extraSpace + (maxMinSample[5][0] - maxMinSample[4][1]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxisAVFxReal = zeroAxisAVFx;

        zeroAxisV1x = 0;
        // Crossing between the halves: dividing by 320 and multiplying by 10 equals initialScale;
        // V1's max uses the lower scale while aVF's depth keeps the upper one.
        zeroAxisV1y = zeroAxisAVFy + extraSpace + maxMinSample[6][0] / 320 * 10 * mSGridWidth * finalScale[1] - maxMinSample[5][1] * initialScale * mSGridWidth * finalScale[0];
        zeroAxisV1xReal = zeroAxisV1x;

        zeroAxisV2x = 0;
        zeroAxisV2y = zeroAxisV1y + extraSpace + (maxMinSample[7][0] - maxMinSample[6][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV2xReal = zeroAxisV2x;

        zeroAxisV3x = 0;
        zeroAxisV3y = zeroAxisV2y + extraSpace + (maxMinSample[8][0] - maxMinSample[7][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV3xReal = zeroAxisV3x;

        zeroAxisV4x = 0;
        zeroAxisV4y = zeroAxisV3y + extraSpace + (maxMinSample[9][0] - maxMinSample[8][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV4xReal = zeroAxisV4x;

        zeroAxisV5x = 0;
        zeroAxisV5y = zeroAxisV4y + extraSpace + (maxMinSample[10][0] - maxMinSample[9][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV5xReal = zeroAxisV5x;

        zeroAxisV6x = 0;
        zeroAxisV6y = zeroAxisV5y + extraSpace + (maxMinSample[11][0] - maxMinSample[10][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV6xReal = zeroAxisV6x;
        // Lower edges of the aVF and V6 traces, the bottom of each group; subtracting the min (≤ 0
        // when it comes from digestData) moves the point downward.
        YTopCelibration = zeroAxisAVFy - maxMinSample[5][1] * initialScale * mSGridWidth * finalScale[0];
        YBottomCelibration = zeroAxisV6y - maxMinSample[11][1] * initialScale * mSGridWidth * finalScale[1];
    }

    /**
     * Each label goes 7 small grids right of the lead's x, just past the 7-grid calibration span,
     * and 3 grids above the lead's lower edge (zero line minus the scaled min). Example: zero 120,
     * min -160 and grid 10 put the edge at 170 and the baseline at 140. Text height is 3.5 grids.
     */
    public void drawText(Canvas canvas) {
        mPaint.setColor(mBlockColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(mSGridWidth * 3.5f);
        int coordinateYAdaptTextHeight = (int) (mSGridWidth * 3);
        int coordinateYAdaptTextWidth = (int) (mSGridWidth * 7);
        canvas.drawText("I", zeroAxis1x + coordinateYAdaptTextWidth,
                zeroAxis1y - (maxMinSample[0][1]) * initialScale * mSGridWidth * finalScale[0] - coordinateYAdaptTextHeight, mPaint);
        canvas.drawText("II", zeroAxis2x + coordinateYAdaptTextWidth,
                zeroAxis2y - (maxMinSample[1][1]) * initialScale * mSGridWidth * finalScale[0] - coordinateYAdaptTextHeight,
                mPaint);
        canvas.drawText("III", zeroAxis3x + coordinateYAdaptTextWidth,
                zeroAxis3y - (maxMinSample[2][1]) * initialScale * mSGridWidth * finalScale[0] - coordinateYAdaptTextHeight,
                mPaint);
        canvas.drawText("aVR", zeroAxisAVRx + coordinateYAdaptTextWidth,
                zeroAxisAVRy - (maxMinSample[3][1]) * initialScale * mSGridWidth * finalScale[0] - coordinateYAdaptTextHeight,
                mPaint);
        canvas.drawText("aVL", zeroAxisAVLx + coordinateYAdaptTextWidth,
                zeroAxisAVLy - (maxMinSample[4][1]) * initialScale * mSGridWidth * finalScale[0] - coordinateYAdaptTextHeight,
                mPaint);
        canvas.drawText("aVF", zeroAxisAVFx + coordinateYAdaptTextWidth,
                zeroAxisAVFy - (maxMinSample[5][1]) * initialScale * mSGridWidth * finalScale[0] - coordinateYAdaptTextHeight,
                mPaint);
        canvas.drawText("V1", zeroAxisV1x + coordinateYAdaptTextWidth,
                zeroAxisV1y - (maxMinSample[6][1]) * initialScale * mSGridWidth * finalScale[1] - coordinateYAdaptTextHeight,
                mPaint);
        canvas.drawText("V2", zeroAxisV2x + coordinateYAdaptTextWidth,
                zeroAxisV2y - (maxMinSample[7][1]) * initialScale * mSGridWidth * finalScale[1] - coordinateYAdaptTextHeight,
                mPaint);
        canvas.drawText("V3", zeroAxisV3x + coordinateYAdaptTextWidth,
                zeroAxisV3y - (maxMinSample[8][1]) * initialScale * mSGridWidth * finalScale[1] - coordinateYAdaptTextHeight,
                mPaint);
        canvas.drawText("V4", zeroAxisV4x + coordinateYAdaptTextWidth,
                zeroAxisV4y - (maxMinSample[9][1]) * initialScale * mSGridWidth * finalScale[1] - coordinateYAdaptTextHeight,
                mPaint);
        canvas.drawText("V5", zeroAxisV5x + coordinateYAdaptTextWidth,
                zeroAxisV5y - (maxMinSample[10][1]) * initialScale * mSGridWidth * finalScale[1] - coordinateYAdaptTextHeight,
                mPaint);
        canvas.drawText("V6", zeroAxisV6x + coordinateYAdaptTextWidth,
                zeroAxisV6y - (maxMinSample[11][1]) * initialScale * mSGridWidth * finalScale[1] - coordinateYAdaptTextHeight,
                mPaint);
    }

    /**
     * 将int数组转化为short数组
     *
     * @param intArray 原int二维数组
     * @return 转化后的short二维数组
     */
    private short[][] changeIntDataArrayToShort(int[][] intArray) {
        // Rows are sized from row 0, so every row is assumed to be as long as the first; each cast
        // keeps only the low 16 bits, so 40000 becomes -25536.
        short[][] shortArray = null;
        shortArray = new short[intArray.length][intArray[0].length];
        for (int i = 0; i < intArray.length; i++) {
            for (int j = 0; j < intArray[i].length; j++) {
                shortArray[i][j] = (short) (intArray[i][j]);
            }
        }
        return shortArray;
    }

    /**
     * 设置文字颜色，为#565656时同时设置标定图颜色
     *
     * @param colorStyle #...色值
     */
    public void setStyleOfColor(String colorStyle) {
        // A null string is ignored; otherwise Color.parseColor throws IllegalArgumentException for
        // a string it cannot parse. The calibration colour changes only for that exact string, so
        // any other colour leaves it as it was.
        if (colorStyle != null) {
            mBlockColor = Color.parseColor(colorStyle);
            if ("#565656".equals(colorStyle)) {
                mColorCalibration = Color.parseColor(colorStyle);
            }
        }
    }
}
