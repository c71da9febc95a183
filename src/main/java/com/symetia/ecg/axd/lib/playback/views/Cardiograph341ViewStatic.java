/*
 * Draws one strip of an ECG review screen: a minor and major grid, an optional seconds ruler, a
 * polyline through key guide points, and translucent marker bands. drawGuideData is the entry
 * point. It picks a vertical scale, resizes the view's width to the strip's time span, looks up
 * peer views by id in the parent, and turns the points into line segments with buildGuideLines. It
 * then sends a selection message to selectHandler when this strip should be the selected one,
 * stores the marker indexes and invalidates. onDraw only reads the state drawGuideData leaves, so
 * drawing before that shows the grid alone.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.others.SensitivityInfoCallBack;

import heartrate.tools.GuidePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导线静态画图类
 * 
 */
public class Cardiograph341ViewStatic extends View {

	private Paint paint = new Paint();
	Context context;
	private float viewHeight;
	protected int gridColor = Color.parseColor("#D3D3D3");
	protected int waveColor = Color.parseColor("#76f112");
	protected int majorGridColor = Color.parseColor("#1b4200"),
			minorGridColor = Color.parseColor("#092100"),
			highlightColor = Color.parseColor("#5b4200");

	private int axisColor = Color.parseColor("#D3D3D3");
	protected int backgroundColor = Color.BLACK;
	protected float gridSize = 10.0f;
	protected float majorGridSize = gridSize * 5.0f;
	private float[] sourceData;// 原始数据数组
	/**
	 * midpoint reads this during drawGuideData; the default single zero gives a midpoint of 0.
	 */
	public float[] sampleBuffer = new float[1];// 原始数据数组

	private float[] scaleSteps = new float[] { 2f, 1f, 0.5f, 0.2f };
	float amplitudeScale;// 电压和格子的数量关系，基础系数
	private float unitsPerCount = 0.03125f;
	String[] leadNames = { "I", "II", "III", "aVR", "aVL", "aVF", "v1", "v2",
			"v3", "v4", "v5", "v6" };

	/**
	 * guideIndex stays -1 until drawGuideData receives a single-lead index from 0 to 11.
	 */
	int guideIndex = -1;// 默认用不到。
	private int guidePointCount;
	private int downsampleStep = 8;// 原始8个数据中取一个
	private float baseX, startX, yZero;// 波形绘制起点x，绘制散点横坐标，y方向绘制中线
	float pixelsPerSample;
	private float sampleRate = 500.0f;
	private int timeWindow = 59000;// 绘制的时间窗
	private boolean hasData;
	private float extraSpace, mvPerCount = 0.03125f;
	float pixelsPerSecond = 25.0f, maxDistance;
	/**
	 * displayMode takes drawGuideData's index when it lies outside 0 to 11; onDraw draws the
	 * seconds ruler only when it is 12 or more.
	 */
	private int displayMode;// 默认为1个道联展示,12个导联展示
	List<GuidePoint> dataPoints;// 关键数据节点
	private float[] guideLines;
	private int selectedViewIndex = -1;
	int flagIndex;// 默认的引导线数量，即单通道或者12通道对应的点数量之和
	View parentView;
	long timestamp;
	Cardiograph341ViewStaticBG currentBackground, backgroundView;
	Cardiograph341ViewStatic selectedViewStatic;
	private Handler invalidateHandler = new Cardiograph341RefreshHandler(this);
	Handler selectHandler = new Cardiograph341DrawHandler(this);

	private float guideSpacing = 0.5f;

	List<Integer> markedIndexes = new ArrayList<Integer>();// 标记位置的list

	@SuppressLint("NewApi")
	public Cardiograph341ViewStatic(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		layoutWidth = getMeasuredWidth();
	}

