package com.dallatec.lib.collect.controls;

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
 * A Special Cardiograph View to show the waveform of the Cardiograph
 */
public class Cardiograph12View extends View {

    protected int traceColor = Color.parseColor("#76f112"); // Wave color
    protected int bigGridColor = Color.parseColor("#1b4200"); //Big Grid color
    protected int smallGridColor = Color.parseColor("#092100"); //Small grid color
    protected Paint paint;
    protected int backgroundColor = Color.BLACK; //背景色
    protected int labelColor = Color.parseColor("#D3D3D3"); //文字颜色

    /**
     * Size in pixels of one small grid square. Grid lines, lead spacing, trace height and the
     * calibration pulse are all multiples of it, so changing it rescales the whole chart. The
     * two-argument constructor also derives pixelsPerSample from it.
     */
    protected float smallGridSize = 10f;
    /**
     * Five small squares, 50 px with the defaults. onDraw recomputes it from smallGridSize every
     * frame, so changing smallGridSize is enough to move both grids.
     */
    protected float bigGridSize = smallGridSize * 5;
    protected Context context; //上下文
    /**
     * Trace gain factors, picked by index through gainIndices: index 0 is 0.5, 1 is 1.0, 2 is 2.0.
     * onDraw prints the chosen factor × 10 as the mm/mv label, so 0.5 shows "5mm/mv" and 2.0 shows
     * "20mm/mv".
     */
    float[] amplitudeScales = new float[]{0.5f, 1.0f, 2.0f, 0.1f};
    /**
     * Candidate index pairs {gainIndices[0], gainIndices[1]}, tried in this order by both layout
     * passes: both groups at 2.0, then both at 1.0, then both at 0.5. The first pair whose scaled
     * unit total fits into maxDepth is taken, so the largest gain that fits wins.
     */
    int[][] gainCombinations = new int[][]{new int[]{2, 2}, new int[]{1, 1}, new int[]{0, 0}};
    /**
     * Current indices into amplitudeScales. [0] scales leads I, II, III, aVR, aVL and aVF; [1]
     * scales V1 to V6, the calibration pulse and the mm/mv label. Java starts both at 0, so the
     * gain is 0.5 until a layout pass picks a pair. When no pair fits, the previous values stay in
     * place.
     */
    int[] gainIndices = new int[2];
    /**
     * Counts appendSamples calls for the log line only. The layout pass re-enters appendSamples,
     * so that one packet is logged and counted twice.
     */
    int frameCount;
    /**
     * Extra vertical pixels above every lead band. The layout code gets it by sharing the small
     * rows not used by traces among leadCount + 1 gaps. It is zero until the first layout pass.
     */
    float gridPadding = 0;
    /**
     * Number of leads drawn. The lead loops run over it, and leadCount + 1 = 13 is the number of
     * spacing gaps in every height budget.
     */
    private int leadCount = 12; //导联数
    /**
     * Overwritten with samples[0].length on every call, so 8 is only a starting value and all
     * index arithmetic follows the packet actually received. writeIndex and filledCount advance by
     * this value.
     */
    private int samplesPerPacket = 8; //每个采样周期内的采样点数
    private int alertColor = Color.RED; //告警色
    /**
     * Copied from labelColor when the field initializers run. Changing labelColor afterwards
     * leaves the pulse colour as it was.
     */
    private int calibrationColor = labelColor; //定标信号颜色
    /**
     * Replaced by the caller on every appendSamples call. onDraw prints a filter status line only
     * for the values 0, 1 and 2.
     */
    private int filterMode = 2;      //滤波模式

    /**
     * Each lead's ...X and ...Y hold the pixel position of its baseline. computeLeadOrigins sets
     * every X to 0 and sets each Y so that the lead's stored maximum reaches the top edge of its
     * band. Labels are drawn at (X + 70, Y − 20), and traces at Y minus the scaled sample.
     */
    float leadIX, leadIY, leadIStartX, leadIIX, leadIIY, leadIIStartX;
    float leadIIIX, leadIIIY, leadIIIStartX, aVRX, aVRY, aVRStartX;
    /**
     * Total band height, in small squares, of leads 0–5 and of leads 6–11. Each lead adds
     * ceil(span / 320 × 10). The gain search multiplies these totals by the candidate scales.
     * recalculateLayout zeroes both before adding; the first layout pass relies on their initial
     * zeros.
     */
    int leftLeadUnits = 0, rightLeadUnits = 0;
    float aVLX, aVLY, aVLStartX, aVFX, aVFY, aVFStartX, v1X, v1Y, v1StartX, v2X, v2Y, v2StartX, v3X, v3Y, v3StartX, v4X, v4Y, v4StartX;
    float v5X, v5Y, v5StartX, v6X, v6Y, v6StartX, rhythmY, rhythmStartY;
    /**
     * Spans are clamped to 160–640 raw units by moving the maximum. computeLeadOrigins reads
     * [i][0] to lower each baseline by the lead's peak, and reads the span to size each band.
     */
    float[][] leadRanges = new float[12][2]; //第一维代表各导联，第二维代表导联最大值和最小值（分二列）
    int gridRows;
    /**
     * Each ring has ringLength + wrapMargin columns. Row 1 is fixed at i × pixelsPerSample when
     * the ring is built, so a slot's screen x never changes; only row 0 is rewritten. Stored
     * values are whole numbers or halves, because they are shorts or sums and halves of shorts.
     * The markers gapValue and baselineValue are not multiples of 0.5, so the == tests against
     * them never match real data.
     */
    private float[][] leadIRing, leadIIRing, leadIIIRing, aVRRing; //各导联环形队列数据，第0维存储实际数据，第1维存储x坐标
    private float[][] aVLRing, aVFRing, v1Ring, v2Ring, v3Ring, v4Ring, v5Ring, v6Ring;
    /**
     * Number of drawable slots per ring: floor(viewWidth / pixelsPerSample), fixed at the layout
     * pass. For example, 2160 px / 0.5 gives 4320. It equals leadIRing[0].length − wrapMargin,
     * which is the form the wrap tests use.
     */
    private int ringLength;
    /**
     * After layout it stays between 0 and ringLength. During the raw phase it grows by the same
     * packet length as filledCount from the same start of 0, so the two are equal there.
     */
    private int writeIndex; //环形队列中下个要填写的点
    /**
     * Counts samples per lead over the life of the view. After layout it is only compared with
     * bufferSize, so it keeps growing without limiting anything.
     */
    private int filledCount; //环形队列中已填的点数
    /**
     * 粒度为600,宽度与绘图区相同,其容量为: length = viewWidth / pixelsPerSample / granularity，
     * 那么最小值与最大值缓冲区容量为2*length，第一维存储各导联数据
     */
    private float[][] minMaxBuffer;
    /**
     * Horizontal pixels per sample. The two-argument constructor recomputes it as smallGridSize ×
     * 25 / sampleRate = 10 × 25 / 500 = 0.5. That gives 250 px, or 25 small squares, per second,
     * the speed onDraw labels as 25mm/s. It sets the x row of both the raw arrays and the rings.
     */
    private float pixelsPerSample = 0.5f;
    /**
     * Extra slots past ringLength in every ring. They take the spill-over of a packet that crosses
     * the end, and the gap run written after a packet that ends exactly at ringLength.
     */
    private int wrapMargin = 16;
    /**
     * Marker written into the slots just ahead of the write position. drawWaveforms ends the
     * current line at any slot holding it, which opens the blank ahead of the newest data.
     */
    private float gapValue = 0.143528f;
    /**
     * Samples per lead collected in the raw arrays before the one-time layout pass, 1.7 s at 500
     * samples per second. The same count bounds the range scan in that pass.
     */
    private int bufferSize = 850;
    /**
     * Samples per second, used only in the pixelsPerSample formula in the two-argument
     * constructor.
     */
    private float sampleRate = 500;
    /**
     * Converts raw units into small squares: a value is drawn value × 0.03125 × gain squares tall.
     * So 320 raw units draw 10 squares (100 px) at gain 1.0, the same height as the calibration
     * pulse at that gain. The divisor 320 in the layout code equals 10 / 0.03125.
     */
    private float voltageScale = (float) 0.03125;
    /**
     * Marker that simplifyRange writes over the points it drops. drawWaveforms skips such slots
     * but keeps the last real point, so the line runs straight across them. The first layout pass
     * also leaves these slots out of leadRanges.
     */
    private float baselineValue = (float) 0.3247812;

    /**
     * Drawing size. onSizeChanged and the layout pass each set it with their own fallbacks, so the
     * grid can be drawn to a size other than the view's actual size.
     */
    float viewWidth, viewHeight;// The size of this view
    int smallGridColumns;// The horizontal grid number, include little grids  list
    int bigGridColumns;// The horizontal Big grid number
    int bigGridRows; // The vertical Grid number, include big Grid
    int screenX;
    int screenY;
    int[] location;


