/*
 * Renders a scrolling twelve-trace ECG over a 10 px and 50 px grid in an Android View. Packages of
 * samples arrive through addSourcePointNewSecond. Until more than 850 samples have come in, they
 * only fill per-lead warm-up buffers; the next package turns those into row sizes, a vertical gain
 * and row baselines through setCoordinateOrigin. From then on each package is written at a moving
 * head in a per-lead screen buffer, thinned by compress and followed by gap markers, and
 * reCalculateX_YLocation refits gain and baselines from per-segment extremes whenever the head
 * wraps. onDraw reads the same buffers and fields with no synchronization in this class, and shows
 * only the grid until setup is done.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Each package goes to one of three phases: warm-up while mTotalLengthSecond is at most 850; a
 * one-time setup on the first package after that, while sampleFlag is still false; and the sweep
 * from then on. With 16-sample packages, warm-up takes 54 packages, starting at totals 0, 16 up to
 * 848. The 55th package arrives with a total of 864 and triggers setup. resetAllDataDouglas sends
 * the view back to warm-up.
 */
public class Cardiograph12View extends View {
    /**
     * Warm-up length in samples, and also the span the warm-up extremes are scanned over. The
     * warm-up buffers are 100 slots longer than this. The last warm-up package can start at up to
     * 850, so it must end by index 949.
     */
    private  int SAMPLE_LENGTH = 850;
    /**
     * Sample-to-pixel factor for the traces. With mSGridWidth 10 and gain 1, a value of 320 is
     * drawn 320 * 0.03125 * 10 = 100 px from its baseline, which is ten small squares.
     * setCoordinateOrigin and the row sizing use the same rate of 320 per 10 squares. Changing
     * this value alone would make the traces leave their rows.
     */
    private float mInitialScale = 0.03125F;
    /**
     * Divisor of the horizontal stride: 10 px * 25 / 500 gives 0.5 px per sample.
     */
    private float mDigestFre = 500.0F;
    /**
     * Horizontal pixels per sample: 0.5 at start and again after the two-argument constructor. It
     * sets the length of the screen buffers: a 1080 px wide view holds floor(1080 / 0.5) = 2160
     * samples.
     */
    private float axisXStride = 0.5f;
    /**
     * Marker that compress writes in place of dropped points; it also fills unwritten screen
     * slots. The draw loops skip it and the warm-up scan ignores it. It is tested with ==. Its
     * value lies strictly between 0 and 0.5, while every stored lead value is a whole or half
     * number, so a real sample can never match it.
     */
    private float mEmptyYFlag = 0.3247812F;
    /**
     * Extra slots past arrayLength in every display buffer. A package that crosses the right edge
     * is written here, compressed, then copied to the front, and the draw loops never reach these
     * slots. The overflow of a crossing package is at most its length minus 1, so packages longer
     * than 17 samples would not fit; a 2.0 recorder sends 16. It is also the number of blank
     * samples kept ahead of the write head.
     */
    private  int dataBlankAuxiliary =16;
    /**
     * Gap marker written into the slots just ahead of the write head; the draw loops end the
     * current line when they reach it. Like mEmptyYFlag it lies strictly between 0 and 0.5, so no
     * stored sample can equal it. Its value also differs from mEmptyYFlag, so the two kinds of
     * marker are never confused.
     */
    private  float dataBlankValue = 0.143528F;
    /**
     * Length in samples of one segment for the per-segment extremes kept in
     * mPreviousMaxMinDataArray. At 0.5 px per sample, one segment spans 300 px of screen.
     */
    private  final int SPLIT_PIECE_LENGTH = 50*12;
    protected Context mContext;
    /**
     * Counter printed by the log line on every package.
     */
    int count;
    //曲线
    /** 曲线的颜色 */
    protected int mLineColor = Color.parseColor("#76f112");
    //网格
    /** 网格的颜色 */
    protected int mGridColor = Color.parseColor("#1b4200");
    /** 细网格的颜色 */
    protected int mSGridColor = Color.parseColor("#092100");
    /** 背景色 */
    protected int mBackgroundColor = Color.BLACK;
    /**Flash Block Color*/
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    /** 细网格的尺寸，小格子 每个10px */
    protected float mSGridWidth = 10;
    /**
     * One Paint shared by every draw step. drawText resets it, so each later step sets the colour,
     * style and width it needs. drawCalibration sets only colour and style, so it draws with the
     * width 2 and the anti-aliasing left by drawLineNewSecond.
     */
    protected Paint mPaint;

    /**
     * Available vertical gains. AllIndexSet refers only to indices 0 to 2, so 0.5, 1 and 2 are the
     * gains in play. The millimetre label prints a gain times 10, so gain 2 becomes 20mm/mv.
     */
    float[] mScale = { 0.5f, 1f, 2f, 0.1f };
    /**
     * Gain pairs tried in order, largest gain first. Column 0 indexes the limb rows' gain and
     * column 1 the chest rows' gain. Each pair holds the same index twice, so both row groups get
     * the same gain from this table.
     */
    int[][] AllIndexSet = { {2,2}, {1,1}, {0,0} };
    /**
     * Indices into mScale: [0] for the limb rows, [1] for the chest rows. They start at {0, 0}, a
     * gain of 0.5, and are only replaced when a pair from AllIndexSet fits the height. When no
     * pair fits, the last chosen pair stays in force.
     */
    int[] mRealScale = new int[2];
    /**
     * Vertical pixels added above every row. It is the small squares left over after the rows and
     * the 13 reserved squares, split 13 ways. In setup and in the short-segment refit it becomes
     * negative when no gain pair fits, and that pulls the rows closer together.
     */
    float extraSpace = 0;
    /**
     * View size in pixels. onSizeChanged stores it, and setup reads it again from the measured
     * size. The grid line lengths and the row fitting use it.
     */
    float height;
    float width;
    /**
     * Bold grid spacing, five small squares; drawSquareDetail recomputes it on every frame.
     */
    protected float mGridWidth = mSGridWidth * 5;
    /**
     * Screen position of the view, refreshed on each draw by initDataAndBackground.
     */
    int locationLeft;
    int locationHeight;
    /**
     * Vertical bounds set by setCoordinateOrigin. The top value sits one row gap (10 px plus
     * extraSpace) above the top edge of the V1 row. The bottom value is the y at which V6's bottom
     * value is drawn at the chest gain.
     */
    float YTopCelibration;
    float YBottomCelibration;
    /**
     * Left edge of every row. setCoordinateOrigin sets all of them to 0, and the lead labels are
     * drawn 70 px to the right of it.
     */
    float zeroAxis1x;
    float zeroAxis2x;
    float zeroAxis3x;
    float zeroAxisAVRx;
    float zeroAxisAVLx;
    float zeroAxisAVFx;
    float zeroAxisV1x;
    float zeroAxisV2x;
    float zeroAxisV3x;
    float zeroAxisV4x;
    float zeroAxisV5x;
    float zeroAxisV6x;
    /**
     * Copies of the row x positions, made in setCoordinateOrigin alongside them.
     */
    float zeroAxis1xReal;
    float zeroAxis2xReal;
    float zeroAxis3xReal;
    float zeroAxisAVRxReal;
    float zeroAxisAVLxReal;
    float zeroAxisAVFxReal;
    float zeroAxisV1xReal;
    float zeroAxisV2xReal;
    float zeroAxisV3xReal;
    float zeroAxisV4xReal;
    float zeroAxisV5xReal;
    float zeroAxisV6xReal;
    /**
     * Baseline y of each row, where a sample value of 0 is drawn. setCoordinateOrigin places each
     * baseline so that the row's top value touches the row's top edge.
     */
    float zeroAxis1y;
    float zeroAxis2y;
    float zeroAxis3y;
    float zeroAxisAVRy;
    float zeroAxisAVLy;
    float zeroAxisAVFy;
    float zeroAxisV1y;
    float zeroAxisV2y;
    float zeroAxisV3y;
    float zeroAxisV4y;
    float zeroAxisV5y;
    float zeroAxisV6y;
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    /**
     * Filter label selector, written by each package. The start value 2 picks the 35Hz text until
     * the first package arrives.
     */
    private int mMuscleFilterSignal = 2;
    /**
     * Grid line counts computed by drawSquareDetail on every draw.
     */
    int vSNum ;
    int hBNum ;
    int vBNum ;
    /**
     * Whole small squares that fit the view height.
     */
    int numberOfSquare;
    /**
     * Small squares needed at gain 1 by the six limb rows (top) and by the six chest rows
     * (bottom). Both are summed with +=, so they must be zero before a fit. resetAllDataDouglas
     * and reCalculateX_YLocation zero them; setup relies on them being zero already.
     */
    int topNumberOfSquare = 0;
    int bottomNumberOfSquare = 0;
    /**
     * Write head: the screen-buffer index where the next package starts. During warm-up it
     * advances by the same amount as mTotalLengthSecond, so the two are equal. During the sweep it
     * stays between 0 and arrayLength.
     */
    private int mEffectiveLengthSecond;
    /**
     * Samples received since construction or the last reset. It decides when warm-up is over, and
     * at setup it gives the number of warm-up samples to copy to the screen.
     */
    private int mTotalLengthSecond;

    private static final double avfBaselineY = 1d;
    /**
     * Set once setup has built the screen buffers and the baselines. onDraw draws labels, traces
     * and the calibration pulse only while it is true. Past warm-up, addSourcePointNewSecond uses
     * it to tell setup apart from the sweep.
     */
    private boolean sampleFlag;
    /**
     * Per-lead segment extremes: for segment k of 600 samples, [2k] holds its largest value and
     * [2k + 1] its smallest. The length is (floor(arrayLength / 600) + 1) * 2, so the last pair
     * covers a partial segment. A 1080 px view has 2160 samples, 2160 / 600 rounds down to 3, and
     * the array has 8 entries.
     */
    private float[][] mPreviousMaxMinDataArray;
    /**
     * Screen buffers, one per lead. Row [0] holds values or markers. Row [1] holds the x pixel of
     * each slot, fixed at allocation as index * axisXStride. Each is arrayLength +
     * dataBlankAuxiliary long, and all are null before setup and after a reset.
     */
    private float[][] mGuideLinesArray1;
    private float[][] mGuideLinesArray2;
    private float[][] mGuideLinesArray3;
    private float[][] mGuideLinesArrayAVR;
    private float[][] mGuideLinesArrayAVL;
    private float[][] mGuideLinesArrayAVF;
    private float[][] mGuideLinesArrayV1;
    private float[][] mGuideLinesArrayV2;
    private float[][] mGuideLinesArrayV3;
    private float[][] mGuideLinesArrayV4;
    private float[][] mGuideLinesArrayV5;
    private float[][] mGuideLinesArrayV6;
    /**
     * Warm-up buffers of SAMPLE_LENGTH + 100 = 950 slots each. Row [0] holds values after compress
     * and row [1] holds index * axisXStride. Setup copies their values, markers included, to the
     * front of the screen buffers.
     */
    private float[][] mGuideLinesArray1Sample;
    private float[][] mGuideLinesArray2Sample;
    private float[][] mGuideLinesArray3Sample;
    private float[][] mGuideLinesArrayAVRSample;
    private float[][] mGuideLinesArrayAVLSample;
    private float[][] mGuideLinesArrayAVFSample;
    private float[][] mGuideLinesArrayV1Sample;
    private float[][] mGuideLinesArrayV2Sample;
    private float[][] mGuideLinesArrayV3Sample;
    private float[][] mGuideLinesArrayV4Sample;
    private float[][] mGuideLinesArrayV5Sample;
    private float[][] mGuideLinesArrayV6Sample;
    /**
     * Number of leads. It also supplies the 12 in the LEAD_COUNT + 1 squares that the height fit
     * holds back.
     */
    private int LEAD_COUNT = 12;
    private int PACKAGE_LENGTH = 8;
    /**
     * Samples across the screen, floor(width / axisXStride), fixed at setup. The circular write
     * head wraps at this index.
     */
    private int arrayLength;
    /**
     * Top [0] and bottom [1] value per lead, used for row sizing and baselines. After each fit the
     * gap between them lies between 160 and 640. Only the top is ever moved: a range of 1000 above
     * a bottom of -300 becomes a top of 340.
     */
    float[][] maxMinSample = new float[LEAD_COUNT][2];
    private int xAxisColor = Color.RED;

