/*
 * Builds a static overlay for the chest leads of a twelve-lead ECG: V1 to V6 labels stacked down
 * the view and a calibration square pulse near the bottom. Raw packets are copied or derived into
 * twelve lead rows, shrunk by downsample, and measured by computeScale to get per-lead bounds, a
 * vertical scale and the gap between leads. drawBackground can replace those bounds and that scale
 * from outside. updateLeadPositions turns bounds, scale and spacing into each lead's zero-line y,
 * and onDraw reads those positions, so any change to bounds, scale or leadSpacing must be followed
 * by updateLeadPositions before invalidate.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph262ViewStaticBG extends View {

	protected Context context;
	/**
	 * writeOffset is the next free column in leadData; each append advances it by the packet
	 * length, and each new data set resets it to 0.
	 */
	private int leadCount = 12, downsampleStep, segmentLength = 8, writeOffset = 0;// leadCount: 导联数量, downsampleStep:
														// 数据压缩密度，segmentLength:每个数据包的波形数据数量
	protected int textColor = Color.parseColor("#D3D3D3");
	private int strokeColor = Color.parseColor("#D3D3D3");
	protected float pixelScale = 10.0f;
	private float[][] processedData,// output after downsample
			leadData;// 原始导联数据
	protected Paint paint;
	private List<EffectivePackageData> packages;
	private float sampleRate, sweepSpeed, timeScale;
	private float[] scaleSteps = { 2.0f, 1.0f, 0.5f, 0.2f };// 可选的波形高度放大因子
	/**
	 * One raw unit is 1/32 of a grid, so 320 raw units make 10 grids; the same ratio appears as
	 * /320*10 in computeScale and updateLeadPositions.
	 */
	private float amplitudeFactor = 0.03125f;// 原始数据转换到格子数的系数
	private float viewHeight;// 导联的绘制区域高度，

	float lead1X, lead1Y, lead2X, lead2Y, lead3X, lead3Y, lead4X,
			lead4Y, lead5X, lead5Y, lead6X, lead6Y;
	float lead2XCopy, lead3XCopy, lead4XCopy, lead5XCopy,
			lead6XCopy, lead1XCopy;
	private float leadSpacing, marginSize;
	/**
	 * Row i holds the maximum and then the minimum of lead i in raw units; only rows 6 to 11 feed
	 * layout and drawing here.
	 */
	float[][] bounds;// 所有导联的最大，最小值，用于计算高度和纵轴方向的偏移

	float calibrationY;
	private float scale;// 波形的放大系数
	float defaultScale;
	int totalGridCount = 0;// 所有导联所占格子数之和

	/**
	 * 使用数据更新view
	 * 
	 * @param dataSet
	 */
	private void setDataSet(List<EffectivePackageData> dataSet) {
		leadData = null;
		// dataSet处理
		packages = dataSet;
		writeOffset = 0;
		Log.i("lyj", "----------size after save:" + packages.size());
		// The buffer holds eight samples per package per lead, so each package may carry at most
		// eight per lead; the total length is then a multiple of downsampleStep (8), which keeps
		// every block in downsample whole.
		leadData = new float[leadCount][dataSet.size() << 3];// 每次载入数据，设置size*8个以上的长度。
		bounds = new float[leadCount][2];
		for (int i = 0; i < packages.size(); i++) {
			short[][] temp = packages.get(i).getDataFromPackage();
			Log.i("lyj", "--------size:" + temp.length + ", vLength:"
					+ temp[0].length);
			// Each packet supplies two limb rows plus six chest rows, which appendDerivedLeads
			// expands into twelve.
			appendDerivedLeads(temp);
		}
		processedData = null;
		processedData = downsample(leadData);
		computeScale(processedData);
		// 依次更新每个通道的xy,再绘制波形
		updateLeadPositions();
		invalidate();
	}

	/**
	 * Applies caller-supplied per-lead bounds and scale in place of the ones computeScale found.
	 * The argument bounds must be no larger than this.bounds, which is 12 by 3 from the
	 * constructors and 12 by 2 after a data set. pix_each_grid replaces pixelScale before any
	 * layout math uses it.
	 */
	public final void drawBackground(float tScale, float[][] bounds,
			float sweep, float scale,
			SensitivityInfoCallBack sensitivityInfoCallBack,
			float pix_each_grid) {
		pixelScale = pix_each_grid;// 得到每grid所占像素
		this.timeScale = tScale;// 得到时间分辨率
		this.sweepSpeed = sweep;// 得到扫描速度

		// 传进来的是每个通道的最大最小值
		for (int i = 0; i < bounds.length; i++) {
			for (int j = 0; j < bounds[i].length; j++) {
				this.bounds[i][j] = bounds[i][j];
			}
		}

		// 限制每个导联的幅度范围
		for (int i = 0; i < this.bounds.length; i++) {
			// Each lead's span in grids is clamped to between 5 and 20: a span of 800 raw units
			// gives 25 grids and is cut to 640 (20 grids), and a span of 100 gives 3.125 grids and
			// is widened to 160 (5 grids). The minimum stays fixed; only the maximum moves.
			float temp = (this.bounds[i][0] - this.bounds[i][1])
					* amplitudeFactor;
			if (temp > 20.0f) {
				this.bounds[i][0] = this.bounds[i][1] + 640.0f;
			} else if (temp < 5.0f) {
				this.bounds[i][0] = this.bounds[i][1] + 160.0f;
			}
		}
		viewHeight = getMeasuredHeight();
		// bottom is the total unscaled grid height of leads V1 to V6 (rows 6 to 11).
		float bottom = 0.0f;
		for (int i = 0; i < this.bounds.length; i++) {
			if (i >= 6) {
				bottom += (this.bounds[i][0] - this.bounds[i][1])
						* amplitudeFactor;
			}
		}
		// Auto mode tries 1.0, 0.5 and 0.2 in turn, skipping 2.0 at index 0, and keeps the first
		// that fits in the height minus marginSize grids. If none fits it stays at 0.2, which the
		// floor below raises to 0.5. Example: a height of 1000 px at 10 px per grid leaves 97
		// usable grids, so a 60-grid stack fits at 1.0.
		if (scale == 0.0f) {// 传进来是默认值,自动调节比例尺
			this.scale = scaleSteps[scaleSteps.length - 1];
			for (int i = 1; i < scaleSteps.length; i++) {
				// 可以在屏幕里容纳
				if (scaleSteps[i] * bottom <= viewHeight / this.pixelScale
						- marginSize) {
					this.scale = scaleSteps[i];
					break;
				} else {
					Log.i("lyj", "impropriate scale");
				}
			}
		} else {
			this.scale = scale;// 直接用输入值
		}
		// 比例尺不小于0.5
		if (this.scale < 0.5f) {
			this.scale = 0.5f;
		}
		// Six leads leave seven gaps: one above, five between and one below. With the example
		// above, (1000 - 1.0*60*10 - 3*10)/7 ≈ 52.9 px per gap.
		leadSpacing = (viewHeight - this.scale * bottom * this.pixelScale - marginSize
				* this.pixelScale)
				/ 7;
		
		if (sensitivityInfoCallBack != null) {
			// The scale is reported times ten and truncated, so 0.5 becomes 5 and 1.0 becomes 10.
			sensitivityInfoCallBack.sensitivityInfoReady((int) (this.scale * 10));
		}
		updateLeadPositions();
		invalidate();
	}

	public Cardiograph262ViewStaticBG(Context context) {
		super(context);
		this.context = context;
		packages = new ArrayList<EffectivePackageData>();
		// A placeholder row of length 1 until a data set allocates the full buffer.
		leadData = new float[leadCount][1];
		bounds = new float[12][3];
		defaultScale = 1f;

		downsampleStep = 8;
		sampleRate = 500.0f;
		sweepSpeed = 25;
		marginSize = 3;// 预留三格空间,两头
		paint = new Paint();
	}

	public Cardiograph262ViewStaticBG(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		bounds = new float[12][3];
		defaultScale = 1f;
		downsampleStep = 8;
		sampleRate = 500.0f;
		sweepSpeed = 25;
		marginSize = 3;// 预留三格空间,两头
		paint = new Paint();
		this.context = context;
		packages = new ArrayList<EffectivePackageData>();
		leadData = new float[leadCount][1];
	}

	public Cardiograph262ViewStaticBG(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public Cardiograph262ViewStaticBG(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		this.context = context;
		packages = new ArrayList<EffectivePackageData>();
		leadData = new float[leadCount][1];
		bounds = new float[12][3];
		defaultScale = 1f;
		downsampleStep = 8;
		sampleRate = 500.0f;
		sweepSpeed = 25;
		marginSize = 3;// 预留三格空间,两头
		paint = new Paint();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// drawBackground and computeScale both overwrite this with getMeasuredHeight before using
		// it.
		viewHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		float x, y;
		canvas.drawColor(Color.TRANSPARENT);
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(pixelScale * 3.5f);
		// gap1 places each label 7 grids right of its lead's x, and gap2 lifts it 3 grids.
		int gap1 = (int) (pixelScale * 7.0f);
		int gap2 = (int) (pixelScale * 3.0f);
		// The label's y is the y of the lead's minimum (its zero line minus the minimum times the
		// raw-to-pixel factor), raised by 3 grids; with a negative minimum the label sits below
		// the zero line.
		canvas.drawText("V1", lead1X + gap1,
				lead1Y - bounds[6][1] * amplitudeFactor * pixelScale * scale
						- gap2, paint);

		Log.i("lyj", "--------------v1y:" + (lead1Y - gap2));
		canvas.drawText("V2", lead2X + gap1,
				lead2Y - bounds[7][1] * amplitudeFactor * pixelScale * scale
						- gap2, paint);
		Log.i("lyj", "--------------v1y:" + (lead2Y - gap2));
		canvas.drawText("V3", lead3X + gap1,
				lead3Y - bounds[8][1] * amplitudeFactor * pixelScale * scale
						- gap2, paint);
		Log.i("lyj", "--------------v1y:" + (lead3Y - gap2));
		canvas.drawText("V4", lead4X + gap1,
				lead4Y - bounds[9][1] * amplitudeFactor * pixelScale * scale
						- gap2, paint);
		Log.i("lyj", "--------------v1y:" + (lead4Y - gap2));
		canvas.drawText("V5", lead5X + gap1,
				lead5Y - bounds[10][1] * amplitudeFactor * pixelScale * scale
						- gap2, paint);
		Log.i("lyj", "--------------v1y:" + (lead5Y - gap2));
		canvas.drawText("V6", lead6X + gap1,
				lead6Y - bounds[11][1] * amplitudeFactor * pixelScale * scale
						- gap2, paint);
		Log.i("lyj", "--------------v1y:" + (lead6Y - gap2));

		paint.setColor(strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		x = lead6X;
		// The calibration pulse is anchored at lead6X, 6 grids above the bottom edge of the view.
		y = getMeasuredHeight() - pixelScale * 6.0f;

		// 定标方波
		Path path = new Path();
		// The pulse runs 2 grids flat, up 10*scale grids, 2 grids across, back down, then 2 grids
		// flat. At scale 1 and 10 px per grid it rises 100 px, the same height 320 raw units get
		// under amplitudeFactor.
		path.moveTo(x + pixelScale * 1, y);
		path.lineTo(x + pixelScale * 3, y);
		path.lineTo(x + pixelScale * 3, y - pixelScale * 10
				* scale);// 画高的线减去y值
		path.lineTo(x + pixelScale * 5, y - pixelScale * 10
				* scale);
		path.lineTo(x + pixelScale * 5, y);
		path.lineTo(x + pixelScale * 7, y);
		canvas.drawPath(path, paint);
		Log.i("lyj", "-----------v1 ybottom:" + calibrationY);

		super.onDraw(canvas);
	}

	/**
	 * Follows the same flow as setDataSet, but each packet already carries all twelve leads, which
	 * are copied without derivation. bounds is reallocated here, so any values drawBackground
	 * wrote are discarded.
	 */
	private void setDataSet12Leads(List<EffectivePackageData12Leads> dataSet) {
		writeOffset = 0;
		leadData = null;
		bounds = null;
		leadData = new float[leadCount][dataSet.size() << 3];// 每次载入数据，设置size*8个以上的长度。
		bounds = new float[leadCount][2];
		for (int i = 0; i < dataSet.size(); i++) {
			short[][] temp = dataSet.get(i).getDataFromPackage();
			Log.i("lyj", "--------size:" + temp.length + ", vLength:"
					+ temp[0].length);
			appendLeads(temp);
		}
		processedData = null;
		processedData = downsample(leadData);
		computeScale(processedData);
		Log.i("lyj",
				"------------size of dataSource[0]" + leadData[0].length);
		// 依次更新每个通道的xy,再绘制波形
		updateLeadPositions();
		invalidate();

	}

	/**
	 * 降采样，每downsampleStep个点中取与前一个输出点偏差最大的点
	 * 
	 * @param original
	 * @return 降采样后的数据
	 */
	private float[][] downsample(float[][] original) {
		// The output length uses integer division; the 8-aligned buffers from the data-set methods
		// keep every block whole.
		float[][] dataRes = new float[leadCount][original[0].length
				/ downsampleStep];
		for (int i = 0; i < original.length; i++) {
			for (int j = 0, k = 0; j < original[i].length; j += downsampleStep, k++) {
				// The first output of each lead is its first sample, and every later output picks,
				// inside its block of 8, the sample farthest from the previous output. Example: a
				// previous output of 10 and a block of 12, 5, 30, 9 gives 30 (distance 20). Since
				// delta starts at 0 and index at j, ties keep the earlier sample and a flat block
				// keeps its first sample. This keeps peaks that taking every eighth sample would
				// drop.
				if (j == 0) {
					dataRes[i][k] = original[i][j];
				} else {
					int temp = j, index = j;
					float delta = 0.0f;
					for (; temp < j + downsampleStep; temp++) {
						if (Math.abs(dataRes[i][k - 1] - original[i][temp]) > delta) {
							delta = Math.abs(dataRes[i][k - 1]
									- original[i][temp]);
							index = temp;
						}
					}
					dataRes[i][k] = original[i][index];
				}
			}
		}
		return dataRes;
	}

	/**
	 * Copies all twelve input rows straight into leadData at writeOffset; the input needs at least
	 * twelve rows, each as long as row 0.
	 */
	private void appendLeads(short[][] tempdata) {
		segmentLength = tempdata[0].length;
		for (int i = 0; i < leadCount; i++) {
			for (int j = 0; j < segmentLength; j++) {
				leadData[i][j + writeOffset] = tempdata[i][j];
			}
		}
		writeOffset += tempdata[0].length;
	}

	/**
	 * Rows 0 and 1 are copied; row 2 is row1 - row0, row 3 is -(row0 + row1)/2, row 4 is row0 -
	 * row1/2 and row 5 is row1 - row0/2. Rows 6 to 11 come from input rows 2 to 7, so the input
	 * needs at least eight rows. Example: row0 = 100 and row1 = 300 give 200, -200, -50 and 250.
	 */
	private void appendDerivedLeads(short[][] tempLeadData) {
		segmentLength = tempLeadData[0].length;
		for (int i = 0; i < leadCount; i++) {
			if (i == 0 || i == 1) {
				for (int j = 0; j < segmentLength; j++) {
					leadData[i][j + writeOffset] = tempLeadData[i][j];
				}
			} else if (i == 2) {
				for (int j = 0; j < segmentLength; j++) {
					leadData[i][j + writeOffset] = tempLeadData[1][j]
							- tempLeadData[0][j];
				}
			} else if (i == 3) {
				for (int j = 0; j < segmentLength; j++) {
					leadData[i][j + writeOffset] = -0.5f
							* (tempLeadData[1][j] + tempLeadData[0][j]);
				}
			} else if (i == 4) {
				for (int j = 0; j < segmentLength; j++) {
					leadData[i][j + writeOffset] = tempLeadData[0][j] - 0.5f
							* (tempLeadData[1][j]);
				}
			} else if (i == 5) {
				for (int j = 0; j < segmentLength; j++) {
					leadData[i][j + writeOffset] = tempLeadData[1][j] - 0.5f
							* (tempLeadData[0][j]);
				}
			} else {
				for (int j = 0; j < segmentLength; j++) {
					leadData[i][j + writeOffset] = tempLeadData[i - 4][j];
				}
			}
		}
		writeOffset += tempLeadData[0].length;

	}

	/**
	 * 根据各导联的最大最小值确定比例尺和导联间距
	 * 
	 * @param ds
	 */
	private void computeScale(float[][] ds) {// 依据数组确定高度，总线长

		totalGridCount = 0;
		// 循环所有通道
		for (int i = 0; i < leadCount; i++) {
			// top and bottom start at 0, so every range includes zero: a lead whose samples all
			// lie between 100 and 400 records top 400 and bottom 0.
			float bottom = 0.0f;
			float top = 0.0f;
			for (int j = 0; j < ds[i].length; j++) {
				if (ds[i][j] > top) {
					top = ds[i][j];
				}
				if (ds[i][j] < bottom) {
					bottom = ds[i][j];
				}
			}
			// The grid count per lead is the raw range over 32, rounded up: a range of 500 gives
			// ceil(15.625) = 16.
			int temp = (int) Math
					.ceil(((top - bottom) / 320) * 10);
			Log.i("lyj", "-----------max:" + top + ", min:" + bottom
					+ ", count:" + temp);
			totalGridCount += temp;
			bounds[i][0] = top;
			bounds[i][1] = bottom;
		}
		// 限制每个导联的幅度范围
		for (int i = 0; i < bounds.length; i++) {
			float temp = (bounds[i][0] - bounds[i][1]) * amplitudeFactor;
			if (temp > 20.0f) {
				bounds[i][0] = bounds[i][1] + 640.0f;
			} else if (temp < 5.0f) {
				bounds[i][0] = bounds[i][1] + 160.0f;
			}
		}
		viewHeight = getMeasuredHeight();
		float bottom = 0.0f;
		for (int i = 0; i < bounds.length; i++) {
			if (i >= 6) {
				bottom += (bounds[i][0] - bounds[i][1]) * amplitudeFactor;
			}
		}
		// Unlike drawBackground, this starts at 2.0, has no margin and no floor. If nothing fits,
		// scale keeps its previous value.
		for (int i = 0; i < scaleSteps.length; i++) {
			// 可以在屏幕里容纳
			if (scaleSteps[i] * bottom <= viewHeight / pixelScale) {
				scale = scaleSteps[i];
				break;
			} else {
				Log.i("lyj", "impropriate scale");
			}
		}
		// Uses the same seven-gap split as drawBackground, but without the margin term.
		leadSpacing = (viewHeight - scale * bottom * pixelScale) / 7;
		Log.i("lyj", "---------height:" + viewHeight + ", bottom:" + bottom
				+ ", scale:" + scale);
	}

	/**
	 * 依次计算V1到V6各导联的绘制位置和定标线位置
	 */
	private void updateLeadPositions() {
		// Each lead's y is its zero line. V1 sits one gap plus its own scaled maximum below the
		// top, and each later lead adds a gap plus the distance from the previous lead's minimum
		// to its own maximum. The last minimum therefore ends one gap above the height that
		// computeScale divided.
		lead1X = 0.0f;
		lead1Y = leadSpacing + bounds[6][0] * pixelScale * amplitudeFactor * scale;
		lead1XCopy = lead1X;
		lead2X = 0.0f;
		lead2Y = lead1Y + leadSpacing + (bounds[7][0] - bounds[6][1]) * pixelScale
				* amplitudeFactor * scale;
		lead2XCopy = lead2X;
		lead3X = 0.0f;
		lead3Y = lead2Y + leadSpacing + (bounds[8][0] - bounds[7][1]) * pixelScale
				* amplitudeFactor * scale;
		lead3XCopy = lead3X;
		lead4X = 0.0f;
		lead4Y = lead3Y + leadSpacing + (bounds[9][0] - bounds[8][1]) * pixelScale
				* amplitudeFactor * scale;
		lead4XCopy = lead4X;
		lead5X = 0.0f;
		lead5Y = lead4Y + leadSpacing + (bounds[10][0] - bounds[9][1]) * pixelScale
				* amplitudeFactor * scale;
		lead5XCopy = lead5X;
		lead6X = 0.0f;
		lead6Y = lead5Y + leadSpacing + (bounds[11][0] - bounds[10][1]) * pixelScale
				* amplitudeFactor * scale;
		lead6XCopy = lead6X;
		// calibrationY is the y of V6's minimum; dividing by 320 and multiplying by 10 equals
		// applying amplitudeFactor.
		calibrationY = lead6Y - bounds[11][1] / 320.0f * 10.0f * pixelScale * scale;
		Log.i("lyj", "-----------v set Ybottom celibration:" + calibrationY);
	}

}