	@SuppressLint("NewApi")
	public Cardiograph341ViewStatic(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public Cardiograph341ViewStatic(Context context) {
		super(context);
	}

	float layoutWidth;// 绘图需要的导联图总长度

	/**
	 * Only this constructor sets context, guideLines and dataPoints; drawGuideData reassigns
	 * dataPoints and guideLines itself.
	 */
	public Cardiograph341ViewStatic(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		this.context = context;
		guideLines = new float[3];
		dataPoints = new ArrayList<GuidePoint>();// 保持引用不变。
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.e("onDraw", "Cardiograph341");

		canvas.drawColor(backgroundColor);
		// base grid
		paint.setColor(minorGridColor);
		paint.setStrokeWidth(2f);
		// Draws minor lines every gridSize px in both directions, from 0 through the last multiple
		// within the measured size.
		for (int i = 0; i <= Math.floor(getMeasuredWidth() / gridSize); i++) {
			canvas.drawLine(i * gridSize, 0, i * gridSize, getMeasuredHeight(),
					paint);
		}

		for (int i = 0; i <= Math.floor(getMeasuredHeight() / gridSize); i++) {
			canvas.drawLine(0, i * gridSize, getMeasuredWidth(), i * gridSize,
					paint);
		}
		// major grid
		majorGridSize = gridSize * 5;
		paint.setColor(majorGridColor);
		paint.setStrokeWidth(2f);
		for (int i = 0; i <= Math.floor(getMeasuredWidth() / majorGridSize); i++) {
			canvas.drawLine(i * majorGridSize, 0, i * majorGridSize,
					getMeasuredHeight(), paint);
		}
		for (int i = 0; i <= Math.floor(getMeasuredHeight() / majorGridSize); i++) {
			canvas.drawLine(0, i * majorGridSize, getMeasuredWidth(), i
					* majorGridSize, paint);
		}
		// 画计时
		if (displayMode >= 12) {
			paint.setColor(Color.parseColor("#1baa00"));
			paint.setTextSize(gridSize * 2.2f);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);
			// everySecond is pixels per second: pixelsPerSecond grids per second times gridSize px
			// per grid, e.g. 25 * 10 = 250 px. A 1000 px wide view then gets ticks and labels for
			// seconds 0 to 4.
			float everySecond = pixelsPerSecond * gridSize;
			int index = (int) (getMeasuredWidth() / everySecond);
			if (index > 0) {
				for (int i = 0; i <= index; i++) {
					paint.setColor(Color.WHITE);
					canvas.drawText(i + "\u79d2", i
							* everySecond + gridSize / 2, gridSize * 3, paint);
					paint.setColor(Color.parseColor("#1baa00"));
					canvas.drawLine(i * everySecond, 0, i * everySecond,
							gridSize * 2, paint);
				}
			}
		}

		super.onDraw(canvas);

		// draw guide lines
		paint.setColor(waveColor);
		Log.i("lyj", "--------effective guide index:" + guidePointCount);
		// buildGuideLines stores 2 floats for the first point and 4 for each later one, which
		// leaves a dangling start pair at the end; drawing count - 2 floats drops it. At least 6
		// floats means two points, which make one segment. Example: three points give 10 floats,
		// of which 8 are drawn as two segments.
		if (guidePointCount >= 3 << 1) {
			canvas.drawLines(guideLines, 0, guidePointCount - 2, paint);
		}
		drawMarkers(canvas);// 画标记，这标记还是静态的
	}

	/**
	 * Sets the layout width to width px; getLayoutParams must be non-null.
	 */
	private void setViewWidth(int width) {

		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		Log.i("lyj", "--------width" + width);
		setLayoutParams(params);

	}

	public int getSelectedViewIndex() {
		return selectedViewIndex;
	}