    int countAdd = 0;

    /**
     * Buffer for getLocationOnScreen, reused on every draw.
     */
    int[] location;

    float[][] sampleData;


    /**
     * Chains to the two-argument constructor and from there to the three-argument one, so the
     * buffers and the stride are set before the context is stored again here.
     */
    public Cardiograph12View(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * LayoutInflater uses this constructor for views declared in XML. It forwards with defStyle 0,
     * then sets the stride to 10 * 25 / 500 = 0.5 px per sample, which equals the field's start
     * value.
     */
    public Cardiograph12View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
        sampleFlag = false;
        axisXStride    = mSGridWidth * 25/mDigestFre;
    }

    /**
     * Allocates the twelve warm-up buffers, the shared Paint and the location array. The screen
     * buffers wait for setup, because their length depends on the measured width.
     */
    public Cardiograph12View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGuideLinesArray1Sample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArray2Sample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArray3Sample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArrayAVRSample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArrayAVLSample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArrayAVFSample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArrayV1Sample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArrayV2Sample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArrayV3Sample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArrayV4Sample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArrayV5Sample = new float[2][SAMPLE_LENGTH+100];
        mGuideLinesArrayV6Sample = new float[2][SAMPLE_LENGTH+100];
        mPaint = new Paint();
        mContext = context;
        location = new int[2];
        sampleData = new float[LEAD_COUNT][1530];
    }

    /**
     * Draws the background and grid on every frame, and the labels, traces and calibration pulse
     * only after setup. The lead drawing reads the baselines and gains written by
     * setCoordinateOrigin. sampleFlag is set only after that call, so the traces never draw with
     * unset baselines.
     */
    @Override
    protected void onDraw(Canvas canvas){
        //绘制网格（背景）
        initDataAndBackground(canvas);
        drawSquareDetail(canvas);
        if(sampleFlag){
            // drawText calls mPaint.reset(), so it must run before the steps that configure the
            // paint again.
            drawText(canvas);
            drawLineNewSecond(canvas);
            drawCalibration(canvas);
        }
        //调用父类的onDraw()，实现父类中绘图功能
        super.onDraw(canvas);
    }
    //绘制标度
