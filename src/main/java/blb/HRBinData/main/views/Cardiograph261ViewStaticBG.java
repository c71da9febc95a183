/*
 * Draws the fixed background of a six-lead cardiogram display: one label for each limb lead (I,
 * II, III, aVR, aVL, aVF) and a rectangular calibration pulse, on a transparent canvas. A caller
 * first passes per-lead maximum and minimum values and the grid size to setBGWidth_Calibration.
 * That call picks one vertical scale, spaces the leads evenly down the view height, stores each
 * lead's zero-line position and requests a redraw. onDraw then reads that shared state. The
 * private data paths turn packet samples into twelve lead arrays, thin them, and derive the same
 * ranges, scale and spacing from the data itself.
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

import blb.HRBinData.main.algorithm.ECGFilter;
import blb.HRBinData.main.bean.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph261ViewStaticBG extends View {

	/**
	 * Colour of the lead labels, changed through setStyleOfColor.
	 */
	protected int mBlockColor = Color.parseColor("#D3D3D3");
	private int mColorCalibration = Color.parseColor("#D3D3D3"); // 标定颜色
	/**
	 * Pixel size of one small grid square; every position below is a multiple of it.
	 */
	protected float mSGridWidth = 10; // 默认小格子高度，由于后面默认就是10，所以基本不需要去赋值，得到的就是真实的值
	protected Paint mPaint;
	protected Context mContext;
	private List<EffectivePackageData> mDataSet; // 存储每一个数据包数据
	private int LEAD_COUNT = 12; // 导联数为12
	private int PACKAGE_LENGTH = 8; // 每个数据包的长度为8

	
	private float mScreenWidthParam; // 屏幕宽度参数
	private float mWidth;
	private float height; // 高度
	/**
	 * Chosen vertical scale, one of scaleSet, or the caller's fixed value; the scale-picking code
	 * never leaves it below 0.5.
	 */
	private float finalScale; // 纵向，波形的最终缩放比例
	/**
	 * Pixel gap that separates the stacked leads and the top of the view from the first lead.
	 */
	private float extraSpace; // 相邻两个导联之间的间隔
	private float[][] dataSource;
	private float[][] dataSourceAfterSample;
	private float[] scaleSet = {2,1,(float) 0.5,(float) 0.2}; // 缩放比例
	/**
	 * Converts raw amplitude to small grids: 32 units per grid, so 320 units span 10 grids.
	 */
	private float initialScale = (float) (1.0/32); // 初始缩放比例
	float YTopCelibration; // 表示定标图的顶点坐标

	private int effectLength = 0; // 记录已存入的数据长度
	


	float zeroAxisAVRx;// 0轴
	float zeroAxisAVRy;

	float zeroAxis1x;
	float zeroAxis1y;

	float zeroAxis2x;
	float zeroAxis2y;

	float zeroAxis3x;
	float zeroAxis3y;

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

	float zeroAxisAVRxReal;// 0轴
	float zeroAxis1xReal;
	float zeroAxis2xReal;
	float zeroAxis3xReal;
	float zeroAxisAVLxReal;
	float zeroAxisAVFxReal;
	float zeroAxisV1xReal;
	float zeroAxisV2xReal;
	float zeroAxisV3xReal;
	float zeroAxisV4xReal;
	float zeroAxisV5xReal;
	float zeroAxisV6xReal;
	/**
	 * Column 0 holds each lead's maximum and column 1 its minimum; setBGWidth_Calibration copies
	 * up to three columns into it from the caller.
	 */
	float[][] maxMinSample = new float[LEAD_COUNT][3];
	int numberOfSquare = 0; // 波形一共需要几个方格子来表示
	
	/** 心电滤波器 */
	private ECGFilter mEcgFilter;

	public Cardiograph261ViewStaticBG(Context context) {
		this(context, null);
	}

	/*
	 * 从xml布局文件中创建该控件时调用
	 * 
	 * @param context 当前的上下文
	 * 
	 * @param attrs 从xml中设置的属性信息
	 */
	public Cardiograph261ViewStaticBG(Context context, AttributeSet attrs) {
		// Delegates to the three-argument constructor, which creates the paint, the empty data
		// list and the filter.
		this(context, attrs, 0);
		mContext = context;
	}

	public Cardiograph261ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mPaint = new Paint();
		mContext = context;

		mDataSet = new ArrayList<>();

		// One-sample placeholder per lead until a data set replaces it.
		dataSource = new float[LEAD_COUNT][1];

		mEcgFilter = new ECGFilter();
		mEcgFilter.Init();
	}

	public Cardiograph261ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mPaint = new Paint();
		mContext = context;

		mDataSet = new ArrayList<>();

		dataSource = new float[LEAD_COUNT][1];

		mEcgFilter = new ECGFilter();
		mEcgFilter.Init();
	}
	
	float axisXStride = 1;

	@Override
	protected void onDraw(Canvas canvas) {
		// Labels are drawn before the pulse, and both use the positions computed by
		// setCoordinateOrigin, which stay zero until setBGWidth_Calibration has run.
		initDataAndBackground(canvas);
		drawText(canvas);
		drawCalibration(canvas);
		Log.i("lyj", "-------------swidth:" + mSGridWidth);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Later scale calculations overwrite this with getMeasuredHeight().
		height = h;
		super.onSizeChanged(w, h, oldw, oldh);

	}

	private int DigestRate = 8; // 抽样间隔
	private float DigestFre = 500; // 设备发过来的采样率是多少

	private float mUnit = 25;		// 数据长度设置
	private int LEAD_COUNT_SOURCE = 8; //数据源的行数，也就是导联数。和 LEAD_COUNT（导联数） 一般的情况下是相等的

	/**
	 * 获取不同导联的最大值和最小值，然后根据这个获取到最合适的缩放比例。
	 * 
	 * @param maxMin
	 *            存储12导的最大和最小值
	 */
	public void setBGWidth_Calibration(float widthParam, float[][] maxMin, float unit, float fixedScale,
			SensitivityInfoCallBack sensitivityInfoCallBack, float gridWidth) {
		this.mSGridWidth = gridWidth; // 设置正确的小格子宽度

		mScreenWidthParam = widthParam;
		mUnit = unit;

		// Must run before setCoordinateOrigin, because that method reads finalScale, extraSpace
		// and the clamped ranges set here.
		getTopScaleAndBottomScale(maxMin, fixedScale);
		if (sensitivityInfoCallBack != null) {
			// Reports the scale in tenths, for example 0.5 becomes 5 and 1 becomes 10.
			sensitivityInfoCallBack.sensitivityInfoReady((int) (finalScale * 10));
		}
		setCoordinateOrigin();
		invalidate();
	}

	/**
	 * 获取上导和下导标的缩放比例 <br>
	 * 该函数执行完之后，上边和下边的点和比例等都变成真实的设置值
	 * 
	 * @param maxMin
	 *            存储12导的最大和最小值
	 * @param fixedScale
	 *            从定标界面中传过来的缩放比例信息。可以为"0"
	 */
	private void getTopScaleAndBottomScale(float[][] maxMin, float fixedScale) {
		// ------  复制传入的最大值和最小值 maxMin
		for (int i = 0; i < maxMin.length; i++) {
			for (int j = 0; j < maxMin[i].length; j++) {
				// maxMin may not have more than 12 rows or more than 3 columns per row, or this
				// copy goes out of bounds.
				maxMinSample[i][j] = maxMin[i][j];
			}
		}

		// 限制单个导联的幅度范围
		for (int j = 0; j < maxMinSample.length; j++) {
			// Each lead's range is clamped to 5–20 grids. A range of 800 units gives 25 grids, so
			// the maximum is reset to min + 640, which is 20 grids. A range of 100 units gives 3.1
			// grids, so it is reset to min + 160, which is 5 grids.
			float currentDistanceLeadData = (maxMinSample[j][0] - maxMinSample[j][1]) * initialScale;
			if (currentDistanceLeadData > 20) {
				maxMinSample[j][0] = maxMinSample[j][1] + 320 * 2;
			} else if (currentDistanceLeadData < 5) {
				maxMinSample[j][0] = maxMinSample[j][1] + 80 * 2;
			}
		}

		height = getMeasuredHeight();
		float h = 0;
		for (int i = 0; i < maxMinSample.length; i++) {
			// Only the six stacked leads count towards the total height needed.
			if (i < 6) {
				h += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
			}
		}

		// ------------  开始按照最大的缩放比例进行匹配
		float maxDifferenceOfExtremum = h;		// 最大值与最小值的差
		if (fixedScale == 0) {
			// Starting at k = 1 means the factor 2 is never chosen here. If no factor fits,
			// finalScale stays at the smallest, and the floor of 0.5 below still applies.
			finalScale = scaleSet[scaleSet.length - 1];
			for (int k = 1; k < scaleSet.length; k++) {
				// The usable height is the view height in grids less the bottom margin. With a
				// height of 1000 px and a 10 px grid that is 97 grids. A total of 120 fails at 1
				// (120 > 97) but fits at 0.5 (60).
				if (scaleSet[k] * maxDifferenceOfExtremum <= height / mSGridWidth - mBottomHeightOfSGrids) {
					finalScale = scaleSet[k];
					break;
				} else {
					Log.i("lyj", "impropriate scale");
				}
			}
		} else {
			finalScale = fixedScale;
		}

		if (finalScale < 0.5) {
			finalScale = (float) 0.5;		// 最小缩放比例
		}

		// 计算相邻两个导联间的间距
		extraSpace = (height - finalScale * h * mSGridWidth - mBottomHeightOfSGrids * mSGridWidth) / 7;
	}

	private void setDataSet(List<EffectivePackageData> mDataSet) {
		dataSource = null;
		this.mDataSet = mDataSet;
		effectLength = 0;
		Log.i("lyj", "----------size after save:" + this.mDataSet.size());
		// Room is reserved for eight samples per package, while the copy length comes from each
		// package's own first row.
		dataSource = new float[LEAD_COUNT][mDataSet.size() * 8];
		maxMinSample = new float[LEAD_COUNT][2];
		for (int i = 0; i < this.mDataSet.size(); i++) {
			short[][] data = this.mDataSet.get(i).getDataFromPackage();
			Log.i("lyj", "--------size:" + data.length + ", vLength:" + data[0].length);
			// Each package is appended at effectLength, so packages keep their list order in the
			// lead arrays.
			addDataSetStatic(data);

		}

		dataSourceAfterSample = null;
		dataSourceAfterSample = sampleData(dataSource);
		digestData(dataSourceAfterSample);
		setCoordinateOrigin();
		invalidate();
	}

	private void setDataSet12Leads(List<EffectivePackageData12Leads> mDataSet) {
		effectLength = 0;
		dataSource = null;
		maxMinSample = null;
		dataSource = new float[LEAD_COUNT][mDataSet.size() * 8];
		maxMinSample = new float[LEAD_COUNT][2];
		for (int i = 0; i < mDataSet.size(); i++) {
			short[][] data = mDataSet.get(i).getDataFromPackage();
			Log.i("lyj", "--------size:" + data.length + ", vLength:" + data[0].length);
			addDataSetStatic12Leads(data);
		}
		dataSourceAfterSample = null;
		dataSourceAfterSample = sampleData(dataSource);

		digestData(dataSourceAfterSample);
		Log.i("lyj", "------------size of dataSource[0]" + dataSource[0].length);
		setCoordinateOrigin();
		invalidate();

	}

	private float[][] sampleData(float[][] source) {
		// Integer division fixes the length to the whole number of DigestRate-sized blocks.
		int resultLength = (int) Math.ceil(source[0].length / DigestRate);
		float[][] result = new float[LEAD_COUNT][resultLength];
		float maxDistance = 0;
		for (int i = 0; i < source.length; i++) {
			int j = 0;
			int startHandle = 0;
			while (j < source[i].length) {
				if (j == 0) {
					// The first sample of each lead is kept unchanged and becomes the reference
					// for the next block.
					result[i][startHandle] = source[i][j];
				} else {
					// 每 DigestRate 个点中取与上一个抽样点差距最大的点
					int currentMaxDistanceHandle = j;
					maxDistance = 0;
					// Within each block, the point farthest from the previously kept point
					// survives, so peaks are kept. With a previous value of 100 and a block of 90,
					// 130, 105, the value 130 (distance 30) is kept.
					for (int t = j; t < j + DigestRate; t++) {
						float temp = Math.abs(result[i][startHandle - 1] - source[i][t]);
						if (temp > maxDistance) {
							maxDistance = temp;
							currentMaxDistanceHandle = t;
						}
					}
					result[i][startHandle] = source[i][currentMaxDistanceHandle];
				}
				j += DigestRate;
				startHandle++;
			}
		}
		return result;
	}

	private void addDataSetStatic12Leads(short[][] source) {
		PACKAGE_LENGTH = source[0].length;
		for (int i = 0; i < LEAD_COUNT; i++) {
			for (int j = 0; j < PACKAGE_LENGTH; j++) {
				// All twelve rows are copied directly, so the source must have at least LEAD_COUNT
				// rows.
				dataSource[i][effectLength + j] = source[i][j];
			}
		}
		effectLength += source[0].length;
	}

	private void addDataSetStatic(short[][] source) {
		PACKAGE_LENGTH = source[0].length;
		for (int i = 0; i < LEAD_COUNT; i++) {
			if (i == 0 || i == 1) {
				for (int j = 0; j < PACKAGE_LENGTH; j++) {
					dataSource[i][effectLength + j] = source[i][j];
				}
			} else if (i == 2) { // III=II-I
				for (int j = 0; j < PACKAGE_LENGTH; j++) {
					dataSource[i][effectLength + j] = source[1][j] - source[0][j];
				}
			} else if (i == 3) { // AVR=-0.5*(I+II)
				for (int j = 0; j < PACKAGE_LENGTH; j++) {
					dataSource[i][effectLength + j] = (float) (-0.5 * (source[1][j] + source[0][j]));
				}
			} else if (i == 4) { // AVL=I-0.5*II
				for (int j = 0; j < PACKAGE_LENGTH; j++) {
					dataSource[i][effectLength + j] = (float) (source[0][j] - 0.5 * source[1][j]);
				}
			} else if (i == 5) { // AVF=II-0.5*I
				for (int j = 0; j < PACKAGE_LENGTH; j++) {
					dataSource[i][effectLength + j] = (float) (source[1][j] - 0.5 * source[0][j]);
				}
			} else { // V
				for (int j = 0; j < PACKAGE_LENGTH; j++) {
					// Rows 6–11 take source rows 2–7, so this path expects an eight-row source.
					dataSource[i][effectLength + j] = source[i - 4][j];
				}
			}
		}
		effectLength += source[0].length;
	}

	private void digestData(float[][] source) {

		float temp = 0; // 最大值
		float min = 0; // 最小值
		numberOfSquare = 0; // 需要显示几个小格子
		for (int i = 0; i < LEAD_COUNT; i++) {
			// Both extremes start at zero, so every range includes the baseline: the maximum is
			// never below 0 and the minimum never above 0.
			min = 0;
			temp = 0;
			for (int j = 0; j < source[i].length; j++) {
				if (source[i][j] > temp) {
					temp = source[i][j];
				}
				if (source[i][j] < min) {
					min = source[i][j];
				}
			}
			// 320 units fill 10 small grids. A range of 500 gives ceil(15.6) = 16 squares.
			int count = (int) Math.ceil((temp - min) / 320 * 10);
			Log.i("lyj", "-----------max:" + temp + ", min:" + min + ", count:" + count);
			numberOfSquare += count;
			maxMinSample[i][0] = temp;
			maxMinSample[i][1] = min;
		}
		// 限制单个导联的幅度范围
		for (int j = 0; j < maxMinSample.length; j++) {
			float currentDistanceLeadData = (maxMinSample[j][0] - maxMinSample[j][1]) * initialScale;
			if (currentDistanceLeadData > 20) {
				maxMinSample[j][0] = maxMinSample[j][1] + 320 * 2;
			} else if (currentDistanceLeadData < 5) {
				maxMinSample[j][0] = maxMinSample[j][1] + 80 * 2;
			}
		}

		height = getMeasuredHeight();
		temp = 0;
		for (int i = 0; i < maxMinSample.length; i++) {
			if (i < 6) {
				temp += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
			}
		}
		// Unlike getTopScaleAndBottomScale, this search starts at scale 2, reserves no bottom
		// margin and applies no 0.5 floor. If no scale fits, finalScale keeps its earlier value.
		for (int j = 0; j < scaleSet.length; j++) {
			if (scaleSet[j] * temp <= height / mSGridWidth) {
				finalScale = scaleSet[j];
				break;
			} else {
				Log.i("lyj", "impropriate scale");
			}
		}

		extraSpace = (height - finalScale * temp * mSGridWidth) / 7;
		Log.i("lyj", "---------height:" + height);
	}

	/**
	 * 定标区域
	 * 
	 * @param canvas
	 */
	private void drawCalibration(Canvas canvas) {
		mPaint.setColor(mColorCalibration);
		mPaint.setStyle(Paint.Style.STROKE);
		// The pulse starts at the aVF lead's x position, 6 grids above the bottom edge, and its
		// height follows the same finalScale as the waveforms.
		drawCalibration(zeroAxisAVFx, getMeasuredHeight() - 6 * mSGridWidth, finalScale, canvas);
	}

	/**
	 * 画定标信号 <br />
	 * 在 {@link #drawCalibration(Canvas)} 中被调用
	 * 
	 * @param x
	 *            画笔画动的起点 x 坐标
	 * @param y
	 *            画笔画动的起点 y 坐标
	 * @param scale
	 *            定标图的长度缩放比，越大定标图越长
	 * @param canvas
	 *            {@link Canvas}
	 */
	private void drawCalibration(float x, float y, float scale, Canvas canvas) {
		// The pulse runs from 1 to 7 grids right of x and is 10 × scale grids tall, so it is 10 grids
		// at scale 1 and 5 grids at scale 0.5.
		Path path = new Path();
		path.moveTo(x + mSGridWidth * 1, y);
		path.lineTo(x + mSGridWidth * 3, y);
		path.lineTo(x + mSGridWidth * 3, y - 10 * mSGridWidth * scale);
		path.lineTo(x + mSGridWidth * 5, y - 10 * mSGridWidth * scale);
		path.lineTo(x + mSGridWidth * 5, y);
		path.lineTo(x + mSGridWidth * 7, y);

		canvas.drawPath(path, mPaint);

	}

	private void initDataAndBackground(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);

	}

	private void setCoordinateOrigin() {
		zeroAxis1x = 0;
		// Pixel y values grow downwards, so the first zero line sits one gap plus the lead's
		// scaled maximum below the top. A maximum of 320 with a 10 px grid at scale 1 puts it 100
		// px below that gap.
		zeroAxis1y = extraSpace + maxMinSample[0][0] * mSGridWidth * initialScale * finalScale;
		zeroAxis1xReal = zeroAxis1x;

		zeroAxis2x = 0;
		// Each following zero line lies one gap below the previous lead's lowest point;
		// subtracting the previous minimum (normally ≤ 0) adds that depth. Rows 3, 4 and 5 are
		// placed as aVR, aVL and aVF.
		zeroAxis2y = zeroAxis1y + extraSpace
				+ (maxMinSample[1][0] - maxMinSample[0][1]) * mSGridWidth * initialScale * finalScale;
		zeroAxis2xReal = zeroAxis2x;

		zeroAxis3x = 0;
		zeroAxis3y = zeroAxis2y + extraSpace
				+ (maxMinSample[2][0] - maxMinSample[1][1]) * mSGridWidth * initialScale * finalScale;
		zeroAxis3xReal = zeroAxis3x;

		zeroAxisAVRx = 0;
		zeroAxisAVRy = zeroAxis3y + extraSpace
				+ (maxMinSample[3][0] - maxMinSample[2][1]) * mSGridWidth * initialScale * finalScale;
		zeroAxisAVRxReal = zeroAxisAVRx;

		zeroAxisAVLx = 0;
		zeroAxisAVLy = zeroAxisAVRy + extraSpace
				+ (maxMinSample[4][0] - maxMinSample[3][1]) * mSGridWidth * initialScale * finalScale;
		zeroAxisAVLxReal = zeroAxisAVLx;

		zeroAxisAVFx = 0;
		zeroAxisAVFy = zeroAxisAVLy + extraSpace
				+ (maxMinSample[5][0] - maxMinSample[4][1]) * mSGridWidth * initialScale * finalScale;

		// Dividing by 320 and multiplying by 10 equals multiplying by initialScale, so this marks
		// the lowest extent of the aVF trace.
		YTopCelibration = zeroAxisAVFy - maxMinSample[5][1] / 320 * 10 * mSGridWidth * finalScale;

	}

	public void drawText(Canvas canvas) {
		mPaint.setColor( mBlockColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(mSGridWidth*3.5f);
		// Each label sits 7 grids in from the left and 3 grids above its lead's lowest scaled
		// point; the text is 3.5 grids tall.
		canvas.drawText("I", zeroAxis1x + (int) (mSGridWidth * 7),
				zeroAxis1y - maxMinSample[0][1] * initialScale * mSGridWidth * finalScale - (int) (mSGridWidth * 3), mPaint);
		canvas.drawText("II", zeroAxis2x + (int) (mSGridWidth * 7),
				zeroAxis2y - maxMinSample[1][1] * initialScale * mSGridWidth * finalScale - (int) (mSGridWidth * 3), mPaint);
		canvas.drawText("III", zeroAxis3x + (int) (mSGridWidth * 7),
				zeroAxis3y - maxMinSample[2][1] * initialScale * mSGridWidth * finalScale - (int) (mSGridWidth * 3), mPaint);
		canvas.drawText("aVR", zeroAxisAVRx + (int) (mSGridWidth * 7),
				zeroAxisAVRy - maxMinSample[3][1] * initialScale * mSGridWidth * finalScale - (int) (mSGridWidth * 3), mPaint);
		canvas.drawText("aVL", zeroAxisAVLx + (int) (mSGridWidth * 7),
				zeroAxisAVLy - maxMinSample[4][1] * initialScale * mSGridWidth * finalScale - (int) (mSGridWidth * 3), mPaint);
		canvas.drawText("aVF", zeroAxisAVFx + (int) (mSGridWidth * 7),
				zeroAxisAVFy - maxMinSample[5][1] * initialScale * mSGridWidth * finalScale - (int) (mSGridWidth * 3), mPaint);

	}

	private short[][] changeIntDataArrayToShort(int[][] ints) {
		// The (short) cast keeps only the low 16 bits, so values outside the short range wrap.
		short[][] source = new short[ints.length][ints[0].length];
		for (int i = 0; i < ints.length; i++) {
			for (int j = 0; j < ints[i].length; j++) {
				source[i][j] = (short) ints[i][j];
			}
		}
		return source;
	}

	/**
	 * Margin left free below the leads in grids; getTopScaleAndBottomScale subtracts it from the
	 * usable height.
	 */
	private float mBottomHeightOfSGrids = 3; // 距离底部的距离是3个小格子
	

	public void setStyleOfColor(String blockColor) {
		if (blockColor != null) {
			// Color.parseColor throws IllegalArgumentException for an unrecognised colour string.
			mBlockColor = Color.parseColor(blockColor);
			// The calibration colour changes only for this exact string; any other colour leaves
			// it as it was.
			if ("#565656".equals(blockColor)) {
				mColorCalibration = Color.parseColor(blockColor);
			}
		}
	}

}