	/**
	 * 引导线画图的主方法，<br>
	 * 功能： 只要调用此方法就完成画图
	 * */
	public final void drawGuideData(List<GuidePoint> dps, List<Integer> markers,
			int index, float finalDisatnce, int resId1, int resId2,
			int indexOfFlag, View parent, float pixelsPerSample,
			float pixelsPerSecond, int flagIndex, float scaleFactor,
			SensitivityInfoCallBack sensitivityInfoCallBack, float pixel_per_grid) {

		gridSize = pixel_per_grid;

		dataPoints = dps;
		viewHeight = getMeasuredHeight();
		hasData = true;

		this.pixelsPerSecond = pixelsPerSecond;
		// The distance is capped at 30 grids' worth of raw units (30 / 0.03125 = 960), and max is
		// that value in whole grids, truncated: 500 gives 15.625 and then 15.
		maxDistance = (finalDisatnce > 30.0f / mvPerCount) ? (30.0f / mvPerCount)
				: finalDisatnce;
		int max = (int) (Math.ceil(maxDistance) * mvPerCount);// 最大的mv
		// Auto mode tries 1.0, 0.5 and 0.2, skipping 2.0, and takes the first that fits max into
		// the height in grids; otherwise it keeps 0.2. The 0.5 floor below raises that, and it
		// also applies to a given scaleFactor.
		if (scaleFactor == 0.0f) {
			amplitudeScale = scaleSteps[scaleSteps.length - 1];
			for (int i = 1; i < scaleSteps.length; i++) {
				if (max * scaleSteps[i] <= viewHeight / gridSize) {// 可以在屏幕里容纳
					amplitudeScale = scaleSteps[i];
					break;
				}
			}
		} else {
			amplitudeScale = scaleFactor;
		}
		if (amplitudeScale < 0.5f) {
			amplitudeScale = 0.5f;
		}

		// extraSpace is half the leftover height: a 600 px height with 10 px grids, scale 1 and
		// max 15 gives (600 - 150)/2 = 225.
		extraSpace = (viewHeight - amplitudeScale * max * gridSize) / 2;
		Log.i("lyj", "-------scale:" + amplitudeScale + "max distance:"
				+ maxDistance + ", extraSpace:" + extraSpace + " gridCount:"
				+ max);
		if (sensitivityInfoCallBack != null)
			sensitivityInfoCallBack
					.sensitivityInfoReady((int) (amplitudeScale * 10));// mm/mv
		ViewGroup.LayoutParams params = this.getLayoutParams();
		// The width in px is the value passed as pixelsPerSample, times pixelsPerSecond grids per
		// second, times gridSize, over sampleRate 500, rounded up: 5000 * 25 * 10 / 500 = 2500 px.
		// The view must already have layout params.
		float tempWidth = pixelsPerSample * pixelsPerSecond;
		layoutWidth = (float) (Math.ceil(tempWidth * gridSize / sampleRate));
		params.width = (int) Math.ceil(tempWidth * gridSize / sampleRate);
		this.setLayoutParams(params);
		// 这里确定每个数字为几个像素的位置入口
		this.pixelsPerSample = pixelsPerSample;
		baseX = 0;// 永远从0开始

		float baseLine = midpoint(sampleBuffer) * mvPerCount * amplitudeScale
				* gridSize;
		// All guide points are measured from this vertical centre of the view.
		yZero = this.getMeasuredHeight() / 2.0f;
		Log.i("lyj", "--------yzero:" + yZero + ", mediumHeight:" + baseLine);
		startX = baseX;// 绘制起点

		parentView = parent;// 用于查找其他view
		selectedViewStatic = null;
		// Peer views are looked up in parent by id: resId1 gives the view whose selection index
		// decides the branch below, and resId2 gives a background view.
		selectedViewStatic = (Cardiograph341ViewStatic) parentView
				.findViewById(resId1);
		backgroundView = null;
		backgroundView = (Cardiograph341ViewStaticBG) parentView
				.findViewById(resId2);
		// Indexes outside 0 to 11 mark a multi-lead layer, which records displayMode and the
		// selection. Indexes 0 to 11 mark a single lead, which gets its background and a fresh
		// click listener holding both ids.
		if (index < 0 || index > 11) {// 多通道
			// 多导联图层
			this.displayMode = index;
			this.selectedViewIndex = indexOfFlag;
		} else {// 绘制单导线
			this.guideIndex = index;
			setCurrentViewBG(indexOfFlag);

			setOnClickListener(null);
			setOnClickListener(new Cardiograph341ClickListener(this, resId1,
					resId2));// 想通过它控制两个view
		}
		this.flagIndex = flagIndex;

		buildGuideLines(dps, flagIndex);

		// 刷新当前选中的view,只刷新一个
		if (selectedViewStatic.getSelectedViewIndex() == -1) {
			if (this.guideIndex == 0) {// 只给第一个导联赋初值。
				Message m = selectHandler.obtainMessage();
				m.arg1 = resId1;// 导联线
				m.arg2 = resId2;// 背景
				selectHandler.sendMessage(m);

			}
		} else {
			if (index == selectedViewStatic.getSelectedViewIndex()) {
				Message m = selectHandler.obtainMessage();
				m.arg1 = resId1;// 导联线
				m.arg2 = resId2;// 背景
				selectHandler.sendMessage(m);
				Log.i("blb",
						"cardiograph341ViewStaticSelected.getSelectedViewIndex() == indexOfFlag");
			}
			Log.i("blb",
					"cardiograph341ViewStaticSelected.getSelectedViewIndex() != -1");

		}

		// 拿到list后再配置标记的绘制
		markedIndexes.clear();
		markedIndexes.addAll(markers);
		// guideSpacing is pixels per sample: 10 * 25 / 500 = 0.5 px.
		guideSpacing = gridSize * pixelsPerSecond / sampleRate;
		invalidate();

	}

