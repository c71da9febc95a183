/*
 * Draws a static overlay for six chest-lead lanes: a transparent fill, the labels V1 to V6 and a
 * calibration pulse, all placed from per-lead value ranges. The ranges either come from
 * setBGWidth_Calibration or are computed from loaded packets. Loaded packets are built into 12
 * lead arrays, cut to one point per 8 samples and scanned for maxima and minima. A vertical scale
 * is then picked from a fixed set so the six lanes fit the measured height, and the height left
 * over is split into seven equal gaps. setCoordinateOrigin turns the ranges, scale and gaps into
 * the baseline y values that onDraw reads, so it must run after the scale is set and before
 * drawing.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import blb.HRBinData.main.bean.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph262ViewStaticBG extends View {
    protected Context mContext;
    protected Paint mPaint; // 画笔
    /**
     * Most distances in this view are multiples of this value, including text size, offsets and
     * the pulse shape; setBGWidth_Calibration overwrites it.
     */
    protected float mSGridWidth = 10; // 小格子宽度（px）
    /**
     * Colour of the lead labels; setStyleOfColor replaces it.
     */
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    private float mWidth;
    private float mScreenWidthParam; // 屏幕宽度参数
    private int mColorCalibration = Color.parseColor("#D3D3D3"); // 标定电压信号的颜色
    private List<EffectivePackageData> mDataSet;
    private int LEAD_COUNT = 12;
    private int PACKAGE_LENGTH = 8;
    float axisXStride = 1f; // x方向步长
    private int effectLength = 0;// 实际数据点位数量
    /**
     * initialScale turns raw sample units into small grids at 32 units per grid, so a range of 320
     * spans 10 grids. finalScale is the multiplier chosen on top of that and starts at 0 until a
     * scale is picked.
     */
    private float finalScale, initialScale = 1.f / 32.f;// 最终缩放比例与初始缩放比例（1/32）
    int numberOfSquare = 0;// 格子的数量
    private float height; // 画布高度
    private float[][] dataSource; //全部12导联的数据
    private float[][] dataSourceAfterSample;// 抽样之后数据
    /**
     * Rows follow the lead order built by addDataSetStatic, and only rows 6 to 11 place the V1 to
     * V6 lanes. Both loading paths replace this with a 12 by 2 array, so later threshold input
     * must then fit in two columns.
     */
    float[][] maxMinSample = new float[12][3]; // 每一导联最大最小值，第一位表示最大值，第二位表示最小值
    private int DigestRate = 8; // 摘要比例,抽样比例为1/8;
    /**
     * Largest first, so a front-to-back search stops at the biggest multiplier that fits.
     */
    private float[] scaleSet = new float[]{2.0f, 1.0f, 0.5f, 0.2f}; // 可以采取的缩放比例
    /**
     * Height of each of seven gaps: one above V1, one between each pair of neighbouring lanes and
     * one below V6.
     */
    private float extraSpace; // 在波浪形互相穿插的情况下采取预留的空间间隔
    private float DigestFre = 500; // 摘要频率
    private float mUnit = 25;// 纸的速率,默认为25
    float YBottomCelibration; //标定电压信号底部高度
    /**
     * Counted in small grids; only the setBGWidth_Calibration path keeps this reserve, digestData
     * does not.
     */
    private float mBottomHeightOfSGrids = 3; // 心电记录纸底部预留空间
    // 初始坐标 , 在得到数据后，可以根据数据的大小来决定初始坐标的位置从而方便查看
    float zeroAxisV1x, zeroAxisV1y, zeroAxisV2x, zeroAxisV2y, zeroAxisV3x, zeroAxisV3y, zeroAxisV4x,
            zeroAxisV4y, zeroAxisV5x, zeroAxisV5y, zeroAxisV6x, zeroAxisV6y, zeroAxisV1xReal, zeroAxisV2xReal,
            zeroAxisV3xReal, zeroAxisV4xReal, zeroAxisV5xReal, zeroAxisV6xReal;

    /**
     * Only the paint is created here; mContext, mDataSet and dataSource keep their defaults,
     * unlike in the three-argument constructor.
     */
    public Cardiograph262ViewStaticBG(Context context) {
        super(context);
        mPaint = new Paint();
    }

    public Cardiograph262ViewStaticBG(Context context, AttributeSet attrs) {
        // The three-argument constructor already stores the context, so the next line repeats that
        // assignment.
        this(context, attrs, 0);
        mContext = context;
    }

    public Cardiograph262ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mContext = context;
        mDataSet = new ArrayList<>();
        // One-sample placeholder per lead until a loading method allocates a buffer sized from the
        // packet count.
        dataSource = new float[LEAD_COUNT][1];
    }

    public Cardiograph262ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order sets the layering: the transparent fill goes first, then the labels, which
        // read the baselines, then the pulse, which reads finalScale.
        initDataAndBackground(canvas);//加载标准背景
        drawText(canvas);
        drawCalibration(canvas);// 绘制原始电压条
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both scale routines read getMeasuredHeight again, so this value is replaced before it is
        // used.
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Expands each two-channel packet into 12 leads and appends it, thins the leads, derives the
     * ranges and scale, places the lanes and requests a redraw. The buffer holds 8 samples per
     * packet, so no packet row may be longer than 8.
     */
    private void setDataSet(List<EffectivePackageData> dataSet) {
        dataSource = null;
        mDataSet = dataSet;
        // Resets the write offset so the new packets start at index 0 and do not continue after
        // the previous data set.
        effectLength = 0;
        Log.i("ecgview", "----------size after save:" + mDataSet.size());
        dataSource = new float[LEAD_COUNT][dataSet.size() * 8];
        maxMinSample = new float[LEAD_COUNT][2];
        for (int i = 0; i < mDataSet.size(); i++) {
            short[][] sData = mDataSet.get(i).getDataFromPackage();
            Log.i("ecgview", "--------size:" + sData.length + ", vLength:" + sData[0].length);
            addDataSetStatic(sData);
        }
        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(dataSource); // 采样数据，减少计算量
        // 计算所需要的参数如缩放比例、初始位置等等
        digestData(dataSourceAfterSample);//计算所需数据的参数

        setCoordinateOrigin();

        invalidate();
    }

    /**
     * 设置背景网格宽度， 缩放比例， 灵敏度信息回调， 网格像素宽度
     *
     * @param screenWidthParam : 屏幕宽度参数
     * @param sampleThreshold  : 各导联的最大最小值
     * @param mUnit            : 走纸速度
     * @param compressScale    : 压缩比例, 为0时自动选择
     * @param callBack         : 传出灵敏度信息
     * @param mNUnit           : 小格子宽度（px）
     */
    public void setBGWidth_Calibration(float screenWidthParam, float[][] sampleThreshold, float mUnit, float compressScale, SensitivityInfoCallBack callBack, float mNUnit) {
        // Uses ranges from the caller in place of scanning data. The callback gets the scale times
        // ten as an int, so 0.5 gives 5 and 1.0 gives 10, and then the baselines are recomputed.
        // Call it after layout, because the scale search reads the measured height.
        this.mSGridWidth = mNUnit;
        this.mScreenWidthParam = screenWidthParam;
        this.mUnit = mUnit;
        getTopScaleAndBottomScale(sampleThreshold, compressScale);
        if (null != callBack) {
            callBack.sensitivityInfoReady((int) (finalScale * 10));
        }
        setCoordinateOrigin();
        invalidate();
    }


    /**
     * 12个异常值进行分析判断，同时确定线段的缩放比例
     *
     * @param sampleThreshold : 12道心电数据的最大最小值。前面为最大值，后面为最小值
     * @param compressScale   ：压缩比例
     */
    private void getTopScaleAndBottomScale(float[][] sampleThreshold, float compressScale) {
        // Rows and columns beyond the caller's arrays keep their old values. A caller row wider
        // than maxMinSample throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < sampleThreshold.length; i++) {
            for (int j = 0; j < sampleThreshold[i].length; j++)
                maxMinSample[i][j] = sampleThreshold[i][j];
        }
        // Keeps each lead between 5 and 20 grids tall by moving its maximum. A range of 1000 raw
        // units is 31.25 grids, so the maximum becomes minimum plus 640, exactly 20 grids; a range
        // of 64, or 2 grids, becomes 160, exactly 5 grids.
        for (int i = 0; i < maxMinSample.length; i++) { // 异常数据进行处理
            float thicknessOfThisLead = (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            if (thicknessOfThisLead > 20) {
                maxMinSample[i][0] = maxMinSample[i][1] + 640;
            } else if (thicknessOfThisLead < 5) {
                maxMinSample[i][0] = maxMinSample[i][1] + 160;
            }
        }
        // Before measurement this is 0, and then no candidate below can fit.
        height = getMeasuredHeight(); // 得到view高度
        float sum = 0;
        // Total height in grids of lanes V1 to V6 at scale 1, taken from rows 6 to 11, the only
        // lanes that setCoordinateOrigin places.
        for (int i = 0; i < maxMinSample.length; i++) {
            if (i < 6) { // 前6个导联不计入总高度
                float thicknessOfLead = (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale; // 估算通道厚度
            } else {
                sum += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            }
        }
        // Zero means automatic choice. Example: height 600 px, 10 px grids and six lanes of 10
        // grids give a limit of 57; 1.0 needs 60 and fails, 0.5 needs 30 and is chosen.
        if (compressScale == 0) {
            finalScale = scaleSet[scaleSet.length - 1];
            for (int i = 1; i < scaleSet.length; i++) {
                // The search starts at index 1, so 2.0 is never picked here, and 3 grids are kept
                // free at the bottom. If no scale fits, finalScale stays at the smallest.
                if ((scaleSet[i] * sum <= height / mSGridWidth - mBottomHeightOfSGrids)) {
                    finalScale = scaleSet[i];
                    break;
                } else {
                    Log.i("ecgview", "impropriate scale");
                }
            }
        } else {
            finalScale = compressScale;
        }
        // This floor also overrides the 0.2 fallback and any smaller compressScale, so when space
        // is short the lanes can be taller than the view and extraSpace becomes negative.
        if (finalScale < 0.5f) {// 缩放比例不小于0.5
            finalScale = 0.5f;
        }
        // Continuing the example: (600 − 0.5·60·10 − 3·10) / 7 = 270 / 7 ≈ 38.6 px per gap.
        extraSpace = (height - (finalScale * sum * mSGridWidth) - mBottomHeightOfSGrids * mSGridWidth) / 7;
    }


    // 加载十二导联的数据
    private void setDataSet12Leads(List<EffectivePackageData12Leads> dataSet) {
        // Same pipeline as setDataSet, but each packet already carries all 12 leads, so the rows
        // are copied and nothing is derived.
        effectLength = 0;
        dataSource = null;
        maxMinSample = null;
        dataSource = new float[LEAD_COUNT][dataSet.size() * 8];
        maxMinSample = new float[LEAD_COUNT][2];
        for (int i = 0; i < dataSet.size(); i++) {
            short[][] sData = dataSet.get(i).getDataFromPackage();
            Log.i("ecgview", "--------size:" + sData.length + ", vLength:" + sData[0].length);
            addDataSetStatic12Leads(sData);
        }
        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(dataSource);// 采样数据，减少计算量
        digestData(dataSourceAfterSample);
        Log.i("ecgview", "------------size of dataSource[0]" + dataSource[0].length);
        setCoordinateOrigin();
        invalidate();
    }

    //====================================以下是运算函数=============================================

    /**
     * 按摘要比例对X方向数据进行采样
     *
     * @param dataSource : 原始数据
     * @return 采样后的数据
     */
    private float[][] sampleData(float[][] dataSource) {
        // The integer division runs before Math.ceil, so each lead gets floor(length / 8) points,
        // and the loops read whole 8-sample windows. Each lead's length must therefore be a
        // multiple of DigestRate; for example, 16 raw samples give 2 points.
        float[][] pData = new float[LEAD_COUNT][(int) Math.ceil(dataSource[0].length / DigestRate)];
        int fillingPosition = 0;
        for (int i = 0; i < dataSource.length; i++) { // 需要对每个导联中数据分开处理
            fillingPosition = 0;
            for (int j = 0; j < dataSource[i].length; j += DigestRate) {
                // The first window has no earlier point to compare with, so its first sample is
                // taken as it is.
                if (j == 0) {// 第一个特殊处理
                    pData[i][fillingPosition] = dataSource[i][j];
                } else { // 采样原则是:在一个摘要的范围内取与前一个数据的差值最大的数值作为摘要
                    // If every sample in the window equals the previous point, no difference is
                    // above 0 and the window's first sample is kept.
                    int index = j;
                    float maxDeferential = 0;
                    for (int queryIndex = j; queryIndex < j + DigestRate; queryIndex++) {
                        // The comparison is with the previous chosen point, not the previous raw
                        // sample, so peaks survive thinning. With a previous point of 100 and a
                        // window holding 100, 130 and 90, the 130 is kept.
                        float differ = Math.abs(pData[i][fillingPosition - 1] - dataSource[i][queryIndex]);
                        if (differ > maxDeferential) {
                            maxDeferential = differ;
                            index = queryIndex;
                        }
                    }
                    pData[i][fillingPosition] = dataSource[i][index];
                }
                fillingPosition++;
            }
        }
        return pData;
    }

    // 静止态数据生成
    private void addDataSetStatic12Leads(short[][] data) {
        // Rows are written from effectLength, so all 12 rows must be at least this long and the
        // buffer must have room after the offset.
        PACKAGE_LENGTH = data[0].length;
        for (int i = 0; i < LEAD_COUNT; i++) {
            for (int j = 0; j < PACKAGE_LENGTH; j++) {
                dataSource[i][effectLength + j] = data[i][j];
            }
        }
        effectLength += data[0].length;
    }

    //加入数据
    private void addDataSetStatic(short[][] data) {
        // Expects at least eight input rows: rows 0 and 1 become leads 0 and 1, leads 2 to 5 are
        // derived from them, and rows 2 to 7 become leads 6 to 11.
        PACKAGE_LENGTH = data[0].length;
        for (int i = 0; i < LEAD_COUNT; i++) {
            if (i == 0 || i == 1) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[i][effectLength + j] = data[i][j];
                }
            } else {
                if (i == 2) {// 导联III = MLII - MLI
                    for (int j = 0; j < PACKAGE_LENGTH; j++) {
                        dataSource[i][effectLength + j] = data[1][j] - data[0][j];
                    }
                } else if (i == 3) {// aVR = -(I + II)/2
                    for (int j = 0; j < PACKAGE_LENGTH; j++) {
                        dataSource[i][effectLength + j] = (float) (-0.5 * (data[1][j] + data[0][j]));
                    }
                } else if (i == 4) {// aVL = I - II * 0.5
                    for (int j = 0; j < PACKAGE_LENGTH; j++) {
                        dataSource[i][effectLength + j] = (float) (data[0][j] - 0.5 * data[1][j]);
                    }
                } else if (i == 5) {// aVF = II - I * 0.5
                    for (int j = 0; j < PACKAGE_LENGTH; j++) {
                        dataSource[i][effectLength + j] = (float) (data[1][j] - 0.5 * data[0][j]);
                    }
                } else {
                    // Lead i reads input row i − 4, so lead 6 takes row 2 and lead 11 takes row 7.
                    for (int j = 0; j < PACKAGE_LENGTH; j++) {
                        dataSource[i][effectLength + j] = data[i - 4][j];
                    }
                }
            }
        }
        // Moves the append offset so the next packet follows straight after this one.
        effectLength += data[0].length;
    }

    // 连带着确定缩放比例
    private void digestData(float[][] mDataSource) {
        // 分别获取每个导联中的波峰与波谷值
        float bottom = 0;
        // Adds each lead's height in whole grids, rounded up; a range of 400 raw units is 12.5
        // grids and adds 13.
        numberOfSquare = 0;
        for (int i = 0; i < LEAD_COUNT; i++) {
            // Both start at 0, so the zero baseline is always inside the range; an all-positive
            // lead still gets a minimum of 0.
            float max = 0, min = 0;
            for (int j = 0; j < mDataSource[i].length; j++) { // 判断最大最小值
                if (mDataSource[i][j] > max)
                    max = mDataSource[i][j];
                if (mDataSource[i][j] < min)
                    min = mDataSource[i][j];
            }
            int nbSqure = (int) Math.ceil(((max - min) / 320) * 10);
            Log.i("ecgview", "-----------max:" + max + ", min:" + min + ", count:" + nbSqure);
            numberOfSquare += nbSqure;
            maxMinSample[i][0] = max;
            maxMinSample[i][1] = min;
        }
        // Same clamping as in getTopScaleAndBottomScale, here applied to the scanned ranges.
        for (int i = 0; i < maxMinSample.length; i++) { // 异常数据进行处理
            float thicknessOfThisLead = (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            if (thicknessOfThisLead > 20) {
                maxMinSample[i][0] = maxMinSample[i][1] + 640;
            } else if (thicknessOfThisLead < 5) {
                maxMinSample[i][0] = maxMinSample[i][1] + 160;
            }
        }
        height = getMeasuredHeight(); // 得到view高度
        float sum = 0;
        for (int i = 0; i < maxMinSample.length; i++) {
            if (i < 6) { // 前6个导联不计入总高度
                float thicknessOfLead = (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale; // 估算通道厚度
            } else {
                sum += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            }
        }
        // Unlike the caller-supplied path, this search starts at 2.0, keeps no bottom reserve and
        // has no 0.5 floor. If nothing fits, finalScale keeps its previous value, which is 0 on a
        // new view.
        for (int i = 0; i < scaleSet.length; i++) {
            if ((scaleSet[i] * sum <= height / mSGridWidth )) { // 判断缩放后的通道总高度是否能放入画布
                finalScale = scaleSet[i];
                break;
            } else {
                Log.i("ecgview", "impropriate scale");
            }
        }
        extraSpace = (height - finalScale * sum * mSGridWidth ) / 7;
        Log.i("ecgview", "---------height:" + height + ", bottom:" + sum + ", scale:" + finalScale);
    }

    /**
     * 根据画笔绘制标定电压的波形图，位于V6导联的横坐标处
     *
     * @param canvas 画布
     */
    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        // The pulse is anchored 6 grids above the bottom edge, at the V6 lane's x;
        // YBottomCelibration is only logged here.
        drawCalibration(zeroAxisV6x, getMeasuredHeight() - mSGridWidth * 6, finalScale, canvas);
        Log.i("ecgview", "-----------v1 ybottom:" + YBottomCelibration);
    }

    //绘制校准电压信号
    private void drawCalibration(float x0, float y0, float scale, Canvas canvas) {
        Path mPath = new Path();
        // A 2-grid flat start, a step up of 10 grids times scale, a 2-grid plateau, a step back
        // down and a 2-grid tail, ending 7 grids from x0. At scale 0.5 with 10 px grids the step
        // is 50 px.
        mPath.moveTo(x0 + mSGridWidth * 1, y0);
        mPath.lineTo(x0 + mSGridWidth * 3, y0);
        mPath.lineTo(x0 + mSGridWidth * 3, y0 - mSGridWidth * 10 * scale);
        mPath.lineTo(x0 + mSGridWidth * 5, y0 - mSGridWidth * 10 * scale);
        mPath.lineTo(x0 + mSGridWidth * 5, y0);
        mPath.lineTo(x0 + mSGridWidth * 7, y0);
        canvas.drawPath(mPath, mPaint);
    }

    // 设置透明背景
    private void initDataAndBackground(Canvas canvas) {
        // Keeps the view see-through, so whatever lies behind it shows between the labels and the
        // pulse.
        canvas.drawColor(Color.TRANSPARENT);// 设置透明
    }

    /**
     * Stacks the lanes downward from the top. Each baseline sits one gap below the previous lane's
     * lowest point, plus this lane's maximum, converted by grid size, initialScale and finalScale.
     * The screen y axis points down, so a lane's maximum is drawn above its baseline.
     * maxMinSample, extraSpace and finalScale must be set first.
     */
    private void setCoordinateOrigin() {
        // 直接以V1导联为起点
        zeroAxisV1x = 0;
        // Example: a 38.6 px gap, a lead 6 maximum of 160, 10 px grids and scale 0.5 give 38.6 +
        // 160·10/32·0.5 = 63.6 px.
        zeroAxisV1y = extraSpace + maxMinSample[6][0] * mSGridWidth * initialScale * finalScale;
        zeroAxisV1xReal = zeroAxisV1x;
        // V2导联
        zeroAxisV2x = 0;
        // The span is this lane's maximum minus the previous lane's minimum. With a negative
        // minimum it covers the part of V1 below its baseline and the part of V2 above its own.
        zeroAxisV2y = zeroAxisV1y + extraSpace + (maxMinSample[7][0] - maxMinSample[6][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisV2xReal = zeroAxisV2x;
        // V3导联
        zeroAxisV3x = 0;
        zeroAxisV3y = zeroAxisV2y + extraSpace + (maxMinSample[8][0] - maxMinSample[7][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisV3xReal = zeroAxisV3x;
        zeroAxisV4x = 0;
        zeroAxisV4y = zeroAxisV3y + extraSpace + (maxMinSample[9][0] - maxMinSample[8][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisV4xReal = zeroAxisV4x;
        zeroAxisV5x = 0;
        zeroAxisV5y = zeroAxisV4y + extraSpace + (maxMinSample[10][0] - maxMinSample[9][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisV5xReal = zeroAxisV5x;
        zeroAxisV6x = 0;
        zeroAxisV6y = zeroAxisV5y + extraSpace + (maxMinSample[11][0] - maxMinSample[10][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisV6xReal = zeroAxisV6x;
        // Dividing by 320 and multiplying by 10 equals initialScale, so this is the bottom edge of
        // the V6 lane.
        YBottomCelibration = zeroAxisV6y - maxMinSample[11][1] / 320 * 10 * mSGridWidth * finalScale;
        Log.i("ecgview", "-----------v set Ybottom celibration:" + YBottomCelibration);
    }


    //绘制字符信息
    public void drawText(Canvas canvas) {
        // The text is 3.5 grids tall and starts 7 grids from the left, where the calibration pulse
        // ends.
        mPaint.setColor(mBlockColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mSGridWidth * 3.5f);
        int verticalOffset = (int) (mSGridWidth * 3);
        int horinzontalOffset = (int) (mSGridWidth * 7);
        // Each label sits 3 grids above its lane's lowest point, which is the baseline minus the
        // scaled minimum.
        canvas.drawText("V1", zeroAxisV1x + horinzontalOffset, zeroAxisV1y - maxMinSample[6][1] * initialScale * mSGridWidth * finalScale - verticalOffset, mPaint);
        Log.i("ecgview", "--------------v1y:" + (zeroAxisV1y - verticalOffset));
        canvas.drawText("V2", zeroAxisV2x + horinzontalOffset, zeroAxisV2y - maxMinSample[7][1] * initialScale * mSGridWidth * finalScale - verticalOffset, mPaint);
        Log.i("ecgview", "--------------v1y:" + (zeroAxisV2y - verticalOffset));
        canvas.drawText("V3", zeroAxisV3x + horinzontalOffset, zeroAxisV3y - maxMinSample[8][1] * initialScale * mSGridWidth * finalScale - verticalOffset, mPaint);
        Log.i("ecgview", "--------------v1y:" + (zeroAxisV3y - verticalOffset));
        canvas.drawText("V4", zeroAxisV4x + horinzontalOffset, zeroAxisV4y - maxMinSample[9][1] * initialScale * mSGridWidth * finalScale - verticalOffset, mPaint);
        Log.i("ecgview", "--------------v1y:" + (zeroAxisV4y - verticalOffset));
        canvas.drawText("V5", zeroAxisV5x + horinzontalOffset, zeroAxisV5y - maxMinSample[10][1] * initialScale * mSGridWidth * finalScale - verticalOffset, mPaint);
        Log.i("ecgview", "--------------v1y:" + (zeroAxisV5y - verticalOffset));
        canvas.drawText("V6", zeroAxisV6x + horinzontalOffset, zeroAxisV6y - maxMinSample[11][1] * initialScale * mSGridWidth * finalScale - verticalOffset, mPaint);
        Log.i("ecgview", "--------------v1y:" + (zeroAxisV6y - verticalOffset));
    }

    /**
     * 外部设置网格颜色时调用该函数
     *
     * @param colorStyle : 网格颜色
     */
    public void setStyleOfColor(String colorStyle) {
        // A null colour is ignored, and a string Color.parseColor cannot read throws
        // IllegalArgumentException. The calibration colour changes only for the exact string
        // "#565656", and the match is case-sensitive.
        if (null != colorStyle) {
            mBlockColor = Color.parseColor(colorStyle);
            if ("#565656".equals(colorStyle)) {
                mColorCalibration = Color.parseColor(colorStyle);
            }
        }
    }
}
