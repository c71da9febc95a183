/*
 * Draws a static multi-lead ECG strip: a minor and major grid, a per-second time ruler, six lead
 * waveforms stacked top to bottom, and translucent red marker bands. drawPoints drives one pass:
 * it sizes this view, calls computeLayout to clamp the per-lead value ranges and pick a vertical
 * scale and gap, derives each lead's baseline from those, turns the points into line buffers in
 * buildLines, sizes six sibling lead views to match the stacked bands, and calls invalidate so
 * onDraw paints it all. The layout fields, baselines and line buffers are shared state written by
 * drawPoints and read by onDraw. The view must already be measured and attached to a layout before
 * drawPoints runs, because the layout reads the measured height and the view's layout params.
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

public class Cardiograph261ViewStatic extends View {
	/**
	 * 画笔
	 */
	protected Paint paint;
	protected Context context;
	/**
	 * 波形颜色
	 */
	protected int waveColor = Color.parseColor("#76f112");
	/**
	 * 主大格颜色
	 */
	protected int majorGridColor = Color.parseColor("#1b4200");
	/**
	 * 主小格颜色
	 */
	protected int minorGridColor = Color.parseColor("#092100");
	/**
	 * 背景颜色
	 */
	protected int backgroundColor = Color.BLACK;

	/**
	 * 灰色线颜色
	 */
	protected int lineColor = Color.parseColor("#D3D3D3");

	/**
	 * 网格线
	 */
	private int gridLineColor = Color.parseColor("#D3D3D3");
	/**
	 * 小格子间距
	 */
	protected float gridUnit = 10;
	/**
	 * 大格子间距
	 */
	protected float majorGridUnit = gridUnit * 5;
	/**
	 * 数据源集合
	 */
	private List<EffectivePackageData> packageDataList;
	/**
	 * 导联数
	 */
	private int leadRowCount = 12;
	/**
	 * 宽度参数
	 */
	private int widthFactor = 8;
	/**
	 * 高度比例尺
	 */
	private float[] scaleOptions = { 2, 1f, 0.5f, 0.2f };
	/**
	 * 像素与单位比例，单位转换
	 */
	private float pixelsPerUnit = 0.03125f;

	/**
	 * Per-lead sample rows read only by fillLeadPoints; the three-argument constructor gives each
	 * row a single sample.
	 */
	private float[][] leadSamples;

	private int sampleCapacity = 25000;

	private int blockSize = 8;
	/**
	 * X轴比例尺
	 */
	private float referenceScale = 500;

	private int channelCount = 8;

	private float timeSpan = 25;
	/**
	 * 结束y
	 */
	float rhythmEndY;
	/**
	 * Vertical gap in pixels between lead bands, set by computeLayout; seven such gaps plus the
	 * six scaled bands fill the measured height minus bottomMargin cells.
	 */
	private float leadSpacing;
	private float widthUnits;
	private View parentView;
	/**
	 * 报警列表
	 */
	List<Integer> markerPositions = new ArrayList<Integer>();
	/**
	 * Cells kept free at the bottom, both when the auto scale is tested and when leadSpacing is
	 * derived.
	 */
	private float bottomMargin = 3;
	private int[] leadViewIds;
	int pointsPerPackage;
	/**
	 * Number of floats written into lead1Lines by buildLines; the other *Count fields do the same
	 * for their own buffers, and onDraw draws count - 2 of them.
	 */
	private int lead1Count;
	private int lead2Count;
	private int lead3Count;
	private int avrCount;
	private int avlCount;
	private int avfCount;

	float lead1StartX;
	// 起始y
	float lead1BaselineY;

	/**
	 * Each *StartY field is set equal to its *StartX (0), and getLinesArrayFromDataSource passes
	 * it to fillLeadPoints as the starting x.
	 */
	float lead1StartY;

	float lead2StartX;

	/**
	 * Each *BaselineY is the y where a data value of 0 lands for that lead; larger values are
	 * drawn higher, since y = baseline - value * pixelsPerUnit * gridUnit * scale.
	 */
	float lead2BaselineY;
	float lead2StartY;
	float lead3StartX;
	float lead3BaselineY;
	float lead3StartY;
	float avrStartX;
	float avrBaselineY;
	float avrStartY;
	float avlStartX;
	float avlBaselineY;
	float avlStartY;
	float avfStartX;
	float avfBaselineY;
	float avfStartY;
	private int markerIndex = 0;
	int viewIndex = 0;
	/**
	 * Per lead: [upper value, lower value, point count]; computeLayout copies the caller's ranges
	 * in and clamps them, and buildLines sizes each buffer from the count.
	 */
	float[][] leadRanges = new float[12][3];
	/**
	 * Pixels per marker step; drawMarkers multiplies marker offsets by it, and drawPoints resets
	 * it to timeSpan * gridUnit / referenceScale.
	 */
	private float timeScale = 1;

	public Cardiograph261ViewStatic(Context context) {
		this(context, null, 0);
	}

	/**
	 * The three-argument constructor already stores the context, so the second assignment changes
	 * nothing.
	 */
	public Cardiograph261ViewStatic(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public Cardiograph261ViewStatic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		this.context = context;
		packageDataList = new ArrayList<EffectivePackageData>();
		// One sample per row, so fillLeadPoints writes no segment until the rows are replaced.
		leadSamples = new float[leadRowCount][1];

		// With the defaults this is 25 * 10 / 500 = 0.5.
		timeScale = 25 * gridUnit / referenceScale;

		// Length-1 placeholders make onDraw's length >= 6 checks skip the waveforms until
		// drawPoints fills real buffers.
		lead1Lines = new float[1];
		lead2Lines = new float[1];
		lead3Lines = new float[1];
		avrLines = new float[1];
		avlLines = new float[1];
		avfLines = new float[1];

	}

	/**
	 * Sets up only the paint, context and placeholder line buffers; timeScale keeps its field
	 * default of 1.
	 */
	public Cardiograph261ViewStatic(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		paint = new Paint();
		this.context = context;
		lead1Lines = new float[1];
		lead2Lines = new float[1];
		lead3Lines = new float[1];
		avrLines = new float[1];
		avlLines = new float[1];
		avfLines = new float[1];
	}

	/**
	 * 设置波形数据，并布局各导联视图
	 */
	public final void drawPoints(final List<EffectivePointData> packageDataList, final List<Integer> markerPositions, View tempView, float widthUnits, float[][] rangeData,
			int[] leadIds, int pointCountPerPackage, float timeSpan, float customScale, final float gridUnit) {
		// Assigned first because computeLayout and every y conversion below read gridUnit.
		this.gridUnit = gridUnit;
		this.parentView = tempView;
		this.widthUnits = widthUnits;
		ViewGroup.LayoutParams params = getLayoutParams();
		// Example: widthUnits 5000, timeSpan 25, gridUnit 10 give 5000 * 25 * 10 / 500 = 2500 px
		// for both drawWidth and the layout width.
		float screenWidth = widthUnits * timeSpan;
		drawWidth = (float) Math.ceil(this.gridUnit * screenWidth / referenceScale);
		params.width = (int) Math.ceil(screenWidth * this.gridUnit / referenceScale);
		setLayoutParams(params);
		Log.i("jdoe", "------width param:" + widthUnits + ", source size:" + packageDataList.size());
		this.timeSpan = timeSpan;

		// Must run before the baselines: it sets scale, leadSpacing and the clamped leadRanges
		// they depend on.
		computeLayout(rangeData, customScale);
		lead1StartX = 0;
		// Lead 1's upper value maps exactly to y = leadSpacing, leaving one gap above the first
		// band.
		lead1BaselineY = leadSpacing + (leadRanges[0][0]) * this.gridUnit * pixelsPerUnit * scale;
		lead1StartY = lead1StartX;
		lead2StartX = 0;
		// The previous lead's lower value lands at its baseline - lower * k (k = gridUnit *
		// pixelsPerUnit * scale); adding leadSpacing and (upper - previous lower) * k puts this
		// lead's upper value exactly one gap below that point. The later leads repeat this.
		lead2BaselineY = lead1BaselineY + leadSpacing + (leadRanges[1][0] - leadRanges[0][1]) * this.gridUnit * pixelsPerUnit * scale;
		lead2StartY = lead2StartX;
		lead3StartX = 0;
		lead3BaselineY = lead2BaselineY + leadSpacing + (leadRanges[2][0] - leadRanges[1][1]) * this.gridUnit * pixelsPerUnit * scale;
		lead3StartY = lead3StartX;
		avrStartX = 0;
		avrBaselineY = lead3BaselineY + leadSpacing + (leadRanges[3][0] - leadRanges[2][1]) * this.gridUnit * pixelsPerUnit * scale;
		avrStartY = avrStartX;
		avlStartX = 0;
		avlBaselineY = avrBaselineY + leadSpacing + (leadRanges[4][0] - leadRanges[3][1]) * this.gridUnit * pixelsPerUnit * scale;
		avlStartY = avlStartX;
		avfStartX = 0;
		avfBaselineY = avlBaselineY + leadSpacing + (leadRanges[5][0] - leadRanges[4][1]) * this.gridUnit * pixelsPerUnit * scale;
		avfStartY = avfStartX;
		// 10 / 320 equals pixelsPerUnit, so this is the y of the last lead's lower value.
		rhythmEndY = avfBaselineY - ((leadRanges[5][1]) / 320f) * 10 * this.gridUnit * scale;

		// Runs after the baselines, since every point's y is measured from its lead's baseline.
		buildLines(packageDataList);

		this.pointsPerPackage = pointCountPerPackage;

		this.leadViewIds = leadIds;
		// leadIds needs at least six ids, each naming a view inside tempView; they are sized to
		// tile the stacked bands.
		View view0 = parentView.findViewById(leadViewIds[0]);
		ViewGroup.LayoutParams view0LayoutParams = view0.getLayoutParams();
		view0LayoutParams.width = (int) Math.ceil(drawWidth);
		// Height = gap above lead 1 + its band + half the following gap.
		view0LayoutParams.height = (int) ((lead1BaselineY + leadSpacing / 2f) - leadRanges[0][1] * pixelsPerUnit * this.gridUnit * scale);

		view0.setLayoutParams(view0LayoutParams);
		view0.setOnClickListener(new Cardiograph261FirstLeadListener(this));

		// Middle views each get one full gap plus their band, i.e. half the gap above and half
		// below.
		setLeadView(leadViewIds[1], 1, scale);
		setLeadView(leadViewIds[2], 2, scale);
		setLeadView(leadViewIds[3], 3, scale);
		setLeadView(leadViewIds[4], 4, scale);

		View view5 = parentView.findViewById(leadViewIds[5]);
		ViewGroup.LayoutParams view5LayoutParams = view5.getLayoutParams();
		view5LayoutParams.width = (int) Math.ceil(drawWidth);
		// One and a half gaps plus the last band; with the first view's 1.5 and four middle gaps
		// the views total seven gaps plus six bands, matching computeLayout's division by 7.
		view5LayoutParams.height = (int) (((leadSpacing) * 3f / 2f) + (leadRanges[5][0] - leadRanges[5][1]) * pixelsPerUnit * this.gridUnit * scale);
		view5.setLayoutParams(view5LayoutParams);
		view5.setOnClickListener(new Cardiograph261FixedLeadListener(this));

		// 报警标识
		this.markerPositions.clear();
		this.markerPositions.addAll(markerPositions);
		// Recomputed after timeSpan and gridUnit are known, before invalidate triggers
		// drawMarkers.
		timeScale = timeSpan * this.gridUnit / referenceScale;

		// 画刷新主波形
		invalidate();

	}

	/**
	 * Segment buffers for Canvas.drawLines: each run of four floats is one segment x0, y0, x1, y1.
	 */
	private float[] lead1Lines;
	private float[] lead2Lines;
	private float[] lead3Lines;
	private float[] avrLines;
	private float[] avlLines;
	private float[] avfLines;

	/**
	 * Height used for the grid lines; set from onSizeChanged and from the measured height in
	 * computeLayout.
	 */
	private float drawHeight;

	private float drawWidth;

	/**
	 * Vertical multiplier chosen by computeLayout, never below 0.5.
	 */
	private float scale;

	/**
	 * Rebuilds all six segment buffers from the packages in list order, using each point's x as
	 * given and mapping its value to y against the lead's baseline; every package contributes to
	 * all six leads.
	 */
	private void buildLines(List<EffectivePointData> packageDataList) {

		lead1Count = 0;
		lead1Lines = null;
		// Holds up to ceil(count) + 50 points, since n points take 4n - 2 floats; a lead with more
		// valid points than that would run past the array.
		lead1Lines = new float[((int) Math.ceil(leadRanges[0][2]) + 50) << 2];

		lead2Count = 0;
		lead2Lines = null;
		lead2Lines = new float[((int) Math.ceil(leadRanges[1][2]) + 50) << 2];

		lead3Count = 0;
		lead3Lines = null;
		lead3Lines = new float[((int) Math.ceil(leadRanges[2][2]) + 50) << 2];

		avrCount = 0;
		avrLines = null;
		avrLines = new float[((int) Math.ceil(leadRanges[3][2]) + 50) << 2];

		avlCount = 0;
		avlLines = null;
		avlLines = new float[((int) Math.ceil(leadRanges[4][2]) + 50) << 2];

		avfCount = 0;
		avfLines = null;
		avfLines = new float[((int) Math.ceil(leadRanges[5][2]) + 50) << 2];

		for (int i = 0; i < packageDataList.size(); i++) {
			EffectivePointData dataList = packageDataList.get(i);
			// one
			List<GuidePoint> oneGuideData = dataList.getOneGuideData();
			for (int j = 0; j < oneGuideData.size(); j++) {
				GuidePoint guidePoint = oneGuideData.get(j);
				// Points with status -1 are skipped, so the next valid point is joined straight to
				// the previous valid one.
				if (guidePoint.getStatus() != -1) {
					// The first point is written once and every later point twice. Points p0, p1,
					// p2 give x0 y0 x1 y1 x1 y1 x2 y2 x2 y2 (count 10); drawing count - 2 = 8
					// floats yields segments p0-p1 and p1-p2.
					if (lead1Count == 0) {
						lead1Lines[lead1Count] = guidePoint.getX();
						lead1Lines[lead1Count + 1] = lead1BaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						lead1Count += 2;
					} else {
						lead1Lines[lead1Count] = guidePoint.getX();
						lead1Lines[lead1Count + 1] = lead1BaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						lead1Lines[lead1Count + 2] = guidePoint.getX();
						lead1Lines[lead1Count + 3] = lead1BaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						lead1Count += 4;
					}
				}
			}

			// two
			List<GuidePoint> twoGuideData = dataList.getTwoGuideData();
			// Same scheme as the first lead, against lead2BaselineY; the remaining leads below
			// repeat it with their own buffer, counter and baseline.
			for (int j = 0; j < twoGuideData.size(); j++) {
				GuidePoint guidePoint = twoGuideData.get(j);
				if (guidePoint.getStatus() != -1) {
					if (lead2Count == 0) {
						lead2Lines[lead2Count] = guidePoint.getX();
						lead2Lines[lead2Count + 1] = lead2BaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						lead2Count += 2;
					} else {
						lead2Lines[lead2Count] = guidePoint.getX();
						lead2Lines[lead2Count + 1] = lead2BaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						lead2Lines[lead2Count + 2] = guidePoint.getX();
						lead2Lines[lead2Count + 3] = lead2BaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						lead2Count += 4;
					}
				}
			}

			// three
			List<GuidePoint> threeGuideData = dataList.getThreeGuideData();
			for (int j = 0; j < threeGuideData.size(); j++) {
				GuidePoint guidePoint = threeGuideData.get(j);
				if (guidePoint.getStatus() != -1) {
					if (lead3Count == 0) {
						lead3Lines[lead3Count] = guidePoint.getX();
						lead3Lines[lead3Count + 1] = lead3BaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						lead3Count += 2;
					} else {
						lead3Lines[lead3Count] = guidePoint.getX();
						lead3Lines[lead3Count + 1] = lead3BaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						lead3Lines[lead3Count + 2] = guidePoint.getX();
						lead3Lines[lead3Count + 3] = lead3BaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						lead3Count += 4;
					}
				}
			}

			// avr
			List<GuidePoint> AVRGuideData = dataList.getAVRGuideData();
			for (int j = 0; j < AVRGuideData.size(); j++) {
				GuidePoint guidePoint = AVRGuideData.get(j);
				if (guidePoint.getStatus() != -1) {
					if (avrCount == 0) {
						avrLines[avrCount] = guidePoint.getX();
						avrLines[avrCount + 1] = avrBaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						avrCount += 2;
					} else {
						avrLines[avrCount] = guidePoint.getX();
						avrLines[avrCount + 1] = avrBaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						avrLines[avrCount + 2] = guidePoint.getX();
						avrLines[avrCount + 3] = avrBaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						avrCount += 4;
					}
				}
			}

			// avl
			List<GuidePoint> AVLGuideData = dataList.getAVLGuideData();
			for (int j = 0; j < AVLGuideData.size(); j++) {
				GuidePoint guidePoint = AVLGuideData.get(j);
				if (guidePoint.getStatus() != -1) {
					if (avlCount == 0) {
						avlLines[avlCount] = guidePoint.getX();
						avlLines[avlCount + 1] = avlBaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						avlCount += 2;
					} else {
						avlLines[avlCount] = guidePoint.getX();
						avlLines[avlCount + 1] = avlBaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						avlLines[avlCount + 2] = guidePoint.getX();
						avlLines[avlCount + 3] = avlBaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						avlCount += 4;
					}
				}
			}

			// avf
			List<GuidePoint> AVFGuideData = dataList.getAVFGuideData();
			for (int j = 0; j < AVFGuideData.size(); j++) {
				GuidePoint guidePoint = AVFGuideData.get(j);
				if (guidePoint.getStatus() != -1) {
					if (avfCount == 0) {
						avfLines[avfCount] = guidePoint.getX();
						avfLines[avfCount + 1] = avfBaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						avfCount += 2;
					} else {
						avfLines[avfCount] = guidePoint.getX();
						avfLines[avfCount + 1] = avfBaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						avfLines[avfCount + 2] = guidePoint.getX();
						avfLines[avfCount + 3] = avfBaselineY - (guidePoint.getValue()) * pixelsPerUnit * gridUnit * scale;
						avfCount += 4;
					}
				}
			}

		}
	}

	int majorColumnCount = 0;
	int majorRowCount = 0;
	int minorRowCount = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		Log.e("onDraw", "Cardiograph261");
		canvas.drawColor(backgroundColor);
		// 画网格
		majorColumnCount = (int) (drawWidth / gridUnit);
		paint.setColor(minorGridColor);
		paint.setStrokeWidth(2.0f);
		// 竖线
		for (int i = 0; i <= getMeasuredWidth() / gridUnit; i++) {
			canvas.drawLine(i * gridUnit, 0, i * gridUnit, drawHeight, paint);
		}

		// 横线
		for (int i = 0; i <= getMeasuredHeight() / gridUnit; i++) {
			// Horizontal lines stop at drawWidth, not the measured width.
			canvas.drawLine(0, i * gridUnit, drawWidth, i * gridUnit, paint);
		}

		// 大格子
		majorGridUnit = gridUnit * 5;
		paint.setColor(majorGridColor);
		majorRowCount = (int) (drawWidth / majorGridUnit);
		// 竖线
		for (int i = 0; i <= getMeasuredWidth() / majorGridUnit; i++) {
			canvas.drawLine(i * majorGridUnit, 0, i * majorGridUnit, drawHeight, paint);
		}
		// 横线
		minorRowCount = (int) (drawHeight / majorGridUnit);
		for (int i = 0; i <= getMeasuredHeight() / majorGridUnit; i++) {
			canvas.drawLine(0, i * majorGridUnit, drawWidth, i * majorGridUnit, paint);
		}

		// 画时间刻度
		paint.setColor(Color.parseColor("#1baa00"));
		paint.setTextSize(gridUnit * 2.2f);// 字体大小
		paint.setTextAlign(Paint.Align.LEFT); // 对齐方式

		// 横线
		canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);

		// With gridUnit 10 and timeSpan 25 each second is 250 px; a 2500 px width gives
		// secondCount 10 and labels 0 through 10.
		float eachSecondDrawWidth = gridUnit * timeSpan;
		int secondCount = (int) (drawWidth / eachSecondDrawWidth);
		if (secondCount > 0) {
			for (int j = 0; j <= secondCount; j++) {

				paint.setColor(Color.WHITE);

				String text = j + "秒";
				// 文字坐标
				canvas.drawText(text, eachSecondDrawWidth * j + gridUnit / 2f, gridUnit * 3f, paint);

				paint.setColor(Color.parseColor("#1baa00"));
				// 竖线
				canvas.drawLine(eachSecondDrawWidth * j, 0, eachSecondDrawWidth * j, gridUnit * 2, paint);
			}

		}
		// 画主波形
		paint.setColor(waveColor);
		// 抗锯齿
		paint.setAntiAlias(true);

		// count - 2 drops the duplicated final point, leaving a multiple of four; a lead with a
		// single point has count 2 and draws nothing.
		if (lead1Lines.length >= 6 && lead1Count >= 2) {
			canvas.drawLines(lead1Lines, 0, lead1Count - 2, paint);
		}

		if (lead2Lines.length >= 6 && lead2Count >= 2) {
			canvas.drawLines(lead2Lines, 0, lead2Count - 2, paint);
		}
		if (lead3Lines.length >= 6 && lead3Count >= 2) {
			canvas.drawLines(lead3Lines, 0, lead3Count - 2, paint);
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
		// Drawn last so the translucent bands lie over the grid and waves.
		drawMarkers(canvas);
		Log.i("jdoe", "-------------swidth:" + gridUnit);

		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

		// Keeps the grid height in step with the view's actual height after each resize.
		drawHeight = height;

		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

	/**
	 * Copies and clamps the ranges, sums the first six band heights in cells, picks the scale
	 * (auto when scale is 0, otherwise the given value), and derives leadSpacing from the height
	 * left over.
	 */
	private void computeLayout(float[][] leadData, float scale) {

		// leadData may hold at most 12 rows of at most 3 values; rows it lacks keep whatever
		// leadRanges held before.
		for (int i = 0; i < leadData.length; i++) {
			for (int j = 0; j < leadData[i].length; j++) {
				leadRanges[i][j] = leadData[i][j];
			}

		}

		// 压缩
		for (int j = 0; j < leadRanges.length; j++) {
			float zoomY = (leadRanges[j][0] - leadRanges[j][1]) * pixelsPerUnit;
			if (zoomY > 20) {
				leadRanges[j][0] = leadRanges[j][1] + 320 * 2;
			} else if (zoomY < 5) {
				leadRanges[j][0] = leadRanges[j][1] + 80 * 2;
			}
		}

		// Relies on the view having been measured; with height 0 the scale test fails and
		// leadSpacing comes out negative.
		drawHeight = getMeasuredHeight();
		float heightPerPackage = drawHeight;

		float dataPackHeight = 0;
		// 只有前6个导联计入高度
		int limitedLeadCount = 6;
		for (int i = 0; i < leadRanges.length; i++) {
			if (i < limitedLeadCount) {
				float zoomY = (leadRanges[i][0] - leadRanges[i][1]) * pixelsPerUnit;
				dataPackHeight += zoomY;
			}
		}
		// Auto mode (scale 0) picks the first of 1, 0.5, 0.2 whose total height fits the view
		// minus bottomMargin cells. Option 2 is never picked here. If none fits, the smallest
		// option stays.
		if (scale == 0) {

			this.scale = scaleOptions[scaleOptions.length - 1];
			for (int i = 1; i < scaleOptions.length; i++) {
				float totalHeight = scaleOptions[i] * dataPackHeight;

				if ((totalHeight) <= (heightPerPackage / gridUnit) - bottomMargin) {
					this.scale = scaleOptions[i];
					break;
				} else {
					Log.i("jdoe", "impropriate scale");
				}
			}
		} else {
			this.scale = scale;
		}

		// Also raises the auto fallback of 0.2 and any custom scale below 0.5 to 0.5, so content
		// may then exceed the available height.
		if (this.scale < 0.5f) {
			this.scale = 0.5f;
		}

		// Example: height 800, gridUnit 10, six 10-cell bands at scale 1 give (800 - 600 - 30) / 7
		// ≈ 24.3 px per gap.
		leadSpacing = (heightPerPackage - (dataPackHeight * this.scale * gridUnit) - (bottomMargin * gridUnit)) / 7;

	}

	/**
	 * Example: timeScale 0.5, 1000 units and widthFactor 8 give a 4000 px width.
	 */
	private void setViewWidth(int units) {
		drawWidth = timeScale * units * widthFactor;
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = (int) Math.ceil(drawWidth);
		setLayoutParams(params);
	}

	/**
	 * Fills the six line buffers from leadSamples rows 0 to 5 instead of from packages.
	 */
	private void getLinesArrayFromDataSource() {
		fillLeadPoints(lead1Lines, 0, scale, lead1BaselineY, lead1StartY);
		fillLeadPoints(lead2Lines, 1, scale, lead2BaselineY, lead2StartY);
		fillLeadPoints(lead3Lines, 2, scale, lead3BaselineY, lead3StartY);
		fillLeadPoints(avrLines, 3, scale, avrBaselineY, avrStartY);
		fillLeadPoints(avlLines, 4, scale, avlBaselineY, avlStartY);
		fillLeadPoints(avfLines, 5, scale, avfBaselineY, avfStartY);
	}

	/**
	 * Builds one segment per adjacent sample pair, stepping x by 25 * gridUnit / referenceScale
	 * (0.5 px with the defaults) from startX; template must hold 4 * (samples - 1) floats.
	 */
	private void fillLeadPoints(float[] template, int row, float scale, float baseAlignY, float startX) {
		float stepX = 25 * gridUnit / referenceScale;
		int segments = 0;
		for (int col = 0; col < leadSamples[row].length - 1; col++) {
			segments = col << 2;
			template[segments] = startX;
			template[segments + 1] = baseAlignY - leadSamples[row][col] * pixelsPerUnit * gridUnit * scale;
			startX += stepX;
			template[segments + 2] = startX;
			template[segments + 3] = baseAlignY - leadSamples[row][col + 1] * pixelsPerUnit * gridUnit * scale;
		}
	}

	/**
	 * Sizes a middle lead view to one gap plus its band and wires its click listener with the lead
	 * index.
	 */
	private void setLeadView(int viewId, int dataIndex, float scale) {
		View v = parentView.findViewById(viewId);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = (int) Math.ceil(drawWidth);
		params.height = (int) (leadSpacing + (leadRanges[dataIndex][0] - leadRanges[dataIndex][1]) * pixelsPerUnit * this.gridUnit * scale);

		v.setLayoutParams(params);
		v.setOnClickListener(new Cardiograph261LeadListener(this, dataIndex));
	}

	private void drawMarkers(Canvas canvas) {

		paint.setColor(Color.parseColor("#88ff0000"));
		for (int i = 0; i < markerPositions.size(); i++) {
			// Each marker offset is multiplied by 16 and then by timeScale; with timeScale 0.5,
			// marker 10 starts at x = 80 and spans 7.5 px over the full height.
			float moduleStartX = markerPositions.get(i) << 4;
			canvas.drawRect(moduleStartX * timeScale, 0, moduleStartX * timeScale + (15 * timeScale), getMeasuredHeight(), paint);
		}
	}

}
