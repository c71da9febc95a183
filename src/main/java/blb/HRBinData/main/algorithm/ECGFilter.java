/*
 * Filters interleaved multi-channel ECG samples, where frame i of channel c sits at data[i *
 * channels + c], with at most 18 channels. FilterBase, Filter50Hz, Filter35Hz and Filter25Hz each
 * process a whole buffer in place, pad each channel with mirrored frames at both ends, and keep no
 * state between calls. FilterRealTime instead streams frames through a 400-slot ring per stage,
 * keeps its state across calls, and applies the stages the SetFilter methods switched on. Init
 * must run before ResetFilter or FilterRealTime because it allocates the ring buffers.
 */
package blb.HRBinData.main.algorithm;

import android.util.Log;

public class ECGFilter
{

	/**
	 * Ring length for the real-time stage buffers; MySub wraps with the literal 400, so the two
	 * values must change together.
	 */
	private final int ECGTMP_LEN = 400;

	/**
	 * The off values are all 0, and FilterRealTime only tests k_Base, k_Filter50 and k_Muscle
	 * against the on values, so any other value acts as off.
	 */
	private final int M_50HZOFF = 0;
	private final int M_MUSCLEOFF = 0;
	private final int M_BASEOFF = 0;
	private final int M_50HZ = 9;
	private final int M_25HZ = 10;
	private final int M_35HZ = 12;
	private final int M_BASE = 8;

	/**
	 * Ring slot the next incoming frame goes to; it advances by one per frame and wraps at 400.
	 */
	private int n_ReadCur;
	/**
	 * Per-channel state of the real-time 50 Hz stage: row 0 is the current reference estimate and
	 * rows 1 and 2 are the previous two, seeded to 1, 40 and 60.
	 */
	private long[][] m_SourceD;
	/**
	 * Ring stages are indexed [slot][channel]: X holds raw input, Y the 50 Hz output, Z the
	 * baseline running average, U the baseline-corrected signal, V the muscle running sum and W
	 * the final output.
	 */
	private short[][] m_SourceX;
	private short[][] m_SourceY;
	private short[][] m_SourceZ;
	private short[][] m_SourceU;
	private short[][] m_SourceV;
	private short[][] m_SourceW;
	private int k_Base, k_Filter50, k_Muscle;
	/**
	 * Number of leading output frames FilterRealTime zeroes after a settings change or reset;
	 * n_Study counts them.
	 */
	public int n_NeedStudy;
	public int n_Study;

	double pi = Math.PI;
	/**
	 * This is 2cos(π/5) in fixed point: it is scaled by 2^16 here and shifted right by 15 where it
	 * is used, giving the coefficient of a sinusoid recurrence that advances π/5 radians per
	 * sample.
	 */
	protected double FLT50_SCL = Math.cos(pi * 100 / 500) * 65536;

	/**
	 * Later checks override earlier ones, so baseline on gives 420 whatever else is on, otherwise
	 * 50 Hz gives 120, otherwise muscle gives 50, otherwise 0. The warm-up count also restarts
	 * here, so every setter below restarts it.
	 */
	public void SetFilterNeedStudy()
	{
		n_Study = 0;
		n_NeedStudy = 0;
		if (k_Muscle != M_MUSCLEOFF)
			n_NeedStudy = 50;
		if (k_Filter50 != M_50HZOFF)
			n_NeedStudy = 120;
		if (k_Base != M_BASEOFF)
			n_NeedStudy = 420;
		return;
	}

	public void SetFilterBaseOn()
	{
		k_Base = M_BASE;
		SetFilterNeedStudy();
		return;
	}

	public void SetFilterBaseOff()
	{
		k_Base = M_BASEOFF;
		SetFilterNeedStudy();
		return;
	}

	public void SetFilter35HzOn()
	{
		k_Muscle = M_35HZ;
		SetFilterNeedStudy();
		return;
	}

	public void SetFilter25HzOn()
	{
		k_Muscle = M_25HZ;
		SetFilterNeedStudy();
		return;
	}

	public void SetFilterMuscleOff()
	{
		k_Muscle = M_MUSCLEOFF;
		SetFilterNeedStudy();
		return;
	}

