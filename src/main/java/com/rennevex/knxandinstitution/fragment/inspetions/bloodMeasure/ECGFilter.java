/*
 * Cleans interleaved multi-channel ECG samples in place, where channel k of frame i sits at
 * data[i*chan+k] and there are at most 18 channels. The four batch filters each take a whole
 * record, pad every channel with mirrored samples at both ends, and then copy back a window offset
 * to cancel the filter's delay. FilterRealTime instead chains a notch, baseline removal and
 * moving-average smoothing through 400-slot ring buffers that keep their state between calls, so a
 * stream can arrive in blocks. Init must run before FilterRealTime or ResetFilter because it
 * allocates those buffers. The Set methods choose which stages run, and each one restarts the
 * warm-up during which output is zeroed.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.bloodMeasure;

public class ECGFilter {
	/**
	 * Ring buffers indexed [slot][channel] for FilterRealTime: X is the raw input, Y follows the
	 * notch, Z is the baseline sum, U follows baseline removal, V is the smoothing sum and W is
	 * the output.
	 */
	private short m_SourceX[][];
	private short m_SourceY[][];
	private short m_SourceZ[][];
	private short m_SourceU[][];
	private short m_SourceV[][];
	private short m_SourceW[][];
	/**
	 * Notch state per channel: row 0 holds the current estimate of the interfering sinusoid, and
	 * rows 1 and 2 hold the two previous estimates.
	 */
	private long m_SourceD[][];
	private int k_Base;
	private int k_Filter50;
	private int k_Muscle;
	public int n_NeedStudy;
	public int n_Study;
	private int n_ReadCur;
	private final int ECGTMP_LEN = 400;
	private final int M_50HZOFF = 0;
	private final int M_MUSCLEOFF = 0;
	private final int M_BASEOFF = 0;
	private final int M_50HZ = 9;
	private final int M_25HZ = 10;
	private final int M_35HZ = 12;
	private final int M_BASE = 8;
	double pi = Math.PI;
	/**
	 * Scaled by 65536 and later shifted right by 15, this multiplies by 2cos(π/5), which advances
	 * a sinusoid a tenth of a cycle per sample.
	 */
	double FLT50_SCL = Math.cos(pi * 100.0 / 500.0) * 65536.0;

	/**
	 * Later checks override earlier ones, so warm-up is 420 frames with baseline removal,
	 * otherwise 120 with the notch, otherwise 50 with smoothing, otherwise 0; clearing n_Study
	 * restarts warm-up on any mode change.
	 */
	public void SetFilterNeedStudy() {
		n_Study = 0;
		n_NeedStudy = 0;
		if(k_Muscle != 0)
			n_NeedStudy = 50;
		if(k_Filter50 != 0){
			n_NeedStudy = 120;
		}
		if(k_Base != 0)
			n_NeedStudy = 20 + 400;
	}

	public void SetFilterBaseOn() {
		k_Base = M_BASE;
		SetFilterNeedStudy();
	}

	public void SetFilterBaseOff() {
		k_Base = M_BASEOFF;
		SetFilterNeedStudy();
	}

	public void SetFilter35HzOn() {
		k_Muscle = M_35HZ;
		SetFilterNeedStudy();
	}

	public void SetFilter25HzOn() {
		k_Muscle = M_25HZ;
		SetFilterNeedStudy();
	}

	public void SetFilterMuscleOff() {
		k_Muscle = M_MUSCLEOFF;
		SetFilterNeedStudy();
	}

	public void SetFilter50HzOn() {
		k_Filter50 = M_50HZ;
		SetFilterNeedStudy();
	}

	public void SetFilter50HzOff() {
		k_Filter50 = M_50HZOFF;
		SetFilterNeedStudy();
	}

	public void Init() {
		n_ReadCur = 0;
		n_Study = 0;
		SetFilterBaseOff();
		SetFilter50HzOff();
		SetFilterMuscleOff();
		m_SourceX = new short[400][18];
		m_SourceY = new short[400][18];
		m_SourceZ = new short[400][18];
		m_SourceU = new short[400][18];
		m_SourceV = new short[400][18];
		m_SourceW = new short[400][18];
		m_SourceD = new long[3][18];
		for(short j = 0; j < 18; j++) {
			m_SourceD[0][j] = 1L;
			m_SourceD[1][j] = 40L;
			m_SourceD[2][j] = 60L;
			for(short i = 0; i < 400; i++) {
				m_SourceX[i][j] = 0;
				m_SourceY[i][j] = 0;
				m_SourceZ[i][j] = 0;
				m_SourceU[i][j] = 0;
				m_SourceV[i][j] = 0;
				m_SourceW[i][j] = 0;
			}
		}
	};

	/**
	 * Clears the buffers and notch state as Init does but keeps the chosen modes, so a full
	 * warm-up follows.
	 */
	public void ResetFilter() {
		n_ReadCur = 0;
		n_Study = 0;
		for(short j = 0; j < 18; j++) {
			m_SourceD[0][j] = 1L;
			m_SourceD[1][j] = 40L;
			m_SourceD[2][j] = 60L;
			for(short i = 0; i < 400; i++) {
				m_SourceX[i][j] = 0;
				m_SourceY[i][j] = 0;
				m_SourceZ[i][j] = 0;
				m_SourceU[i][j] = 0;
				m_SourceV[i][j] = 0;
				m_SourceW[i][j] = 0;
			}
		}
	};

	/**
	 * 基线漂移高通FIR滤波<br>
	 */
	public void FilterBase(short[] data, int dataLen, int chan)//滤波
	{
		// Needs dataLen above 360, since the head mirror reads up to frame 360.
		final int HEADLEN = 360;
		final int TMPLEN = HEADLEN + 180;
		final int FIRORD = 22;
		int i, k, j, lag;
		long fac1, sum;
		long[] coe = new long[FIRORD + 3];
		short[] sour = new short[dataLen + TMPLEN];
		short[] sourf = new short[dataLen + TMPLEN];

		// Taps are spaced 8 samples apart: coe[FIRORD - i] is the negated sinc term for distance
		// 8i, so coe[0] weights samples 176 away and coe[21] weights samples 8 away, all scaled by
		// 100000.
		for(i = 1; i < FIRORD + 1; i++) {
			double temp = -Math.sin(2 * i * pi * 0.7 / 50.0) / (i * pi);
			coe[FIRORD - i] = (long)(temp * 100000);
		}

		coe[FIRORD] = 97200;//中心点系数

		for(k = 0; k < chan; k++) {
			// 前部填充HEADLEN点，后部镜像填充180点
			for(i = 0; i < HEADLEN; i++) {
				// Mirror without repeating the first frame: sour[0] is frame 360 and sour[359] is
				// frame 1.
				sour[i] = data[k + (HEADLEN - i) * chan];
			}
			for(i = 0; i < dataLen; i++) {
				sour[i + HEADLEN] = data[i * chan + k];
			}
			for(i = dataLen; i < dataLen + TMPLEN - HEADLEN; i++) {
				sour[i + HEADLEN] = data[k + (dataLen - 1 - (i - dataLen)) * chan];
			}
			// Each sourf[i] is centred on sour[i - 176], and coefficient j weights the two samples
			// 176 - 8j either side; starting at 360 keeps the farthest lag, i - 352, in range.
			for(i = HEADLEN; i < dataLen + TMPLEN; i++)
			{
				sum = 0;
				j = 0;
				for(;j < FIRORD; j++) {
					fac1 = coe[j];
					lag = j * 4 * 2;//8j
					sum = sum + fac1 * (sour[i - lag] + sour[i + lag - (HEADLEN - 8)]);//对称点的系数相乘之和
				}
				sourf[i] = (short)((sum + coe[FIRORD] * sour[i - 176]) / 100000);
			}
			for(i = 0; i < dataLen; i++) {
				// Data frame i sits at sour[i + 360], and the output centred there is sourf[i +
				// 536], so no delay remains.
				data[i * chan + k] = sourf[i + 268 * 2];
			}
		}
	}

	/**
	 * 50Hz陷波<br>
	 */
	public void Filter50Hz(short[] data, int dataLen, int chan)//dataLen是实际数据的长度
	{
		final int ORDER = 3;
		final int HEADLEN = 150;
		final int TMPLEN = HEADLEN + 50;
		// Notch state restarts from 1, 40, 60 on every call, so separate calls share nothing.
		long[][] fiFlt = new long[ORDER][18];
		int i, k, j;
		long tmpres;
		short[] sour = new short[dataLen + TMPLEN];
		short[] sourf = new short[dataLen + TMPLEN];

		for(j = 0; j < 18; j++) {
			fiFlt[0][j] = 1L;
			fiFlt[1][j] = 40L;
			fiFlt[2][j] = 60L;
		}

		for(k = 0; k < chan; k++) {
			// 前部填充HEADLEN点，后部镜像填充50点
			for(i = 0; i < HEADLEN; i++) {
				sour[i] = data[k + (HEADLEN - i) * chan];
			}
			for(i = 0; i < dataLen; i++) {
				sour[i + HEADLEN] = data[k + i * chan];
			}
			for(i = dataLen; i < dataLen + TMPLEN - HEADLEN; i++) {
				sour[i + HEADLEN] = data[k + (dataLen - 1 - (i - dataLen)) * chan];
			}
			// Each step predicts the tone from its last two values and then corrects the
			// prediction by 1/256 of the change in residual from the previous sample; subtracting
			// the prediction removes the tone.
			for(i = 4; i < dataLen + TMPLEN; i++) {
				fiFlt[0][k] = ((long)(fiFlt[1][k] * FLT50_SCL) >> 15) - fiFlt[2][k];
				tmpres = sour[i] - fiFlt[0][k] - (sour[i - 1] - fiFlt[1][k]);
				fiFlt[0][k] = fiFlt[0][k] + (tmpres >> 8);
				sourf[i - 4] = (short)(sour[i] - (short)(fiFlt[0][k]));
				fiFlt[2][k] = fiFlt[1][k];
				fiFlt[1][k] = fiFlt[0][k];
			}
			for(i = 0; i < dataLen; i++) {
				// Frame i is at sour[i + 150] and its output at sourf[i + 146], so the 150 padded
				// samples give the estimate time to settle.
				data[i * chan + k] = sourf[i + 146];
			}
		}
	}

	/**
	 * The 35 Hz low pass. <br>
	 */
	public void Filter35Hz(short[] data, int dataLen, int chan)//滤波
	{
		final int ORDER = 2;
		final int TMPLEN = 20 + 20;
		final int LOWPASS = 4;
		int i, k, j;
		int sum[][] = new int[ORDER][18], sum2[] = new int[18];
		short[] sour = new short[dataLen + TMPLEN];
		short[] sourf = new short[dataLen + TMPLEN];

		for(j = 0; j < ORDER; j++) {
			for(i = 0; i < 18; i++) {
				sum[j][i] = 0;
			}
		}

		for(k = 0; k < chan; k++) {
			for(i = 0; i < TMPLEN / 2; i++) {
				sour[i] = data[k + (TMPLEN / 2 - i) * chan];
			}
			for(i = 0; i < dataLen; i++) {
				sour[i + TMPLEN / 2] = data[k + i * chan];
			}
			for(i = dataLen; i < dataLen + TMPLEN / 2; i++) {
				sour[i + TMPLEN / 2] = data[k + (dataLen - 1 - (i - dataLen)) * chan];
			}
			// After this seed, each step drops sour[i - 4] and adds sour[i], so the sum covers
			// sour[i-3..i], and shifting by 2 turns it into a 4-sample mean.
			for(i = 1; i <= LOWPASS; i++) {
				sum[0][k] += sour[i];
			}
			// 滑动求和平均
			for(i = LOWPASS + 1; i < dataLen + TMPLEN; i++) {
				sum2[k] = sour[i] - sour[i - LOWPASS];
				sum[1][k] = sum2[k] + sum[0][k];
				sum[0][k] = sum[1][k];
				sourf[i - LOWPASS - 1] = (short)(sum[1][k] >> 2);

			}
			for(i = 0; i < dataLen; i++) {
				// sourf[i + 16] averages sour[i+18..i+21], which are data frames i-2 to i+1.
				data[i * chan + k] = sourf[i + 8 * 2];
			}
		}
	}

	/**
	 * The 25 Hz low pass. <br>
	 */
	public void Filter25Hz(short[] data, int dataLen, int chan)//滤波
	{
		final int ORDER = 2;
		final int TMPLEN = 20 + 20;
		final int LOWPASS = 8;
		int i, k, j;
		int sum[][] = new int[ORDER][18], sum2[] = new int[18];
		short[] sour = new short[dataLen + TMPLEN];
		short[] sourf = new short[dataLen + TMPLEN];

		for(j = 0; j < ORDER; j++) {
			for(i = 0; i < 18; i++) {
				sum[j][i] = 0;
			}
		}

		for(k = 0; k < chan; k++) {
			for(i = 0; i < TMPLEN / 2; i++) {
				sour[i] = data[k + (TMPLEN / 2 - i) * chan];
			}
			for(i = 0; i < dataLen; i++) {
				sour[i + TMPLEN / 2] = data[k + i * chan];
			}
			for(i = dataLen; i < dataLen + TMPLEN / 2; i++) {
				sour[i + TMPLEN / 2] = data[k + (dataLen - 1 - (i - dataLen)) * chan];
			}
			// The same running sum as Filter35Hz, taken over sour[i-7..i] and divided by 8 with a
			// shift.
			for(i = 1; i <= LOWPASS; i++) {
				sum[0][k] += sour[i];
			}
			// 滑动求和平均
			for(i = LOWPASS + 1; i < dataLen + TMPLEN; i++) {
				sum2[k] = sour[i] - sour[i - LOWPASS];
				sum[1][k] = sum2[k] + sum[0][k];
				sum[0][k] = sum[1][k];
				sourf[i - LOWPASS - 1] = (short)(sum[1][k] >> 3);

			}
			for(i = 0; i < dataLen; i++) {
				// sourf[i + 14] averages data frames i-4 to i+3.
				data[i * chan + k] = sourf[i + 14];
			}
		}
	}

	/**
	 * 实时滤波：50Hz陷波、基线、肌电<br>
	 */
	public void FilterRealTime(short[] data, int dataLen, int chan) {
		int i, j, k, ix;
		long ir;

		for(i = 0; i < dataLen; i++) {

			for(j = 0; j < chan; j++) {
				m_SourceX[n_ReadCur][j] = data[i * chan + j];
			}
			// ix keeps the slot just written, so every stage works on this frame after n_ReadCur
			// has moved on.
			ix = n_ReadCur;
			n_ReadCur = RolAdd(n_ReadCur, 1, ECGTMP_LEN);

			// Same recurrence as Filter50Hz, but the state and the previous raw frame carry over
			// between calls.
			if(k_Filter50 == M_50HZ) {
				int r1 = MySub(ix, 1);
				for(k = 0; k < chan; k++) {

					m_SourceD[0][k] = ((long)(m_SourceD[1][k] * FLT50_SCL) >> 15) - m_SourceD[2][k];
					ir = m_SourceX[ix][k] - m_SourceD[0][k] - (m_SourceX[r1][k] - m_SourceD[1][k]);
					m_SourceD[0][k] = m_SourceD[0][k] + (ir >> 8);
					m_SourceY[ix][k] = (short)(m_SourceX[ix][k] - m_SourceD[0][k]);
					m_SourceD[2][k] = m_SourceD[1][k];
					m_SourceD[1][k] = m_SourceD[0][k];
				}
			} else {
				for(k = 0; k < chan; k++) {
					m_SourceY[ix][k] = m_SourceX[ix][k];
				}
			}

			if(k_Base == M_BASE)
			{
				// Z[ix-2] = Z[ix-6] + (Y[ix-2] - Y[ix-258]) / 64, the mean of 64 Y values spaced 4
				// apart, and U is Y from 158 slots back minus that mean. For example, with a
				// steady Y of 640, Z climbs by 10 every 4 frames until it reaches 640, after which
				// U is 0.
				int r1 = MySub(ix, 258);
				int r2 = MySub(ix, 6);
				int r3 = MySub(ix, 158);
				int r4 = MySub(ix, 2);
				for(k = 0; k < chan; k++) {
					m_SourceZ[r4][k] = (short)((m_SourceY[r4][k] >> 6) - (m_SourceY[r1][k] >> 6) + m_SourceZ[r2][k]);
					m_SourceU[ix][k] = (short)(m_SourceY[r3][k] - m_SourceZ[r4][k]);
				}
			} else {
				for(k = 0; k < chan; k++) {
					m_SourceU[ix][k] = m_SourceY[ix][k];
				}
			}

			if(k_Muscle == M_25HZ)
			{
				// V[ix] = V[ix-1] + U[ix] - U[ix-8] is the sum of the last 8 U values, and the
				// shift by 3 turns it into their mean.
				int r1 = MySub(ix, 8);
				int r2 = MySub(ix, 1);
				for(k = 0; k < chan; k++) {
					m_SourceV[ix][k] = (short)(m_SourceU[ix][k] - m_SourceU[r1][k] + m_SourceV[r2][k]);
					m_SourceW[ix][k] = (short)(m_SourceV[ix][k] >> 3);
				}
			} else if(k_Muscle == M_35HZ)
			{
				// The same running sum over 6 values, divided by 6.
				int r1 = MySub(ix, 6);
				int r2 = MySub(ix, 1);
				for(k = 0; k < chan; k++) {
					m_SourceV[ix][k] = (short)(m_SourceU[ix][k] - m_SourceU[r1][k] + m_SourceV[r2][k]);
					m_SourceW[ix][k] = (short)(m_SourceV[ix][k] / 6);
				}
			} else {
				for(k = 0; k < chan; k++) {
					m_SourceV[ix][k]
							= m_SourceU[ix][k];
					m_SourceW[ix][k] = m_SourceV[ix][k];
				}
			}

			// 学习期内输出置零
			if(n_Study < n_NeedStudy)
			{
				// Warm-up frames still pass through every stage, so the buffers fill while the
				// output stays zero.
				n_Study++;
				for(k = 0; k < chan; k++) {
					data[i * chan + k] = 0;
				}
			} else {
				for(k = 0; k < chan; k++) {
					data[i * chan + k] = m_SourceW[ix][k];
				}
			}
		}
	}

	/**
	 * A single wrap is enough because no caller steps back more than 258 slots.
	 */
	private int MySub(int ix, int dx) {
		int ir = ix - dx;
		if(ir < 0) {
			ir = ir + ECGTMP_LEN;
		}
		return ir;
	}

	private int RolAdd(int ix, int dx, int rollen) {
		int ir = ix + dx;
		if(ir >= rollen) {
			ir = ir - rollen;
		}

		return ir;
	}

}