//Z型的心电标准矩形框
    private void drawCalibration(Canvas canvas) {
        // The stroke width is not set here. The pulse is drawn with the width 2 that
        // drawLineNewSecond leaves on the shared Paint.
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        //画在左下角，高度随胸导联的缩放变化
        drawCalibration(0, getMeasuredHeight() - mSGridWidth * 6, mScale[mRealScale[1]], canvas);
    }

    /**
     * Draws a flat-rise-flat pulse: baseline from x 10 to 30, top from 30 to 50, back down at 50
     * and flat to 70, all shifted by initX. The rise is 100 * scale px. At gain 1 that is 100 px,
     * the height a value of 320 reaches in a trace; at gain 0.5 it is 50 px. The caller passes the
     * chest gain and a baseline 60 px above the bottom of the view.
     */
    private void drawCalibration(float initX, float initY, float scale, Canvas canvas) {
        //构建Z型图
        Path path = new Path();
        path.moveTo(0+10 + initX, initY);
        path.lineTo(0+30 + initX, initY);
        path.lineTo(0+30 + initX, initY - 100 * scale);
        path.lineTo(0+50 + initX, initY - 100 * scale);
        path.lineTo(0+50 + initX, initY);
        path.lineTo(0+70 + initX, initY);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Stores the new size for the grid line lengths. Setup reads the measured size again, so a
     * resize after setup does not change the screen buffer length.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //在这里获取了视图的实际高度和宽度

        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Fine lines every mSGridWidth (10 px) and bold lines every five small squares (50 px). The
     * bold lines are drawn second, so they cover the fine ones where the two meet. The loops use
     * <=, so a 1080 px width gives 109 fine vertical lines from 0 to 1080 and bold ones from 0 to
     * 1050.
     */
    private void drawSquareDetail(Canvas canvas){
        //网格横竖（细线）
        vSNum = (int) (this.getMeasuredWidth() / mSGridWidth);
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2);
        for (int i = 0; i <= vSNum; i++) {
            //画出竖线
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, height, mPaint);
        }
        int vSNum2 = (int) (this.getMeasuredHeight() / mSGridWidth);
        for (int i = 0; i <= vSNum2; i++) {
            //画出横线
            canvas.drawLine(0, i * mSGridWidth, width, i * mSGridWidth, mPaint);
        }
        //网格横竖（粗线）
        //-------------------------------------竖线---------------------
        mGridWidth = mSGridWidth * 5;

        // mGridWidth was reset to five small squares just above, so changing mSGridWidth moves
        // both grids together.
        mPaint.setColor(mGridColor);
        vBNum = (int) (this.getMeasuredWidth() / mGridWidth);
        for (int i = 0; i <= vBNum; i++) {
            //画出竖线
            canvas.drawLine(i * mGridWidth, 0, i * mGridWidth, height, mPaint);
        }
        hBNum = (int) (this.getMeasuredHeight() / mGridWidth);

        for (int i = 0; i <= hBNum; i++) {
            //画出横线
            canvas.drawLine(0, i * mGridWidth, width, i * mGridWidth, mPaint);
        }
    }

    /**
     * Clears the frame with the background colour and records the view's screen position for this
     * draw.
     */
    private void initDataAndBackground(Canvas canvas){
        //背景
        canvas.drawColor(mBackgroundColor);
        getLocationOnScreen(location);
        locationLeft = location[0];
        locationHeight = location[1];
    }

    /**
     * Sets each row's baseline from the extremes in maxMinSample, the gains in mRealScale and
     * extraSpace. Rows stack downward. The top edge of row k lies at k * (10 + extraSpace) plus
     * the heights of the rows above it; each height is a whole number of small squares, ceil(range
     * / 320 * 10) * 10 px, times its gain. The baseline sits top / 320 * 100 px, times gain, below
     * that edge. Call it only after maxMinSample and mRealScale are final.
     */
    private void setCoordinateOrigin(){
        this.zeroAxis1x = 0F;
        this.zeroAxis1y = 1 * mSGridWidth + extraSpace + (maxMinSample[0][0]) / 320.0f * 10 * mSGridWidth * mScale[mRealScale[0]];
        this.zeroAxis1xReal = zeroAxis1x;

        this.zeroAxis2x = 0F;
        // Lead I's row height is added first. A range of 500 rounds up to ceil(15.625) = 16
        // squares, which is 160 px at gain 1. With extraSpace 0, lead II's top edge then lies at 2
        // * 10 + 160 = 180.
        this.zeroAxis2y = 2 * (mSGridWidth + extraSpace) +
                ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                maxMinSample[1][0] / 320.0f * 10 * mSGridWidth) * mScale[mRealScale[0]];
        this.zeroAxis2xReal = zeroAxis2x;

        this.zeroAxis3x = 0F;
        this.zeroAxis3y = 3 * (mSGridWidth + extraSpace) +
                ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                maxMinSample[2][0] / 320.0f * 10 * mSGridWidth) * mScale[mRealScale[0]];
        this.zeroAxis3xReal = zeroAxis3x;

        this.zeroAxisAVRx = 0F;
        // The row heights above aVR are rounded up one by one before scaling, so each row occupies
        // whole small squares at gain 1.
        this.zeroAxisAVRy = 4 * (mSGridWidth + extraSpace) + ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[2][0]-maxMinSample[2][1]) / 320.0f * 10) * mSGridWidth +
                maxMinSample[3][0] / 320.0f * 10 * mSGridWidth) * mScale[mRealScale[0]];
        this.zeroAxisAVRxReal = zeroAxisAVRx;

        this.zeroAxisAVLx = 0F;
        this.zeroAxisAVLy = 5 * (mSGridWidth + extraSpace) + ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[2][0]-maxMinSample[2][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[3][0]-maxMinSample[3][1]) / 320.0f * 10) * mSGridWidth +
                maxMinSample[4][0] / 320.0f * 10 * mSGridWidth) * mScale[mRealScale[0]];
        this.zeroAxisAVLxReal = zeroAxisAVLx;

        this.zeroAxisAVFx = 0F;
        this.zeroAxisAVFy = 6 * (mSGridWidth + extraSpace) + ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[2][0]-maxMinSample[2][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[3][0]-maxMinSample[3][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[4][0]-maxMinSample[4][1]) / 320.0f * 10) * mSGridWidth +
                maxMinSample[5][0] / 320.0f * 10 * mSGridWidth) * mScale[mRealScale[0]];
        this.zeroAxisAVFxReal = zeroAxisAVFx;
        this.zeroAxisV1x = 0F;
        // The first chest row mixes gains. The heights of the six limb rows are scaled by the limb
        // gain, while V1's own top offset uses the chest gain.
        this.zeroAxisV1y = 7 * (mSGridWidth + extraSpace) + ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[2][0]-maxMinSample[2][1]) / 320.0f * 10) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[3][0]-maxMinSample[3][1]) / 320.0f * 10) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[4][0]-maxMinSample[4][1]) / 320.0f * 10) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[5][0]-maxMinSample[5][1]) / 320.0f * 10) * mSGridWidth) * mScale[mRealScale[0]] + maxMinSample[6][0] / 320.0f * 10 * mSGridWidth * mScale[mRealScale[1]];
        this.zeroAxisV1xReal = zeroAxisV1x;
        this.zeroAxisV2x = 0F;
        // From V2 on, the heights of the chest rows above are summed and scaled by the chest gain
        // as one group, after the limb block.
        this.zeroAxisV2y = 8 * (mSGridWidth + extraSpace) + ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[2][0]-maxMinSample[2][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[3][0]-maxMinSample[3][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[4][0]-maxMinSample[4][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[5][0]-maxMinSample[5][1]) / 320.0f * 10) * mSGridWidth) * mScale[mRealScale[0]] + ((float) Math.ceil((maxMinSample[6][0]-maxMinSample[6][1]) / 320.0f * 10) *
                mSGridWidth +
                maxMinSample[7][0] / 320.0f * 10 * mSGridWidth) * mScale[mRealScale[1]];
        this.zeroAxisV2xReal = zeroAxisV2x;
        this.zeroAxisV3x = 0F;
        this.zeroAxisV3y = 9 * (mSGridWidth + extraSpace) + ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[2][0]-maxMinSample[2][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[3][0]-maxMinSample[3][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[4][0]-maxMinSample[4][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[5][0]-maxMinSample[5][1]) / 320.0f * 10) * mSGridWidth) * mScale[mRealScale[0]] + ((float) Math.ceil((maxMinSample[6][0]-maxMinSample[6][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[7][0]-maxMinSample[7][1]) / 320.0f * 10) * mSGridWidth +
                maxMinSample[8][0] / 320.0f * 10 * mSGridWidth) * mScale[mRealScale[1]];
        this.zeroAxisV3xReal = zeroAxisV3x;
        this.zeroAxisV4x = 0F;
        this.zeroAxisV4y = 10 * (mSGridWidth + extraSpace) + ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[2][0]-maxMinSample[2][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[3][0]-maxMinSample[3][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[4][0]-maxMinSample[4][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[5][0]-maxMinSample[5][1]) / 320.0f * 10) * mSGridWidth) * mScale[mRealScale[0]] + ((float) Math.ceil((maxMinSample[6][0]-maxMinSample[6][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[7][0]-maxMinSample[7][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[8][0]-maxMinSample[8][1]) / 320.0f * 10) * mSGridWidth +
                maxMinSample[9][0] / 320.0f * 10 * mSGridWidth) * mScale[mRealScale[1]];
        this.zeroAxisV4xReal = zeroAxisV4x;
        this.zeroAxisV5x = 0F;
        this.zeroAxisV5y =11 * (mSGridWidth + extraSpace) + ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[2][0]-maxMinSample[2][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[3][0]-maxMinSample[3][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[4][0]-maxMinSample[4][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[5][0]-maxMinSample[5][1]) / 320.0f * 10) * mSGridWidth) * mScale[mRealScale[0]] + ((float) Math.ceil((maxMinSample[6][0]-maxMinSample[6][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[7][0]-maxMinSample[7][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[8][0]-maxMinSample[8][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[9][0]-maxMinSample[9][1]) / 320.0f * 10) * mSGridWidth +
                maxMinSample[10][0] / 320.0f * 10 * mSGridWidth) * mScale[mRealScale[1]];

        this.zeroAxisV5xReal = zeroAxisV5x;
        this.zeroAxisV6x = 0F;
        this.zeroAxisV6y = 12 * (mSGridWidth + extraSpace) + ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[2][0]-maxMinSample[2][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[3][0]-maxMinSample[3][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[4][0]-maxMinSample[4][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[5][0]-maxMinSample[5][1]) / 320.0f * 10) * mSGridWidth) * mScale[mRealScale[0]] +
                ((float) Math.ceil((maxMinSample[6][0]-maxMinSample[6][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[7][0]-maxMinSample[7][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[8][0]-maxMinSample[8][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[9][0]-maxMinSample[9][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[10][0]-maxMinSample[10][1]) / 320.0f * 10) * mSGridWidth +
                maxMinSample[11][0] / 320.0f * 10 * mSGridWidth) * mScale[mRealScale[1]];
        this.zeroAxisV6xReal = zeroAxisV6x;
        // Matches the V1 row's top edge minus one row gap of 10 px plus extraSpace.
        YTopCelibration = 6 * (mSGridWidth + extraSpace) + ((float) Math.ceil((maxMinSample[0][0]-maxMinSample[0][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[1][0]-maxMinSample[1][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[2][0]-maxMinSample[2][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[3][0]-maxMinSample[3][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[4][0]-maxMinSample[4][1]) / 320.0f * 10) * mSGridWidth +
                (float) Math.ceil((maxMinSample[5][0]-maxMinSample[5][1]) / 320.0f * 10) * mSGridWidth) * mScale[mRealScale[0]];
        // The y at which V6's bottom value is drawn: its baseline minus bottom / 320 * 100 px at
        // the chest gain. When that bottom is negative, this lies below the baseline.
        YBottomCelibration = zeroAxisV6y - (maxMinSample[11][1] / 320.0f * 10) * mSGridWidth * mScale[mRealScale[1]];
    }

    /**
     * Lead labels sit 70 px right of each row's left edge and 20 px above its baseline, so they
     * move with every refit. The bottom strip, 20 px above the view's bottom, shows the speed text
     * on the right, the chest gain on the left and the filter text in the centre.
     */
    public void drawText(Canvas canvas) {
        // reset clears the colour, alpha, alignment and anti-aliasing left from the previous frame
        // before the text settings are applied.
        mPaint.reset();
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize(35);
        canvas.drawText("I",  zeroAxis1x+ 70, zeroAxis1y- 20, mPaint);
        canvas.drawText("II", zeroAxis2x+ 70, zeroAxis2y- 20, mPaint);
        canvas.drawText("III", zeroAxis3x+ 70,zeroAxis3y- 20, mPaint);
        canvas.drawText("aVR",  zeroAxisAVRx+ 70, zeroAxisAVRy- 20, mPaint);
        canvas.drawText("aVL", zeroAxisAVLx+ 70, zeroAxisAVLy- 20, mPaint);
        canvas.drawText("aVF", zeroAxisAVFx+ 70,zeroAxisAVFy- 20, mPaint);
        canvas.drawText("V1", zeroAxisV1x+ 70,  zeroAxisV1y- 20, mPaint);
        canvas.drawText("V2", zeroAxisV2x+ 70,  zeroAxisV2y- 20, mPaint);
        canvas.drawText("V3", zeroAxisV3x+ 70, zeroAxisV3y- 20, mPaint);
        canvas.drawText("V4", zeroAxisV4x+ 70, zeroAxisV4y- 20, mPaint);
        canvas.drawText("V5", zeroAxisV5x+ 70, zeroAxisV5y- 20, mPaint);
        canvas.drawText("V6", zeroAxisV6x+ 70, zeroAxisV6y- 20, mPaint);
        mPaint.setTextSize(25);
        mPaint.setColor(Color.RED);
        // Half transparency for the bottom strip; drawLineNewSecond's setColor later restores full
        // alpha from its colour.
        mPaint.setAlpha(127);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - mSGridWidth * 2, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // The printed figure is the chest gain times 10, cast to int: 0.5 prints 5, 1 prints 10
        // and 2 prints 20.
        canvas.drawText((int)(mScale[mRealScale[1]] * 10) + "mm/mv", 0, getMeasuredHeight() - mSGridWidth * 2, mPaint);

        mPaint.setTextAlign(Paint.Align.CENTER);
        // Only the values 0, 1 and 2 print a filter line. The three texts differ only in the last
        // field: OFF, 25Hz or 35Hz.
        if(mMuscleFilterSignal == 0){
            canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|OFF", getMeasuredWidth()*0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        }else if(mMuscleFilterSignal == 1){
            canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|25Hz", getMeasuredWidth()*0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        }else if(mMuscleFilterSignal == 2){
            canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|35Hz", getMeasuredWidth()*0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        }
    }

    /**
     * Same formula as the two-argument constructor: 10 * 25 / 500 = 0.5 px per sample. Changing
     * the stride after setup would not move the x values already stored in the screen buffers.
     */
    private void setStride_X(){
        axisXStride    = mSGridWidth *  25/mDigestFre;
    }

    /**
     * Douglas-Peucker 压缩：b[0] 为 Y 值，b[1] 为 X 值，
     * 被省略的中间点的 Y 值置为 mEmptyYFlag
     */
    public void compress(int startIndex, int endIndex, float[][]b){
        //过首尾两点的直线（单位化的一般式 a*x + b*y + c = 0）
        double lineLength = Math.sqrt(Math.pow(b[0][startIndex] - b[0][endIndex], 2)
                + Math.pow(b[1][startIndex] - b[1][endIndex], 2));
        // The coefficients are divided by the chord length, so the normal (lineA, lineB) has
        // length 1, and the square root used later is 1 up to rounding. Example: endpoints (x 0, y
        // 0) and (x 1, y 0) give lineA 0, lineB 1 and lineC 0. A middle point's distance from that
        // line is then just its y value.
        double lineA = (b[0][startIndex] - b[0][endIndex]) / lineLength;
        double lineB = (b[1][endIndex] - b[1][startIndex]) / lineLength;
        double lineC = (b[1][startIndex] * b[0][endIndex] - b[1][endIndex] * b[0][startIndex]) / lineLength;
        // A two-sample span has no middle point to test. The coefficients above are computed
        // first, but nothing uses them on this path. endIndex must be greater than startIndex:
        // with equal indices, distances stays empty and distances.get(0) throws, so every package needs at
        // least two samples. X values only ever grow with the index, so the line length is never
        // zero.
        if(endIndex == startIndex + 1) return;
        // The start value 0 is always replaced below: the point that produced max matches it again
        // in the second pass.
        int maxIndex = 0;
        //中间各点到直线的距离

        List<Double> distances=new ArrayList<>();
        // distances holds the distance of each middle point, with point i stored at position i -
        // startIndex - 1.
        for (int i = startIndex + 1; i < endIndex; i++) {
            // Each term multiplies x (b[1]) by lineA and y (b[0]) by lineB. x is in pixels and y
            // in raw sample units, and samples are only 0.5 px apart, so the distance is mostly
            // the vertical gap, measured in sample units.
            distances.add(Math.abs(b[1][i] * lineA + b[0][i] * lineB + lineC)
                    / Math.sqrt(Math.pow(lineA, 2) + Math.pow(lineB, 2)));
        }
        //取最大值
        double max = distances.get(0);
        for (int i = 1; i < distances.size(); i++) {
            if(distances.get(i) > max){
                max = distances.get(i);
            }
        }
        //数据量压缩
        boolean needsSplit = max > 1d;
        // The threshold is one sample unit. With the chord from (0, 0) to (1, 0), a middle point
        // at (0.5, 0.8) is dropped, while one at (0.5, 10) splits the span at that point.
        if(!needsSplit){
            //不需要递归时，中间点标记为空
            for (int i = startIndex + 1; i < endIndex; i++) {
                // Endpoints are never changed, so each package keeps at least its first and last
                // samples, and the draw loop joins the kept points with straight lines.
                b[0][i] = mEmptyYFlag;
            }
        }else{
            //遍历找到最大值的下标
            for (int i = startIndex + 1; i < endIndex; i++) {
                // This repeats the exact expression that filled distances, so the equality with max
                // holds without rounding differences. On a tie the last matching index wins.
                // maxIndex always lies strictly between startIndex and endIndex, so both halves
                // shrink and the recursion ends within the package length.
                if (Math.abs(b[1][i] * lineA + b[0][i] * lineB + lineC) / Math.sqrt(Math.pow(lineA, 2) + Math.pow(lineB, 2)) == max) {
                    maxIndex = i;
                }
            }
            // The split point becomes a shared endpoint of both halves, and each half then tests
            // its own middle points against its own chord. For y values 0, 10, 0 at x 0, 0.5, 1,
            // the split falls on the middle point, both halves have two points and return at once,
            // and all three samples stay.
            compress(startIndex,maxIndex,b);
            compress(maxIndex,endIndex, b);
        }
    }

    /**
     * 收到包进行添加
     * @param muscleFilter .设置肌电
     */
    public void addSourcePointNewSecond(short[][] datas,
                                        int muscleFilter) {
        // Rows of datas are read as 0 = I, 1 = II and 2..7 = V1..V6. The other limb leads are
        // derived from rows 0 and 1. muscleFilter selects the filter text: 0, 1 or 2 draws a label, and
        // any other value draws none.
        this.mMuscleFilterSignal = muscleFilter;
        // Logs and advances the package counter on every call.
        Log.i("lyj","------count:"+count++);
        // The package length is taken from every call, and all following index math uses it; the 8
        // in the field is only its starting value. Every row of datas must be at least this long.
        // compress needs at least 2 samples, the wrap copy allows at most 17, and warm-up allows at
        // most 100.
        PACKAGE_LENGTH = datas[0].length;
        // Warm-up: the package goes into the warm-up buffers at mTotalLengthSecond. With 16-sample
        // packages, the last warm-up call starts at 848 and fills indices up to 863.
        if(mTotalLengthSecond <= SAMPLE_LENGTH){

            for (int i = 0; i < LEAD_COUNT; i++) {
                switch (i) {
                    case 0:
                        for (int j = 0; j < datas[0].length; j++) {
                            // Row [0] gets the lead's value at the running total. Row [1] gets the
                            // matching x, index * stride, which compress needs to measure
                            // distances.
                            mGuideLinesArray1Sample[0][j + mTotalLengthSecond] = datas[i][j];
                            mGuideLinesArray1Sample[1][j + mTotalLengthSecond] = (j + mTotalLengthSecond) * axisXStride;
                        }
                        // Thins only the samples of this package. Earlier packages are never
                        // revisited, so dropped-point markers never span a package boundary.
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1Sample);
                        break;
                    case 1:
                        for (int j = 0; j < datas[0].length; j++) {
                            mGuideLinesArray2Sample[0][j + mTotalLengthSecond] = datas[i][j];
                            mGuideLinesArray2Sample[1][j + mTotalLengthSecond] = (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2Sample);
                        break;
                    case 2:
                        for (int j = 0; j < datas[0].length; j++) {
                            // Lead III is row 1 minus row 0. With row 0 = 100 and row 1 = 300, the
                            // value is 200.
                            mGuideLinesArray3Sample[0][j + mTotalLengthSecond] = datas[1][j] - datas[0][j];
                            mGuideLinesArray3Sample[1][j + mTotalLengthSecond] = (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3Sample);
                        break;
                    case 3:
                        for (int j = 0; j < datas[0].length; j++) {
                            // aVR is -(row 0 + row 1) / 2: for the same sample, -(100 + 300) / 2 =
                            // -200.
                            mGuideLinesArrayAVRSample[0][j + mTotalLengthSecond] = (float) (-0.5 * (datas[1][j] + datas[0][j]));
                            mGuideLinesArrayAVRSample[1][j + mTotalLengthSecond] = (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVRSample);
                        break;
                    case 4:
                        for (int j = 0; j < datas[0].length; j++) {
                            // aVL is row 0 - row 1 / 2: 100 - 150 = -50 for the same sample.
                            mGuideLinesArrayAVLSample[0][j + mTotalLengthSecond] = (float) (datas[0][j] - 0.5 * datas[1][j]);
                            mGuideLinesArrayAVLSample[1][j + mTotalLengthSecond] = (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVLSample);
                        break;
                    case 5:
                        for (int j = 0; j < datas[0].length; j++) {
                            // aVF is row 1 - row 0 / 2: 300 - 50 = 250 for the same sample.
                            mGuideLinesArrayAVFSample[0][j + mTotalLengthSecond] = (float) (datas[1][j] - 0.5 * datas[0][j]);
                            mGuideLinesArrayAVFSample[1][j + mTotalLengthSecond] = (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVFSample);
                        break;
                    case 6:
                        for (int j = 0; j < datas[0].length; j++) {
                            // Chest leads read datas[i - 4], so lead index 6 takes row 2 and index
                            // 11 takes row 7. datas therefore needs eight rows.
                            mGuideLinesArrayV1Sample[0][j + mTotalLengthSecond] = datas[i - 4][j];
                            // The x comes from mEffectiveLengthSecond instead of the running
                            // total. During warm-up the two counters hold the same value, so this
                            // x equals the one the other leads get.
                            mGuideLinesArrayV1Sample[1][j + mTotalLengthSecond] = (j + mEffectiveLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1Sample);
                        break;
                    case 7:
                        for (int j = 0; j < datas[0].length; j++) {
                            mGuideLinesArrayV2Sample[0][j + mTotalLengthSecond] = datas[i - 4][j];
                            mGuideLinesArrayV2Sample[1][j + mTotalLengthSecond] = (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2Sample);
                        break;
                    case 8:
                        for (int j = 0; j < datas[0].length; j++) {
                            mGuideLinesArrayV3Sample[0][j + mTotalLengthSecond] = datas[i - 4][j];
                            mGuideLinesArrayV3Sample[1][j + mTotalLengthSecond] = (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3Sample);
                        break;
                    case 9:
                        for (int j = 0; j < datas[0].length; j++) {
                            mGuideLinesArrayV4Sample[0][j + mTotalLengthSecond] = datas[i - 4][j];
                            mGuideLinesArrayV4Sample[1][j + mTotalLengthSecond] = (j + mEffectiveLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4Sample);
                        break;
                    case 10:
                        for (int j = 0; j < datas[0].length; j++) {
                            mGuideLinesArrayV5Sample[0][j + mTotalLengthSecond] = datas[i - 4][j];
                            mGuideLinesArrayV5Sample[1][j + mTotalLengthSecond] = (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5Sample);
                        break;
                    case 11:
                        for (int j = 0; j < datas[0].length; j++) {
                            mGuideLinesArrayV6Sample[0][j + mTotalLengthSecond] = datas[i - 4][j];
                            mGuideLinesArrayV6Sample[1][j + mTotalLengthSecond] = (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6Sample);
                        break;
                }
            }

            // Keeps the write head equal to the running total throughout warm-up.
            mEffectiveLengthSecond += PACKAGE_LENGTH;
        }
        else{
            // Setup, on the first package after warm-up. It sizes the rows from the warm-up
            // extremes, picks the gains, builds the screen buffers, copies the warm-up data,
            // writes this package, then sets the baselines and sampleFlag. This order is required:
            // the baselines need the gains and extremes, and drawing needs the baselines.
            if(!sampleFlag){
                for (int i = 0; i < LEAD_COUNT; i++) {
                    switch (i){
                        case 0:
                            // The scan covers the first 850 warm-up samples, skipping the
                            // mEmptyYFlag markers left by compress.
                            maxMinSample[i][0] = mGuideLinesArray1Sample[0][0];maxMinSample[i][1] = mGuideLinesArray1Sample[0][0];
                            // Both extremes start at index 0, the first sample of the first
                            // warm-up package. compress never marks a package's endpoints, so this
                            // start value is always a real sample.
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArray1Sample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArray1Sample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArray1Sample[0][j];
                                }
                                if( mGuideLinesArray1Sample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] = mGuideLinesArray1Sample[0][j];
                                }
                            }
                            break;
                        case 1:
                            maxMinSample[i][0] = mGuideLinesArray2Sample[0][0];maxMinSample[i][1] = mGuideLinesArray2Sample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArray2Sample[0][j] == mEmptyYFlag) continue;
                                if( mGuideLinesArray2Sample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArray2Sample[0][j];
                                }
                                if( mGuideLinesArray2Sample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArray2Sample[0][j];
                                }
                            }
                            break;
                        case 2:
                            maxMinSample[i][0] = mGuideLinesArray3Sample[0][0];maxMinSample[i][1] = mGuideLinesArray3Sample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArray3Sample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArray3Sample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArray3Sample[0][j];
                                }
                                if( mGuideLinesArray3Sample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArray3Sample[0][j];
                                }
                            }
                            break;
                        case 3:
                            maxMinSample[i][0] = mGuideLinesArrayAVRSample[0][0];maxMinSample[i][1] = mGuideLinesArrayAVRSample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArrayAVRSample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArrayAVRSample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArrayAVRSample[0][j];
                                }
                                if( mGuideLinesArrayAVRSample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArrayAVRSample[0][j];
                                }
                            }
                            break;
                        case 4:
                            maxMinSample[i][0] = mGuideLinesArrayAVLSample[0][0];maxMinSample[i][1] = mGuideLinesArrayAVLSample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArrayAVLSample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArrayAVLSample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArrayAVLSample[0][j];
                                }
                                if( mGuideLinesArrayAVLSample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArrayAVLSample[0][j];
                                }
                            }
                            break;
                        case 5:
                            maxMinSample[i][0] = mGuideLinesArrayAVFSample[0][0];maxMinSample[i][1] = mGuideLinesArrayAVFSample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArrayAVFSample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArrayAVFSample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArrayAVFSample[0][j];
                                }
                                if( mGuideLinesArrayAVFSample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArrayAVFSample[0][j];
                                }
                            }
                            break;
                        case 6:
                            maxMinSample[i][0] = mGuideLinesArrayV1Sample[0][0];maxMinSample[i][1] = mGuideLinesArrayV1Sample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArrayV1Sample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArrayV1Sample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArrayV1Sample[0][j];
                                }
                                if( mGuideLinesArrayV1Sample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArrayV1Sample[0][j];
                                }
                            }
                            break;
                        case 7:
                            maxMinSample[i][0] = mGuideLinesArrayV2Sample[0][0];maxMinSample[i][1] = mGuideLinesArrayV2Sample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArrayV2Sample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArrayV2Sample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArrayV2Sample[0][j];
                                }
                                if( mGuideLinesArrayV2Sample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArrayV2Sample[0][j];
                                }
                            }
                            break;
                        case 8:
                            maxMinSample[i][0] = mGuideLinesArrayV3Sample[0][0];maxMinSample[i][1] = mGuideLinesArrayV3Sample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArrayV3Sample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArrayV3Sample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArrayV3Sample[0][j];
                                }
                                if( mGuideLinesArrayV3Sample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArrayV3Sample[0][j];
                                }
                            }
                            break;
                        case 9:
                            maxMinSample[i][0] = mGuideLinesArrayV4Sample[0][0];maxMinSample[i][1] = mGuideLinesArrayV4Sample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArrayV4Sample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArrayV4Sample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArrayV4Sample[0][j];
                                }
                                if( mGuideLinesArrayV4Sample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArrayV4Sample[0][j];
                                }
                            }
                            break;
                        case 10:
                            maxMinSample[i][0] = mGuideLinesArrayV5Sample[0][0];maxMinSample[i][1] = mGuideLinesArrayV5Sample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArrayV5Sample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArrayV5Sample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArrayV5Sample[0][j];
                                }
                                if( mGuideLinesArrayV5Sample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArrayV5Sample[0][j];
                                }
                            }
                            break;
                        case 11:
                            maxMinSample[i][0] = mGuideLinesArrayV6Sample[0][0];maxMinSample[i][1] = mGuideLinesArrayV6Sample[0][0];
                            for (int j = 0; j < SAMPLE_LENGTH;j++) {
                                if(mGuideLinesArrayV6Sample[0][j] == mEmptyYFlag) continue;
                                if(mGuideLinesArrayV6Sample[0][j] > maxMinSample[i][0]){
                                    maxMinSample[i][0] =  mGuideLinesArrayV6Sample[0][j];
                                }
                                if( mGuideLinesArrayV6Sample[0][j] < maxMinSample[i][1]){
                                    maxMinSample[i][1] =  mGuideLinesArrayV6Sample[0][j];
                                }
                            }
                            break;
                    }

                    // Only the top is moved to bring the range into 160..640. A top of 900 over a
                    // bottom of -100 becomes 540, and a top of 50 over -50 becomes 110. The
                    // bottom, and so the lowest point of each trace, is left as measured.
                    if( maxMinSample[i][0] -  maxMinSample[i][1] > 640){
                        maxMinSample[i][0] = 640 + maxMinSample[i][1];
                    }
                    if(maxMinSample[i][0] -  maxMinSample[i][1] < 160){
                        maxMinSample[i][0] = 160 + maxMinSample[i][1];
                    }

                    // Rows 0 to 5 add to the limb total and rows 6 to 11 to the chest total, each
                    // as ceil(range / 320 * 10) small squares at gain 1. The clamp keeps each row
                    // between 5 and 20 squares.
                    if(i<6){
                        topNumberOfSquare += (int)Math.ceil(( maxMinSample[i][0] -  maxMinSample[i][1])/320.0f*10);
                    }
                    else{
                        bottomNumberOfSquare += (int)Math.ceil(( maxMinSample[i][0] -  maxMinSample[i][1])/320.0f*10);
                    }
                }
                // The size is read from the measurement at setup time. The screen buffer length
                // and the segment count stay fixed at these values until the next reset.
                width= this.getMeasuredWidth();
                height = this.getMeasuredHeight();
                numberOfSquare = (int)Math.floor(height/mSGridWidth);
                // 13 squares are held back. The baselines spend one small square above each of the
                // 12 rows, and one more square plus one extraSpace share stays below the last row.
                // Example: a height of 1000 gives 100 squares, 87 of them for the rows.
                int minNumberSquare = (int)Math.floor(height/mSGridWidth) - (LEAD_COUNT+1);
                // The first gain pair whose scaled total fits wins, so gain 2 beats gain 1, which
                // beats 0.5. With 87 squares and 60 limb plus 60 chest squares, gain 2 needs 240
                // and gain 1 needs 120, so gain 0.5 is chosen at 60 squares.
                for (int i = 0; i < AllIndexSet.length; i++) {
                    if((topNumberOfSquare*mScale[AllIndexSet[i][0]]+bottomNumberOfSquare*mScale[AllIndexSet[i][1]]) <=  minNumberSquare){
                        mRealScale[0] = AllIndexSet[i][0];
                        mRealScale[1] = AllIndexSet[i][1];
                        break;
                    }
                }
                // The leftover squares, times 10 px, shared by 13 gaps. In the example above that
                // is (87 - 60) * 10 / 13 ≈ 20.8 px.
                extraSpace = (minNumberSquare-(topNumberOfSquare*mScale[mRealScale[0]]+bottomNumberOfSquare*mScale[mRealScale[1]]))*mSGridWidth/(LEAD_COUNT+1);
                // 2160 for a 1080 px view at the 0.5 px stride.
                arrayLength = (int) Math.floor(width/axisXStride);
                mGuideLinesArray1 = new float[2][arrayLength + dataBlankAuxiliary];

                // Every slot starts as mEmptyYFlag, which the draw loop skips, so the screen to
                // the right of the written data stays blank. Row [1] gets index * stride,
                // including the 16 spare slots.
                for (int i = 0; i < mGuideLinesArray1[1].length ; i++) {
                    mGuideLinesArray1[0][i] = mEmptyYFlag;
                    mGuideLinesArray1[1][i] = i * axisXStride;
                }

                mGuideLinesArray2 = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArray2[1].length ; i++) {
                    mGuideLinesArray2[0][i] = mEmptyYFlag;
                    mGuideLinesArray2[1][i] = i * axisXStride;
                }
                mGuideLinesArray3 = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArray3[1].length ; i++) {
                    mGuideLinesArray3[0][i] = mEmptyYFlag;
                    mGuideLinesArray3[1][i] = i * axisXStride;
                }
                mGuideLinesArrayAVR = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArrayAVR[1].length ; i++) {
                    mGuideLinesArrayAVR[0][i] = mEmptyYFlag;
                    mGuideLinesArrayAVR[1][i] = i * axisXStride;
                }
                mGuideLinesArrayAVL = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArrayAVL[1].length ; i++) {
                    mGuideLinesArrayAVL[0][i] = mEmptyYFlag;
                    mGuideLinesArrayAVL[1][i] = i * axisXStride;
                }
                mGuideLinesArrayAVF = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArrayAVF[1].length ; i++) {
                    mGuideLinesArrayAVF[0][i] = mEmptyYFlag;
                    mGuideLinesArrayAVF[1][i] = i * axisXStride;
                }
                mGuideLinesArrayV1 = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArrayV1[1].length ; i++) {
                    mGuideLinesArrayV1[0][i] = mEmptyYFlag;
                    mGuideLinesArrayV1[1][i] = i * axisXStride;
                }
                mGuideLinesArrayV2 = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArrayV2[1].length ; i++) {
                    mGuideLinesArrayV2[0][i] = mEmptyYFlag;
                    mGuideLinesArrayV2[1][i] = i * axisXStride;
                }
                mGuideLinesArrayV3 = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArrayV3[1].length ; i++) {
                    mGuideLinesArrayV3[0][i] = mEmptyYFlag;
                    mGuideLinesArrayV3[1][i] = i * axisXStride;
                }
                mGuideLinesArrayV4 = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArrayV4[1].length ; i++) {
                    mGuideLinesArrayV4[0][i] = mEmptyYFlag;
                    mGuideLinesArrayV4[1][i] = i * axisXStride;
                }
                mGuideLinesArrayV5 = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArrayV5[1].length ; i++) {
                    mGuideLinesArrayV5[0][i] = mEmptyYFlag;
                    mGuideLinesArrayV5[1][i] = i * axisXStride;
                }
                mGuideLinesArrayV6 = new float[2][arrayLength + dataBlankAuxiliary];
                for (int i = 0; i < mGuideLinesArrayV6[1].length ; i++) {
                    mGuideLinesArrayV6[0][i] = mEmptyYFlag;
                    mGuideLinesArrayV6[1][i] = i * axisXStride;
                }
                // One pair per 600-sample segment, plus one for the partial last segment. The
                // first dimension is the lead.
                mPreviousMaxMinDataArray = new float[LEAD_COUNT][(int) (Math.floor(Math.floor(getMeasuredWidth()/axisXStride)/SPLIT_PIECE_LENGTH)+1)*2];
                // Copies the warm-up values to the start of each screen buffer and builds the
                // extremes of each 600-sample segment they cover. At a segment's first index both
                // entries of its pair are overwritten, and later samples only widen them.
                for (int i = 0; i < LEAD_COUNT; i++) {
                    switch (i){
                        case 0:
                            // The warm-up samples, markers included, are copied to the start of
                            // the screen. This needs arrayLength + 16 to exceed mTotalLengthSecond
                            // + PACKAGE_LENGTH. With 16-sample packages the next write reaches
                            // index 879, so the view must be at least 432 px wide.
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArray1[0][j] = mGuideLinesArray1Sample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArray1Sample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArray1Sample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArray1Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArray1Sample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArray1Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArray1Sample[0][j];
                                    }
                                }
                            }
                            break;
                        case 1:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArray2[0][j] = mGuideLinesArray2Sample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArray2Sample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArray2Sample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArray2Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArray2Sample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArray2Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArray2Sample[0][j];
                                    }
                                }
                            }
                            break;
                        case 2:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArray3[0][j] = mGuideLinesArray3Sample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArray3Sample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArray3Sample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArray3Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArray3Sample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArray3Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArray3Sample[0][j];
                                    }
                                }
                            }
                            break;
                        case 3:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArrayAVR[0][j] = mGuideLinesArrayAVRSample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayAVRSample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayAVRSample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArrayAVRSample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayAVRSample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArrayAVRSample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayAVRSample[0][j];
                                    }
                                }
                            }
                            break;
                        case 4:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArrayAVL[0][j] = mGuideLinesArrayAVLSample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayAVLSample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayAVLSample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArrayAVLSample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayAVLSample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArrayAVLSample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayAVLSample[0][j];
                                    }
                                }
                            }
                            break;
                        case 5:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArrayAVF[0][j] = mGuideLinesArrayAVFSample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayAVFSample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayAVFSample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArrayAVFSample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayAVFSample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArrayAVFSample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayAVFSample[0][j];
                                    }
                                }
                            }
                            break;
                        case 6:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArrayV1[0][j] = mGuideLinesArrayV1Sample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV1Sample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV1Sample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArrayV1Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV1Sample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArrayV1Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV1Sample[0][j];
                                    }
                                }
                            }
                            break;
                        case 7:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArrayV2[0][j] = mGuideLinesArrayV2Sample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV2Sample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV2Sample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArrayV2Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV2Sample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArrayV2Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV2Sample[0][j];
                                    }
                                }
                            }
                            break;
                        case 8:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArrayV3[0][j] = mGuideLinesArrayV3Sample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV3Sample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV3Sample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArrayV3Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV3Sample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArrayV3Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV3Sample[0][j];
                                    }
                                }
                            }
                            break;
                        case 9:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArrayV4[0][j] = mGuideLinesArrayV4Sample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV4Sample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV4Sample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArrayV4Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV4Sample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArrayV4Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV4Sample[0][j];
                                    }
                                }
                            }
                            break;
                        case 10:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArrayV5[0][j] = mGuideLinesArrayV5Sample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV5Sample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV5Sample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArrayV5Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV5Sample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArrayV5Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV5Sample[0][j];
                                    }
                                }
                            }
                            break;
                        case 11:
                            for (int j = 0; j < mTotalLengthSecond; j++) {
                                mGuideLinesArrayV6[0][j] = mGuideLinesArrayV6Sample[0][j];
                                if(j%SPLIT_PIECE_LENGTH == 0){
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV6Sample[0][j];
                                    mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV6Sample[0][j];
                                }
                                else{
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] < mGuideLinesArrayV6Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2] = mGuideLinesArrayV6Sample[0][j];
                                    }
                                    if(mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] > mGuideLinesArrayV6Sample[0][j]){
                                        mPreviousMaxMinDataArray[i][j/SPLIT_PIECE_LENGTH*2+1] = mGuideLinesArrayV6Sample[0][j];
                                    }
                                }
                            }
                            break;
                    }
                }

                // Writes this package right after the copied warm-up data, at index
                // mTotalLengthSecond. The segment extremes are not updated for it.
                for (int i = 0; i < LEAD_COUNT; i++) {
                    switch (i){
                        case 0:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArray1[0][j+mTotalLengthSecond] = datas[i][j];
                            }
                            // Thinning here uses the fixed x values of the screen buffer, not the
                            // warm-up x values.
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1);
                            break;
                        case 1:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArray2[0][j+mTotalLengthSecond] = datas[i][j];
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2);
                            break;
                        case 2:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArray3[0][j+mTotalLengthSecond] = datas[1][j]-datas[0][j];
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3);
                            break;
                        case 3:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArrayAVR[0][j+mTotalLengthSecond] = (float) (-0.5*(datas[1][j]+datas[0][j]));
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVR);
                            break;
                        case 4:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArrayAVL[0][j+mTotalLengthSecond] = (float) (datas[0][j]-0.5*datas[1][j]);
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVL);
                            break;
                        case 5:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArrayAVF[0][j+mTotalLengthSecond] = (float) (datas[1][j]-0.5*datas[0][j]);
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVF);
                            break;
                        case 6:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArrayV1[0][j+mTotalLengthSecond] = datas[i-4][j];
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1);
                            break;
                        case 7:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArrayV2[0][j+mTotalLengthSecond] = datas[i-4][j];
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2);
                            break;
                        case 8:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArrayV3[0][j+mTotalLengthSecond] = datas[i-4][j];
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3);
                            break;
                        case 9:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArrayV4[0][j+mTotalLengthSecond] = datas[i-4][j];
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4);
                            break;
                        case 10:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArrayV5[0][j+mTotalLengthSecond] = datas[i-4][j];
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5);
                            break;
                        case 11:
                            for (int j = 0; j < datas[0].length; j++) {
                                mGuideLinesArrayV6[0][j+mTotalLengthSecond] = datas[i-4][j];
                            }
                            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6);
                            break;
                    }
                }
                // The baselines depend on maxMinSample, mRealScale and extraSpace, all of which
                // are final at this point.
                setCoordinateOrigin();
                // From the next package on, calls take the sweep paths below, and onDraw starts
                // drawing the traces.
                sampleFlag = true;
                // With 16-sample packages the head is now 880: 864 copied samples plus this
                // package.
                mEffectiveLengthSecond +=PACKAGE_LENGTH ;
            }
            else{
                //循环队列
                    if(mEffectiveLengthSecond == (mGuideLinesArray1[0].length-dataBlankAuxiliary)){
                        // The head sits exactly at arrayLength: the last package ended on the
                        // right edge, so this one starts over at index 0. With arrayLength 2160
                        // and a head of 880, this happens after 80 more 16-sample packages.
                        mEffectiveLengthSecond = 0;
                        for (int i = 0; i < LEAD_COUNT; i++) {
                            switch (i){
                                case 0:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        // These writes skip the segment-extreme tracking;
                                        // seedFirstSegment supplies segment 0's pair afterwards.
                                        mGuideLinesArray1[0][mEffectiveLengthSecond+j] = datas[i][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1);
                                    break;
                                case 1:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArray2[0][mEffectiveLengthSecond+j] = datas[i][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2);
                                    break;
                                case 2:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArray3[0][mEffectiveLengthSecond+j] = datas[1][j]-datas[0][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3);
                                    break;
                                case 3:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayAVR[0][mEffectiveLengthSecond+j] = (float) (-0.5*(datas[1][j]+datas[0][j]));
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVR);
                                    break;
                                case 4:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayAVL[0][mEffectiveLengthSecond+j] = (float) (datas[0][j]-0.5*datas[1][j]);
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVL);
                                    break;
                                case 5:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayAVF[0][mEffectiveLengthSecond+j] = (float) (datas[1][j]-0.5*datas[0][j]);
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVF);
                                    break;
                                case 6:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV1[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1);
                                    break;
                                case 7:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV2[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2);
                                    break;
                                case 8:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV3[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3);
                                    break;
                                case 9:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV4[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4);
                                    break;
                                case 10:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV5[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5);
                                    break;
                                case 11:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV6[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6);
                                    break;
                            }
                        }
                        // The head now points just past this package, at PACKAGE_LENGTH.
                        mEffectiveLengthSecond +=PACKAGE_LENGTH ;

                        // Refits the gains and baselines from the segment extremes of the screen
                        // just finished, once per sweep.
                        reCalculateX_YLocation();
                        // The whole package sits at index 0 onward, so segment 0's pair is seeded
                        // from the package's first sample on.
                        seedFirstSegment(datas, 0);
                        Log.i("lyj","----recalculate location 1");
                    }
                    else if(mEffectiveLengthSecond > (mGuideLinesArray1[0].length-PACKAGE_LENGTH-dataBlankAuxiliary)){
                        // The package would run past arrayLength, because head + PACKAGE_LENGTH >
                        // arrayLength. It is written in place with its tail in the spare slots,
                        // and that tail is then copied to the front. Example: arrayLength 2150, a
                        // head of 2144 and 16 samples.
                        for (int i = 0; i < LEAD_COUNT; i++) {
                            switch (i){
                                case 0:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        // In the example this fills 2144..2159; indices 2150..2159
                                        // lie in the spare slots.
                                        mGuideLinesArray1[0][mEffectiveLengthSecond+j] = datas[i][j];
                                    }
                                    // Thinning runs before the copy, so the markers chosen on the
                                    // right travel with the copied samples, and the package's kept
                                    // last sample lands at the front.
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1);
                                    // Copies index j to j % arrayLength, so 2150..2159 go to 0..9.
                                    // The package's first six samples stay at 2144..2149 on the
                                    // right, and the draw loop never reads the spare slots.
                                    for (int j = mGuideLinesArray1[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArray1[0][j%(mGuideLinesArray1[0].length-dataBlankAuxiliary)] = mGuideLinesArray1[0][j];
                                    }
                                    break;
                                case 1:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArray2[0][mEffectiveLengthSecond+j] = datas[i][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2);
                                    for (int j = mGuideLinesArray2[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArray2[0][j%(mGuideLinesArray2[0].length-dataBlankAuxiliary)] = mGuideLinesArray2[0][j];
                                    }
                                    break;
                                case 2:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArray3[0][mEffectiveLengthSecond+j] = datas[1][j]-datas[0][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3);
                                    for (int j = mGuideLinesArray3[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArray3[0][j%(mGuideLinesArray3[0].length-dataBlankAuxiliary)] = mGuideLinesArray3[0][j];
                                    }
                                    break;
                                case 3:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayAVR[0][mEffectiveLengthSecond+j] = (float) (-0.5*(datas[1][j]+datas[0][j]));
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVR);
                                    for (int j = mGuideLinesArrayAVR[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArrayAVR[0][j%(mGuideLinesArrayAVR[0].length-dataBlankAuxiliary)] = mGuideLinesArrayAVR[0][j];
                                    }
                                    break;
                                case 4:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayAVL[0][mEffectiveLengthSecond+j] = (float) (datas[0][j]-0.5*datas[1][j]);
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVL);
                                    for (int j = mGuideLinesArrayAVL[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArrayAVL[0][j%(mGuideLinesArrayAVL[0].length-dataBlankAuxiliary)] = mGuideLinesArrayAVL[0][j];
                                    }
                                    break;
                                case 5:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayAVF[0][mEffectiveLengthSecond+j] = (float) (datas[1][j]-0.5*datas[0][j]);
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVF);
                                    for (int j = mGuideLinesArrayAVF[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArrayAVF[0][j%(mGuideLinesArrayAVF[0].length-dataBlankAuxiliary)] = mGuideLinesArrayAVF[0][j];
                                    }
                                    break;
                                case 6:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV1[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1);
                                    for (int j = mGuideLinesArrayV1[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArrayV1[0][j%(mGuideLinesArrayV1[0].length-dataBlankAuxiliary)] = mGuideLinesArrayV1[0][j];
                                    }
                                    break;
                                case 7:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV2[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2);
                                    for (int j = mGuideLinesArrayV2[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArrayV2[0][j%(mGuideLinesArrayV2[0].length-dataBlankAuxiliary)] = mGuideLinesArrayV2[0][j];
                                    }
                                    break;
                                case 8:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV3[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3);
                                    for (int j = mGuideLinesArrayV3[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArrayV3[0][j%(mGuideLinesArrayV3[0].length-dataBlankAuxiliary)] = mGuideLinesArrayV3[0][j];
                                    }
                                    break;
                                case 9:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV4[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4);
                                    for (int j = mGuideLinesArrayV4[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArrayV4[0][j%(mGuideLinesArrayV4[0].length-dataBlankAuxiliary)] = mGuideLinesArrayV4[0][j];
                                    }
                                    break;
                                case 10:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV5[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5);
                                    for (int j = mGuideLinesArrayV5[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArrayV5[0][j%(mGuideLinesArrayV5[0].length-dataBlankAuxiliary)] = mGuideLinesArrayV5[0][j];
                                    }
                                    break;
                                case 11:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV6[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6);
                                    for (int j = mGuideLinesArrayV6[0].length-dataBlankAuxiliary; j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                        mGuideLinesArrayV6[0][j%(mGuideLinesArrayV6[0].length-dataBlankAuxiliary)] = mGuideLinesArrayV6[0][j];
                                    }
                                    break;
                            }
                        }
                        // 2160 % 2150 = 10, the slot just after the last copied sample.
                        mEffectiveLengthSecond = (mEffectiveLengthSecond+PACKAGE_LENGTH)%(mGuideLinesArray1[0].length-dataBlankAuxiliary);

                        reCalculateX_YLocation();
                        // Samples 16 - 10 = 6 to 15 of the package are the ones now at indices
                        // 0..9, so segment 0's pair is built from those.
                        seedFirstSegment(datas, PACKAGE_LENGTH - mEffectiveLengthSecond);
                        Log.i("lyj","----recalculate location 2");
                    }
                    else{
                        // Ordinary write, where the package fits before arrayLength. Each sample
                        // also updates its segment's pair in mPreviousMaxMinDataArray from the raw
                        // value, before compress can mark it.
                        for (int i = 0; i < LEAD_COUNT; i++) {
                            switch (i){
                                case 0:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArray1[0][mEffectiveLengthSecond+j] = datas[i][j];
                                        // A sample at a segment's first index, such as 600 or
                                        // 1200, restarts that pair and drops the values from the
                                        // previous sweep; other samples only widen it. The head is
                                        // at least 1 on this path, so index 0 is never written
                                        // here, which is why seedFirstSegment handles segment 0.
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i][j];
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i][j];
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < datas[i][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i][j];
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > datas[i][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i][j];
                                            }
                                        }

                                    }
                                    // compress runs after the extremes loop, so dropped points
                                    // still count toward their segment's pair.
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1);
                                    break;
                                case 1:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArray2[0][mEffectiveLengthSecond+j] = datas[i][j];
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i][j];
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i][j];
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < datas[i][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i][j];
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > datas[i][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i][j];
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2);
                                    break;
                                case 2:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        // Lead III is computed again for each comparison; the
                                        // result equals the value just stored in the screen
                                        // buffer.
                                        mGuideLinesArray3[0][mEffectiveLengthSecond+j] = datas[1][j]-datas[0][j];
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[1][j]-datas[0][j];
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[1][j]-datas[0][j];
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < datas[1][j]-datas[0][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[1][j]-datas[0][j];
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > datas[1][j]-datas[0][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[1][j]-datas[0][j];
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3);
                                    break;
                                case 3:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        // aVR uses the same float cast here as in the comparisons
                                        // below, so the tracked extremes match the stored values
                                        // exactly.
                                        mGuideLinesArrayAVR[0][mEffectiveLengthSecond+j] = (float) (-0.5*(datas[1][j]+datas[0][j]));
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = (float) (-0.5*(datas[1][j]+datas[0][j]));
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = (float) (-0.5*(datas[1][j]+datas[0][j]));
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < (float) (-0.5*(datas[1][j]+datas[0][j]))){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = (float) (-0.5*(datas[1][j]+datas[0][j]));
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > (float) (-0.5*(datas[1][j]+datas[0][j]))){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = (float) (-0.5*(datas[1][j]+datas[0][j]));
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVR);
                                    break;
                                case 4:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayAVL[0][mEffectiveLengthSecond+j] = (float) (datas[0][j]-0.5*datas[1][j]);
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = (float) (datas[0][j]-0.5*datas[1][j]);
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = (float) (datas[0][j]-0.5*datas[1][j]);
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < (float) (datas[0][j]-0.5*datas[1][j])){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = (float) (datas[0][j]-0.5*datas[1][j]);
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > (float) (datas[0][j]-0.5*datas[1][j])){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = (float) (datas[0][j]-0.5*datas[1][j]);
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVL);
                                    break;
                                case 5:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayAVF[0][mEffectiveLengthSecond+j] = (float) (datas[1][j]-0.5*datas[0][j]);
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = (float) (datas[1][j]-0.5*datas[0][j]);
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = (float) (datas[1][j]-0.5*datas[0][j]);
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < (float) (datas[1][j]-0.5*datas[0][j])){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = (float) (datas[1][j]-0.5*datas[0][j]);
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > (float) (datas[1][j]-0.5*datas[0][j])){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = (float) (datas[1][j]-0.5*datas[0][j]);
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVF);
                                    break;
                                case 6:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        // Chest leads track extremes from datas[i - 4], the same
                                        // row their screen values come from.
                                        mGuideLinesArrayV1[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1);
                                    break;
                                case 7:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV2[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2);
                                    break;
                                case 8:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV3[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3);
                                    break;
                                case 9:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV4[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4);
                                    break;
                                case 10:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV5[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5);
                                    break;
                                case 11:
                                    for (int j = 0; j < datas[0].length; j++) {
                                        mGuideLinesArrayV6[0][mEffectiveLengthSecond+j] = datas[i-4][j];
                                        if((mEffectiveLengthSecond+j)%SPLIT_PIECE_LENGTH == 0){
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                        }
                                        else{
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] < datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2] = datas[i-4][j];
                                            }
                                            if(mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] > datas[i-4][j]){
                                                mPreviousMaxMinDataArray[i][(mEffectiveLengthSecond+j)/SPLIT_PIECE_LENGTH*2+1] = datas[i-4][j];
                                            }
                                        }
                                    }
                                    compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6);
                                    break;
                            }
                        }
                        // The head advances to the next free slot, which is at most arrayLength on
                        // this path.
                        mEffectiveLengthSecond +=PACKAGE_LENGTH ;
                    }

                //补齐空位置
                for (int i = 0; i < LEAD_COUNT; i++) {
                    // The 16 slots ahead of the head are set to dataBlankValue, which makes the
                    // draw loop break the trace there. This gap separates the new sweep from the
                    // old trace still on screen. The head never exceeds arrayLength, so head + 15
                    // always stays inside the buffer.
                    switch (i) {
                        case 0:
                            // In the wrap example above the head is 10, so slots 10..25 become gap
                            // markers and cut the old trace there; only 0..9 show the new sweep.
                            // After setup with 16-sample packages, slots 880..895 get the markers.
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArray1[0][j] = dataBlankValue;
                            }
                            break;
                        case 1:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArray2[0][j] = dataBlankValue;
                            }
                            break;
                        case 2:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArray3[0][j] = dataBlankValue;
                            }
                            break;
                        case 3:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArrayAVR[0][j] = dataBlankValue;
                            }
                            break;
                        case 4:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArrayAVL[0][j] = dataBlankValue;
                            }
                            break;
                        case 5:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArrayAVF[0][j] = dataBlankValue;
                            }
                            break;
                        case 6:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArrayV1[0][j] = dataBlankValue;
                            }
                            break;
                        case 7:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArrayV2[0][j] = dataBlankValue;
                            }
                            break;
                        case 8:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArrayV3[0][j] = dataBlankValue;
                            }
                            break;
                        case 9:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArrayV4[0][j] = dataBlankValue;
                            }
                            break;
                        case 10:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArrayV5[0][j] = dataBlankValue;
                            }
                            break;
                        case 11:
                            for (int j = mEffectiveLengthSecond; j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                                mGuideLinesArrayV6[0][j] = dataBlankValue;
                            }
                            break;
                    }
                }
            }
        }
        // Keeps counting during the sweep. After warm-up, its only effect is to keep the warm-up
        // path closed until a reset.
        mTotalLengthSecond+=PACKAGE_LENGTH;
        // Requests a redraw so onDraw reads the updated buffers. Android expects invalidate() to
        // be called on the UI thread.
        invalidate();
    }
    /**
     * Refits the row sizes, gains, extraSpace and baselines from the per-segment extremes gathered
     * during the last sweep. Both wrap paths call it, before seedFirstSegment restarts segment 0.
     */
    private void reCalculateX_YLocation(){
        // Number of complete segments: the pairs minus the partial last one. A 1080 px view (2160
        // samples) has 4 pairs, so length is 3. Going above 6 needs at least 4200 samples, a view
        // 2100 px wide or more.
        int length = mPreviousMaxMinDataArray[0].length/2 - 1;
        Log.i("lyj","---------previous length"+length+", length:"+mPreviousMaxMinDataArray[0].length);
        // Both totals are rebuilt from zero here, whereas setup relies on them being zero already.
        topNumberOfSquare = 0;
        bottomNumberOfSquare = 0;
        // With few segments, the single most extreme segment is dropped and the rest are averaged.
        // Example: maxima 400, 420, 900 give (1720 - 900) / 2 = 410. With exactly one complete
        // segment (fewer than 1200 samples across) that segment's pair is used as it is.
        if(length <= 6){
            for (int i = 0; i < LEAD_COUNT; i++) {
                // Start values come from segment 0. With length 0 (fewer than 600 samples across)
                // the loop does not run, and the formula below gives (0 - max) / -1 = max, which
                // is segment 0's own pair.
                float max = mPreviousMaxMinDataArray[i][0];
                float min = mPreviousMaxMinDataArray[i][1];
                float minSum = 0,maxSum=0;
                // Example for minima: -200, -180 and -500 give (-880 - (-500)) / 2 = -190, with
                // the deepest minimum dropped.
                for (int j = 0; j < length; j++) {
                    maxSum+=mPreviousMaxMinDataArray[i][2*j];
                    if(mPreviousMaxMinDataArray[i][2*j] > max){
                        max = mPreviousMaxMinDataArray[i][2*j];
                    }
                    minSum+=mPreviousMaxMinDataArray[i][2*j+1];
                    if(mPreviousMaxMinDataArray[i][2*j+1] < min){
                        min = mPreviousMaxMinDataArray[i][2*j+1];
                    }
                }
                //去掉最大（最小）的一段后取平均
                maxMinSample[i][0] = length == 1 ? max : (maxSum - max)/(float)(length-1);maxMinSample[i][1] = length == 1 ? min : (minSum-min)/(float)(length-1) ;
                // Same clamp as in setup, applied to the averaged extremes.
                if( maxMinSample[i][0] -  maxMinSample[i][1] > 640){
                    maxMinSample[i][0] = 640 + maxMinSample[i][1];
                }
                if(maxMinSample[i][0] -  maxMinSample[i][1] < 160){
                    maxMinSample[i][0] = 160 + maxMinSample[i][1];
                }

                if(i<6){
                    topNumberOfSquare += (int)Math.ceil(( maxMinSample[i][0] -  maxMinSample[i][1])/320.0f*10);
                }
                else{
                    bottomNumberOfSquare += (int)Math.ceil(( maxMinSample[i][0] -  maxMinSample[i][1])/320.0f*10);
                }
            }
            numberOfSquare = (int)Math.floor(height/mSGridWidth);
            int minNumberSquare = (int)Math.floor(height/mSGridWidth) - (LEAD_COUNT+1);
            // Same gain choice as setup. If no pair fits, the gains from the previous fit are
            // kept.
            for (int i = 0; i < AllIndexSet.length; i++) {
                if((topNumberOfSquare*mScale[AllIndexSet[i][0]]+bottomNumberOfSquare*mScale[AllIndexSet[i][1]]) <=  minNumberSquare){
                    mRealScale[0] = AllIndexSet[i][0];
                    mRealScale[1] = AllIndexSet[i][1];
                    break;
                }
            }
            if(mRealScale[0] == 3){
                mRealScale[0] = 0;
            }
            if(mRealScale[0] == 3){
                mRealScale[0] = 0;
            }
            // With no fitting pair this becomes negative, just as in setup.
            extraSpace = (minNumberSquare-(topNumberOfSquare*mScale[mRealScale[0]]+bottomNumberOfSquare*mScale[mRealScale[1]]))*mSGridWidth/(LEAD_COUNT+1);
            setCoordinateOrigin();
            Log.d("lyj","--------recalculate x, y location 1");
        }else{

            // With more than 6 segments, the maxima are sorted ascending and the minima descending,
            // and the two most extreme of each are dropped before averaging.
            for (int i = 0; i < LEAD_COUNT; i++) {
                //分别对每段的最大值和最小值冒泡排序
                for (int j = 1; j < length; j++) {
                    // Bubble sort of only the first length pairs, in place; the partial last pair
                    // is left out. Afterwards the pairs no longer match their segment positions.
                    // The ordinary write path restarts each pair when the sweep reaches its
                    // segment's first index, and seedFirstSegment restarts segment 0.
                    for (int k = 0; k < length-j; k++) {
                        if(mPreviousMaxMinDataArray[i][2*k] > mPreviousMaxMinDataArray[i][2*k+2]){
                            float temp = mPreviousMaxMinDataArray[i][2*k+2];
                            mPreviousMaxMinDataArray[i][2*k+2] = mPreviousMaxMinDataArray[i][2*k];
                            mPreviousMaxMinDataArray[i][2*k] = temp;
                        }
                        if(mPreviousMaxMinDataArray[i][2*k + 1] < mPreviousMaxMinDataArray[i][2*k+3]){
                            float temp = mPreviousMaxMinDataArray[i][2*k+1];
                            mPreviousMaxMinDataArray[i][2*k + 1] = mPreviousMaxMinDataArray[i][2*k+3];
                            mPreviousMaxMinDataArray[i][2*k+3] = temp;
                        }
                    }
                }

                // The sums cover the sorted pairs from the start, so they use only the lower
                // maxima and the higher minima.
                float minSum = 0,maxSum=0;
                // This keeps the first length - 2 values. For maxima, sorted ascending, that drops
                // the two tallest peaks; for minima, sorted descending, it drops the two deepest.
                // Example: with 10 segments, 8 of each are averaged.
                for (int j = 0;j<length-2;j++){
                    maxSum+=mPreviousMaxMinDataArray[i][2*j];
                    minSum+=mPreviousMaxMinDataArray[i][2*j+1];
                }
                // Divides by length - 2, which is at least 5 on this path.
                maxMinSample[i][0] = maxSum/(float)(length-2);
                maxMinSample[i][1] = minSum/(float)(length-2);
                if( maxMinSample[i][0] -  maxMinSample[i][1] > 640){
                    maxMinSample[i][0] = 640 + maxMinSample[i][1];
                }
                if(maxMinSample[i][0] -  maxMinSample[i][1] < 160){
                        maxMinSample[i][0] = 160 + maxMinSample[i][1];
                }

                if(i<6){
                    topNumberOfSquare += (int)Math.ceil(( maxMinSample[i][0] -  maxMinSample[i][1])/320.0f*10);
                }
                else{
                    bottomNumberOfSquare += (int)Math.ceil(( maxMinSample[i][0] -  maxMinSample[i][1])/320.0f*10);
                }
            }
            numberOfSquare = (int)Math.floor(height/mSGridWidth);
            int minNumberSquare = (int)Math.floor(height/mSGridWidth) - (LEAD_COUNT+1);
            // Kept when no pair fits. extraSpace then becomes 300 * 10 / 13 ≈ 230.8 px, and the
            // previous gains stay.
            float YDisplacement = 300;
            for (int i = 0; i < AllIndexSet.length; i++) {
                if((topNumberOfSquare*mScale[AllIndexSet[i][0]]+bottomNumberOfSquare*mScale[AllIndexSet[i][1]]) <=  minNumberSquare){
                    YDisplacement = minNumberSquare-(topNumberOfSquare*mScale[AllIndexSet[i][0]]+bottomNumberOfSquare*mScale[AllIndexSet[i][1]]);
                    mRealScale[0] = AllIndexSet[i][0];
                    mRealScale[1] = AllIndexSet[i][1];
                    break;
                }
            }
            // Unlike the short-segment path, this uses the leftover of the chosen pair, or the
            // default above.
            extraSpace = YDisplacement *mSGridWidth/(LEAD_COUNT+1);
            setCoordinateOrigin();
            Log.i("lyj","--------recalculate x, y location 2");
        }
    }
    /**
     * Restarts segment 0's pair from the samples of this package written at the start of the
     * screen, from index from of the package on.
     */
    private void seedFirstSegment(short[][] datas, int from){
        // The wrap paths skip per-sample extremes, so this builds segment 0's pair for each lead
        // from the package samples at index from and later. At j == from both entries are
        // overwritten, which drops the pair left over from the previous sweep or from the sort.
        for (int i = 0; i < LEAD_COUNT; i++) {
            for (int j = from; j < datas[0].length; j++) {
                // Uses the same lead formulas as the write paths, so the pair matches the values
                // stored on screen.
                float v = i == 0 ? datas[0][j] : i == 1 ? datas[1][j] : i == 2 ? datas[1][j]-datas[0][j]
                        : i == 3 ? (float) (-0.5*(datas[1][j]+datas[0][j])) : i == 4 ? (float) (datas[0][j]-0.5*datas[1][j])
                        : i == 5 ? (float) (datas[1][j]-0.5*datas[0][j]) : datas[i-4][j];
                if(j == from || mPreviousMaxMinDataArray[i][0] < v){
                    mPreviousMaxMinDataArray[i][0] = v;
                }
                if(j == from || mPreviousMaxMinDataArray[i][1] > v){
                    mPreviousMaxMinDataArray[i][1] = v;
                }
            }
        }
    }
    /**
     * Returns the view to warm-up. The counters go to zero, sampleFlag is cleared so onDraw shows
     * only the grid, and the screen buffers are dropped so setup re-allocates them at the current
     * width. The warm-up buffers keep their old values, but warm-up overwrites indices from 0
     * onward before the next scan reads them. mRealScale is kept and still applies if the next fit
     * finds no pair.
     */
    public void resetAllDataDouglas(){
        mTotalLengthSecond = 0;
        mEffectiveLengthSecond = 0;
        sampleFlag = false;
        topNumberOfSquare = 0;
        bottomNumberOfSquare = 0;
        mGuideLinesArray1 = null;
        mGuideLinesArray2 = null;
        mGuideLinesArray3 = null;
        mGuideLinesArrayAVR = null;
        mGuideLinesArrayAVL = null;
        mGuideLinesArrayAVF = null;
        mGuideLinesArrayV1 = null;
        mGuideLinesArrayV2 = null;
        mGuideLinesArrayV3 = null;
        mGuideLinesArrayV4 = null;
        mGuideLinesArrayV5 = null;
        mGuideLinesArrayV6 = null;
    }
    /**
     * 重新画一屏！！
     * @param canvas 画布
     * 绘制波形
     */
    private void drawLineNewSecond(Canvas canvas){
        // Sets the trace paint after drawText's reset; drawCalibration later reuses the width and
        // anti-aliasing set here.
        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);//设置的就是笔的粗细

        // Null before setup and after a reset; sampleFlag is false in both cases, so this draw
        // path is not reached then.
        if(mGuideLinesArray1!=null){
            // i holds the index of the last drawn point, or -1 when there is none. The loop stops
            // at arrayLength, so the spare slots past the right edge are never drawn.
            for ( int i = -1,j = 0; j < mGuideLinesArray1[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                // A gap marker ends the line: the next real point starts a new line instead of
                // joining back across the gap.
                if(mGuideLinesArray1[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    // Points marked by compress are skipped, so the line runs straight from the
                    // last kept point to the next one.
                    if(mGuideLinesArray1[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            // y = baseline - value * 0.03125 * gain * 10. A value of 320 at gain
                            // 0.5 is drawn 50 px above the baseline, and a negative value is drawn
                            // below it.
                            canvas.drawLine(mGuideLinesArray1[1][i],zeroAxis1y - mGuideLinesArray1[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,
                                    mGuideLinesArray1[1][j],zeroAxis1y - mGuideLinesArray1[0][j]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }

        // Lead II uses the limb gain, like the other five limb rows.
        if(mGuideLinesArray2!=null){
            for ( int i = -1,j = 0; j<mGuideLinesArray2[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArray2[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArray2[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            canvas.drawLine(mGuideLinesArray2[1][i],zeroAxis2y - mGuideLinesArray2[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,
                                    mGuideLinesArray2[1][j],zeroAxis2y - mGuideLinesArray2[0][j]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }
        // Lead III's values were derived when they were written; here they are drawn like any
        // other lead.
        if(mGuideLinesArray3!=null){
            for ( int i = -1,j = 0; j < mGuideLinesArray3[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArray3[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArray3[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            canvas.drawLine(mGuideLinesArray3[1][i],zeroAxis3y - mGuideLinesArray3[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,
                                    mGuideLinesArray3[1][j],zeroAxis3y - mGuideLinesArray3[0][j]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }

        if(mGuideLinesArrayAVR!=null){
            for ( int i = -1,j = 0; j < mGuideLinesArrayAVR[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArrayAVR[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArrayAVR[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            canvas.drawLine(mGuideLinesArrayAVR[1][i],zeroAxisAVRy - mGuideLinesArrayAVR[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,
                                    mGuideLinesArrayAVR[1][j],zeroAxisAVRy - mGuideLinesArrayAVR[0][j]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }

        if(mGuideLinesArrayAVL!=null){
            for ( int i = -1,j = 0; j < mGuideLinesArrayAVL[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArrayAVL[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArrayAVL[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            canvas.drawLine(mGuideLinesArrayAVL[1][i],zeroAxisAVLy - mGuideLinesArrayAVL[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,
                                    mGuideLinesArrayAVL[1][j],zeroAxisAVLy - mGuideLinesArrayAVL[0][j]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }

        if(mGuideLinesArrayAVF!=null){
            for ( int i = -1,j = 0; j < mGuideLinesArrayAVF[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArrayAVF[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArrayAVF[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            canvas.drawLine(mGuideLinesArrayAVF[1][i],zeroAxisAVFy - mGuideLinesArrayAVF[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,
                                    mGuideLinesArrayAVF[1][j],zeroAxisAVFy - mGuideLinesArrayAVF[0][j]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }

        // Chest rows switch to mRealScale[1], the chest gain, which also sizes the calibration
        // pulse.
        if(mGuideLinesArrayV1!=null){
            for ( int i = -1,j = 0; j < mGuideLinesArrayV1[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArrayV1[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArrayV1[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            canvas.drawLine(mGuideLinesArrayV1[1][i],zeroAxisV1y - mGuideLinesArrayV1[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,
                                    mGuideLinesArrayV1[1][j],zeroAxisV1y - mGuideLinesArrayV1[0][j]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }

        if(mGuideLinesArrayV2!=null){
            for ( int i = -1,j = 0; j < mGuideLinesArrayV2[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArrayV2[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArrayV2[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            canvas.drawLine(mGuideLinesArrayV2[1][i],zeroAxisV2y - mGuideLinesArrayV2[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,
                                    mGuideLinesArrayV2[1][j],zeroAxisV2y - mGuideLinesArrayV2[0][j]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }
        if(mGuideLinesArrayV3!=null){
            for ( int i = -1,j = 0; j < mGuideLinesArrayV3[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArrayV3[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArrayV3[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            canvas.drawLine(mGuideLinesArrayV3[1][i],zeroAxisV3y - mGuideLinesArrayV3[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,
                                    mGuideLinesArrayV3[1][j],zeroAxisV3y - mGuideLinesArrayV3[0][j]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }

        if(mGuideLinesArrayV4!=null){
            for ( int i = -1,j = 0; j < mGuideLinesArrayV4[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArrayV4[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArrayV4[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            canvas.drawLine(mGuideLinesArrayV4[1][i],zeroAxisV4y - mGuideLinesArrayV4[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,
                                    mGuideLinesArrayV4[1][j],zeroAxisV4y - mGuideLinesArrayV4[0][j]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }
        if(mGuideLinesArrayV5!=null){
            for ( int i = -1,j = 0; j < mGuideLinesArrayV5[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArrayV5[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArrayV5[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            canvas.drawLine(mGuideLinesArrayV5[1][i],zeroAxisV5y - mGuideLinesArrayV5[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,
                                    mGuideLinesArrayV5[1][j],zeroAxisV5y - mGuideLinesArrayV5[0][j]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }
        // V6 is the last row; its baseline is the lowest, and YBottomCelibration marks its lowest
        // drawn value.
        if(mGuideLinesArrayV6!=null){
            for ( int i = -1,j = 0; j < mGuideLinesArrayV6[0].length - dataBlankAuxiliary; j++) {
                if(j==0){
                    i=-1;
                }
                if(mGuideLinesArrayV6[0][j] == dataBlankValue){
                    i = -1;
                }
                else{
                    if(mGuideLinesArrayV6[0][j] != mEmptyYFlag ){
                        if(i != -1){
                            // Same conversion as the other chest rows. x comes from the slot's
                            // fixed position, so a wrapped package drawn at the front uses the
                            // front's x values.
                            canvas.drawLine(mGuideLinesArrayV6[1][i],zeroAxisV6y - mGuideLinesArrayV6[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,
                                    mGuideLinesArrayV6[1][j],zeroAxisV6y - mGuideLinesArrayV6[0][j]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                        }
                        i=j;
                    }
                }
            }
        }
    }
}