	private void buildGuideLines(List<GuidePoint> dps, int length) {
		guidePointCount = 0;// 清零重绘
		guideLines = null;
		// Capacity is 4 floats per flagIndex point plus 2000 spare; n drawn points need 4n - 2
		// floats, so up to about flagIndex + 500 points fit.
		guideLines = new float[(length << 2) + 2000];
		Log.i("blb", "---------mGuideLine length:" + String.valueOf(length));

		for (int i = 0; i < dps.size(); i++) {
			GuidePoint item = dps.get(i);
			// Points flagged -1 are skipped, so the line joins their neighbours directly.
			if (item.getFlag() == -1) {// 不画线

			} else if (guidePointCount == 0) {// 第一个点只记录起点，其他全是画线。
				guideLines[guidePointCount] = item.getX();// x为绝对横坐标
				// y is the centre minus the value in grids: 320 raw units is 10 grids, which is
				// 100 px above centre at 10 px per grid and scale 1.
				guideLines[guidePointCount + 1] = yZero
						- item.getValue() * unitsPerCount * gridSize * amplitudeScale;
				guidePointCount += 2;
			} else {
				// 当前线段的终点
				guideLines[guidePointCount] = item.getX();
				guideLines[guidePointCount + 1] = yZero - item.getValue()
						* unitsPerCount * gridSize * amplitudeScale;
				// 下一线段的起点
				guideLines[guidePointCount + 2] = item.getX();
				guideLines[guidePointCount + 3] = yZero - item.getValue()
						* unitsPerCount * gridSize * amplitudeScale;
				guidePointCount += 4;
			}
		}
	}

	/**
	 * Looks up the background by menuIndex in parentView, so parentView must be set first; then
	 * posts message 0 to invalidateHandler.
	 */
	private void setCurrentViewBG(int menuIndex) {
		currentBackground = (Cardiograph341ViewStaticBG) parentView
				.findViewById(menuIndex);
		invalidateHandler.sendEmptyMessage(0);

	}

	/**
	 * 找取数组中最大最小的中心点。用于确定数组由于偏移量的偏移值。
	 * 
	 * @param sampleBuffer
	 *            待处理的数组
	 * @return 中心值
	 */
	private static float midpoint(float[] sampleBuffer) {
		// The seeds of -200 and 200 clip the result: an empty array gives 0, and values all at
		// -300 give (-200 + -300)/2 = -250.
		float maxData = -200;
		float minData = 200;
		for (int i = 0; i < sampleBuffer.length; i++) {
			if (maxData < sampleBuffer[i])
				maxData = sampleBuffer[i];
			if (minData > sampleBuffer[i])
				minData = sampleBuffer[i];
		}
		Log.i("lyj", "-------maxData:" + maxData + ", minData:" + minData);
		return (maxData + minData) / 2.0f;
	}

	/**
	 * 绘制标记
	 * 
	 * @param canvas
	 */
	private void drawMarkers(Canvas canvas) {
		paint.setColor(Color.parseColor("#88ff0000"));
		for (int i = 0; i < markedIndexes.size(); i++) {
			// Each marker index is shifted left 4 (times 16 samples), and its band spans 15
			// samples. Example: index 3 at 0.5 px per sample runs from 24 to 31.5 px, full height,
			// in translucent red.
			float dest = markedIndexes.get(i) << 4;
			canvas.drawRect(dest * guideSpacing, 0, dest * guideSpacing
					+ guideSpacing * 15.0f,
					getMeasuredHeight(), paint);
		}
	}

	/**
	 * Writes one segment per adjacent pair of sourceData into guideLines, starting at startX and
	 * stepping gap px each time. gap is gridSize * 25 * 8 / 500, which is 4 px at 10 px per grid,
	 * one step per downsampled sample. guideLines needs 4*(n-1) floats for n samples.
	 */
	private void getLinesArrayFromDataSource() {
		float[] guide = guideLines;
		float unitY = amplitudeScale;

		float gap = gridSize * 25.0f * downsampleStep / sampleRate;
		float startX = this.startX;
		float yZero = this.yZero;

		for (int i = 0, j = 0; i < sourceData.length - 1; i++, j += 4) {
			guide[j] = startX;
			guide[j + 1] = yZero - sourceData[i] * unitsPerCount * gridSize
					* unitY;
			guide[j + 2] = startX += gap;
			guide[j + 3] = yZero - sourceData[i + 1] * unitsPerCount
					* gridSize * unitY;
		}
	}

}