	public void SetFilter50HzOn()
	{
		k_Filter50 = M_50HZ;
		SetFilterNeedStudy();
		return;
	}

	public void SetFilter50HzOff()
	{
		k_Filter50 = M_50HZOFF;
		SetFilterNeedStudy();
		return;
	}

	/**
	 * Turns every stage off, allocates the ring buffers and seeds the 50 Hz state; calling it
	 * again discards all stream history.
	 */
	public void Init()
	{
		short ech, i;

		n_ReadCur = 0;
		n_Study = 0;
		SetFilterBaseOff();
		SetFilter50HzOff();
		SetFilterMuscleOff();

		m_SourceX = new short[ECGTMP_LEN][18];
		m_SourceY = new short[ECGTMP_LEN][18];
		m_SourceZ = new short[ECGTMP_LEN][18];
		m_SourceU = new short[ECGTMP_LEN][18];
		m_SourceV = new short[ECGTMP_LEN][18];
		m_SourceW = new short[ECGTMP_LEN][18];
		m_SourceD = new long[3][18];

		for (ech = 0; ech < 18; ech++)
		{
			m_SourceD[0][ech] = 1;
			m_SourceD[1][ech] = 40;
			m_SourceD[2][ech] = 60;
			for (i = 0; i < ECGTMP_LEN; i++)
			{
				m_SourceX[i][ech] = 0;
				m_SourceY[i][ech] = 0;
				m_SourceZ[i][ech] = 0;
				m_SourceU[i][ech] = 0;
				m_SourceV[i][ech] = 0;
				m_SourceW[i][ech] = 0;
			}
		}

	}

	/**
	 * Clears stream history and restarts warm-up but keeps the current stage selections; it needs
	 * Init to have allocated the arrays.
	 */
	public void ResetFilter()
	{
		short ech, i;
		n_ReadCur = 0;
		n_Study = 0;
		for (ech = 0; ech < 18; ech++)
		{
			m_SourceD[0][ech] = 1;
			m_SourceD[1][ech] = 40;
			m_SourceD[2][ech] = 60;
			for (i = 0; i < ECGTMP_LEN; i++)
			{
				m_SourceX[i][ech] = 0;
				m_SourceY[i][ech] = 0;
				m_SourceZ[i][ech] = 0;
				m_SourceU[i][ech] = 0;
				m_SourceV[i][ech] = 0;
				m_SourceW[i][ech] = 0;
			}
		}

	}

	public void FilterBase(short[] data, int lens, int ech_loop)
	{
		double a_tmp;
		long matrix[] = new long[25];
		long ftr_tmp;
		int ech;
		int i, j;
		// savi mirrored frames go before the data and savl reversed frames after it, so each
		// channel needs at least 361 frames, since the head copy reads frames 360 down to 1.
		int savi = 360;
		int savl = 180;
		int matls = 22;
		int F = 8;
		short[] m_Base = new short[lens + savl * 3];
		short[] m_Base0 = new short[lens + savl * 3];

		// baseline filter, cutoff 0.7 Hz
		for (i = 1; i < matls + 1; i++)
		{
			// Builds half of a symmetric 45-tap kernel: i = 1..22 fills matrix[21] down to
			// matrix[0], and matrix[22] is the centre tap. Taps lie F = 8 samples apart, so the
			// kernel spans 352 samples, and coefficients are scaled by 100000, which each output
			// divides back out.
			a_tmp = (-Math.sin(2 * i * pi * 0.7 / 50) / ((double) i * pi) * 100000);
			matrix[matls - i] = (long) a_tmp;
		}
		matrix[matls] = 97200;

		for (ech = 0; ech < ech_loop; ech++)
		{
			for (i = 0; i < savi; i++)
				m_Base[i] = data[(savi - i) * ech_loop + ech];
			for (i = 0; i < lens; i++)
				m_Base[i + savi] = data[i * ech_loop + ech];
			for (i = lens, j = 0; i < lens + savl; i++, j++)
				m_Base[i + savi] = data[(lens - j - 1) * ech_loop + ech];
			for (i = savi; i < lens + savi + savl; i++)
			{
				ftr_tmp = 0;
				for (j = 0; j < matls; j++)
					ftr_tmp += matrix[j] * (m_Base[i - j * F] + m_Base[i + j * F - 2 * matls * F]);
				ftr_tmp += matrix[matls] * m_Base[i - matls * F];
				m_Base0[i] = (short) (ftr_tmp / 100000);
			}
			// Output frame i reads m_Base0[i + 536], whose window centres on m_Base[i + 360],
			// which is data frame i, so the 176-sample delay is undone.
			for (i = 0; i < lens; i++)
				data[i * ech_loop + ech] = m_Base0[i + savi + savl - 4];
		}

	}

