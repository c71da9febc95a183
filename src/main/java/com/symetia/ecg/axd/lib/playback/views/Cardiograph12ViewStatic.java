/*
 * Renders a static twelve-lead ECG strip over a grid and sizes twelve views found in a parent view
 * so each sits over one lead's band. A caller passes point data, per-lead value ranges and marker
 * positions to setupWave. setupWave fixes the view width and lets computeScales pick a vertical
 * scale and gap. It then stacks one zero line per lead, has fillLeadBuffers turn points into line
 * buffers, resizes the lead views and invalidates. onDraw only reads that shared state and paints
 * the grid, per-second labels, twelve polylines and markers. setupWave needs the view measured and
 * holding layout params, because scale and gaps come from the measured height.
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

/**
 * 绘制导联
 *
 */
public class Cardiograph12ViewStatic extends View {
    protected Context context;
    /**
     * One Paint shared by every drawing step; onDraw sets colour, stroke and text size before each
     * step that needs them.
     */
    protected Paint paint;

    /**
     * Default palette; onDraw also uses a fixed green for the top axis and ticks and white for the
     * time labels.
     */
    protected int waveColor = Color.parseColor("#76f112");
    protected int majorGridColor = Color.parseColor("#1b4200");
    protected int minorGridColor = Color.parseColor("#092100");
    protected int backgroundColor = Color.BLACK;
    protected int gridLineColor = Color.parseColor("#D3D3D3");
    private int axisColor = Color.parseColor("#D3D3D3");

    //画格子相关参数
    protected float cellSize = 10;
    protected float majorCellSize = cellSize * 5;

    private int leadRowCount = 12;
    private int widthMultiplier = 8;

    /**
     * Candidate {limb, chest} scale pairs for the automatic case in computeScales; its loop starts
     * at index 1, so only 1 and 0.5 are ever picked there.
     */
    private float[][] scaleOptions = {{2, 2}, {1, 1}, {0.5f, 0.5f}};
    private float[] leadScales = new float[2];
    /**
     * Converts raw amplitude units into grid cells: 1/32, so 160 units are 5 cells and 640 units
     * are 20 cells, the bounds computeScales enforces.
     */
    private float unitScale = 0.03125f;
    private int sampleRate = 25000;
    float referenceSize = 500f;
    /**
     * Pixels per horizontal data unit, cellSize * secondsPerUnit / referenceSize; drawMarkers and
     * setViewWidth use it, while wave X values are drawn without it.
     */
    float pixelScale = 1f;
    private float dataWidth;        //原始的宽度

    private int labelStep = 8;
    /**
     * Number of cells between two time labels in onDraw; with 10-pixel cells and the default 25,
     * labels are 250 pixels apart.
     */
    private float secondsPerUnit = 25;
    /**
     * Marker indices from the last setupWave call; drawMarkers scales each by 16 data units.
     */
    List<Integer> markerPositions = new ArrayList<>();
    private float viewHeight;
    private View parentView;
    /**
     * Cells kept free below the last lead; subtracted both from the room used to pick a scale and
     * from the room shared out as gaps.
     */
    private float bottomMargin = 3;
    /**
     * Lowest Y reached by aVF values and by V6 values, computed in setupWave from each lead's zero
     * line and scaled minimum.
     */
    float rhythmEndY;
    float v6EndY;
    private float viewWidth;
    //每个导联: [0]最大值, [1]最小值, [2]有效长度
    float[][] leadInfo = new float[12][3];
    /**
     * Copy of the limb-lead scale after clamping.
     */
    float finalScale;
    int sampleCount;

    /**
     * Vertical gap in pixels; computeScales sets it so that 13 gaps plus all scaled lead spans
     * plus the bottom margin fill the measured height.
     */
    private float extraSpace;
    private int pendingIndex = 0;
    int timeScale = 0;
    /**
     * Per-lead Y values: each *StartY, and avfStartX for aVF, is that lead's zero line in pixels,
     * while the *BaselineY and *BaselineCopy fields are reset to 0 on every setupWave call.
     */
    float lead1BaselineY;
    float lead1StartY;
    float lead1BaselineCopy;
    float lead2BaselineY;
    float lead2StartY;
    float lead2BaselineCopy;
    float lead3BaselineY;
    float lead3StartY;
    float lead3BaselineCopy;
    float avrStartY;
    float avrBaselineY;
    float avrBaselineCopy;
    float avlBaselineCopy;
    float avlBaselineY;
    float avlStartY;
    float avfBaselineY;
    float avfBaselineCopy;
    float avfStartX;
    float v1BaselineY;
    float v1StartY;
    float v1BaselineCopy;
    float v2BaselineY;
    float v2StartY;
    float v2BaselineCopy;
    float v3BaselineY;
    float v3StartY;
    float v3BaselineCopy;
    float v4BaselineY;
    float v4StartY;
    float v4BaselineCopy;
    float v5BaselineY;
    float v5StartY;
    float v5BaselineCopy;
    float v6BaselineY;
    float v6StartY;
    float v6BaselineCopy;
    private int gridColumns;
    private int majorColumnCount;
    private int majorRowCount;
    /**
     * Number of floats written into each lead's line buffer; after n kept points it is 4n - 2, and
     * onDraw draws all but the last two.
     */
    private int leadICount, leadIICount, leadIIICount, avrCount, avlCount, avfCount, v1Count, v2Count, v3Count,
            v4Count, v5Count, v6Count;
    private int[] leadViewIds;
    private List<EffectivePackageData> packageDataList;   //包含数据
    private ArrayList<GuidePoint> leadIPoints;
    private ArrayList<GuidePoint> leadIIPoints;
    private ArrayList<GuidePoint> leadIIIPoints;
    private ArrayList<GuidePoint> avrPoints;
    private ArrayList<GuidePoint> avlPoints;
    private ArrayList<GuidePoint> avfPoints;
    private ArrayList<GuidePoint> v1Points;
    private ArrayList<GuidePoint> v2Points;
    private ArrayList<GuidePoint> v3Points;
    private ArrayList<GuidePoint> v4Points;
    private ArrayList<GuidePoint> v5Points;
    private ArrayList<GuidePoint> v6Points;         //将导联进行分组

