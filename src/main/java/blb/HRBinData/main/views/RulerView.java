/*
 * Draws a calibration overlay: a rectangular step pulse whose height is ten grid widths times a
 * scale, an optional lead label and a fixed unit text. setDataSet stores the label index, grid
 * width and scale, finds the data range, works out the vertical layout and then requests a redraw.
 * onDraw paints the label only when the index is in range, then the pulse, then the unit. The
 * layout uses getMeasuredHeight, so setDataSet must run after the view is measured; called before,
 * it lays out against a height of zero.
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

/**
 * 描述：自定义的定标刻度视图
 **/
public class RulerView extends View {

    private Paint mPaint;
    float mWidth, mHeight;
    /**
     * 横坐标定标参数
     */
    private float zeroAxisx, zeroAxisxReal;
    /**
     * 纵坐标定标参数
     */
    private float zeroAxisy;

    /**
     * 图形刻度颜色
     */
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    /**
     * 定标刻度颜色
     */
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    /**
     * 默认方形宽度
     */
    protected float mSGridWidth = 30;
    /**
     * 当前数据中的最大值与最小值
     */
    private float mMax, mMin;

    private float mExtraSpace;

    private float[] scaleSet = {2, 1, 0.5f};

    /**
     * Indexed by SignalInt; its twelve entries are why onDraw only accepts values from 0 to 11.
     */
    String[] HeadLeadFlag={"I","II","III","aVR","aVL","aVF","V1","V2","V3","V4","V5","V6"};

    /**
     * The default of -1 means no label is drawn until setDataSet supplies an index.
     */
    int SignalInt = -1;

    private float finalScale;

    float mYCelibration;

    private float mInitialScale = (float) 1/32;

    public RulerView(Context context) {
        super(context);
        mPaint = new Paint();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        // 先获得其宽度和高度
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景
        drawBg(canvas);
        if(SignalInt<12 &&SignalInt>=0 ){
            // 绘制文字
            drawText(canvas);
        }
        // 绘制定标刻度
        drawCalibration(canvas);
        // 绘制单位
        drawUnit(canvas);
    }

    /**
     * 设置渲染数据
     *
     * @param mData
     */
    public void setDataSet(int SignalInt, float sys, short[] mData, float[] ferr,float calibrationScale) {
        this.SignalInt = SignalInt;
        this.calibrationScale = calibrationScale;
        // A sys of 0 falls back to the default grid width of 30 pixels.
        if (sys == 0) {
            mSGridWidth = 30;
        } else {
            mSGridWidth = sys;
        }
        // Without ferr, the range comes from scanning mData, which must then hold at least one
        // sample; with ferr, index 0 is taken as the maximum and index 1 as the minimum.
        if (ferr == null) {
            // 找最大最小值
            mMax = mData[0];
            mMin = mData[0];
            for (int i = 0; i < mData.length; i++) {
                if (mData[i] > mMax) {
                    mMax = mData[i];
                }
                if (mData[i] < mMin) {
                    mMin = mData[i];
                }
            }
        } else {
            mMax = ferr[0];
            mMin = ferr[1];
        }
        // 获取相应的放大缩小倍数
        getTargetScale();
        // 进行相应的计算
        calculate();
        // 设置数据计算完毕后，通知更新绘图设置
        setCoordinateOrigin();
        // 执行更新
        invalidate();
    }
    /**
     * 获取合适的放大或是缩小倍数
     */
    private void getTargetScale() {
        // 固定的高度值
        for (int i = 0; i < scaleSet.length; i++) {
            if (scaleSet[i] * (mMax - mMin) * mInitialScale * mSGridWidth <= getMeasuredHeight()) {
                finalScale = scaleSet[i];
                break;
            }
        }
        if (finalScale <= 0) {
            finalScale = 0.5f;
        }
        // finalScale ends up as the calibrationScale passed to setDataSet, and that value sets the
        // pulse height.
        finalScale = calibrationScale;
    }
    private float calibrationScale;
    private void calculate() {
        // Centres the pulse vertically. For example, with a height of 400, a grid width of 30 and
        // a scale of 1, the pulse is 300 tall, mExtraSpace is 50 and the baseline mYCelibration is
        // 350, so the pulse spans y = 350 up to 50.
        mExtraSpace = (getMeasuredHeight() - mSGridWidth * 10 * finalScale) / 2;
        mYCelibration = getMeasuredHeight() - mExtraSpace;
    }

    /**
     * 将坐标原点定于图像中央
     */
    private void setCoordinateOrigin() {
        zeroAxisx = 0;
        zeroAxisy = getMeasuredHeight() / 2.0f;
        zeroAxisxReal = zeroAxisx;
    }

    private void drawText(Canvas canvas) {
        mPaint.setTextSize(35);
        mPaint.setColor(mBlockColor);
        mPaint.setStyle(Paint.Style.FILL);
        // Drawn 100 pixels from the left, with the text baseline at mid-height.
        canvas.drawText(HeadLeadFlag[SignalInt], 100, getMeasuredHeight() / 2.0f, mPaint);
    }


    /*
     * 绘制定标刻度
     */
    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        drawCalibration(zeroAxisx, mYCelibration, finalScale, canvas);
    }

    /*
     * 绘制定标刻度
     */
    private void drawCalibration(float zeroX, float zeroY, float scale, Canvas canvas) {
        Path path = new Path();
        // Builds the pulse: a baseline from x+30 to x+50, a rise to the full height, a
        // 20-pixel-wide top, a drop back, and a baseline out to x+90.
        path.moveTo(zeroX + 30, zeroY);
        path.lineTo(zeroX + 50, zeroY);
        path.lineTo(zeroX + 50, zeroY - mSGridWidth * 10 * scale);
        Log.i("RulerView", "------------height:" + mSGridWidth * 10 * scale);
        path.lineTo(zeroX + 70, zeroY - mSGridWidth * 10 * scale);
        path.lineTo(zeroX + 70, zeroY);
        path.lineTo(zeroX + 90, zeroY);

        canvas.drawPath(path, mPaint);
    }


    /**
     * 绘制单位
     *
     * @param canvas
     */
    private void drawUnit(Canvas canvas) {
        mPaint.setTextSize(35);
        mPaint.setColor(mBlockColor);
        // Anchored 200 pixels in from the right edge and 60 pixels up from the bottom.
        canvas.drawText("25mm/s", getMeasuredWidth() - 200, getMeasuredHeight() - 60, mPaint);
    }

    /**
     * 绘制背景
     *
     * @param canvas
     */
    private void drawBg(Canvas canvas) {
        // Fully transparent, so whatever lies behind this view stays visible.
        canvas.drawColor(0x00000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 再次获取宽度
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置颜色（传入的为String类型哦~~）
     * @param color
     * @param extra
     */
    public void setStyleOfColor(String color, String extra) {
        if (color != null) {
            mBlockColor = Color.parseColor(color);
            // Only this exact string also recolours the calibration pulse; any other colour
            // changes just the label and unit text.
            if ("#565656".equals(color)) {
                mColorCalibration = Color.parseColor(color);
            }
        }
    }
}