	public void Filter50Hz(short[] data, int lens, int ech_loop)
	{
		int j, i, n, l;
		long ftr_tmp;
		long matrix[][] = new long[3][18];
		int savl = 150;
		short ech;
		short loop = 4;
		short[] m_50HZ0 = new short[lens + 200];
		short[] m_50HZ = new short[lens + 200];

		int FLT50_NLMS_MU = 40;

		// State is fresh on each call and seeded like the real-time stage, so block calls share
		// nothing.
		for (ech = 0; ech < 18; ech++)
		{
			matrix[0][ech] = 1;
			matrix[1][ech] = FLT50_NLMS_MU;
			matrix[2][ech] = 60;
		}
		for (n = 0; n < ech_loop; n++)
		{
			for (i = 0; i < savl; i++)
				m_50HZ[i] = data[(savl - i) * ech_loop + n];
			for (i = 0; i < lens; i++)
				m_50HZ[i + savl] = data[i * ech_loop + n];
			// The head mirrors frames 150 down to 1 and the tail appends 50 reversed frames,
			// filling the lens + 200 buffer; this needs at least 151 frames.
			for (i = lens, j = 0; i < lens + savl / 3; i++, j++)
				m_50HZ[i + savl] = data[(lens - j - 1) * ech_loop + n];
			for (i = loop; i < lens + 200; i++)
			{
				// The recurrence 2cos·ref[i-1] - ref[i-2] predicts the next reference. That
				// prediction is nudged by 1/256 of the change in residual from the previous
				// sample, then subtracted from the input.
				matrix[0][n] = (((long) (matrix[1][n] * FLT50_SCL)) >> 15) - matrix[2][n];
				ftr_tmp = m_50HZ[i] - matrix[0][n] - (m_50HZ[i - 1] - matrix[1][n]);
				matrix[0][n] = matrix[0][n] + (ftr_tmp >> 8);
				m_50HZ0[i - 4] = (short) ((m_50HZ[i]) - (short) matrix[0][n]);
				matrix[2][n] = matrix[1][n];
				matrix[1][n] = matrix[0][n];
			}
			// Output l reads index l + 146, which was written at i = l + 150, the buffer copy of
			// data frame l, so no delay is added.
			for (l = 0; l < lens; l++)
				data[l * ech_loop + n] = m_50HZ0[l + savl - loop];
		}
		return;
	}

	public void Filter35Hz(short[] data, int lens, int ech_loop)
	{
		int j, i, n, l;
		int ftr_tmp;
		int matrix[][] = new int[2][18];
		short ech;
		int savl = 20;
		short loop = 5;
		short[] m_35HZ0 = new short[lens + savl * 2];
		short[] m_35HZ = new short[lens + savl * 2];

		for (ech = 0; ech < 18; ech++)
		{
			matrix[0][ech] = 0;
			matrix[1][ech] = 0;
		}
		for (n = 0; n < ech_loop; n++)
		{
			for (i = 0; i < savl; i++)
				m_35HZ[i] = data[(savl - i) * ech_loop + n];
			for (i = 0; i < lens; i++)
				m_35HZ[i + savl] = data[i * ech_loop + n];
			for (i = lens, j = 0; i < lens + savl; i++, j++)
				m_35HZ[i + savl] = data[(lens - j - 1) * ech_loop + n];
			// Seeds the sum with buffer samples 1 to 4, so at i = 5 adding x[5] - x[1] gives
			// samples 2 to 5. Each output is this 4-sample sum shifted right by 2, which is their
			// mean.
			for (j = loop - 4; j < loop; j++)
				matrix[0][n] += m_35HZ[j];
			for (i = loop; i < lens + savl * 2; i++)
			{
				ftr_tmp = (int) m_35HZ[i] - m_35HZ[i - 4];
				matrix[1][n] = ftr_tmp + matrix[0][n];
				matrix[0][n] = matrix[1][n];
				m_35HZ0[i - loop] = (short) (matrix[1][n] >> 2);
			}
			// Output l reads index l + 16, written at i = l + 21, which is the mean of data frames
			// l - 2 to l + 1.
			for (l = 0; l < lens; l++)
				data[l * ech_loop + n] = m_35HZ0[l + 16];
		}
		return;
	}

