/*
 * Draws a static ECG page: a black background with minor and major grid lines, per-second labels
 * along the top, six waveform traces and semi-transparent highlight bands. drawPoints must run
 * first, after the view has been measured and given layout params. It sets the grid size, paper
 * speed and content width, clamps each lead's value range and picks a vertical scale. It then
 * stacks the six traces down the page, turns guide points into line-segment arrays, sizes six lead
 * views in the parent and invalidates. onDraw renders from the state drawPoints leaves in the
 * v1..v6 fields, contentWidth, viewHeight, gridSpacing and highlightedIndices, with rows 6 to 11
 * of leadData feeding the six traces in order.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import heartrate.tools.GuidePoint;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph262ViewStatic extends View
{
    /**
     * One Paint is shared by every drawing step, so colour, stroke width and text size are changed
     * in sequence and carry over. Anti-aliasing switched on before the traces stays on for the
     * next frame's grid.
     */
    protected Paint paint;
    protected Context context;
    protected int waveColor = Color.parseColor("#76f112");
    protected int majorGridColor = Color.parseColor("#1b4200");
    protected int minorGridColor = Color.parseColor("#092100");
    protected int backgroundColor = Color.BLACK;
    protected int labelColor = Color.parseColor("#D3D3D3");
    private int markerColor = Color.parseColor("#D3D3D3");
    protected float gridSpacing = 10f;//像素/格
    protected float majorGridSpacing = 5 * gridSpacing;//像素/格
    private float bottomMargin = 3f;//格
    private int columnCount = 12;//列
    private int widthFactor = 8;
    private float viewHeight;
    private float contentWidth;
    private int minorColumns;
    private int majorColumns;
    private int majorRows;
    /**
     * Candidate vertical zoom steps. The automatic search starts at index 1, and any result below
     * 0.5 is raised to 0.5, so an automatic choice ends up as 1 or 0.5.
     */
    private float[] scaleSteps = {2f, 1f, 0.5f, 0.2f};
    private float amplitudeScale;
    private float leadSpacing;
    /**
     * At amplitude scale 1, 32 raw amplitude units span one grid square, so a value of 320 rises
     * 10 squares (100 px at 10 px per square).
     */
    private float unitScale = 1 / 32f;
    private int sampleRate = 25000;//采样率
    private int sampleStepFactor = 8;
    private float referenceRate = 500F;
    private float paperSpeed = 25f;
    float v1Start;
    float v1Baseline;
    float v1PrevY;
    private int v1Count;
    private float[] v1Points;
    float v2Start;
    float v2Baseline;
    float v2PrevY;
    private int v2Count;
    private float[] v2Points;
    float v3Start;
    float v3Baseline;
    float v3PrevY;
    private int v3Count;
    private float[] v3Points;
    float v4Start;
    float v4Baseline;
    float v4PrevY;
    private int v4Count;
    private float[] v4Points;
    float v5Start;
    float v5Baseline;
    float v5PrevY;
    private int v5Count;
    private float[] v5Points;
    float v6Start;
    float v6Baseline;
    float v6PrevY;
    private int v6Count;
    private float[] v6Points;
    private float[][] waveformSamples;// 波形数据
    private float[][] sixLeadData;
    private int pendingIndex = 0;
    private float dataWidth;

    /**
     * Per-lead rows of {value drawn at the top of the band, value drawn at the bottom, point
     * capacity}. Its size comes from columnCount, so the array given to drawPoints must have at
     * most 12 rows of at most 3 entries; the traces use rows 6 to 11.
     */
    float leadData[][] = new float[columnCount][3];
    private List<EffectivePackageData> playbackPackages;
    /**
     * Sample indices to tint; drawHighlights places each one at 16 time units per index.
     */
    List<Integer> highlightedIndices = new ArrayList<>();
    /**
     * Time-axis pixels per unit, gridSpacing * paperSpeed / referenceRate, which is 10 * 25 / 500
     * = 0.5 with the defaults.
     */
    float pixelsPerUnit;
    private int[] leadViewIds;
    int pageNumber;
    private View parentView;
    int lastDrawIndex = 0;
    /**
     * Set by drawPoints to the y where lead 11's bottom value is drawn.
     */
    float calibrationY;

    /**
     * Leaves the package list unset; it is created only in the three-argument
     * constructor.
     */
    public Cardiograph262ViewStatic(Context context) {
        super(context);
        paint = new Paint();
    }
    public Cardiograph262ViewStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }
    /**
     * The only constructor that creates the package list and the six-lead buffer and seeds
     * pixelsPerUnit (0.5 with the defaults); the two-argument constructor routes here.
     */
    public Cardiograph262ViewStatic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        this.context = context;
        playbackPackages = new ArrayList<>();
        // 6导数据
        sixLeadData = new float[6][1];
        pixelsPerUnit = gridSpacing  * paperSpeed / referenceRate;
    }

    /**
     * Sets only the paint, so context stays null and pixelsPerUnit stays 0 until drawPoints
     * recomputes it.
     */
    public Cardiograph262ViewStatic(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint = new Paint();
    }



    /**
     * Draws in layer order so that later strokes cover earlier ones: minor grid, major grid, top
     * rule and second marks, traces, then highlights. Before drawPoints fills the point arrays no
     * trace is drawn, because every count is still 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawColor(backgroundColor);
            // Both loops run from 0 to the count inclusive, so a line also falls on or just inside
            // the right and bottom edges. Vertical lines stop at viewHeight, while horizontal rows
            // are counted from the measured height.
            minorColumns = (int) (contentWidth / gridSpacing);
            paint.setColor(minorGridColor);
            paint.setStrokeWidth(2);
            for (int i = 0; i <= minorColumns; i++) {
                canvas.drawLine(i * gridSpacing, 0, i * gridSpacing,
                        viewHeight, paint);
            }
            for (int i = 0; i <= getMeasuredHeight() / gridSpacing; i++) {
                canvas.drawLine(0, i * gridSpacing, contentWidth, i
                        * gridSpacing, paint);
            }
            // Recomputed here because drawPoints can change gridSpacing.
            majorGridSpacing = 5 * gridSpacing;
            paint.setColor(majorGridColor);
            majorColumns = (int) (contentWidth / majorGridSpacing);
            for (int i = 0; i <= majorColumns; i++) {
                canvas.drawLine(i * majorGridSpacing, 0, i * majorGridSpacing,
                        viewHeight, paint);
            }
            majorRows = (int) (viewHeight / majorGridSpacing);
            for (int i = 0; i <= majorRows; i++) {
                canvas.drawLine(0, i * majorGridSpacing, contentWidth, i
                        * majorGridSpacing, paint);
            }
            paint.setColor(Color.parseColor("#1baa00"));
            paint.setTextSize(gridSpacing * 2.2f);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);
            // 每秒画一个秒数
            float timeUnit = gridSpacing * paperSpeed;
            int count = (int)(contentWidth / timeUnit);
            if(count > 0){
                for (int i = 0; i <= count; i++) {
                    // Label text is white and the tick is green, so the colour is switched back on
                    // every pass.
                    paint.setColor(Color.WHITE);
                    canvas.drawText(i + "秒", i * timeUnit + gridSpacing / 2, gridSpacing * 3f, paint);
                    paint.setColor(Color.parseColor("#1baa00"));
                    // 秒刻度线
                    canvas.drawLine(i * timeUnit, 0, i * timeUnit, gridSpacing * 2f, paint);
                }
            }

            paint.setColor(waveColor);
            paint.setAntiAlias(true);

            // A trace needs two kept points (6 stored floats) to form one segment. The array holds
            // p0, p1, p1, p2, p2, so passing count - 2 drops the trailing copy and drawLines pairs
            // p0-p1 and p1-p2. With 3 points, count is 10, 8 floats are drawn and two segments
            // result.
            if(v1Count >= 6){
                canvas.drawLines(v1Points, 0, v1Count - 2, paint);
            }
            if(v2Count >= 6){
                canvas.drawLines(v2Points, 0, v2Count - 2, paint);
            }
            if(v3Count >= 6){
                canvas.drawLines(v3Points, 0, v3Count - 2, paint);
            }
            if(v4Count >= 6){
                canvas.drawLines(v4Points, 0, v4Count - 2, paint);
            }
            if(v5Count >= 6){
                canvas.drawLines(v5Points, 0, v5Count - 2, paint);
            }
            if(v6Count >= 6){
                canvas.drawLines(v6Points, 0, v6Count - 2, paint);
            }

            // Highlights come last so their translucent fill lies over the traces.
            drawHighlights(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // drawPoints later overwrites this with the measured height.
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Needs layout params on this view, a measured height, a parentView holding all six ids in
     * leadViewIds[0..5], and at most 12 rows in leadData. The gridSpacing and paperSpeed passed
     * here replace the defaults for both layout and onDraw, and a multiple of 0 asks for automatic
     * scaling.
     */
    public final void drawPoints(List<EffectivePointData> dataList, List<Integer> indices, View parentView, float width, float[][] leadData, int[] leadViewIds, int pageNumber, float paperSpeed, float multiple, float gridSpacing){
        this.gridSpacing = gridSpacing;
        this.parentView = parentView;
        this.dataWidth = width;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Width is width * paperSpeed * gridSpacing / referenceRate, rounded up, for example 5000
        // * 25 * 10 / 500 = 2500 px. Both contentWidth and this view's layout width get that
        // value.
        float ncount = width * paperSpeed;
        float pixel = ncount * gridSpacing;
        contentWidth = (float) Math.ceil(pixel / referenceRate);
        params.width = (int)Math.ceil(pixel / referenceRate);
        setLayoutParams(params);
        Log.i("ecgview", "------width param:" + width);
        this.paperSpeed = paperSpeed;
        for (int i = 0; i < leadData.length; i++) {
            for (int j = 0; j < leadData[i].length; j++) {
                this.leadData[i][j] = leadData[i][j];
            }
        }
        // 计算出引线剩下的部分
        for (int i = 0; i < this.leadData.length; i++) {
            // Clamps each lead's span to between 5 and 20 squares at scale 1. A span above 20
            // moves the top value to the bottom value + 640 (20 * 32), and a span below 5 moves it
            // to the bottom value + 160. For example, {1000, 0} becomes {640, 0}.
            float value = (this.leadData[i][0] - this.leadData[i][1]) * unitScale;
            if(value > 20f){
                this.leadData[i][0] = this.leadData[i][1] + 640;
            }else if(value < 5f){
                this.leadData[i][0] = this.leadData[i][1] + 160;
            }
        }

        viewHeight = getMeasuredHeight();

        // 确定波形放大
        float region = 0;
        // Region is the summed span, in squares, of rows 6 to 11; after clamping each span lies in
        // 5..20, so region lies in 30..120.
        for (int i = 0; i < this.leadData.length; i++) {
            if(i >= 6) {
                float value = (this.leadData[i][0] - this.leadData[i][1]) * unitScale;
                region += value;
            }
        }
        if(multiple == 0){
            // Starts at index 1, so 2 is never picked here. It takes the first of 1, 0.5, 0.2 that
            // fits the free rows: 600 px / 10 - 3 = 57 rows, region 60 gives 0.5. If none fits,
            // the smallest step is kept.
            amplitudeScale = scaleSteps[scaleSteps.length - 1];
            for (int i = 1; i < scaleSteps.length; i++) {
                if (scaleSteps[i] * region <= (viewHeight / gridSpacing - bottomMargin)) {
                    amplitudeScale = scaleSteps[i];
                    break;
                }else{
                    Log.i("ecgview", "impropriate scale");
                }
            }
        }else{
            amplitudeScale = multiple;
        }
        // The 0.5 floor also applies to an explicit multiple, so a multiple of 0.2 is drawn at
        // 0.5.
        if (amplitudeScale < 0.5f) {
            amplitudeScale = 0.5f;
        }

        // Height left after the traces and the bottom margin is split into 7 gaps (columnCount -
        // 5). For example, (600 - 0.5 * 60 * 10 - 30) / 7 = 270 / 7 ≈ 38.6 px.
        this.leadSpacing = (viewHeight - amplitudeScale * region * gridSpacing - bottomMargin * gridSpacing) / (columnCount - 5);
        v1Start = 0f;
        // Baselines are chained. Lead 6's top value sits one gap below y 0, and each later lead's
        // top value sits one gap below the previous lead's bottom value, row i-1 column 1. Each
        // Start and PrevY field is reset to 0.
        v1Baseline = leadSpacing + this.leadData[6][0] * gridSpacing * unitScale * amplitudeScale;
        v1PrevY = v1Start;
        v2Start = 0f;
        v2Baseline = v1Baseline + leadSpacing + (this.leadData[7][0] - this.leadData[6][1]) * gridSpacing * unitScale * amplitudeScale;
        v2PrevY = v2Start;
        v3Start = 0f;
        v3Baseline = v2Baseline + leadSpacing + (this.leadData[8][0] - this.leadData[7][1]) * gridSpacing * unitScale * amplitudeScale;
        v3PrevY = v3Start;
        v4Start = 0f;
        v4Baseline = v3Baseline + leadSpacing + (this.leadData[9][0] - this.leadData[8][1]) * gridSpacing * unitScale * amplitudeScale;
        v4PrevY = v4Start;
        v5Start = 0f;
        v5Baseline = v4Baseline + leadSpacing + (this.leadData[10][0] - this.leadData[9][1]) * gridSpacing * unitScale * amplitudeScale;
        v5PrevY = v5Start;
        v6Start = 0f;
        v6Baseline = v5Baseline + leadSpacing + (this.leadData[11][0] - this.leadData[10][1]) * gridSpacing * unitScale * amplitudeScale;
        v6PrevY = v6Start;

        // Works out to v6Baseline - leadData[11][1] * unitScale * gridSpacing * amplitudeScale,
        // since the row holds floats and the division is not integer.
        calibrationY = v6Baseline - amplitudeScale * (this.leadData[11][1] / (32 * 10) * 10 * gridSpacing);

        // 跳过标记为-1的点，其余点成对加入，形成连续线段
        v1Count = 0;
        // Arrays are rebuilt on every call. Capacity is (ceil(leadData[i][2]) + 50) * 4 floats,
        // and n kept points use 4n - 2 floats, so at most ceil + 50 points fit. For example, a
        // capacity value of 1000 gives 4200 floats.
        v1Points = null;
        v1Points = new float[((int)Math.ceil(this.leadData[6][2]) + 50) << 2];
        v2Count = 0;
        v2Points = null;
        v2Points = new float[((int)Math.ceil(this.leadData[7][2]) + 50) << 2];
        v3Count = 0;
        v3Points = null;
        v3Points = new float[((int)Math.ceil(this.leadData[8][2]) + 50) << 2];
        v4Count = 0;
        v4Points = null;
        v4Points = new float[((int)Math.ceil(this.leadData[9][2]) + 50) << 2];
        v5Count = 0;
        v5Points = null;
        v5Points = new float[((int)Math.ceil(this.leadData[10][2]) + 50) << 2];
        v6Count = 0;
        v6Points = null;
        v6Points = new float[((int)Math.ceil(this.leadData[11][2]) + 50) << 2];

        // Points from every package are appended in list order to the same per-lead arrays, so
        // each trace continues across package boundaries. x is taken from the point as is, and y
        // is baseline - amplitude * unitScale * gridSpacing * amplitudeScale.
        for (int i = 0; i < dataList.size(); i++) {
            EffectivePointData data = dataList.get(i);
            List<GuidePoint> pointList = data.getV1GuideData();
            for (int j = 0; j < pointList.size(); j++) {
                GuidePoint point = pointList.get(j);
                if(point.getImagePoint() != -1){
                    // The first kept point is stored once and each later one twice, so every later
                    // point both ends one segment and starts the next. A skipped -1 point leaves
                    // no gap; its neighbours are joined directly.
                    if(v1Count == 0){
                        float v1x = point.getX();
                        float v1bottom = v1Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v1Points[v1Count] = v1x;
                        v1Points[v1Count + 1] = v1bottom;
                        v1Count += 2;
                    }else{
                        float v1x = point.getX();
                        float v1bottom = v1Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v1Points[v1Count] = v1x;
                        v1Points[v1Count + 1] = v1bottom;
                        v1Points[v1Count + 2] = v1x;
                        v1Points[v1Count + 3] = v1bottom;
                        v1Count += 4;
                    }
                }
            }

            // Leads 2 to 6 repeat the same scheme against their own baseline, count and array.
            pointList = data.getV2GuideData();
            for (int j = 0; j < pointList.size(); j++) {
                GuidePoint point = pointList.get(j);
                if(point.getImagePoint() != -1){
                    if(v2Count == 0){
                        float v2x = point.getX();
                        float v2bottom = v2Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v2Points[v2Count] = v2x;
                        v2Points[v2Count + 1] = v2bottom;
                        v2Count += 2;
                    }else{
                        float v2x = point.getX();
                        float v2bottom = v2Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v2Points[v2Count] = v2x;
                        v2Points[v2Count + 1] = v2bottom;
                        v2Points[v2Count + 2] = v2x;
                        v2Points[v2Count + 3] = v2bottom;
                        v2Count += 4;
                    }
                }
            }

            pointList = data.getV3GuideData();
            for (int j = 0; j < pointList.size(); j++) {
                GuidePoint point = pointList.get(j);
                if(point.getImagePoint() != -1){
                    if(v3Count == 0){
                        float v3x = point.getX();
                        float v3bottom = v3Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v3Points[v3Count] = v3x;
                        v3Points[v3Count + 1] = v3bottom;
                        v3Count += 2;
                    }else{
                        float v3x = point.getX();
                        float v3bottom = v3Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v3Points[v3Count] = v3x;
                        v3Points[v3Count + 1] = v3bottom;
                        v3Points[v3Count + 2] = v3x;
                        v3Points[v3Count + 3] = v3bottom;
                        v3Count += 4;
                    }
                }
            }

            pointList = data.getV4GuideData();
            for (int j = 0; j < pointList.size(); j++) {
                GuidePoint point = pointList.get(j);
                if(point.getImagePoint() != -1){
                    if(v4Count == 0){
                        float v4x = point.getX();
                        float v4bottom = v4Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v4Points[v4Count] = v4x;
                        v4Points[v4Count + 1] = v4bottom;
                        v4Count += 2;
                    }else{
                        float v4x = point.getX();
                        float v4bottom = v4Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v4Points[v4Count] = v4x;
                        v4Points[v4Count + 1] = v4bottom;
                        v4Points[v4Count + 2] = v4x;
                        v4Points[v4Count + 3] = v4bottom;
                        v4Count += 4;
                    }
                }
            }

            pointList = data.getV5GuideData();
            for (int j = 0; j < pointList.size(); j++) {
                GuidePoint point = pointList.get(j);
                if(point.getImagePoint() != -1){
                    if(v5Count == 0){
                        float v5x = point.getX();
                        float v5bottom = v5Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v5Points[v5Count] = v5x;
                        v5Points[v5Count + 1] = v5bottom;
                        v5Count += 2;
                    }else{
                        float v5x = point.getX();
                        float v5bottom = v5Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v5Points[v5Count] = v5x;
                        v5Points[v5Count + 1] = v5bottom;
                        v5Points[v5Count + 2] = v5x;
                        v5Points[v5Count + 3] = v5bottom;
                        v5Count += 4;
                    }
                }
            }

            pointList = data.getV6GuideData();
            for (int j = 0; j < pointList.size(); j++) {
                GuidePoint point = pointList.get(j);
                if(point.getImagePoint() != -1){
                    if(v6Count == 0){
                        float v6x = point.getX();
                        float v6bottom = v6Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v6Points[v6Count] = v6x;
                        v6Points[v6Count + 1] = v6bottom;
                        v6Count += 2;
                    }else{
                        float v6x = point.getX();
                        float v6bottom = v6Baseline - point.getAmplitude() * unitScale * gridSpacing * amplitudeScale;
                        v6Points[v6Count] = v6x;
                        v6Points[v6Count + 1] = v6bottom;
                        v6Points[v6Count + 2] = v6x;
                        v6Points[v6Count + 3] = v6bottom;
                        v6Count += 4;
                    }
                }
            }
        }

        this.pageNumber = pageNumber;
        this.leadViewIds = leadViewIds;
        // The first lead view reaches down to lead 6's bottom value plus half a gap, which is
        // midway to lead 7, and equals 1.5 gaps plus lead 6's span.
        View leadView = this.parentView.findViewById(this.leadViewIds[0]);
        ViewGroup.LayoutParams  layoutParams = leadView.getLayoutParams();
        layoutParams.width = (int) Math.ceil(this.contentWidth);
        layoutParams.height = (int) (v1Baseline + leadSpacing / 2 - this.leadData[6][1] * unitScale * gridSpacing * amplitudeScale);
        leadView.setLayoutParams(layoutParams);
        leadView.setOnClickListener(new Cardiograph262FixedLeadListener(this));

        // Each middle view is one gap plus its lead's span tall, covering leads 7 to 10.
        configureLeadView(this.leadViewIds[1], 7, amplitudeScale);
        configureLeadView(this.leadViewIds[2], 8, amplitudeScale);
        configureLeadView(this.leadViewIds[3], 9, amplitudeScale);
        configureLeadView(this.leadViewIds[4], 10, amplitudeScale);

        leadView = this.parentView.findViewById(this.leadViewIds[5]);
        layoutParams = leadView.getLayoutParams();
        layoutParams.width = (int) Math.ceil(this.contentWidth);
        // The last view adds 1.5 gaps to lead 11's span. The six heights sum to 7 * leadSpacing +
        // region * gridSpacing * amplitudeScale, which is viewHeight minus the bottom margin.
        layoutParams.height = (int) (leadSpacing * 3 / 2 + (this.leadData[11][0] - this.leadData[11][1]) * unitScale * gridSpacing * amplitudeScale);
        leadView.setLayoutParams(layoutParams);
        leadView.setOnClickListener(new Cardiograph262EnlargeListener(this));


        // Elements are copied into this view's own list, so later edits to the caller's list don't
        // change what is drawn.
        this.highlightedIndices.clear();
        this.highlightedIndices.addAll(indices);
        // Recomputed with the new grid and speed before the redraw so that highlight positions
        // match the new scale.
        pixelsPerUnit = gridSpacing * paperSpeed / referenceRate;
        this.invalidate();
    }

    // 生成视图布局大小
    private void setViewWidth(int count) {
        // Width is pixelsPerUnit * count * widthFactor; for example, 0.5 * 100 * 8 = 400 px,
        // rounded up into the layout width.
        contentWidth = pixelsPerUnit * count * widthFactor;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) Math.ceil(contentWidth);
        setLayoutParams(params);
    }

    private void getLinesArrayFromDataSource(){
        // Builds the six trace arrays from waveformSamples rows 6 to 11. The PrevY fields are
        // passed by value, so they are not advanced.
        fillWaveformLine(v1Points, 6, amplitudeScale, v1Baseline, v1PrevY);
        fillWaveformLine(v2Points, 7, amplitudeScale, v2Baseline, v2PrevY);
        fillWaveformLine(v3Points, 8, amplitudeScale, v3Baseline, v3PrevY);
        fillWaveformLine(v4Points, 9, amplitudeScale, v4Baseline, v4PrevY);
        fillWaveformLine(v5Points, 10, amplitudeScale, v5Baseline, v5PrevY);
        fillWaveformLine(v6Points, 11, amplitudeScale, v6Baseline, v6PrevY);
    }

    private void fillWaveformLine(float[] lines, int index, float amplitudeScale, float baseline, float prevY){
        // x step per sample is gridSpacing * 25 * 8 / 500, which is 4 px at 10 px per square. It
        // uses the literal 25, not the paperSpeed field.
        float pixelStepPerPoint = gridSpacing * 25f * sampleStepFactor / referenceRate;
        int pointIndex = 0;
        // n samples yield n - 1 full segments at lines[4j..4j+3], each from sample j to j + 1. The
        // prevY parameter carries the running x coordinate, so lines must hold 4(n - 1) floats.
        for (int j = 0; j < waveformSamples[index].length - 1; j++) {
            pointIndex = j << 2;
            lines[pointIndex] = prevY;
            lines[pointIndex + 1] = baseline - waveformSamples[index][j] * unitScale * gridSpacing * amplitudeScale;
            prevY = prevY + pixelStepPerPoint;
            lines[pointIndex + 2] = prevY;
            lines[pointIndex + 3] = baseline - waveformSamples[index][j + 1] * unitScale * gridSpacing * amplitudeScale;
        }
    }

    // 生成引导项
    private void configureLeadView(int viewId, int pos, float dataScale) {
        // Relies on parentView and leadSpacing already set by drawPoints.
        View leadView = parentView.findViewById(viewId);
        ViewGroup.LayoutParams  layoutParams = leadView.getLayoutParams();
        layoutParams.width = (int) Math.ceil(this.contentWidth);
        // For example, a 10-square span at scale 0.5 with 10 px squares and a 38.6 px gap gives
        // 38.6 + 50, truncated to 88 px.
        layoutParams.height = (int) (leadSpacing + (this.leadData[pos][0] - this.leadData[pos][1]) * unitScale * gridSpacing * dataScale);
        leadView.setLayoutParams(layoutParams);
        leadView.setOnClickListener(new IndexedEnlargeListener(this, pos));
    }

    private void drawHighlights(Canvas canvas) {
        paint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i < highlightedIndices.size(); i++) {
            // Each index sits 16 time units along, and its band is 15 units wide over the full
            // height in translucent red; index 3 at 0.5 px per unit spans x 24 to 31.5.
            float left = highlightedIndices.get(i) << 4;
            canvas.drawRect(left * pixelsPerUnit, 0, left * pixelsPerUnit + pixelsPerUnit * 15, getMeasuredHeight(), paint);
        }
    }
}