    /**
     * Line buffers in Canvas.drawLines layout, four floats per segment; fillLeadBuffers replaces
     * them on each setupWave call.
     */
    private float[] leadILines;
    private float[] leadIILines;
    private float[] leadIIILines;
    private float[] avrLines;
    private float[] avlLines;
    private float[] avfLines;
    private float[] v1Lines;
    private float[] v2Lines;
    private float[] v3Lines;
    private float[] v4Lines;
    private float[] v5Lines;
    private float[] v6Lines;            //将数据分组
    private float[][] auxRanges;

    public Cardiograph12ViewStatic(Context context) {
        this(context, null);
        // Only the one-argument constructor allocates auxRanges; the other two leave it null.
        auxRanges = new float[8][1];
    }

    public Cardiograph12ViewStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public Cardiograph12ViewStatic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        this.context = context.getApplicationContext();
        packageDataList = new ArrayList<>();
        // Default data-to-pixel factor, 10 * 25 / 500 = 0.5, until setupWave sets the real
        // values.
        pixelScale = cellSize * secondsPerUnit / referenceSize;
        leadIPoints = new ArrayList<>();
        leadIIPoints = new ArrayList<>();
        leadIIIPoints = new ArrayList<>();
        avrPoints = new ArrayList<>();
        avlPoints = new ArrayList<>();
        avfPoints = new ArrayList<>();
        v1Points = new ArrayList<>();
        v2Points = new ArrayList<>();
        v3Points = new ArrayList<>();
        v4Points = new ArrayList<>();
        v5Points = new ArrayList<>();
        v6Points = new ArrayList<>();
        leadILines = new float[1];
        leadIILines = new float[1];
        leadIIILines = new float[1];
        avrLines = new float[1];
        avlLines = new float[1];
        avfLines = new float[1];
        v1Lines = new float[1];
        v2Lines = new float[1];
        v3Lines = new float[1];
        v4Lines = new float[1];
        v5Lines = new float[1];
        v6Lines = new float[1];

    }

    @Override
    public void draw(Canvas canvas) {
        // Logs every pass before delegating; View.draw then calls onDraw.
        Log.e("draw-->", "draw");
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("onDraw", "开始绘制");
        // Painting is layered: background, fine grid, coarse grid, time axis, waves, then markers
        // last so their translucent fill lies over the traces.
        canvas.drawColor(backgroundColor);

        //画细格子
        gridColumns = (int) (getMeasuredWidth() / cellSize);
        paint.setColor(minorGridColor);
        paint.setStrokeWidth(2);
        paint.setTextSize(cellSize * 1.8f);
        for (int i = 0; i <= gridColumns; i++) {
            canvas.drawLine(i * cellSize, 0, i * cellSize, getMeasuredHeight(), paint);
        }
        // The bound is a float quotient, e.g. 705 / 10 = 70.5, so horizontal lines run for i = 0
        // to 70.
        for (int i = 0; i <= getMeasuredHeight() / cellSize; i++) {
            canvas.drawLine(0, i * cellSize, getMeasuredWidth(), i * cellSize, paint);
        }

        //画粗网格
        majorCellSize = cellSize * 5;
        paint.setColor(majorGridColor);
        majorColumnCount = (int) (getMeasuredWidth() / majorCellSize);
        for (int i = 0; i <= majorColumnCount; i++) {
            canvas.drawLine(i * majorCellSize, 0, i * majorCellSize, getMeasuredHeight(), paint);
        }
        majorRowCount = (int) (getMeasuredHeight() / majorCellSize);
        for (int i = 0; i <= majorRowCount; i++) {
            canvas.drawLine(0, i * majorCellSize, getMeasuredWidth(), i * majorCellSize, paint);
        }

        // Top axis line and the per-second ticks use this green; the label text switches to white
        // inside the loop and back for each tick.
        paint.setColor(Color.parseColor("#1baa00"));

        // Overrides the 1.8-cell text size set above, so labels use 2.2 cells.
        paint.setTextSize(cellSize * 2.2f);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);
        // One label interval is secondsPerUnit cells, 10 * 25 = 250 pixels by default; a view
        // narrower than that gets no labels because interCount is 0.
        float interClap = cellSize * secondsPerUnit;
        int interCount = (int) (getMeasuredWidth() / interClap);

        if (interCount > 0) {
            for (int i = 0; i <= interCount; i++) {
                paint.setColor(Color.WHITE);
                String str = i + "秒";
                // Text starts half a cell right of its tick with its baseline three cells down,
                // below the two-cell tick.
                canvas.drawText(str, i * interClap + cellSize / 2f, cellSize * 3, paint);
                paint.setColor(Color.parseColor("#1baa00"));
                canvas.drawLine(i * interClap, 0, i * interClap, cellSize * 2, paint);
            }
        }
        paint.setColor(waveColor);
        // Enabled here for the traces; the shared paint keeps it on, so grid lines on later frames
        // are anti-aliased too.
        paint.setAntiAlias(true);

        long time = System.currentTimeMillis();

        // Until setupWave fills the buffers, each one is a 1-element placeholder. After filling,
        // each holds at least 200 floats, so the length check only skips drawing before the first
        // layout, and the count check skips a lead that received no points.
        if (leadILines.length >= 6 && leadICount >= 2) {
            // Each buffer stores n kept points as 4n - 2 floats: the first point once and every
            // later point twice, ending one segment and starting the next. Dropping the last two
            // floats leaves 4n - 4 floats, that is n - 1 segments; with 3 points, 10 floats are
            // written and 8 drawn as segments p0-p1 and p1-p2.
            canvas.drawLines(leadILines, 0, leadICount - 2, paint);
        }
        if (leadIILines.length >= 6 && leadIICount >= 2) {
            canvas.drawLines(leadIILines, 0, leadIICount - 2, paint);
        }
        if (leadIIILines.length >= 6 && leadIIICount >= 2) {
            canvas.drawLines(leadIIILines, 0, leadIIICount - 2, paint);
        }
        if (avrLines.length >= 6 && avrCount >= 2) {
            canvas.drawLines(avrLines, 0, avrCount - 2, paint);
        }
        if (avlLines.length >= 6 && avlCount >= 2) {
            canvas.drawLines(avlLines, 0, avlCount - 2, paint);
        }
        if (avfLines.length >= 6 && avfCount >= 2) {
            canvas.drawLines(avfLines, 0, avfCount - 2, paint);
        }
        if (v1Lines.length >= 6 && v1Count >= 2) {
            canvas.drawLines(v1Lines, 0, v1Count - 2, paint);
        }
        if (v2Lines.length >= 6 && v2Count >= 2) {
            canvas.drawLines(v2Lines, 0, v2Count - 2, paint);
        }
        if (v3Lines.length >= 6 && v3Count >= 2) {
            canvas.drawLines(v3Lines, 0, v3Count - 2, paint);
        }
        if (v4Lines.length >= 6 && v4Count >= 2) {
            canvas.drawLines(v4Lines, 0, v4Count - 2, paint);
        }
        if (v5Lines.length >= 6 && v5Count >= 2) {
            canvas.drawLines(v5Lines, 0, v5Count - 2, paint);
        }
        if (v6Lines.length >= 6 && v6Count >= 2) {
            canvas.drawLines(v6Lines, 0, v6Count - 2, paint);
        }
        Log.i("lyj", "--------draw time:" + (System.currentTimeMillis() - time));
        // Markers are drawn last, over grid and waves.
        drawMarkers(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recorded here, but computeScales replaces it with the measured height when setupWave
        // runs.
        viewHeight = h;
        Log.e("onSizeChanged", "w-->" + w + "--oldw--->" + oldw + "--h-->" + h + "--oldh--->" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Lays out and loads a new strip, each step relying on the one before. It needs this view's
     * layout params and a parent holding all twelve viewIds, whose layout params are read
     * directly. With scaleFactorIn 0, calling it before measurement leaves the scale at its 0.5
     * floor and the gaps negative.
     */
    public final void setupWave(List<EffectivePointData> mList, List<Integer> markerList, View parent,
                                  float dataWidth, float[][] ranges, int[] viewIds,
                                  int sampleCount, float secondsPerUnit, float scaleFactorIn,
                                  float cellSize, float referenceSize) {
        this.cellSize = cellSize;
        parentView = parent;
        this.dataWidth = dataWidth;
        this.referenceSize = referenceSize;
        ViewGroup.LayoutParams viewParams = getLayoutParams();
        // Width in pixels is dataWidth * secondsPerUnit * cellSize / referenceSize, rounded up:
        // 5000 * 25 * 10 / 500 = 2500.
        float originalViewWidth = dataWidth * secondsPerUnit;
        viewWidth = (float) Math.ceil(originalViewWidth * this.cellSize / this.referenceSize);
        viewParams.width = (int) Math.ceil(originalViewWidth * this.cellSize / this.referenceSize);
        Log.i("lyj", "---------unit change 12 view:" + secondsPerUnit);
        setLayoutParams(viewParams);
        this.secondsPerUnit = secondsPerUnit;
        this.sampleCount = sampleCount;

        Log.e("Double.isNaN", "" + Double.isNaN(dataWidth));
        Log.i("lyj", "------width param:" + dataWidth + ", width:" + viewWidth);
        Log.i("lyj", "------sourceSize:" + mList.size());

        //这个地方应该是首先获取相应的比例尺
        computeScales(ranges, scaleFactorIn);
        lead1BaselineY = 0;
        // Lead I's zero line sits one gap plus its scaled maximum below the top, so its highest
        // value meets the first gap: with a 5-pixel gap, max 320, 10-pixel cells and scale 1, that
        // is 5 + 320 / 32 * 10 = 105.
        lead1StartY = extraSpace + leadInfo[0][0] * this.cellSize * unitScale * leadScales[0];
        Log.i("lyj", "---------extraSpace:" + extraSpace + "max0:" + leadInfo[0][0] * this.cellSize * unitScale * leadScales[0]);
        lead1BaselineCopy = lead1BaselineY;


        lead2BaselineY = 0;
        // Each following zero line adds another gap, the previous lead's depth below zero (minus
        // its minimum) and this lead's height above zero, so bands never overlap; leads II and III
        // spell out the running sum, later leads add to the previous start.
        lead2StartY = extraSpace * 2 + (leadInfo[0][0] - leadInfo[0][1] + leadInfo[1][0]) * unitScale * this.cellSize * leadScales[0];
        lead2BaselineCopy = lead2BaselineY;

        lead3BaselineY = 0;
        lead3StartY = extraSpace * 3 + (leadInfo[0][0] - leadInfo[0][1] + leadInfo[1][0] - leadInfo[1][1] + leadInfo[2][0]) * unitScale * this.cellSize * leadScales[0];
        lead3BaselineCopy = lead3BaselineY;

        avrBaselineY = 0;
        avrStartY = lead3StartY + extraSpace + (leadInfo[3][0] - leadInfo[2][1]) * unitScale * this.cellSize * leadScales[0];
        avrBaselineCopy = avrBaselineY;


        avlBaselineY = 0;
        avlStartY = avrStartY + extraSpace + (leadInfo[4][0] - leadInfo[3][1]) * unitScale * this.cellSize * leadScales[0];
        avlBaselineCopy = avlBaselineY;

        avfBaselineY = 0;
        avfStartX = avlStartY + extraSpace + (leadInfo[5][0] - leadInfo[4][1]) * unitScale * this.cellSize * leadScales[0];
        avfBaselineCopy = avfBaselineY;

        v1BaselineY = 0;
        // V1 bridges the two scales: its own maximum uses the chest scale while aVF's minimum uses
        // the limb scale, and 10 / 320 equals unitScale.
        v1StartY = avfStartX + extraSpace + leadInfo[6][0] * unitScale * this.cellSize * leadScales[1] -
                leadInfo[5][1] / 320f * 10f * this.cellSize * leadScales[0];
        v1BaselineCopy = v1BaselineY;

        v2BaselineY = 0;
        v2StartY = v1StartY + extraSpace + (leadInfo[7][0] - leadInfo[6][1]) * unitScale * this.cellSize * leadScales[1];
        v2BaselineCopy = v2BaselineY;

        v3BaselineY = 0;
        v3StartY = v2StartY + extraSpace + (leadInfo[8][0] - leadInfo[7][1]) * unitScale * this.cellSize * leadScales[1];
        v3BaselineCopy = v3BaselineY;

        v4BaselineY = 0;
        v4StartY = v3StartY + extraSpace + (leadInfo[9][0] - leadInfo[8][1]) * unitScale * this.cellSize * leadScales[1];
        v4BaselineCopy = v4BaselineY;

        v5BaselineY = 0;
        v5StartY = v4StartY + extraSpace + (leadInfo[10][0] - leadInfo[9][1]) * unitScale * this.cellSize * leadScales[1];
        v5BaselineCopy = v5BaselineY;

        v6BaselineY = 0;
        v6StartY = v5StartY + extraSpace + (leadInfo[11][0] - leadInfo[10][1]) * unitScale * this.cellSize * leadScales[1];
        v6BaselineCopy = v6BaselineY;


        // Each is the lead's zero line minus its scaled minimum.
        rhythmEndY = avfStartX - leadInfo[5][1] * unitScale * this.cellSize * leadScales[0];
        v6EndY = v6StartY - leadInfo[11][1] * unitScale * this.cellSize * leadScales[1];

        // Runs after every start Y is known, since each point's Y is measured from its lead's zero
        // line.
        fillLeadBuffers(mList);//分组
        leadViewIds = viewIds;

        View leadI = parentView.findViewById(leadViewIds[0]);
        ViewGroup.LayoutParams viewParam = leadI.getLayoutParams();
        viewParam.width = (int) Math.ceil(viewWidth);
        // The first lead view spans from the top through lead I's band plus half a gap, 1.5 gaps
        // plus its scaled span in total.
        viewParam.height = (int) (lead1StartY + extraSpace / 2 - leadInfo[0][1] * unitScale * this.cellSize * leadScales[0]);
        leadI.setLayoutParams(viewParam);
        leadI.setOnClickListener(new Cardiograph12FirstLeadListener(this));


        // Middle views get one gap plus their scaled span, with the chest scale from index 6. With
        // the first and last views at 1.5 gaps each, the twelve heights sum to 13 gaps plus all
        // spans, which computeScales made equal to the measured height minus the bottom margin.
        layoutLeadView(leadViewIds[1], 1, leadScales[0]);
        layoutLeadView(leadViewIds[2], 2, leadScales[0]);
        layoutLeadView(leadViewIds[3], 3, leadScales[0]);
        layoutLeadView(leadViewIds[4], 4, leadScales[0]);
        layoutLeadView(leadViewIds[5], 5, leadScales[0]);
        layoutLeadView(leadViewIds[6], 6, leadScales[1]);
        layoutLeadView(leadViewIds[7], 7, leadScales[1]);
        layoutLeadView(leadViewIds[8], 8, leadScales[1]);
        layoutLeadView(leadViewIds[9], 9, leadScales[1]);
        layoutLeadView(leadViewIds[10], 10, leadScales[1]);


        View leadV6View = parentView.findViewById(leadViewIds[11]);
        ViewGroup.LayoutParams v6LayoutParams = leadV6View.getLayoutParams();
        v6LayoutParams.width = (int) Math.ceil(viewWidth);
        // The last view takes the remaining half gap below V6 on top of its own full gap.
        v6LayoutParams.height = (int) (extraSpace * 3 / 2 + (leadInfo[11][0] - leadInfo[11][1]) * unitScale * this.cellSize * leadScales[1]);
        leadV6View.setLayoutParams(v6LayoutParams);
        leadV6View.setOnClickListener(new Cardiograph12LastLeadListener(this));


        // Cleared first so a repeated call replaces the markers instead of adding to them.
        markerPositions.clear();
        markerPositions.addAll(markerList);
        // Set after the lead views so marker rectangles in the next frame use the new cell size
        // and interval.
        pixelScale = this.cellSize * secondsPerUnit / this.referenceSize;
        Log.e("ble", "调用绘制方法getVisibility" + getVisibility() + "--height-->" + viewHeight);
        invalidate();
    }

    //计算通道信息
    private void computeScales(float[][] ranges, float scaleFactor/*用来表示比例尺*/) {

        // Copies as many rows and columns as ranges supplies into leadInfo; rows it does not cover
        // keep values from an earlier call, including any earlier clamping.
        for (int i = 0; i < ranges.length; i++) {
            for (int j = 0; j < ranges[i].length; j++) {
                leadInfo[i][j] = ranges[i][j];
            }
        }

        // Clamps each lead's span to 5–20 cells by moving its maximum and keeping its minimum:
        // spans over 20 cells become exactly 640 units, spans under 5 become 160 units. A range of
        // -400 to 400 spans 800 / 32 = 25 cells, so the maximum drops to 240.
        for (int i = 0; i < leadInfo.length; i++) {
            float distance = (leadInfo[i][0] - leadInfo[i][1]) * unitScale;

            if (distance > 20) {//如果距离特别大的情况才会压缩
                leadInfo[i][0] = leadInfo[i][1] + 640f;
            } else if (distance < 5) {//如果距离特别小的情况才会扩展
                leadInfo[i][0] = leadInfo[i][1] + 160f;
            }
        }
        // Reads the measured height, so the result depends on the view having been measured.
        viewHeight = getMeasuredHeight();
        //计算出导联
        float leadHeight = 0, viewHeightUnit = 0;
        // Sums the clamped spans in cells: leads 0–5 into leadHeight for the limb scale, 6–11 into
        // viewHeightUnit for the chest scale.
        for (int i = 0; i < leadInfo.length; i++) {//开始计算出导联
            if (i < 6)
                leadHeight += (leadInfo[i][0] - leadInfo[i][1]) * unitScale;
            else
                viewHeightUnit += (leadInfo[i][0] - leadInfo[i][1]) * unitScale;
        }

        // A zero scaleFactor picks the first tried option whose scaled total fits the height in
        // cells minus the bottom margin. With six 5-cell spans per group, 10-pixel cells and a
        // 700-pixel height, scale 1 needs 60 cells against 70 - 3 = 67, so it is chosen.
        if (scaleFactor == 0) {
            leadScales[0] = scaleOptions[scaleOptions.length - 1][0];
            leadScales[1] = scaleOptions[scaleOptions.length - 1][1];
            for (int i = 1; i < scaleOptions.length; i++) {//放大到最大的可以显示的效果
                if (scaleOptions[i][0] * leadHeight + scaleOptions[i][1] * viewHeightUnit <= viewHeight / cellSize - bottomMargin) {
                    leadScales[0] = scaleOptions[i][0];
                    leadScales[1] = scaleOptions[i][1];
                    break;
                } else {
                    Log.i("lyj", "impropriate scale");
                }
            }
        } else {
            // Any other scaleFactor is applied to both groups without a fit check, so traces can
            // exceed the height and leave extraSpace negative.
            leadScales[0] = scaleFactor;
            leadScales[1] = scaleFactor;
        }

        // If neither option fits, leadScales stays at the smallest option, 0.5.
        if (leadScales[0] < 0.5f) {
            leadScales[0] = 0.5f;
        }
        if (leadScales[1] < 0.5f) {
            leadScales[1] = 0.5f;
        }
        finalScale = leadScales[0];
        Log.i("lyj", "-------finalScale:" + leadScales[0] + ", " + leadScales[1]);

        // Spreads the leftover height over 13 gaps; continuing the example, (700 - 600 - 30) / 13
        // ≈ 5.4 pixels.
        extraSpace = (viewHeight - (leadScales[0] * leadHeight + leadScales[1] * viewHeightUnit) * cellSize - bottomMargin * cellSize) / 13f;//间隔
        Log.i("lyj", "------------extra space12:" + extraSpace + ", height:" + viewHeight + ", final total height:" + (leadScales[0] * leadHeight + viewHeightUnit * leadScales[1]) * cellSize);
        Log.i("lyj", "---------numberOfCount:" + (timeScale + leadRowCount + 1));

        Log.i("lyj", "-----------sWidth:" + cellSize + "height:" + viewHeight + "number of count:" + (timeScale + leadRowCount + 1) + "mSgriwidth:" + cellSize);
    }

    /**
     * Turns every package's points into one polyline per lead, in list order; the zero lines and
     * scales must already be set by setupWave.
     */
    private void fillLeadBuffers(List<EffectivePointData> mList) {
        for (int i = 0; i < leadInfo.length; i++) {
            Log.i("lyj", "------effective length:" + leadInfo[i][2]);
        }
        leadICount = 0;
        leadILines = null;
        // Each point takes at most 4 floats, so a lead holds at most ceil(leadInfo[i][2]) + 50
        // points that are not skipped. Counts are reset first, so a new setupWave call replaces
        // the old waveform instead of appending to it.
        leadILines = new float[((int) Math.ceil(leadInfo[0][2]) + 50) << 2];
        leadIICount = 0;
        leadIILines = null;
        leadIILines = new float[((int) Math.ceil(leadInfo[1][2]) + 50) << 2];
        leadIIICount = 0;
        leadIIILines = null;
        leadIIILines = new float[((int) Math.ceil(leadInfo[2][2]) + 50) << 2];
        avrCount = 0;
        avrLines = null;
        avrLines = new float[((int) Math.ceil(leadInfo[3][2]) + 50) << 2];
        avlCount = 0;
        avlLines = null;
        avlLines = new float[((int) Math.ceil(leadInfo[4][2]) + 50) << 2];
        avfCount = 0;
        avfLines = null;
        avfLines = new float[((int) Math.ceil(leadInfo[5][2]) + 50) << 2];
        v1Count = 0;
        v1Lines = null;
        v1Lines = new float[((int) Math.ceil(leadInfo[6][2]) + 50) << 2];
        v2Count = 0;
        v2Lines = null;
        v2Lines = new float[((int) Math.ceil(leadInfo[7][2]) + 50) << 2];
        v3Count = 0;
        v3Lines = null;
        v3Lines = new float[((int) Math.ceil(leadInfo[8][2]) + 50) << 2];
        v4Count = 0;
        v4Lines = null;
        v4Lines = new float[((int) Math.ceil(leadInfo[9][2]) + 50) << 2];
        v5Count = 0;
        v5Lines = null;
        v5Lines = new float[((int) Math.ceil(leadInfo[10][2]) + 50) << 2];
        v6Count = 0;
        v6Lines = null;
        v6Lines = new float[((int) Math.ceil(leadInfo[11][2]) + 50) << 2];

        // Packages are walked in order and each lead's points append to the same buffer, so
        // consecutive packages join into one trace.
        for (int i = 0; i < mList.size(); i++) {
            EffectivePointData singleData = mList.get(i);
            List<GuidePoint> guideOne = singleData.getOneGuideData();
            for (int j = 0; j < guideOne.size(); j++) {
                GuidePoint point = guideOne.get(j);
                // Points flagged -1 are dropped, and the line runs straight from the previous kept
                // point to the next.
                if (point.getFlag() == -1) {
                    continue;
                }
                // The first kept point only opens a segment; every later point closes the open one
                // and opens the next with the same coordinates.
                if (leadICount == 0) {
                    // X goes in unchanged; Y is the lead's zero line minus the value in pixels, so
                    // positive values rise: 160 units at 10-pixel cells and scale 1 sit 50 pixels
                    // above it.
                    leadILines[leadICount] = point.getX();
                    leadILines[leadICount + 1] = lead1StartY - point.getY() * unitScale * cellSize * leadScales[0];
                    leadICount += 2;
                } else {
                    // If a lead has more than ceil(leadInfo[i][2]) + 50 kept points, these writes
                    // run past the buffer and throw ArrayIndexOutOfBoundsException.
                    leadILines[leadICount] = point.getX();
                    leadILines[leadICount + 1] = lead1StartY - point.getY() * unitScale * cellSize * leadScales[0];
                    leadILines[leadICount + 2] = point.getX();
                    leadILines[leadICount + 3] = lead1StartY - point.getY() * unitScale * cellSize * leadScales[0];
                    leadICount += 4;
                }
            }

            // Leads II to aVF repeat this pattern with their own zero line and the limb scale
            // leadScales[0].
            List<GuidePoint> guideTwo = singleData.getTwoGuideData();
            for (int j = 0; j < guideTwo.size(); j++) {
                GuidePoint point = guideTwo.get(j);
                if (point.getFlag() == -1) {
                    continue;
                }
                if (leadIICount == 0) {
                    leadIILines[leadIICount] = point.getX();
                    leadIILines[leadIICount + 1] = lead2StartY - point.getY() * unitScale * cellSize * leadScales[0];
                    leadIICount += 2;
                } else {
                    leadIILines[leadIICount] = point.getX();
                    leadIILines[leadIICount + 1] = lead2StartY - point.getY() * unitScale * cellSize * leadScales[0];
                    leadIILines[leadIICount + 2] = point.getX();
                    leadIILines[leadIICount + 3] = lead2StartY - point.getY() * unitScale * cellSize * leadScales[0];
                    leadIICount += 4;
                }
            }

            List<GuidePoint> guideThree = singleData.getThreeGuideData();
            for (int j = 0; j < guideThree.size(); j++) {
                GuidePoint point = guideThree.get(j);
                if (point.getFlag() == -1) {
                    continue;
                }
                if (leadIIICount == 0) {
                    leadIIILines[leadIIICount] = point.getX();
                    leadIIILines[leadIIICount + 1] = lead3StartY - point.getY() * unitScale * cellSize * leadScales[0];
                    leadIIICount += 2;
                } else {
                    leadIIILines[leadIIICount] = point.getX();
                    leadIIILines[leadIIICount + 1] = lead3StartY - point.getY() * unitScale * cellSize * leadScales[0];
                    leadIIILines[leadIIICount + 2] = point.getX();
                    leadIIILines[leadIIICount + 3] = lead3StartY - point.getY() * unitScale * cellSize * leadScales[0];
                    leadIIICount += 4;
                }
            }
            List<GuidePoint> guideARV = singleData.getAVRGuideData();
            for (int j = 0; j < guideARV.size(); j++) {
                GuidePoint point = guideARV.get(j);
                if (point.getFlag() == -1) {
                    continue;
                }
                if (avrCount == 0) {
                    avrLines[avrCount] = point.getX();
                    avrLines[avrCount + 1] = avrStartY - point.getY() * unitScale * cellSize * leadScales[0];
                    avrCount += 2;
                } else {
                    avrLines[avrCount] = point.getX();
                    avrLines[avrCount + 1] = avrStartY - point.getY() * unitScale * cellSize * leadScales[0];
                    avrLines[avrCount + 2] = point.getX();
                    avrLines[avrCount + 3] = avrStartY - point.getY() * unitScale * cellSize * leadScales[0];
                    avrCount += 4;
                }
            }
            List<GuidePoint> guideAVL = singleData.getAVLGuideData();
            for (int j = 0; j < guideAVL.size(); j++) {
                GuidePoint point = guideAVL.get(j);
                if (point.getFlag() == -1) {
                    continue;
                }
                if (avlCount == 0) {
                    avlLines[avlCount] = point.getX();
                    avlLines[avlCount + 1] = avlStartY - point.getY() * unitScale * cellSize * leadScales[0];
                    avlCount += 2;
                } else {
                    avlLines[avlCount] = point.getX();
                    avlLines[avlCount + 1] = avlStartY - point.getY() * unitScale * cellSize * leadScales[0];
                    avlLines[avlCount + 2] = point.getX();
                    avlLines[avlCount + 3] = avlStartY - point.getY() * unitScale * cellSize * leadScales[0];
                    avlCount += 4;
                }
            }
            List<GuidePoint> guideAVF = singleData.getAVFGuideData();
            for (int j = 0; j < guideAVF.size(); j++) {
                GuidePoint point = guideAVF.get(j);
                if (point.getFlag() == -1) {
                    continue;
                }
                if (avfCount == 0) {
                    avfLines[avfCount] = point.getX();
                    avfLines[avfCount + 1] = avfStartX - point.getY() * unitScale * cellSize * leadScales[0];
                    avfCount += 2;
                } else {
                    avfLines[avfCount] = point.getX();
                    avfLines[avfCount + 1] = avfStartX - point.getY() * unitScale * cellSize * leadScales[0];
                    avfLines[avfCount + 2] = point.getX();
                    avfLines[avfCount + 3] = avfStartX - point.getY() * unitScale * cellSize * leadScales[0];
                    avfCount += 4;
                }
            }
            // V1 to V6 repeat it with their own zero line and the chest scale leadScales[1].
            List<GuidePoint> guideV1 = singleData.getV1GuideData();
            for (int j = 0; j < guideV1.size(); j++) {
                GuidePoint point = guideV1.get(j);
                if (point.getFlag() == -1) {
                    continue;
                }
                if (v1Count == 0) {
                    v1Lines[v1Count] = point.getX();
                    v1Lines[v1Count + 1] = v1StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v1Count += 2;
                } else {
                    v1Lines[v1Count] = point.getX();
                    v1Lines[v1Count + 1] = v1StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v1Lines[v1Count + 2] = point.getX();
                    v1Lines[v1Count + 3] = v1StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v1Count += 4;
                }
            }
            List<GuidePoint> guideV2 = singleData.getV2GuideData();
            for (int j = 0; j < guideV2.size(); j++) {
                GuidePoint point = guideV2.get(j);
                if (point.getFlag() == -1) {
                    continue;
                }
                if (v2Count == 0) {
                    v2Lines[v2Count] = point.getX();
                    v2Lines[v2Count + 1] = v2StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v2Count += 2;
                } else {
                    v2Lines[v2Count] = point.getX();
                    v2Lines[v2Count + 1] = v2StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v2Lines[v2Count + 2] = point.getX();
                    v2Lines[v2Count + 3] = v2StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v2Count += 4;
                }
            }
            List<GuidePoint> guideV3 = singleData.getV3GuideData();
            for (int j = 0; j < guideV3.size(); j++) {
                GuidePoint point = guideV3.get(j);
                if (point.getFlag() == -1) {
                    continue;
                }
                if (v3Count == 0) {
                    v3Lines[v3Count] = point.getX();
                    v3Lines[v3Count + 1] = v3StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v3Count += 2;
                } else {
                    v3Lines[v3Count] = point.getX();
                    v3Lines[v3Count + 1] = v3StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v3Lines[v3Count + 2] = point.getX();
                    v3Lines[v3Count + 3] = v3StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v3Count += 4;
                }
            }

            List<GuidePoint> guideV4 = singleData.getV4GuideData();
            for (int j = 0; j < guideV4.size(); j++) {
                GuidePoint point = guideV4.get(j);
                if (point.getFlag() == -1) {
                    continue;
                }
                if (v4Count == 0) {
                    v4Lines[v4Count] = point.getX();
                    v4Lines[v4Count + 1] = v4StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v4Count += 2;
                } else {
                    v4Lines[v4Count] = point.getX();
                    v4Lines[v4Count + 1] = v4StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v4Lines[v4Count + 2] = point.getX();
                    v4Lines[v4Count + 3] = v4StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v4Count += 4;
                }
            }
            List<GuidePoint> guideV5 = singleData.getV5GuideData();
            for (int j = 0; j < guideV5.size(); j++) {
                GuidePoint point = guideV5.get(j);
                if (point.getFlag() == -1) {
                    continue;
                }
                if (v5Count == 0) {
                    v5Lines[v5Count] = point.getX();
                    v5Lines[v5Count + 1] = v5StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v5Count += 2;
                } else {
                    v5Lines[v5Count] = point.getX();
                    v5Lines[v5Count + 1] = v5StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v5Lines[v5Count + 2] = point.getX();
                    v5Lines[v5Count + 3] = v5StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v5Count += 4;
                }
            }
            List<GuidePoint> guideV6 = singleData.getV6GuideData();
            for (int j = 0; j < guideV6.size(); j++) {
                GuidePoint point = guideV6.get(j);

                if (point.getFlag() == -1) {
                    continue;
                }
                if (v6Count == 0) {
                    v6Lines[v6Count] = point.getX();
                    v6Lines[v6Count + 1] = v6StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v6Count += 2;
                } else {
                    v6Lines[v6Count] = point.getX();
                    v6Lines[v6Count + 1] = v6StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v6Lines[v6Count + 2] = point.getX();
                    v6Lines[v6Count + 3] = v6StartY - point.getY() * unitScale * cellSize * leadScales[1];
                    v6Count += 4;
                }
            }
        }
    }

    /**
     * Sets this view's width to pixelScale * unitNumber * 8 pixels, rounded up; with pixelScale
     * 0.5 and 1000 units that is 4000 pixels. It overwrites viewWidth, which layoutLeadView then
     * uses for lead-view widths.
     */
    private void setViewWidth(int unitNumber) {
        viewWidth = pixelScale * unitNumber * widthMultiplier;
        ViewGroup.LayoutParams viewParam = getLayoutParams();
        viewParam.width = (int) Math.ceil(viewWidth);
        setLayoutParams(viewParam);
    }

    /**
     * Sizes one middle lead view to the full strip width and to one gap plus the lead's clamped
     * span at targetScale, then attaches a click listener built with this view and the lead index.
     */
    private void layoutLeadView(int viewId, int leadIndex, float targetScale) {
        View leadView = parentView.findViewById(viewId);
        ViewGroup.LayoutParams viewParam = leadView.getLayoutParams();
        viewParam.width = (int) Math.ceil(viewWidth);
        viewParam.height = (int) (extraSpace + (leadInfo[leadIndex][0] - leadInfo[leadIndex][1]) * unitScale * cellSize * targetScale);
        leadView.setLayoutParams(viewParam);
        leadView.setOnClickListener(new Cardiograph12LeadListener(this, leadIndex));
    }

    /**
     * Each marker index j covers data units 16j to 16j + 15, scaled by pixelScale, across the full
     * height: with pixelScale 0.5, marker 10 spans x 80 to 87.5. The colour has partial alpha, so
     * the waves stay visible beneath.
     */
    private void drawMarkers(Canvas canvas) {
        paint.setColor(Color.parseColor("#88ff0000"));
        int j;
        for (int i = 0; i < markerPositions.size(); i++) {
            j = markerPositions.get(i);
            j = j << 4;
            canvas.drawRect(j * pixelScale, 0, 15f * pixelScale + j * pixelScale/*结束显示的位置*/, getMeasuredHeight(), paint);
        }
    }
}