	public void Filter25Hz(short[] data, int lens, int ech_loop)
	{
		int j, i, n, l;
		int ftr_tmp;
		int matrix[][] = new int[2][18];
		short ech;
		int savl = 20;
		short loop = 9;
		short[] m_25HZ0 = new short[lens + savl * 2];
		short[] m_25HZ = new short[lens + savl * 2];

		for (ech = 0; ech < 18; ech++)
		{
			matrix[0][ech] = 0;
			matrix[1][ech] = 0;
		}
		for (n = 0; n < ech_loop; n++)
		{
			for (i = 0; i < savl; i++)
				m_25HZ[i] = data[(savl - i) * ech_loop + n];
			for (i = 0; i < lens; i++)
				m_25HZ[i + savl] = data[i * ech_loop + n];
			for (i = lens, j = 0; i < lens + savl; i++, j++)
				m_25HZ[i + savl] = data[(lens - j - 1) * ech_loop + n];
			// Uses the same scheme with an 8-sample window: seeded with samples 1 to 8, updated by
			// x[i] - x[i - 8], and shifted right by 3.
			for (j = 1; j < loop; j++)
				matrix[0][n] += m_25HZ[j];
			for (i = loop; i < lens + savl * 2; i++)
			{
				ftr_tmp = (int) (m_25HZ[i]) - m_25HZ[i - (loop - 1)];
				matrix[1][n] = ftr_tmp + matrix[0][n];
				matrix[0][n] = matrix[1][n];
				m_25HZ0[i - loop] = (short) (matrix[1][n] >> 3);
			}
			// Output l reads index l + 14, written at i = l + 23, which is the mean of data frames
			// l - 4 to l + 3.
			for (l = 0; l < lens; l++)
				data[l * ech_loop + n] = m_25HZ0[l + 14];
		}
		return;
	}