    /**
     * Allocates the raw arrays with 100 spare slots beyond bufferSize. The last raw packet starts
     * at a filledCount of at most 850, so a packet of up to 100 samples stays within the 950
     * slots. The rings and minMaxBuffer are not built here; they wait for the layout pass.
     */
    public Cardiograph12View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 各导联初始数据缓冲区，第0维存储数据，第1维存储x坐标
        rawI = new float[2][bufferSize + 100];
        rawII = new float[2][bufferSize + 100];
        rawIII = new float[2][bufferSize + 100];
        rawAVR = new float[2][bufferSize + 100];
        rawAVL = new float[2][bufferSize + 100];
        rawAVF = new float[2][bufferSize + 100];
        rawV1 = new float[2][bufferSize + 100];
        rawV2 = new float[2][bufferSize + 100];
        rawV3 = new float[2][bufferSize + 100];
        rawV4 = new float[2][bufferSize + 100];
        rawV5 = new float[2][bufferSize + 100];
        rawV6 = new float[2][bufferSize + 100];
        // One Paint is reused by every draw call, so its settings carry over between sections. For
        // example, the calibration pulse keeps the stroke width of 2 set in drawWaveforms.
        paint = new Paint();
        this.context = context;
        location = new int[2];
        ecgBuffer = new float[leadCount][1530]; //第一维存储各导联数据
    }


    /**
     * Chains to the two-argument constructor, so pixelsPerSample is computed on this path too.
     */
    public Cardiograph12View(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * The constructor Android calls when the view is inflated from XML. It chains with defStyle 0,
     * then derives pixelsPerSample. Calling the three-argument constructor directly keeps the
     * initializer's 0.5, which equals the computed value with the default sizes.
     */
    public Cardiograph12View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

        layoutReady = false;
        pixelsPerSample = smallGridSize * 25 / sampleRate;
    }

    /**
     * Redraws everything each frame: background and both grids, then, once layoutReady is set,
     * lead names, the speed, gain and filter texts, the traces and the calibration pulse.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Clear  the canvas
        canvas.drawColor(backgroundColor);

        getLocationOnScreen(location);
        screenX = location[0];
        screenY = location[1];

        //绘制小网格
        smallGridColumns = (int) (viewWidth / smallGridSize);
        // The small grid is drawn first so the big lines drawn afterwards cover every fifth small
        // line. With viewWidth 2160 there are 216 columns and 217 vertical lines, the last at x
        // 2160.
        paint.setColor(smallGridColor);
        paint.setStrokeWidth(2);
        //垂直线
        for (int i = 0; i <= smallGridColumns; i++) {
            canvas.drawLine(i * smallGridSize, 0, i * smallGridSize, viewHeight, paint);
        }
        //水平线
        int smallGridRows = (int) (viewHeight / smallGridSize);
        // With viewHeight 1080 this draws 109 horizontal lines, from y 0 to y 1080.
        for (int i = 0; i <= smallGridRows; i++) {
            canvas.drawLine(0, i * smallGridSize, viewWidth, i * smallGridSize, paint);
        }

        //绘制大网格
        bigGridSize = smallGridSize * 5;
        // Big lines only reach the last whole big square: 2160 / 50 gives 43 columns, with lines
        // from 0 to 2150, while the small lines go on to 2160.
        paint.setColor(bigGridColor);
        //垂直线
        bigGridColumns = (int) (viewWidth / bigGridSize);
        for (int i = 0; i <= bigGridColumns; i++) {
            canvas.drawLine(i * bigGridSize, 0, i * bigGridSize, viewHeight, paint);
        }
        //水平线
        bigGridRows = (int) (viewHeight / bigGridSize);
        for (int i = 0; i <= bigGridRows; i++) {
            canvas.drawLine(0, i * bigGridSize, viewWidth, i * bigGridSize, paint);
        }

        // The baselines stay zero and the rings stay null until appendSamples finishes its layout
        // pass, so only the grid appears until then.
        if (!layoutReady) {
            super.onDraw(canvas);
            return;
        }
        //导联名称
        paint.reset();
        // The paint.reset() above clears alignment and style left over from the previous frame
        // before the lead names are drawn.
        paint.setColor(labelColor);
        paint.setTextSize(35);
        // Names sit 70 px right of and 20 px above each baseline point. Every X is 0 after layout,
        // so all names line up at x 70.
        canvas.drawText("I", leadIX + 70, leadIY - 20, paint);
        canvas.drawText("II", leadIIX + 70, leadIIY - 20, paint);
        canvas.drawText("III", leadIIIX + 70, leadIIIY - 20, paint);
        canvas.drawText("aVR", aVRX + 70, aVRY - 20, paint);
        canvas.drawText("aVL", aVLX + 70, aVLY - 20, paint);
        canvas.drawText("aVF", aVFX + 70, aVFY - 20, paint);
        canvas.drawText("V1", v1X + 70, v1Y - 20, paint);
        canvas.drawText("V2", v2X + 70, v2Y - 20, paint);
        canvas.drawText("V3", v3X + 70, v3Y - 20, paint);
        canvas.drawText("V4", v4X + 70, v4Y - 20, paint);
        canvas.drawText("V5", v5X + 70, v5Y - 20, paint);
        canvas.drawText("V6", v6X + 70, v6Y - 20, paint);

        // The bottom-strip text is smaller than the lead names and uses the trace colour.
        paint.setTextSize(25);
        paint.setColor(traceColor);
        paint.setStrokeWidth(2);

        //绘制走纸速度和增益
        paint.setTextAlign(Paint.Align.RIGHT);
        // All three bottom texts share the baseline viewHeight − 2 small squares: the speed is
        // right-aligned at the right edge, the gain is left-aligned at x 0 and the filter status
        // is centred.
        canvas.drawText("25mm/s", viewWidth, viewHeight - smallGridSize * 2, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        // Shows only the V-lead gain: amplitudeScales[gainIndices[1]] × 10 cast to int, so 1.0
        // gives "10mm/mv". The leads I–aVF may be scaled differently.
        canvas.drawText((int) (amplitudeScales[gainIndices[1]] * 10) + "mm/mv", 0, viewHeight - smallGridSize * 2, paint);

        //绘制滤波信号状态
        paint.setTextAlign(Paint.Align.CENTER);
        // The three modes differ only in the last field. Any other filterMode leaves the status
        // line out.
        if (filterMode == 0) {
            canvas.drawText("工频|50Hz" + ",基线|0.5Hz" + "|肌电|OFF", viewWidth * 0.5f, viewHeight - smallGridSize * 2, paint);
        } else if (filterMode == 1) {
            canvas.drawText("工频|50Hz" + ",基线|0.5Hz" + "|肌电|25Hz", viewWidth * 0.5f, viewHeight - smallGridSize * 2, paint);
        } else if (filterMode == 2) {
            canvas.drawText("工频|50Hz" + ",基线|0.5Hz" + "|肌电|35Hz", viewWidth * 0.5f, viewHeight - smallGridSize * 2, paint);
        }


        //绘制波形
        drawWaveforms(canvas);

        //绘制定标信号
        //方波横坐标
        float x = 10;
        // The pulse base sits 6 small squares above the bottom edge, clear of the text strip at 2
        // squares.
        float y = viewHeight - smallGridSize * 6;
        paint.setColor(calibrationColor);
        paint.setStyle(Paint.Style.STROKE);

        // The pulse height is gain × 100 px using the V-lead gain. At 1.0 that is 10 small
        // squares, the height 320 raw units get on the traces. Path: 20 px flat, rise, 20 px top,
        // fall, 20 px flat, from x 10 to x 70.
        float gain = amplitudeScales[gainIndices[1]];
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + 20, y);
        path.lineTo(x + 20, y - gain * 100);
        path.lineTo(x + 40, y - gain * 100);
        path.lineTo(x + 40, y);
        path.lineTo(x + 60, y);
        canvas.drawPath(path, paint);


        super.onDraw(canvas);
    }

    /**
     * Stores the new size with fallbacks: a width of 1000 px or less becomes 2160, and a height of
     * 800 or less becomes 1080. The rings keep the length chosen at layout time; later size
     * changes affect the grid, the labels and the vertical budget recalculateLayout uses.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w > 1000 ? w : 2160;
        viewHeight = h > 800 ? h : 1080;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 根据导联高度以及增益，计算出各导联基线，避免波形过于紧凑
     * <p>
     * 主要是计算出各导联的波形数据两端端点的x, y坐标数据
     */
    private void computeLeadOrigins() {

        //计算各导联基线
        leadIX = 0;
        // Lead I's baseline is one small square plus gridPadding from the top, lowered by the
        // lead's maximum in pixels. (max / 320) × 10 × smallGridSize × gain equals the height
        // drawWaveforms gives that maximum, so the peak lands on the band's top edge. Example: max
        // 160, padding 26.9 and gain 0.5 give 10 + 26.9 + 25 = 61.9.
        leadIY = smallGridSize + gridPadding + (leadRanges[0][0] / 320f) * 10 * smallGridSize * amplitudeScales[gainIndices[0]];
        leadIStartX = leadIX;

        leadIIX = 0;
        // Each later lead adds one more square plus padding and the full height of every band
        // above it, ceil(span / 320 × 10) squares each, before its own peak offset. The ceil
        // rounds each band up to whole squares, matching the unit counts the gain search used. For
        // example, a span of 400 gives ceil(12.5) = 13 squares.
        leadIIY = (2 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (leadRanges[1][0] / 320f) * 10 * smallGridSize) * amplitudeScales[gainIndices[0]];
        leadIIStartX = leadIIX;

        leadIIIX = 0;
        leadIIIY = (3 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (leadRanges[2][0] / 320f) * 10 * smallGridSize) * amplitudeScales[gainIndices[0]];
        leadIIIStartX = leadIIIX;

        aVRX = 0;
        aVRY = (4 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[2][0] - leadRanges[2][1]) / 320f) * 10) * smallGridSize
                + (leadRanges[3][0] / 320f) * 10 * smallGridSize) * amplitudeScales[gainIndices[0]];
        aVRStartX = aVRX;

        aVLX = 0;
        aVLY = (5 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[2][0] - leadRanges[2][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[3][0] - leadRanges[3][1]) / 320f) * 10) * smallGridSize
                + (leadRanges[4][0] / 320f) * 10 * smallGridSize) * amplitudeScales[gainIndices[0]];
        aVLStartX = aVLX;

        aVFX = 0;
        aVFY = (6 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[2][0] - leadRanges[2][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[3][0] - leadRanges[3][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[4][0] - leadRanges[4][1]) / 320f) * 10) * smallGridSize
                + (leadRanges[5][0] / 320f) * 10 * smallGridSize) * amplitudeScales[gainIndices[0]];
        aVFStartX = aVFX;

        v1X = 0;
        // From V1 on, the six bands of leads I–aVF are scaled by gainIndices[0], and the V bands,
        // including this lead's own peak offset, by gainIndices[1]. This lets the two groups use
        // different gains in one stacked column.
        v1Y = (7 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[2][0] - leadRanges[2][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[3][0] - leadRanges[3][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[4][0] - leadRanges[4][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[5][0] - leadRanges[5][1]) / 320f) * 10) * smallGridSize) * amplitudeScales[gainIndices[0]]
                + (leadRanges[6][0] / 320f) * 10 * smallGridSize * amplitudeScales[gainIndices[1]];
        v1StartX = v1X;

        v2X = 0;
        v2Y = (8 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[2][0] - leadRanges[2][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[3][0] - leadRanges[3][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[4][0] - leadRanges[4][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[5][0] - leadRanges[5][1]) / 320f) * 10) * smallGridSize) * amplitudeScales[gainIndices[0]]
                + ((float) Math.ceil(((leadRanges[6][0] - leadRanges[6][1]) / 320f) * 10) * smallGridSize
                + (leadRanges[7][0] / 320f) * 10 * smallGridSize) * amplitudeScales[gainIndices[1]];
        v2StartX = v2X;

        v3X = 0;
        v3Y = (9 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[2][0] - leadRanges[2][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[3][0] - leadRanges[3][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[4][0] - leadRanges[4][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[5][0] - leadRanges[5][1]) / 320f) * 10) * smallGridSize) * amplitudeScales[gainIndices[0]]
                + ((float) Math.ceil(((leadRanges[6][0] - leadRanges[6][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[7][0] - leadRanges[7][1]) / 320f) * 10) * smallGridSize
                + (leadRanges[8][0] / 320f) * 10 * smallGridSize) * amplitudeScales[gainIndices[1]];
        v3StartX = v3X;

        v4X = 0;
        v4Y = (10 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[2][0] - leadRanges[2][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[3][0] - leadRanges[3][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[4][0] - leadRanges[4][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[5][0] - leadRanges[5][1]) / 320f) * 10) * smallGridSize) * amplitudeScales[gainIndices[0]]
                + ((float) Math.ceil(((leadRanges[6][0] - leadRanges[6][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[7][0] - leadRanges[7][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[8][0] - leadRanges[8][1]) / 320f) * 10) * smallGridSize
                + (leadRanges[9][0] / 320f) * 10 * smallGridSize) * amplitudeScales[gainIndices[1]];
        v4StartX = v4X;

        v5X = 0;
        v5Y = (11 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[2][0] - leadRanges[2][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[3][0] - leadRanges[3][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[4][0] - leadRanges[4][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[5][0] - leadRanges[5][1]) / 320f) * 10) * smallGridSize) * amplitudeScales[gainIndices[0]]
                + ((float) Math.ceil(((leadRanges[6][0] - leadRanges[6][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[7][0] - leadRanges[7][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[8][0] - leadRanges[8][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[9][0] - leadRanges[9][1]) / 320f) * 10) * smallGridSize
                + (leadRanges[10][0] / 320f) * 10 * smallGridSize) * amplitudeScales[gainIndices[1]];
        v5StartX = v5X;

        v6X = 0;
        v6Y = (12 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[2][0] - leadRanges[2][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[3][0] - leadRanges[3][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[4][0] - leadRanges[4][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[5][0] - leadRanges[5][1]) / 320f) * 10) * smallGridSize) * amplitudeScales[gainIndices[0]]
                + ((float) Math.ceil(((leadRanges[6][0] - leadRanges[6][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[7][0] - leadRanges[7][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[8][0] - leadRanges[8][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[9][0] - leadRanges[9][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[10][0] - leadRanges[10][1]) / 320f) * 10) * smallGridSize
                + (leadRanges[11][0] / 320f) * 10 * smallGridSize) * amplitudeScales[gainIndices[1]];
        v6StartX = v6X;

        rhythmY = (6 * (smallGridSize + gridPadding))
                + ((float) Math.ceil(((leadRanges[0][0] - leadRanges[0][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[1][0] - leadRanges[1][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[2][0] - leadRanges[2][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[3][0] - leadRanges[3][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[4][0] - leadRanges[4][1]) / 320f) * 10) * smallGridSize
                + (float) Math.ceil(((leadRanges[5][0] - leadRanges[5][1]) / 320f) * 10) * smallGridSize) * amplitudeScales[gainIndices[0]];
        rhythmStartY = v6Y - (leadRanges[11][1] / 320f) * 10 * smallGridSize * amplitudeScales[gainIndices[1]];
    }

    /**
     * 递归抽稀数据：与首尾连线距离不超过1的中间点标记为基线值，绘制时跳过。
     */

    private void simplifyRange(int startIndex, int endIndex, float[][] lineData) {

        // The split is half recursive and half iterative: the left part recurses, and the right
        // part reuses this loop by moving startIndex. Both endpoints of the first range are always
        // kept; only interior points can be replaced.
        loop:
        while (true) {
            // Two neighbouring points have nothing between them to drop. A one-point range
            // (endIndex == startIndex) gets past this test and reaches list.get(0) with an empty
            // list, which throws, so each packet needs at least two samples.
            if (endIndex - startIndex == 1) return;

            //计算开始点与结束点之间的直线方程
            double k1 = (lineData[0][startIndex] - lineData[0][endIndex]) / Math.sqrt(Math.pow(lineData[0][startIndex] - lineData[0][endIndex], 2) + Math.pow(lineData[1][startIndex] - lineData[1][endIndex], 2));
            // k1 and k2 are the line coefficients divided by the distance between the endpoints,
            // so k1² + k2² = 1 and the square root in the score below evaluates to 1. Row 1 holds
            // x values that grow with the index, so that distance is never zero for two different
            // indices.
            double k2 = (lineData[1][endIndex] - lineData[1][startIndex]) / Math.sqrt(Math.pow(lineData[0][startIndex] - lineData[0][endIndex], 2) + Math.pow(lineData[1][startIndex] - lineData[1][endIndex], 2));
            // b is the endpoints' cross product over the same distance. Each interior point scores
            // |k1·x + k2·value + b|, with k1 applied to row 1 and k2 to row 0.
            double b = (lineData[1][startIndex] * lineData[0][endIndex] - lineData[1][endIndex] * lineData[0][startIndex]) / Math.sqrt(Math.pow(lineData[0][startIndex] - lineData[0][endIndex], 2) + Math.pow(lineData[1][startIndex] - lineData[1][endIndex], 2));


            // 选择距离直线最远的点
            List<Double> list = new ArrayList<>();
            for (int i = startIndex + 1; i < endIndex; i++) {
                double dis = Math.abs(k1 * lineData[1][i] + k2 * lineData[0][i] + b) / Math.sqrt(Math.pow(k1, 2) + Math.pow(k2, 2));
                list.add(dis);
            }
            //找出最大的距离
            double max = list.get(0);
            // The range has at least one interior point here, because two-point ranges have
            // already returned, so list holds at least one score.
            for (int i = 1; i < list.size(); i++) {
                if (list.get(i) > max) max = list.get(i);
            }

            //如果最大距离>1，找出该距离对应的点
            if (max > 1) {
                // When several points share the top score, the last one wins because the loop
                // keeps overwriting index. The exact == test is reliable because both loops
                // compute the score with the same expression.
                int index = 0;
                for (int i = startIndex + 1; i < endIndex; i++) {
                    double dis = Math.abs(k1 * lineData[1][i] + k2 * lineData[0][i] + b) / Math.sqrt(Math.pow(k1, 2) + Math.pow(k2, 2));
                    if (dis == max) {
                        index = i;
                    }
                }

                //根据记录下来的最远点来划分左右两半重复这个过程
                simplifyRange(startIndex, index, lineData);
                // After the left part [startIndex, index] has been thinned, the loop goes on with
                // [index, endIndex]. index is kept as the endpoint both parts share.
                startIndex = index;
                continue;
            } else {
                //不能再分割, 中间点标记为基线值
                for (int i = startIndex + 1; i < endIndex; i++) {
                    // Every interior point of a range whose top score is 1 or less becomes the
                    // marker. For example, a packet of 8 samples where every point scores at most
                    // 1 keeps only its first and last slots. The sample is overwritten, so a
                    // thinned value cannot be recovered from the array.
                    lineData[0][i] = baselineValue;
                }
                // Leaves the labelled while and so ends this call. Any left-part recursion has
                // already returned by this point.
                break loop;
            }
        }
    }

    /**
     * Stays false until the one-time layout pass in appendSamples. It selects that pass over the
     * ring path, and it gates label and trace drawing in onDraw.
     */
    private boolean layoutReady;

    /**
     * Window length in samples for minMaxBuffer. Ring slot n belongs to window n / 600, whose
     * maximum is stored at 2 × window and whose minimum at 2 × window + 1.
     */
    private final int decimationWindow = 600;
    /**
     * 数据存储区:各导联采样波形数据和采样时刻
     */
    private float[][] rawI, rawII, rawIII, rawAVR, rawAVL, rawAVF, rawV1, rawV2, rawV3, rawV4, rawV5, rawV6;
    float[][] ecgBuffer;

    /**
     * Takes one packet, samples[row][j], and either stores it in the raw arrays, runs the layout
     * pass once, or writes it into the rings, depending on filledCount and layoutReady. Every row
     * must be at least samples[0].length long, and at least eight rows are read. The method ends
     * by adding the packet length to filledCount and requesting a redraw.
     */
    public final void appendSamples(final short[][] samples, int filterMode) {
        // The filter mode comes with every packet, so the status line always reflects the most
        // recent packet.
        this.filterMode = filterMode;
        // frameCount is incremented inside the log call, so removing this line would also stop the
        // counter.
        Log.i("Cardiograph12View", "------count:" + frameCount++);
        samplesPerPacket = samples[0].length;
        //判断是否初始化
        if (filledCount <= bufferSize) {

            //存储导联数据
            for (int i = 0; i < leadCount; i++) {
                // Leads 2–5 are computed per sample from rows 0 and 1 rather than read from the
                // packet: III = II − I, aVR = −(I + II) / 2, aVL = I − II / 2, aVF = II − I / 2.
                switch (i) {
                    //导联I

                    case 0:
                        // The length of row 0 bounds j for every row, including the derived leads.
                        for (int j = 0; j < samples[0].length; j++) {
                            rawI[0][filledCount + j] = samples[i][j];
                            // The x row is needed here because simplifyRange measures against row
                            // 1. The rings get their own fixed x row later, and this row is not
                            // copied into them.
                            rawI[1][filledCount + j] = (filledCount + j) * pixelsPerSample;
                        }
                        // Each packet is thinned on its own, from its first to its last sample, so
                        // points are never merged across packet boundaries.
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawI);
                        break;
                    //导联II
                    case 1:
                        for (int j = 0; j < samples[0].length; j++) {
                            rawII[0][filledCount + j] = samples[i][j];
                            rawII[1][filledCount + j] = (filledCount + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawII);
                        break;
                    //导联III
                    case 2:
                        for (int j = 0; j < samples[0].length; j++) {
                            // Example: I = 100 and II = 300 give III = 200. The same pair gives
                            // aVR −200, aVL −50 and aVF 250.
                            rawIII[0][filledCount + j] = samples[1][j] - samples[0][j];
                            rawIII[1][filledCount + j] = (filledCount + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawIII);
                        break;
                    //导联aVR
                    case 3:
                        for (int j = 0; j < samples[0].length; j++) {
                            rawAVR[0][filledCount + j] = (float) (-0.5 * (samples[1][j] + samples[0][j]));
                            rawAVR[1][filledCount + j] = (filledCount + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawAVR);
                        break;
                    //导联aVL
                    case 4:
                        for (int j = 0; j < samples[0].length; j++) {
                            rawAVL[0][filledCount + j] = (float) (samples[0][j] - 0.5 * samples[1][j]);
                            rawAVL[1][filledCount + j] = (filledCount + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawAVL);
                        break;
                    //导联aVF
                    case 5:
                        for (int j = 0; j < samples[0].length; j++) {
                            rawAVF[0][filledCount + j] = (float) (samples[1][j] - 0.5 * samples[0][j]);
                            rawAVF[1][filledCount + j] = (filledCount + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawAVF);
                        break;
                    //导联V1
                    case 6:
                        for (int j = 0; j < samples[0].length; j++) {
                            rawV1[0][filledCount + j] = samples[i - 4][j];
                            // V1 and V4 take x from writeIndex instead of filledCount. In this
                            // phase both counters start at 0 and grow by the same packet length,
                            // so the x values are the same.
                            rawV1[1][filledCount + j] = (writeIndex + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawV1);
                        break;
                    //导联V2
                    case 7:
                        for (int j = 0; j < samples[0].length; j++) {
                            rawV2[0][filledCount + j] = samples[i - 4][j];
                            rawV2[1][filledCount + j] = (filledCount + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawV2);
                        break;
                    //导联V3
                    case 8:
                        for (int j = 0; j < samples[0].length; j++) {
                            rawV3[0][filledCount + j] = samples[i - 4][j];
                            rawV3[1][filledCount + j] = (filledCount + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawV3);
                        break;
                    //导联V4
                    case 9:
                        for (int j = 0; j < samples[0].length; j++) {
                            rawV4[0][filledCount + j] = samples[i - 4][j];
                            rawV4[1][filledCount + j] = (writeIndex + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawV4);
                        break;
                    //导联V5
                    case 10:
                        for (int j = 0; j < samples[0].length; j++) {
                            rawV5[0][filledCount + j] = samples[i - 4][j];
                            rawV5[1][filledCount + j] = (filledCount + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawV5);
                        break;
                    //导联V6
                    case 11:
                        for (int j = 0; j < samples[0].length; j++) {
                            rawV6[0][filledCount + j] = samples[i - 4][j];
                            rawV6[1][filledCount + j] = (filledCount + j) * pixelsPerSample;
                        }
                        simplifyRange(filledCount, filledCount + samplesPerPacket - 1, rawV6);
                        break;
                    default:
                        break;
                }
            }
            // Keeps writeIndex equal to filledCount through the raw phase; the layout pass then
            // sets it explicitly.
            writeIndex += samplesPerPacket;
        } else if (!layoutReady) {
            //判断是否尚未计算过导联基线位置信息


            //存储导联最大值以及最小值
            for (int i = 0; i < leadCount; i++) {
                // Runs once, on the first packet after filledCount passes bufferSize; with
                // 8-sample packets that is at 856. This pass does not store the packet itself; the
                // recursive call after it does.
                switch (i) {
                    //导联I
                    case 0:
                        // Max and min start from slot 0 and scan the first bufferSize slots,
                        // skipping markers, so only points kept by simplifyRange count. Slot 0 is
                        // the first packet's first point, which simplifyRange never replaces.
                        leadRanges[i][0] = rawI[0][0];
                        leadRanges[i][1] = rawI[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawI[0][j] == baselineValue) continue;
                            if (rawI[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawI[0][j];
                            if (rawI[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawI[0][j];
                        }
                        break;
                    //导联II
                    case 1:
                        leadRanges[i][0] = rawII[0][0];
                        leadRanges[i][1] = rawII[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawII[0][j] == baselineValue) continue;
                            if (rawII[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawII[0][j];
                            if (rawII[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawII[0][j];
                        }
                        break;
                    //导联III
                    case 2:
                        leadRanges[i][0] = rawIII[0][0];
                        leadRanges[i][1] = rawIII[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawIII[0][j] == baselineValue) continue;
                            if (rawIII[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawIII[0][j];
                            if (rawIII[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawIII[0][j];
                        }
                        break;
                    //导联aVR
                    case 3:
                        leadRanges[i][0] = rawAVR[0][0];
                        leadRanges[i][1] = rawAVR[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawAVR[0][j] == baselineValue) continue;
                            if (rawAVR[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawAVR[0][j];
                            if (rawAVR[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawAVR[0][j];
                        }
                        break;
                    //导联aVL
                    case 4:
                        leadRanges[i][0] = rawAVL[0][0];
                        leadRanges[i][1] = rawAVL[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawAVL[0][j] == baselineValue) continue;
                            if (rawAVL[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawAVL[0][j];
                            if (rawAVL[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawAVL[0][j];
                        }
                        break;
                    //导联aVF
                    case 5:
                        leadRanges[i][0] = rawAVF[0][0];
                        leadRanges[i][1] = rawAVF[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawAVF[0][j] == baselineValue) continue;
                            if (rawAVF[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawAVF[0][j];
                            if (rawAVF[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawAVF[0][j];
                        }
                        break;
                    //导联V1
                    case 6:
                        leadRanges[i][0] = rawV1[0][0];
                        leadRanges[i][1] = rawV1[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawV1[0][j] == baselineValue) continue;
                            if (rawV1[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawV1[0][j];
                            if (rawV1[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawV1[0][j];
                        }
                        break;
                    //导联V2
                    case 7:
                        leadRanges[i][0] = rawV2[0][0];
                        leadRanges[i][1] = rawV2[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawV2[0][j] == baselineValue) continue;
                            if (rawV2[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawV2[0][j];
                            if (rawV2[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawV2[0][j];
                        }
                        break;
                    //导联V3
                    case 8:
                        leadRanges[i][0] = rawV3[0][0];
                        leadRanges[i][1] = rawV3[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawV3[0][j] == baselineValue) continue;
                            if (rawV3[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawV3[0][j];
                            if (rawV3[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawV3[0][j];
                        }
                        break;
                    //导联V4
                    case 9:
                        leadRanges[i][0] = rawV4[0][0];
                        leadRanges[i][1] = rawV4[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawV4[0][j] == baselineValue) continue;
                            if (rawV4[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawV4[0][j];
                            if (rawV4[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawV4[0][j];
                        }
                        break;
                    //导联V5
                    case 10:
                        leadRanges[i][0] = rawV5[0][0];
                        leadRanges[i][1] = rawV5[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawV5[0][j] == baselineValue) continue;
                            if (rawV5[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawV5[0][j];
                            if (rawV5[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawV5[0][j];
                        }
                        break;
                    //导联V6
                    case 11:
                        leadRanges[i][0] = rawV6[0][0];
                        leadRanges[i][1] = rawV6[0][0];
                        for (int j = 0; j < bufferSize; j++) {
                            if (rawV6[0][j] == baselineValue) continue;
                            if (rawV6[0][j] > leadRanges[i][0]) leadRanges[i][0] = rawV6[0][j];
                            if (rawV6[0][j] < leadRanges[i][1]) leadRanges[i][1] = rawV6[0][j];
                        }
                        break;
                    default:
                        break;
                }
                // The clamp moves only the maximum: a span of 900 becomes min + 640, and a span of
                // 100 becomes min + 160. Every band is therefore 5 to 20 small squares tall at
                // gain 1.0.
                if (leadRanges[i][0] - leadRanges[i][1] > 640f)
                    leadRanges[i][0] = leadRanges[i][1] + 640f;
                if (leadRanges[i][0] - leadRanges[i][1] < 160f)
                    leadRanges[i][0] = leadRanges[i][1] + 160f;

                //左右两侧导联所占格数
                if (i < 6) {
                    // Leads 0–5 count toward leftLeadUnits and leads 6–11 toward rightLeadUnits,
                    // because the two groups get separate gains. Example: a span of 400 adds
                    // ceil(12.5) = 13.
                    leftLeadUnits += (int) (Math.ceil(((leadRanges[i][0] - leadRanges[i][1]) / 320f) * 10));
                } else {
                    rightLeadUnits += (int) (Math.ceil(((leadRanges[i][0] - leadRanges[i][1]) / 320f) * 10));
                }
            }
            //计算基线，尽量避免导联数据超出显示区
            viewWidth = getMeasuredWidth() > 800 ? getMeasuredWidth() : 1080;
            // Both sizes are re-read from the measured view, each falling back to 1080 when 800 or
            // less. These values fix ringLength and the vertical budget.
            viewHeight = getMeasuredHeight() > 800 ? getMeasuredHeight() : 1080;


            gridRows = (int) (Math.floor(viewHeight / smallGridSize));
            // Rows left for traces: all small rows minus one for each of the 13 gaps. For example,
            // a height of 1080 gives 108 rows and a maxDepth of 95.
            int maxDepth = (int) ((Math.floor(viewHeight / smallGridSize) - (leadCount + 1)));


            //根据剩余空间判断放大倍数
            for (int i = 0; i < gainCombinations.length; i++) {
                // Example: maxDepth 95 and every span 320 give 10 squares per lead and 60 per
                // group. Totals of 240 and 120 exceed 95, while 60 fits, so both gains become 0.5
                // and gridPadding = (95 − 60) × 10 / 13 ≈ 26.9 px.
                if (leftLeadUnits * amplitudeScales[gainCombinations[i][0]] + rightLeadUnits * amplitudeScales[gainCombinations[i][1]] <= maxDepth) {
                    gainIndices[0] = gainCombinations[i][0];
                    gainIndices[1] = gainCombinations[i][1];
                    break;
                }
            }
            //各导联间空隙
            gridPadding = ((maxDepth - (leftLeadUnits * amplitudeScales[gainIndices[0]] + rightLeadUnits * amplitudeScales[gainIndices[1]]))) * smallGridSize / (leadCount + 1);

            // Ring length comes from the measured width, for example 2160 / 0.5 = 4320 slots.
            // minMaxBuffer then gets floor(4320 / 600) + 1 = 8 windows, or 16 floats, and the last
            // window is only partly covered by slots.
            ringLength = (int) (Math.floor(viewWidth / pixelsPerSample));
            //生成界面数据矩阵
            leadIRing = new float[2][ringLength + wrapMargin];
            // Row 0 starts as baselineValue, so slots not yet written draw nothing. Row 1 gets
            // each slot's fixed x, including the wrapMargin slots past the drawable area.
            for (int i = 0; i < leadIRing[1].length; i++) {
                leadIRing[0][i] = baselineValue;
                leadIRing[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            leadIIRing = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < leadIIRing[1].length; i++) {
                leadIIRing[0][i] = baselineValue;
                leadIIRing[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            leadIIIRing = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < leadIIIRing[1].length; i++) {
                leadIIIRing[0][i] = baselineValue;
                leadIIIRing[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            aVRRing = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < aVRRing[1].length; i++) {
                aVRRing[0][i] = baselineValue;
                aVRRing[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            aVLRing = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < aVLRing[1].length; i++) {
                aVLRing[0][i] = baselineValue;
                aVLRing[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            aVFRing = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < aVFRing[1].length; i++) {
                aVFRing[0][i] = baselineValue;
                aVFRing[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            v1Ring = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < v1Ring[1].length; i++) {
                v1Ring[0][i] = baselineValue;
                v1Ring[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            v2Ring = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < v2Ring[1].length; i++) {
                v2Ring[0][i] = baselineValue;
                v2Ring[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            v3Ring = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < v3Ring[1].length; i++) {
                v3Ring[0][i] = baselineValue;
                v3Ring[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            v4Ring = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < v4Ring[1].length; i++) {
                v4Ring[0][i] = baselineValue;
                v4Ring[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            v5Ring = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < v5Ring[1].length; i++) {
                v5Ring[0][i] = baselineValue;
                v5Ring[1][i] = (float) i * pixelsPerSample;
            }
            //生成界面数据矩阵
            v6Ring = new float[2][ringLength + wrapMargin];
            for (int i = 0; i < v6Ring[1].length; i++) {
                v6Ring[0][i] = baselineValue;
                v6Ring[1][i] = (float) i * pixelsPerSample;
            }

            //更新minMaxBuffer
            minMaxBuffer = new float[leadCount][((int) (Math.floor(Math.floor(viewWidth / pixelsPerSample) / decimationWindow)) + 1) << 1];


            // Copies the filledCount raw samples into the start of each ring, for example 856 of
            // them with 8-sample packets, and builds the window extremes from them. These values
            // are already thinned, so markers are compared like any other value here. The normal
            // write path records extremes before thinning.
            for (int i = 0; i < leadCount; i++) {
                switch (i) {
                    case 0:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            leadIRing[0][j] = rawI[0][j];
                            // The first sample of a window seeds both its max and its min; later
                            // samples only widen them. Example: slots 0–599 fill pairs 0 and 1,
                            // and slots 600–855 fill pairs 2 and 3.
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawI[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawI[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawI[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawI[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawI[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawI[0][j];
                                }
                            }
                        }
                        break;
                    case 1:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            leadIIRing[0][j] = rawII[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawII[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawII[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawII[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawII[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawII[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawII[0][j];
                                }
                            }
                        }
                        break;
                    case 2:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            leadIIIRing[0][j] = rawIII[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawIII[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawIII[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawIII[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawIII[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawIII[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawIII[0][j];
                                }
                            }
                        }
                        break;
                    case 3:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            aVRRing[0][j] = rawAVR[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawAVR[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawAVR[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawAVR[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawAVR[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawAVR[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawAVR[0][j];
                                }
                            }
                        }
                        break;
                    case 4:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            aVLRing[0][j] = rawAVL[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawAVL[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawAVL[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawAVL[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawAVL[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawAVL[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawAVL[0][j];
                                }
                            }
                        }
                        break;
                    case 5:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            aVFRing[0][j] = rawAVF[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawAVF[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawAVF[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawAVF[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawAVF[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawAVF[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawAVF[0][j];
                                }
                            }
                        }
                        break;
                    case 6:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            v1Ring[0][j] = rawV1[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawV1[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV1[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawV1[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawV1[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawV1[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV1[0][j];
                                }
                            }
                        }
                        break;
                    case 7:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            v2Ring[0][j] = rawV2[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawV2[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV2[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawV2[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawV2[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawV2[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV2[0][j];
                                }
                            }
                        }
                        break;
                    case 8:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            v3Ring[0][j] = rawV3[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawV3[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV3[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawV3[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawV3[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawV3[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV3[0][j];
                                }
                            }
                        }
                        break;
                    case 9:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            v4Ring[0][j] = rawV4[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawV4[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV4[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawV4[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawV4[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawV4[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV4[0][j];
                                }
                            }
                        }
                        break;
                    case 10:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            v5Ring[0][j] = rawV5[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawV5[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV5[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawV5[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawV5[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawV5[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV5[0][j];
                                }
                            }
                        }
                        break;
                    case 11:
                        //将各导联画线数据存入界面数据矩阵
                        for (int j = 0; j < filledCount; j++) {
                            v6Ring[0][j] = rawV6[0][j];
                            if (j % decimationWindow == 0) {
                                minMaxBuffer[i][(j / decimationWindow) << 1] = rawV6[0][j];
                                minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV6[0][j];
                            } else {
                                if (minMaxBuffer[i][(j / decimationWindow) << 1] < rawV6[0][j]) {
                                    minMaxBuffer[i][(j / decimationWindow) << 1] = rawV6[0][j];
                                }
                                if (minMaxBuffer[i][((j / decimationWindow) << 1) + 1] > rawV6[0][j]) {
                                    minMaxBuffer[i][((j / decimationWindow) << 1) + 1] = rawV6[0][j];
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            //调用方法，计算各导联基线，避免因基线偏离而导致波形显示不全
            computeLeadOrigins();
            // Set before the recursive call, so the packet below takes the ring path instead of
            // repeating this pass.
            layoutReady = true;
            // The ring continues right after the copied samples. Example: filledCount 856 → this
            // packet is then written at 856.
            writeIndex = filledCount;
            // Stores the current packet through the ring path, starting at writeIndex =
            // filledCount. The return below skips this outer call's filledCount update, so the
            // packet is added once, by the inner call.
            appendSamples(samples, filterMode);
            return;
        } else {
            //写索引到达环形队列末尾(ringLength)，从数组头部开始写入
            if (writeIndex == leadIRing[0].length - wrapMargin) {
                // The sweep has ended exactly at ringLength, so writing restarts at slot 0. With
                // 8-sample packets starting at 856, this happens after (4320 − 856) / 8 = 433
                // packets. This packet goes into the ring but not into minMaxBuffer.
                writeIndex = 0;
                // The same per-lead formulas as the other branches, written from slot 0.
                for (int i = 0; i < leadCount; i++) {
                    switch (i) {
                        //导联I
                        case 0:
                            for (int j = 0; j < samples[0].length; j++) {
                                leadIRing[0][writeIndex + j] = samples[i][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, leadIRing);
                            break;
                        //导联II
                        case 1:
                            for (int j = 0; j < samples[0].length; j++) {
                                leadIIRing[0][writeIndex + j] = samples[i][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, leadIIRing);
                            break;
                        //导联III
                        case 2:
                            for (int j = 0; j < samples[0].length; j++) {
                                leadIIIRing[0][writeIndex + j] = samples[1][j] - samples[0][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, leadIIIRing);
                            break;
                        //导联aVR
                        
                        case 3:
                            for (int j = 0; j < samples[0].length; j++) {
                                aVRRing[0][writeIndex + j] = (float) (-0.5 * (samples[1][j] + samples[0][j]));
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, aVRRing);

                            break;
                        //导联aVL
                        case 4:
                            for (int j = 0; j < samples[0].length; j++) {
                                aVLRing[0][writeIndex + j] = (float) (samples[0][j] - 0.5 * samples[1][j]);
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, aVLRing);

                            break;
                        //导联aVF
                        case 5:
                            for (int j = 0; j < samples[0].length; j++) {
                                aVFRing[0][writeIndex + j] = (float) (samples[1][j] - 0.5 * samples[0][j]);
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, aVFRing);

                            break;
                        //导联V1
                        case 6:
                            for (int j = 0; j < samples[0].length; j++) {
                                v1Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v1Ring);

                            break;
                        //导联V2
                        case 7:
                            for (int j = 0; j < samples[0].length; j++) {
                                v2Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v2Ring);

                            break;
                        //导联V3
                        case 8:
                            for (int j = 0; j < samples[0].length; j++) {
                                v3Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v3Ring);

                            break;
                        //导联V4
                        case 9:
                            for (int j = 0; j < samples[0].length; j++) {
                                v4Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v4Ring);

                            break;
                        //导联V5
                        case 10:
                            for (int j = 0; j < samples[0].length; j++) {
                                v5Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v5Ring);

                            break;
                        //导联V6
                        case 11:
                            for (int j = 0; j < samples[0].length; j++) {
                                v6Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v6Ring);

                            break;
                        default:
                            break;
                    }
                }
                // writeIndex becomes the packet length, so the next packet follows on directly.
                // The gap run after this branch also starts there.
                writeIndex += samplesPerPacket;
                // The completed sweep's window extremes drive a new layout before window 0 is
                // reset.
                recalculateLayout();
                Log.i("Cardiograph12View", "----recalculate location 1");
                for (int i = 0; i < leadCount; i++) {
                    // Window 0's pair is set to −MAX and +MAX so that the next sample compared
                    // against it replaces both. The reset is needed because slot 0 was written by
                    // this branch, not by the normal path, which seeds a window only when it
                    // writes the window's first slot.
                    minMaxBuffer[i][0] = -Float.MAX_VALUE;
                    minMaxBuffer[i][1] = Float.MAX_VALUE;
                }
            }
            //判断写索引是否接近最大写扇区
            else if (writeIndex > leadIRing[0].length - samplesPerPacket - wrapMargin) {
                // The packet would cross ringLength, so it is written on into the wrapMargin slots
                // and then copied to the start. Example with 7-sample packets and ringLength 4320:
                // writeIndex 4319 > 4313, samples land at 4319–4325, slots 4320–4325 are copied to
                // 0–5, and writeIndex becomes 6.
                for (int i = 0; i < leadCount; i++) {
                    switch (i) {
                        //导联I
                        case 0:
                            for (int j = 0; j < samples[0].length; j++) {
                                leadIRing[0][writeIndex + j] = samples[i][j];
                            }
                            // Thinning runs before the copy, so the head of the ring receives the
                            // thinned values, markers included.
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, leadIRing);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = leadIRing[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                // Slot j maps to j % ringLength, so 4321 maps to 1. drawWaveforms
                                // stops at ringLength, so this copy is what brings the packet's
                                // tail on screen.
                                leadIRing[0][j % (leadIRing[0].length - wrapMargin)] = leadIRing[0][j];
                            }
                            break;
                        //导联II
                        case 1:
                            for (int j = 0; j < samples[0].length; j++) {
                                leadIIRing[0][writeIndex + j] = samples[i][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, leadIIRing);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = leadIIRing[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                leadIIRing[0][j % (leadIIRing[0].length - wrapMargin)] = leadIIRing[0][j];
                            }

                            break;
                        //导联III
                        case 2:
                            for (int j = 0; j < samples[0].length; j++) {
                                leadIIIRing[0][writeIndex + j] = samples[1][j] - samples[0][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, leadIIIRing);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = leadIIIRing[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                leadIIIRing[0][j % (leadIIIRing[0].length - wrapMargin)] = leadIIIRing[0][j];
                            }

                            break;
                        //导联aVR
                        case 3:
                            for (int j = 0; j < samples[0].length; j++) {
                                aVRRing[0][writeIndex + j] = (float) (-0.5 * (samples[1][j] + samples[0][j]));
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, aVRRing);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = aVRRing[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                aVRRing[0][j % (aVRRing[0].length - wrapMargin)] = aVRRing[0][j];
                            }

                            break;
                        //导联aVL
                        case 4:
                            for (int j = 0; j < samples[0].length; j++) {
                                aVLRing[0][writeIndex + j] = (float) (samples[0][j] - 0.5 * samples[1][j]);
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, aVLRing);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = aVLRing[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                aVLRing[0][j % (aVLRing[0].length - wrapMargin)] = aVLRing[0][j];
                            }

                            break;
                        //导联aVF
                        case 5:
                            for (int j = 0; j < samples[0].length; j++) {
                                aVFRing[0][writeIndex + j] = (float) (samples[1][j] - 0.5 * samples[0][j]);
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, aVFRing);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = aVFRing[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                aVFRing[0][j % (aVFRing[0].length - wrapMargin)] = aVFRing[0][j];
                            }

                            break;
                        //导联V1
                        case 6:
                            for (int j = 0; j < samples[0].length; j++) {
                                v1Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v1Ring);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = v1Ring[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                v1Ring[0][j % (v1Ring[0].length - wrapMargin)] = v1Ring[0][j];
                            }

                            break;
                        //导联V2
                        case 7:
                            for (int j = 0; j < samples[0].length; j++) {
                                v2Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v2Ring);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = v2Ring[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                v2Ring[0][j % (v2Ring[0].length - wrapMargin)] = v2Ring[0][j];
                            }

                            break;
                        //导联V3
                        case 8:
                            for (int j = 0; j < samples[0].length; j++) {
                                v3Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v3Ring);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = v3Ring[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                v3Ring[0][j % (v3Ring[0].length - wrapMargin)] = v3Ring[0][j];
                            }

                            break;
                        //导联V4
                        case 9:
                            for (int j = 0; j < samples[0].length; j++) {
                                v4Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v4Ring);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = v4Ring[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                v4Ring[0][j % (v4Ring[0].length - wrapMargin)] = v4Ring[0][j];
                            }

                            break;
                        //导联V5
                        case 10:
                            for (int j = 0; j < samples[0].length; j++) {
                                v5Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v5Ring);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = v5Ring[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                v5Ring[0][j % (v5Ring[0].length - wrapMargin)] = v5Ring[0][j];
                            }

                            break;
                        //导联V6
                        case 11:
                            for (int j = 0; j < samples[0].length; j++) {
                                v6Ring[0][writeIndex + j] = samples[i - 4][j];
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v6Ring);

                            //将写入数据（最大写扇区的一部分）补充到数组头部
                            for (int j = v6Ring[0].length - wrapMargin; j < writeIndex + samplesPerPacket; j++) {
                                v6Ring[0][j % (v6Ring[0].length - wrapMargin)] = v6Ring[0][j];
                            }

                            break;
                        default:
                            break;
                    }
                }

                // The modulo brings writeIndex back to the number of samples that spilled past
                // ringLength.
                writeIndex = (writeIndex + samplesPerPacket) % (leadIRing[0].length - wrapMargin);
                // Layout is recomputed once per sweep, in this branch or the exact-wrap branch;
                // the normal path never calls it.
                recalculateLayout();
                Log.i("Cardiograph12View", "----recalculate location 2");
                // The same reset of window 0 as in the exact-wrap branch. Here the start slots,
                // 0–5 in the example above, were filled by the copy rather than by the window
                // update.
                for (int i = 0; i < leadCount; i++) {
                    minMaxBuffer[i][0] = -Float.MAX_VALUE;
                    minMaxBuffer[i][1] = Float.MAX_VALUE;
                }
            }
            //正常存储数据
            else {
                // Normal case: the packet fits before ringLength. Each sample updates its window
                // with the unthinned value before simplifyRange replaces interior points, so
                // thinning does not affect the ranges recalculateLayout later reads.
                for (int i = 0; i < leadCount; i++) {
                    switch (i) {

                        case 0:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                leadIRing[0][writeIndex + j] = samples[i][j];
                                // Slot 600 × k reseeds window k with that sample and drops the
                                // previous sweep's values for it; other slots only widen the pair.
                                // For example, slot 1200 sets pairs 4 and 5 to its own value.
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i][j];
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i][j];
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < samples[i][j])
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i][j];
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > samples[i][j])
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i][j];
                                }
                            }
                            //优化数据显示，采样算法
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, leadIRing);

                            break;
                        case 1:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                leadIIRing[0][writeIndex + j] = samples[i][j];
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i][j];
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i][j];
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < samples[i][j])
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i][j];
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > samples[i][j])
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i][j];
                                }
                            }
                            //优化数据显示，采样算法
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, leadIIRing);

                            break;
                        case 2:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                leadIIIRing[0][writeIndex + j] = samples[1][j] - samples[0][j];
                                if ((writeIndex + j) % decimationWindow == 0) {

                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[1][j] - samples[0][j];
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[1][j] - samples[0][j];
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < samples[1][j] - samples[0][j])
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[1][j] - samples[0][j];
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > samples[1][j] - samples[0][j])
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[1][j] - samples[0][j];
                                }
                            }
                            //优化数据显示，采样算法
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, leadIIIRing);

                            break;
                        case 3:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                aVRRing[0][writeIndex + j] = (float) (-0.5 * (samples[1][j] + samples[0][j]));
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = (float) (-0.5 * (samples[1][j] + samples[0][j]));
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = (float) (-0.5 * (samples[1][j] + samples[0][j]));
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < (float) (-0.5 * (samples[1][j] + samples[0][j])))
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = (float) (-0.5 * (samples[1][j] + samples[0][j]));
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > (float) (-0.5 * (samples[1][j] + samples[0][j])))
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = (float) (-0.5 * (samples[1][j] + samples[0][j]));
                                }
                            }
                            //优化数据显示，采样算法
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, aVRRing);

                            break;
                        case 4:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                aVLRing[0][writeIndex + j] = (float) (samples[0][j] - 0.5 * samples[1][j]);
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = (float) (samples[0][j] - 0.5 * samples[1][j]);
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = (float) (samples[0][j] - 0.5 * samples[1][j]);
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < (float) (samples[0][j] - 0.5 * samples[1][j]))
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = (float) (samples[0][j] - 0.5 * samples[1][j]);
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > (float) (samples[0][j] - 0.5 * samples[1][j]))
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = (float) (samples[0][j] - 0.5 * samples[1][j]);
                                }
                            }
                            //优化数据显示，采样算法
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, aVLRing);

                            break;
                        case 5:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                aVFRing[0][writeIndex + j] = (float) (samples[1][j] - 0.5 * samples[0][j]);
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = (float) (samples[1][j] - 0.5 * samples[0][j]);
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = (float) (samples[1][j] - 0.5 * samples[0][j]);
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < (float) (samples[1][j] - 0.5 * samples[0][j]))
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = (float) (samples[1][j] - 0.5 * samples[0][j]);
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > (float) (samples[1][j] - 0.5 * samples[0][j]))
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = (float) (samples[1][j] - 0.5 * samples[0][j]);
                                }
                            }
                            //优化数据显示，采样算法
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, aVFRing);

                            break;
                        case 6:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                v1Ring[0][writeIndex + j] = samples[i - 4][j];
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < samples[i - 4][j])
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > samples[i - 4][j])
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                }
                            }
                            //优化数据显示，采样算法
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v1Ring);

                            break;
                        case 7:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                v2Ring[0][writeIndex + j] = samples[i - 4][j];
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < samples[i - 4][j])
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > samples[i - 4][j])
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                }
                            }
                            //优化数据显示，采样算法
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v2Ring);

                            break;
                        case 8:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                v3Ring[0][writeIndex + j] = samples[i - 4][j];
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < samples[i - 4][j])
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > samples[i - 4][j])
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                }
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v3Ring);

                            break;
                        case 9:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                v4Ring[0][writeIndex + j] = samples[i - 4][j];
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < samples[i - 4][j])
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > samples[i - 4][j])
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                }
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v4Ring);

                            break;
                        case 10:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                v5Ring[0][writeIndex + j] = samples[i - 4][j];
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < samples[i - 4][j])
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > samples[i - 4][j])
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                }
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v5Ring);

                            break;
                        case 11:
                            //存入环形队列并更新分段最大最小值
                            for (int j = 0; j < samples[0].length; j++) {
                                v6Ring[0][writeIndex + j] = samples[i - 4][j];
                                if ((writeIndex + j) % decimationWindow == 0) {
                                    minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                } else {
                                    if (minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] < samples[i - 4][j])
                                        minMaxBuffer[i][((writeIndex + j) / decimationWindow) << 1] = samples[i - 4][j];
                                    if (minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] > samples[i - 4][j])
                                        minMaxBuffer[i][(((writeIndex + j) / decimationWindow) << 1) + 1] = samples[i - 4][j];
                                }
                            }
                            simplifyRange(writeIndex, writeIndex + samplesPerPacket - 1, v6Ring);

                            break;
                        default:
                            break;
                    }
                }
                //累加写入数据长度
                writeIndex += samplesPerPacket;
            }
            //处理空白部分,把写索引之后的wrapMargin个点标记为间隙
            for (int i = 0; i < leadCount; i++) {
                // After every post-layout packet, the wrapMargin slots from writeIndex on are set
                // to gapValue. drawWaveforms treats this as a break in the line, which opens the
                // blank that runs just ahead of the newest data; 16 slots at 0.5 px leave a gap of
                // 8 px. writeIndex is at most ringLength here, so these slots stay inside the
                // ringLength + wrapMargin array. Slots at or past ringLength are never drawn.
                switch (i) {
                    case 0:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            // Example: after a packet ending at slot 1000, slots 1000–1015 become
                            // gapValue. The next 8-sample packet overwrites the first 8 of them,
                            // and the blank run moves on.
                            leadIRing[0][j] = gapValue;
                        }
                        break;
                    case 1:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            leadIIRing[0][j] = gapValue;
                        }
                        break;
                    case 2:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            leadIIIRing[0][j] = gapValue;
                        }
                        break;
                    case 3:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            aVRRing[0][j] = gapValue;
                        }
                        break;
                    case 4:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            aVLRing[0][j] = gapValue;
                        }
                        break;
                    case 5:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            aVFRing[0][j] = gapValue;
                        }
                        break;
                    case 6:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            v1Ring[0][j] = gapValue;
                        }
                        break;
                    case 7:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            v2Ring[0][j] = gapValue;
                        }
                        break;
                    case 8:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            v3Ring[0][j] = gapValue;
                        }
                        break;
                    case 9:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            v4Ring[0][j] = gapValue;
                        }
                        break;
                    case 10:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            v5Ring[0][j] = gapValue;
                        }
                        break;
                    case 11:
                        //为下次写入数据清除位置
                        for (int j = writeIndex; j < writeIndex + wrapMargin; j++) {
                            v6Ring[0][j] = gapValue;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        //累加已填充数量
        filledCount += samplesPerPacket;
        //重绘View
        invalidate();
    }

    /**
     * Re-derives leadRanges, gains and spacing from minMaxBuffer after each completed sweep, then
     * calls computeLeadOrigins. newLength counts only whole windows: there are floor(ringLength /
     * 600) + 1 pairs, so newLength = floor(ringLength / 600). With 4320 slots that is 7, which
     * leaves out the partial last window.
     */
    private void recalculateLayout() {

        int newLength = (minMaxBuffer[0].length / 2) - 1;
        Log.i("Cardiograph12View", "---------previous length" + newLength + ", length:" + minMaxBuffer[0].length);

        // Both totals are rebuilt from zero because the loops below only add to them.
        leftLeadUnits = 0;
        rightLeadUnits = 0;

        // Short rings: each lead's range is the average of the window maxima without the single
        // largest one, and the average of the minima without the single smallest one. Example:
        // maxima 400, 420 and 900 give (1720 − 900) / 2 = 410. With a single whole window (a ring
        // of 600 to 1199 samples) that window's pair is used as it is.
        if (newLength <= 6) {
            //存储导联最大值以及最小值
            for (int i = 0; i < leadCount; i++) {
                float maxInList = minMaxBuffer[i][0];
                float minInList = minMaxBuffer[i][1];
                float sumMaxV = 0f;
                float sumMinV = 0f;

                // Only windows 0 to newLength − 1 are used. For example, a width of 1080 gives
                // 2160 slots and a newLength of 3, so each range is the average of 2 of those 3
                // window values.
                for (int j = 0; j < newLength; j++) {
                    sumMaxV += minMaxBuffer[i][j << 1];
                    if (minMaxBuffer[i][j << 1] > maxInList)
                        maxInList = minMaxBuffer[i][j << 1];
                    sumMinV += minMaxBuffer[i][(j << 1) + 1];
                    if (minMaxBuffer[i][(j << 1) + 1] < minInList)
                        minInList = minMaxBuffer[i][(j << 1) + 1];
                }
                leadRanges[i][0] = newLength == 1 ? maxInList : (sumMaxV - maxInList) / (newLength - 1);
                leadRanges[i][1] = newLength == 1 ? minInList : (sumMinV - minInList) / (newLength - 1);

                // The same 160–640 clamp and unit counting as in the first layout pass.
                if (leadRanges[i][0] - leadRanges[i][1] > 640f)
                    leadRanges[i][0] = leadRanges[i][1] + 640f;
                if (leadRanges[i][0] - leadRanges[i][1] < 160f)
                    leadRanges[i][0] = leadRanges[i][1] + 160f;

                //左右两侧导联所占格数
                if (i < 6) {
                    leftLeadUnits += (int) (Math.ceil(((leadRanges[i][0] - leadRanges[i][1]) / 320f) * 10));
                } else {
                    rightLeadUnits += (int) (Math.ceil(((leadRanges[i][0] - leadRanges[i][1]) / 320f) * 10));
                }
            }


            // The same gain search as the first layout pass, using whichever viewHeight
            // onSizeChanged or that pass stored last.
            gridRows = (int) (Math.floor(viewHeight / smallGridSize));
            int maxDepth = (int) ((Math.floor(viewHeight / smallGridSize) - (leadCount + 1)));

            //根据剩余空间判断放大倍数
            for (int i = 0; i < gainCombinations.length; i++) {
                // If no pair fits, gainIndices keep their previous values, and gridPadding below
                // comes out negative because maxDepth is smaller than the scaled total.
                if ((leftLeadUnits * amplitudeScales[gainCombinations[i][0]] + rightLeadUnits * amplitudeScales[gainCombinations[i][1]]) <= maxDepth) {

                    gainIndices[0] = gainCombinations[i][0];
                    gainIndices[1] = gainCombinations[i][1];
                    break;
                }
            }
            if (gainIndices[0] == 3) gainIndices[0] = 0; // 不允许 0.10f 的增益单位
            if (gainIndices[0] == 3) gainIndices[0] = 0;
            //各导联间空隙
            gridPadding = ((maxDepth - (leftLeadUnits * amplitudeScales[gainIndices[0]] + rightLeadUnits * amplitudeScales[gainIndices[1]]))) * smallGridSize / (leadCount + 1);

            //重新计算各导联基线
            computeLeadOrigins();
            Log.d("Cardiograph12View", "--------recalculate x, y location 1");
            return;
        }

        //存储导联最大值以及最小值
        for (int i = 0; i < leadCount; i++) {
            //过滤数据：相邻比较冒泡排序，最大值升序，最小值降序
            for (int j = 1; j < newLength; j++) {
                // Bubble sort over the first newLength windows of each lead: maxima ascending in
                // the even slots, minima descending in the odd slots, each sorted on its own.
                // After this loop a pair no longer describes a single window. Later sweeps reseed
                // each window at its first slot, and window 0 is reset after every wrap.
                for (int k = 0; k < newLength - j; k++) {
                    //最大值的交换
                    if (minMaxBuffer[i][k << 1] > minMaxBuffer[i][(k + 1) << 1]) {
                        float tempMax = minMaxBuffer[i][(k + 1) << 1];
                        minMaxBuffer[i][(k + 1) << 1] = minMaxBuffer[i][k << 1];
                        minMaxBuffer[i][k << 1] = tempMax;
                    }

                    //最小值的交换
                    if (minMaxBuffer[i][(k << 1) + 1] < minMaxBuffer[i][((k + 1) << 1) + 1]) {
                        float tempMin = minMaxBuffer[i][(k << 1) + 1];
                        minMaxBuffer[i][(k << 1) + 1] = minMaxBuffer[i][((k + 1) << 1) + 1];
                        minMaxBuffer[i][((k + 1) << 1) + 1] = tempMin;
                    }

                }
            }

            float sumMaxV = 0f;
            float sumMinV = 0;

            // Averaging the first newLength − 2 sorted values drops the two largest maxima. For
            // the minima, sorted descending, the same slice drops the two lowest.
            // Example with 7 windows: each average covers 5 values. newLength is above 6 on this
            // path, so the divisor is at least 5.
            for (int j = 0; j < newLength - 2; j++) {
                sumMaxV += minMaxBuffer[i][j << 1];
                sumMinV += minMaxBuffer[i][(j << 1) + 1];
            }
            // Example with 7 windows whose maxima sort to 300, 310, 320, 330, 340, 900 and 950:
            // the first five average to 1600 / 5 = 320.
            leadRanges[i][0] = (sumMaxV) / (newLength - 2);
            leadRanges[i][1] = (sumMinV) / (newLength - 2);

            // The same 160–640 clamp as the other layout paths. Only the maximum moves, so the
            // averaged minimum is kept.
            if (leadRanges[i][0] - leadRanges[i][1] > 640f)
                leadRanges[i][0] = leadRanges[i][1] + 640f;
            if (leadRanges[i][0] - leadRanges[i][1] < 160f)
                leadRanges[i][0] = leadRanges[i][1] + 160f;

            //左右两侧导联所占格数
            if (i < 6) {
                leftLeadUnits += (int) (Math.ceil(((leadRanges[i][0] - leadRanges[i][1]) / 320f) * 10));
            } else {
                rightLeadUnits += (int) (Math.ceil(((leadRanges[i][0] - leadRanges[i][1]) / 320f) * 10));
            }
        }

        gridRows = (int) (Math.floor(viewHeight / smallGridSize));
        int maxDepth = (int) ((Math.floor(viewHeight / smallGridSize) - (leadCount + 1)));
        // Rows left over after the traces. The value 300 remains only when no gain pair fits; then
        // gridPadding = 300 × 10 / 13 ≈ 230.8 px and the previous gains stay.
        float gridleft = 300f;

        //根据剩余空间判断放大倍数
        for (int i = 0; i < gainCombinations.length; i++) {
            // Example: maxDepth 95, left 60 units and right 65. The pairs give totals of 250, 125
            // and then 62.5 ≤ 95, so gridleft = 32.5 and gridPadding = 32.5 × 10 / 13 = 25 px.
            float alldepth = leftLeadUnits * amplitudeScales[gainCombinations[i][0]] + rightLeadUnits * amplitudeScales[gainCombinations[i][1]];
            if (alldepth <= maxDepth) {
                gridleft = maxDepth - alldepth;
                gainIndices[0] = gainCombinations[i][0];
                gainIndices[1] = gainCombinations[i][1];
                break;
            }
        }

        //各导联间空隙
        gridPadding = (gridleft) * smallGridSize / (leadCount + 1);

        //重新计算各导联基线
        computeLeadOrigins();
        Log.i("Cardiograph12View", "--------recalculate x, y location 2");

    }

    /**
     * Draws each built ring as a polyline over slots 0 to ringLength − 1. Row 0 decides each slot:
     * gapValue ends the current line, baselineValue is passed over with the previous point kept,
     * and any other value is joined to the last kept point. Leads I–aVF use gainIndices[0]; V1–V6
     * use gainIndices[1].
     */
    private void drawWaveforms(Canvas canvas) {
        //画折线
        paint.setColor(traceColor);
        // These settings stay on the shared paint after this method returns, so the calibration
        // pulse that onDraw draws next is also anti-aliased and 2 px wide.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        // Index of the last point drawn, or −1 when no line is open. The first real point after a
        // gap only sets it and draws nothing.
        int formerIndex = -1;
        //导联I
        if (leadIRing != null) {
            formerIndex = -1;
            for (int j = 0; j < leadIRing[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                //间隙不连续
                if (leadIRing[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (leadIRing[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        // Screen y = baseline − value × 0.03125 × gain × 10. Example: a value of
                        // 320 at gain 1.0 is drawn 100 px above leadIY, and −160 at gain 0.5 is
                        // drawn 25 px below it.
                        canvas.drawLine(leadIRing[1][formerIndex], leadIY - leadIRing[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, leadIRing[1][j], leadIY - leadIRing[0][j] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, paint);
                    }
                    // Only real values update formerIndex, so a run of markers is bridged by a
                    // single straight segment. For example, kept slots 8 and 15 are joined
                    // directly.
                    formerIndex = j;
                }
            }
        }
        //导联II
        if (leadIIRing != null) {
            formerIndex = -1;
            for (int j = 0; j < leadIIRing[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (leadIIRing[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (leadIIRing[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        canvas.drawLine(leadIIRing[1][formerIndex], leadIIY - leadIIRing[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, leadIIRing[1][j], leadIIY - leadIIRing[0][j] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
        if (leadIIIRing != null) {
            formerIndex = -1;

            for (int j = 0; j < leadIIIRing[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (leadIIIRing[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (leadIIIRing[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        canvas.drawLine(leadIIIRing[1][formerIndex], leadIIIY - leadIIIRing[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, leadIIIRing[1][j], leadIIIY - leadIIIRing[0][j] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
        //导联aVR
        if (aVRRing != null) {
            formerIndex = -1;

            for (int j = 0; j < aVRRing[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (aVRRing[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (aVRRing[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        canvas.drawLine(aVRRing[1][formerIndex], aVRY - aVRRing[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, aVRRing[1][j], aVRY - aVRRing[0][j] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
        //导联aVL
        if (aVLRing != null) {
            formerIndex = -1;

            for (int j = 0; j < aVLRing[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (aVLRing[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (aVLRing[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        canvas.drawLine(aVLRing[1][formerIndex], aVLY - aVLRing[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, aVLRing[1][j], aVLY - aVLRing[0][j] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
        if (aVFRing != null) {
            formerIndex = -1;
            for (int j = 0; j < aVFRing[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (aVFRing[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (aVFRing[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        canvas.drawLine(aVFRing[1][formerIndex], aVFY - aVFRing[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, aVFRing[1][j], aVFY - aVFRing[0][j] * voltageScale * amplitudeScales[gainIndices[0]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
        //导联v1
        if (v1Ring != null) {
            formerIndex = -1;
            for (int j = 0; j < v1Ring[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (v1Ring[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (v1Ring[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        // V leads use gainIndices[1], the same gain computeLeadOrigins used to
                        // place their baselines.
                        canvas.drawLine(v1Ring[1][formerIndex], v1Y - v1Ring[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, v1Ring[1][j], v1Y - v1Ring[0][j] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
        //导联v2
        if (v2Ring != null) {
            formerIndex = -1;

            for (int j = 0; j < v2Ring[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (v2Ring[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (v2Ring[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        canvas.drawLine(v2Ring[1][formerIndex], v2Y - v2Ring[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, v2Ring[1][j], v2Y - v2Ring[0][j] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
        //导联v3
        if (v3Ring != null) {
            formerIndex = -1;

            for (int j = 0; j < v3Ring[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (v3Ring[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (v3Ring[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        canvas.drawLine(v3Ring[1][formerIndex], v3Y - v3Ring[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, v3Ring[1][j], v3Y - v3Ring[0][j] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
        //导联v4
        if (v4Ring != null) {
            formerIndex = -1; //表示刚开始，没有坐标信息

            for (int j = 0; j < v4Ring[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (v4Ring[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (v4Ring[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        canvas.drawLine(v4Ring[1][formerIndex], v4Y - v4Ring[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, v4Ring[1][j], v4Y - v4Ring[0][j] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
        //导联v5
        if (v5Ring != null) {
            formerIndex = -1;

            for (int j = 0; j < v5Ring[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (v5Ring[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (v5Ring[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        canvas.drawLine(v5Ring[1][formerIndex], v5Y - v5Ring[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, v5Ring[1][j], v5Y - v5Ring[0][j] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
        //导联v6
        if (v6Ring != null) {
            formerIndex = -1;

            for (int j = 0; j < v6Ring[0].length - wrapMargin; j++) {
                if (j == 0) {
                    formerIndex = -1;
                }
                if (v6Ring[0][j] == gapValue) {
                    //直接跳过
                    formerIndex = -1;
                } else if (v6Ring[0][j] != baselineValue) {
                    if (formerIndex != -1) {
                        canvas.drawLine(v6Ring[1][formerIndex], v6Y - v6Ring[0][formerIndex] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, v6Ring[1][j], v6Y - v6Ring[0][j] * voltageScale * amplitudeScales[gainIndices[1]] * smallGridSize, paint);
                    }
                    formerIndex = j;
                }
            }
        }
    }
}
