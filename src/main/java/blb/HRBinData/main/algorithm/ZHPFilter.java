/*
 * Runs a zero-phase IIR filter over 12-channel interleaved samples in place. Each channel is
 * pulled out, filtered forward, reversed, filtered again from cleared state, reversed back and
 * written over the input, so the phase shifts of the two passes cancel. The frame count is
 * data.length / 12, and any leftover entries stay untouched. Up to the first 200 values of each
 * channel are logged before and after filtering.
 */
package blb.HRBinData.main.algorithm;

import android.util.Log;

public class ZHPFilter
{
	public ZHPFilter()
	{
	}

	/**
	 * @param data
	 *            原始数据
	 * @return 可有可无
	 */
	public short[] filter(short[] data)
	{
		Log.i("blb", "zhp filter in");
		// 共有数据点数
		int length = data.length / 12;

		// ch循环的数据
		double[] tmpdata = new double[length];
		// ch循环的结果
		double[] b = new double[length];

		/* IIR 分子系数 */
		double[] FIR_N =
		{ 0.000255117218, 0.000000000000, -0.001275586092, 0.000000000000, 0.002551172184, 0.000000000000, -0.002551172184, 0.000000000000, 0.001275586092, 0.000000000000,
				-0.000255117218 };

		/* IIR 分母系数 */
		double[] IIR_Mb =
		{ 1.000000000000, -8.587996466814, 33.248111341613, -76.436727269376, 115.590125194878, -120.16617550298, 86.984401581015, -43.295430838324, 14.181788043946, -2.760595197254,
				0.242499113296 };

		double TMP;
		// Filter order: data1b0 keeps the last 10 inputs and data1b1 the last 10 outputs, newest
		// at index 0.
		int max_IIR = 10;

		for (int mechno = 0; mechno < 12; mechno++)
		{
			// 12通道数据组合
			for (int i = 0; i < length; i++)
			{
				tmpdata[i] = data[12 * i + mechno];
			}

			// filterString reads up to 200 entries, capped at the channel length.
			Log.i("blb", "filter from string:" + filterString(tmpdata, 0, Math.min(200, length)));

			// History starts at zero for each channel, so each first pass begins from rest.
			double[] data1b0 = new double[max_IIR];
			double[] data1b1 = new double[max_IIR];
			for (int i = 0; i < length; i++)
			{
				// Direct-form difference equation: numerator taps on the current and 10 past
				// inputs, minus denominator taps on 10 past outputs. Dividing by IIR_Mb[0], which
				// is 1, leaves the value unchanged.
				TMP = (FIR_N[0] * tmpdata[i] + FIR_N[1] * data1b0[0] + FIR_N[2] * data1b0[1] + FIR_N[3] * data1b0[2] + FIR_N[4] * data1b0[3] + FIR_N[5] * data1b0[4] + FIR_N[6]
						* data1b0[5] + FIR_N[7] * data1b0[6] + FIR_N[8] * data1b0[7] + FIR_N[9] * data1b0[8] + FIR_N[10] * data1b0[9] - IIR_Mb[1] * data1b1[0] - IIR_Mb[2] * data1b1[1]
						- IIR_Mb[3] * data1b1[2] - IIR_Mb[4] * data1b1[3] - IIR_Mb[5] * data1b1[4] - IIR_Mb[6] * data1b1[5] - IIR_Mb[7] * data1b1[6] - IIR_Mb[8] * data1b1[7] - IIR_Mb[9]
						* data1b1[8] - IIR_Mb[10] * data1b1[9]);
				b[i] = (TMP / IIR_Mb[0]);
				for (int j = max_IIR - 1; j >= 1; j--)
				{
					data1b1[j] = data1b1[j - 1];
					data1b0[j] = data1b0[j - 1];
				}
				data1b1[0] = TMP;
				data1b0[0] = tmpdata[i];
			}

			// 反向
			for (int i = 0; i < length; i++)
			{
				tmpdata[i] = b[(length - 1) - i];
			}
			for (int i = 0; i < max_IIR; i++)
			{
				data1b0[i] = 0;
				data1b1[i] = 0;

			}
			// 反向数据再滤波一次
			for (int i = 0; i < length; i++)
			{
				// The second pass overwrites tmpdata in place, which works because slot i's input
				// is pushed into data1b0 before slot i is replaced.
				TMP = (FIR_N[0] * tmpdata[i] + FIR_N[1] * data1b0[0] + FIR_N[2] * data1b0[1] + FIR_N[3] * data1b0[2] + FIR_N[4] * data1b0[3] + FIR_N[5] * data1b0[4] + FIR_N[6]
						* data1b0[5] + FIR_N[7] * data1b0[6] + FIR_N[8] * data1b0[7] + FIR_N[9] * data1b0[8] + FIR_N[10] * data1b0[9] - IIR_Mb[1] * data1b1[0] - IIR_Mb[2] * data1b1[1]
						- IIR_Mb[3] * data1b1[2] - IIR_Mb[4] * data1b1[3] - IIR_Mb[5] * data1b1[4] - IIR_Mb[6] * data1b1[5] - IIR_Mb[7] * data1b1[6] - IIR_Mb[8] * data1b1[7] - IIR_Mb[9]
						* data1b1[8] - IIR_Mb[10] * data1b1[9]);
				for (int j = max_IIR - 1; j >= 1; j--)
				{
					data1b1[j] = data1b1[j - 1];
					data1b0[j] = data1b0[j - 1];
				}
				data1b1[0] = TMP;
				data1b0[0] = tmpdata[i];
				tmpdata[i] = (TMP / IIR_Mb[0]);
			}

			// 恢复原顺序
			double[] data2b = new double[length];
			System.arraycopy(tmpdata, 0, data2b, 0, length);
			for (int i = 0; i < length; i++)
			{
				tmpdata[i] = data2b[length - 1 - i];
			}

			for (int i = 0; i < length; i++)
			{
				// The cast truncates toward zero, and values outside the short range wrap.
				data[12 * i + mechno] = (short) tmpdata[i];
			}

			for (int i = 0; i < length; i++)
			{
				// Reading back from data makes the logged result show the truncated samples
				// actually stored.
				tmpdata[i] = data[i * 12 + mechno];
			}
			Log.i("blb", "filter result string:" + filterString(tmpdata, 0, Math.min(200, length)));

		}
		return data;
	}

	/**
	 * Joins values with a trailing comma; start + size must not pass data.length, which the
	 * callers ensure with Math.min.
	 */
	private String filterString(double[] data, int start, int size)
	{
		String tmp = "";
		for (int i = start; i < start + size; i++)
		{
			tmp += data[i] + ",";
		}

		return tmp;
	}
}