	/**
	 * Overwrites each frame of data in place with that frame's stage W value; ring and 50 Hz state
	 * persist, so consecutive calls continue one signal.
	 */
	public void FilterRealTime(short[] data, int lens, int ech_loop)
	{
		int i, j, k, x, y, z, ech;
		int ix_old, n_old, u_old;
		long ftr_tmp;
		short u_new, w_new;

		for (i = 0; i < lens; i++)
		{
			Log.e("000000000000tag", i + "");
			for (k = 0; k < ech_loop; k++)
				// original data
				m_SourceX[n_ReadCur][k] = data[i * ech_loop + k];

			// ix_old is the slot just written; every stage below indexes backwards from it with
			// MySub.
			ix_old = n_ReadCur;
			n_ReadCur = RolAdd(n_ReadCur, 1, ECGTMP_LEN);

			// 50 Hz filter
			if (k_Filter50 == M_50HZ)
			{
				n_old = MySub(ix_old, 1);
				for (ech = 0; ech < ech_loop; ech++)
				{
					// Uses the same adaptive reference as Filter50Hz, but the state lives per
					// channel in m_SourceD and carries across calls.
					m_SourceD[0][ech] = (((long) (m_SourceD[1][ech] * FLT50_SCL)) >> 15) - m_SourceD[2][ech];
					ftr_tmp = ((m_SourceX[ix_old][ech] - m_SourceD[0][ech]) - (m_SourceX[n_old][ech] - m_SourceD[1][ech]));
					m_SourceD[0][ech] = m_SourceD[0][ech] + (ftr_tmp >> 8);
					m_SourceY[ix_old][ech] = (short) (m_SourceX[ix_old][ech] - m_SourceD[0][ech]);
					m_SourceD[2][ech] = m_SourceD[1][ech];
					m_SourceD[1][ech] = m_SourceD[0][ech];
				}
			}

			else
			{
				for (ech = 0; ech < ech_loop; ech++)
					m_SourceY[ix_old][ech] = m_SourceX[ix_old][ech];
			}

			// Baseline filter
			if (k_Base == M_BASE)
			{
				// Z at ix-2 takes Z from four slots earlier, adds Y[ix-2]/64 and drops
				// Y[ix-258]/64. In steady state it therefore sums 64 samples, one every 4th slot
				// from ix-2 back to ix-254, each shifted before adding. U is Y from 158 slots back
				// minus that average.
				x = MySub(ix_old, 258);
				y = MySub(ix_old, 6);
				z = MySub(ix_old, 158);
				n_old = MySub(ix_old, 2);
				for (ech = 0; ech < ech_loop; ech++)
				{
					m_SourceZ[n_old][ech] = (short) ((m_SourceY[n_old][ech] >> 6) - (m_SourceY[x][ech] >> 6) + m_SourceZ[y][ech]);
					u_new = (short) (m_SourceY[z][ech] - m_SourceZ[n_old][ech]);
					m_SourceU[ix_old][ech] = u_new;
				}
			}
			else
			{
				for (ech = 0; ech < ech_loop; ech++)
				{
					m_SourceU[ix_old][ech] = m_SourceY[ix_old][ech];
				}
			}

			// Muscle filter
			if (k_Muscle == M_25HZ)
			{
				// V keeps a running sum of the last 8 U values (adding U now, dropping U from 8
				// slots back), and W is that sum shifted right by 3.
				x = MySub(ix_old, 8);
				n_old = MySub(ix_old, 1);
				for (ech = 0; ech < ech_loop; ech++)
				{
					m_SourceV[ix_old][ech] = (short) (m_SourceU[ix_old][ech] - m_SourceU[x][ech] + m_SourceV[n_old][ech]);
					m_SourceW[ix_old][ech] = (short) (m_SourceV[ix_old][ech] >> 3);
				}
			}
			else if (k_Muscle == M_35HZ)
			{
				// Keeps the same running sum over the last 6 U values, divided by 6 instead of
				// shifted.
				u_old = MySub(ix_old, 6);
				n_old = MySub(ix_old, 1);
				for (ech = 0; ech < ech_loop; ech++)
				{
					m_SourceV[ix_old][ech] = (short) (m_SourceU[ix_old][ech] - m_SourceU[u_old][ech] + m_SourceV[n_old][ech]);
					w_new = (short) (m_SourceV[ix_old][ech] / 6);
					m_SourceW[ix_old][ech] = w_new;
				}
			}
			else
			{
				for (ech = 0; ech < ech_loop; ech++)
				{
					m_SourceV[ix_old][ech] = m_SourceU[ix_old][ech];
					m_SourceW[ix_old][ech] = m_SourceV[ix_old][ech];
				}
			}

			// During warm-up the output frame is zeroed while ring history fills; after
			// n_NeedStudy frames the filtered value is returned.
			if (n_Study < n_NeedStudy)
			{
				n_Study++;
				for (j = 0; j < ech_loop; j++)
				{
					data[i * ech_loop + j] = 0;
				}
			}
			else
			{
				for (j = 0; j < ech_loop; j++)
				{
					data[i * ech_loop + j] = m_SourceW[ix_old][j];
				}
			}

		}
	}

	/**
	 * Adds s to l modulo j, which holds only while l + s < 2j; for example, RolAdd(399, 1, 400)
	 * gives 0.
	 */
	private int RolAdd(int l, int s, int j)
	{
		return (((l + s) >= j) ? (l + s - j) : (l + s));
	}

	/**
	 * Steps back i slots on the 400-slot ring, which holds for i up to 400; for example, MySub(3,
	 * 6) gives 397.
	 */
	private int MySub(int d, int i)
	{
		d -= i;
		return ((d >= 0) ? d : (d + 400));
	}

}
