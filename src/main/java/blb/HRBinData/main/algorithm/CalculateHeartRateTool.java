/*
 * Finds R peaks in a stream of ECG samples fed one at a time to calHeartRate, and turns the gap
 * between the last two into beats per minute. Each sample is low-passed, high-passed, weighted by
 * a 15-tap window, rectified and summed over ten samples. A peak picker then emits a peak once it
 * has held for more than MS95 samples, while a separate derivative ring gives a beat-shape check.
 * An adaptive threshold, refreshed every 2*SAMPLE_HITS calls from the largest shape-checked peak
 * and from recent rejected peaks, decides which peaks are beats, with a refractory gap after each.
 * For each beat the raw-sample ring is searched to place the R point, and its absolute call number
 * is stored. All state lives in fields, so one instance serves one stream, fed in sample order.
 */
package blb.HRBinData.main.algorithm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CalculateHeartRateTool {

	int iEcgWave;
	int average_filter_i = 0;
	/**
	 * Treated as samples per second, as the rate formula uses SAMPLE_HITS*60; the fields below are
	 * derived from it, e.g. MS150 = 75 and SLEPPTIME = 95.
	 */
	int SAMPLE_HITS = 500;
	int MS95 = 48;
	double MS150 = (SAMPLE_HITS / 1000.0 * 150.0);
	int SLEPPTIME = SAMPLE_HITS / 5 - 5;
	int N_MODULUS = 15;

	/**
	 * Weight i multiplies the band-passed sample i steps before the newest.
	 */
	int window_modulus[] =
			new int[] { -3, -4, -4, -3, 1, 5, 10, 11, 10, 5, 1, -3, -4, -4, -3 };

	int integral_temp;

	int win_data_ecg[] = new int[N_MODULUS];
	int index_process_ecg = 0;
	int pmove = 0;
	int movWndBuff[] = new int[10];
	int lastResult = 0;

	int MV1 = 150;
	int FILTERMV1 = MV1 * 4;
	int FILTERMV033 = (FILTERMV1 / 3);
	/**
	 * With MV1 = 150, LITTLE_PEAK is 400 (threshold floor) and BIGGER_PEAK is 6000 (cap).
	 */
	int LITTLE_PEAK = FILTERMV033 * 2;
	int BIGGER_PEAK = FILTERMV1 * 5 * 2;
	int DER_BLSCheck = (int) (Math.floor(SAMPLE_HITS / 3));
	int HISTORY_R_PEAKS = 15;

	int StartDelay = 0;
	int Time_measure = SAMPLE_HITS * StartDelay;
	int num_noise = HISTORY_R_PEAKS;
	int scale = 40;
	int time = 0;

	int sumMove = 0;
	int x1 = 0;
	int x2 = 0;
	int x3 = 0;
	int x4 = 0;

	int Index_Temp_Ecg = 0;
	/**
	 * 2100 raw samples of history; Length_Delay is 90 and BEAT_MS80 is 40.
	 */
	int EcgDataBuf_Capacity = (int) (SAMPLE_HITS * 4.2);
	int Length_Delay = (int) (SAMPLE_HITS * 0.18);
	int BEAT_MS80 = SAMPLE_HITS * 2 / 25;

	int BackPeak = 0;
	int BackTime = 0;
	int valid_BackR = 0;
	int Noisearray[] = new int[num_noise];
	int sortNoisearray[] = new int[num_noise];
	int timeSleep = 0;
	boolean FlagLearnR = true;
	boolean Flag_ifFoundBeat;

	int num_QRS;
	int Time_Temp = 0;
	int Difference_Data = LITTLE_PEAK;
	int flag_OldDifferenceData = LITTLE_PEAK;
	int flag_DifferenceData = LITTLE_PEAK;
	int max_DifferenceData = LITTLE_PEAK;
	int num_R = 0;

	int DDBuffer[] = new int[DER_BLSCheck];
	int DDPtr = 0;
	int FlagR = 0;
	int HRrate;

	// init for cal heart rate
	int[] lp_hist_x = new int[20];
	int[] lp_hist_y = new int[2];
	int[] hp_hist_x = new int[64];

	int ap_y = 0;
	int hp_temp = 0;
	int hp_result = 0;

	int MAXpk = 0;
	int timeSinceMax = 0;

	int[] EcgDataBufDataII = new int[EcgDataBuf_Capacity];
	int[] EcgDataBufDataII_temp = new int[EcgDataBuf_Capacity];
	int EcgTrait_Index_R = 0;

	List<Integer> mListHeartRateAfterCal = new ArrayList<>();

	public CalculateHeartRateTool() {}

	/**
	 * Resets detector state only: filter history, scale, HRrate and num_QRS keep their values.
	 */
	private void initialEffectiveData() {
		BackPeak = 0;
		BackTime = 0;
		valid_BackR = 0;

		for (int i = 0; i < Noisearray.length; i++) {
			Noisearray[i] = 0;
			sortNoisearray[i] = 0;
		}
		timeSleep = 0;

		FlagLearnR = true;
		Time_Temp = 0;

		Difference_Data = LITTLE_PEAK;
		flag_OldDifferenceData = LITTLE_PEAK;
		flag_DifferenceData = LITTLE_PEAK;
		max_DifferenceData = LITTLE_PEAK;
		num_R = 0;

		for (int i = 0; i < DDBuffer.length; i++) {
			DDBuffer[i] = 0;
		}

		DDPtr = 0;
		FlagR = 0;
	}

	int mCalCount;

	/**
	 * Returns beats per minute on a call that places an R point after an earlier one, else -1;
	 * beats are judged only from call 3*SAMPLE_HITS (1500) on.
	 */
	public int calHeartRate(int aECEdata) {
		time++;
		if (time == 4294) {
			Log.i("blb", "--------source:" + aECEdata);
		}

		// time is never reset, so this clearing happens once per instance.
		if (time == 1) {
			this.initialEffectiveData();

			for (int i = 0; i < lp_hist_x.length; i++) {
				lp_hist_x[i] = 0;
			}
			for (int i = 0; i < lp_hist_y.length; i++) {
				lp_hist_y[i] = 0;
			}
			for (int i = 0; i < hp_hist_x.length; i++) {
				hp_hist_x[i] = 0;
			}

			ap_y = 0;
			hp_temp = 0;
			hp_result = 0;

		}

		this.iEcgWave = aECEdata;

		int moveVal = 0;
		int peakOut = 0;

		FlagR = 0;

		// Derivative 2x[n] + x[n-1] - x[n-3] - 2x[n-4], kept in a 166-entry ring for the shape
		// check only.
		DDBuffer[DDPtr] =
				iEcgWave * 2 + x1 - this.x3 - this.x4 * 2; // 微分
		this.x4 = this.x3;
		this.x3 = this.x2;
		this.x2 = this.x1;
		this.x1 = this.iEcgWave;
		DDPtr++;
		if (DDPtr == DER_BLSCheck) {
			DDPtr = 0;
		}

		// lp_hist_x[0] still holds the previous sample here, so this is y[n] = 2y[n-1] - y[n-2] +
		// x[n] - 2x[n-10] + x[n-20], scaled down by 100 after storing.
		int lpFiltered = lp_hist_y[0] * 2 - lp_hist_y[1]
				+ iEcgWave - lp_hist_x[1 * 9] * 2
				+ lp_hist_x[1 * 19];

		lp_hist_y[1] = lp_hist_y[0];
		lp_hist_y[0] = lpFiltered;
		lpFiltered = (int) (Math.floor(lpFiltered / 100));

		for (int i2 = 19; i2 > 0; i2--) {
			lp_hist_x[i2] = lp_hist_x[i2 - 1];
		}
		lp_hist_x[0] = iEcgWave;

		// hp_temp is the sum of the last 64 low-pass outputs; the result is the output written 32
		// calls ago minus their mean, which removes drift.
		hp_temp = hp_temp + lpFiltered
				- hp_hist_x[average_filter_i];

		int s = 0;
		if (average_filter_i >= 32) {
			s = average_filter_i - 32;
		}
		else {
			s = average_filter_i + 32;
		}

		ap_y = hp_hist_x[s];
		hp_result =
				(int) (Math.floor(ap_y - hp_temp / 64));

		hp_hist_x[average_filter_i] = lpFiltered;
		average_filter_i++;
		if (average_filter_i > 63) {
			average_filter_i %= 64;
		}

		integral_temp = 0;

		win_data_ecg[index_process_ecg] = hp_result;

		index_process_ecg++;
		if (index_process_ecg == N_MODULUS) {
			index_process_ecg = 0;
		}

		int si2 = (index_process_ecg + N_MODULUS - 1) % N_MODULUS;
		for (int i2 = 0; i2 < N_MODULUS; i2++) {
			int s2 = (N_MODULUS + si2 - i2) % N_MODULUS;
			integral_temp += win_data_ecg[s2]
					* window_modulus[i2];
		}

		if (integral_temp < 0) {
			integral_temp = -integral_temp;
		}

		// Rectified window output over 8, capped at 512, with values under 4 zeroed.
		moveVal =
				(int) (Math.floor(integral_temp / 8));

		if (moveVal > 512) {
			moveVal = 512;
		}
		if (moveVal < 4) { // 过滤很小的噪声
			moveVal = 0;
		}

		pmove++;
		if (pmove >= 10) {
			pmove = 0;
		}

		// The slot being overwritten is subtracted first, keeping sumMove equal to the last ten
		// values.
		sumMove -= movWndBuff[pmove];
		sumMove += moveVal;
		movWndBuff[pmove] = moveVal;

		int movAvg = 0;
		if (sumMove / 2 > BIGGER_PEAK) {
			movAvg = BIGGER_PEAK;
		}
		else {
			movAvg =
					(int) (Math.floor(sumMove / 2));
		}

		if (time == 1) {
			MAXpk = 0;
			timeSinceMax = 0;

		}
		if (timeSinceMax > 0) {
			timeSinceMax++;
		}

		// A new rising maximum above 2 restarts the hold counter; after 48 calls with nothing
		// higher, the maximum is emitted once and cleared, so peakOut is zero on all other calls.
		if ((movAvg > lastResult)
				&& (movAvg > MAXpk)) {
			MAXpk = movAvg;
			if (MAXpk > 2) {
				timeSinceMax = 1;

			}
			peakOut = 0;
		}
		else if (timeSinceMax > MS95) {
			peakOut = MAXpk;
			MAXpk = 0;
			timeSinceMax = 0;
		}
		else {
			peakOut = 0;
		}
		lastResult = movAvg;

		Difference_Data = peakOut;

		if (Difference_Data > BIGGER_PEAK) {
			Difference_Data = BIGGER_PEAK;
		}

		int max = 0, maxi = 0;
		int min = 0, mini = 0;
		// DDPtr now names the oldest slot, so the loop scans the 80 oldest of the 166 derivatives.
		int i2 = DDPtr;

		for (int i = 0; i < 80; i++) {
			if (DDBuffer[i2] > max) {
				max = DDBuffer[i2];
				maxi = i;
			}
			else if (DDBuffer[i2] < min) {
				min = DDBuffer[i2];
				mini = i;
			}
			i2++;
			if (i2 == DER_BLSCheck) {
				i2 = 0;
			}
		}

		// Both swings must exceed an eighth of each other and lie under 75 samples apart, e.g. max
		// 800 and min -300 pass, since 300 > 100 and 800 > 37.
		if (max > (-min) / 8 && (-min) > max / 8
				&& Math.abs(maxi - mini) < MS150) {
			Flag_ifFoundBeat = true;

		}
		else {
			Flag_ifFoundBeat = false;
		}

		if (max_DifferenceData < Difference_Data
				&& time > SAMPLE_HITS
				&& Flag_ifFoundBeat == true) {

			max_DifferenceData = Difference_Data;
		}

		FlagR = 0;

		if (time == Time_measure + 1) {
			max_DifferenceData = 17;
		}

		// Runs at calls 1500, 2500, 3500 and so on; only at 1500 is the threshold taken straight
		// from the window maximum.
		if (time % (SAMPLE_HITS * 2) == (SAMPLE_HITS)) {
			if (time >= SAMPLE_HITS * 3 + Time_measure) {
				if (time <= SAMPLE_HITS * 3 + SAMPLE_HITS
						+ Time_measure) {

					flag_OldDifferenceData = max_DifferenceData;
					flag_DifferenceData = max_DifferenceData;

				}
				else {

					flag_OldDifferenceData = flag_DifferenceData;

					// E.g. threshold 900: a max of 300 gives 500, a max of 600 gives 750;
					// threshold 1000: a max of 3500 gives 2000, a max of 1300 gives 1100.
					if (max_DifferenceData < flag_DifferenceData) {
						if (max_DifferenceData * 2 < flag_DifferenceData) {
							flag_DifferenceData =
									(max_DifferenceData * 5 / 3);
						}
						else {
							flag_DifferenceData =
									((max_DifferenceData + flag_DifferenceData) / 2);
						}
					}
					else {
						if (max_DifferenceData > flag_DifferenceData * 3) {
							flag_DifferenceData = (flag_DifferenceData * 2);
						}
						else {
							flag_DifferenceData = ((max_DifferenceData + 2 * flag_DifferenceData) / 3);
						}
					}
				}

				// After a long gap since the last beat the threshold jumps to the window maximum,
				// and past 3000 or 5000 samples the detector is also reset.
				if (num_R > 0) {

					if (Time_Temp > SAMPLE_HITS * 6
							&& max_DifferenceData > LITTLE_PEAK) {
						flag_DifferenceData = max_DifferenceData;

						initialEffectiveData();
					}
					else if (Time_Temp > SAMPLE_HITS * 4
							&& max_DifferenceData > LITTLE_PEAK) {
						flag_DifferenceData = max_DifferenceData;
					}
					else if (Time_Temp > SAMPLE_HITS * 10) {
						flag_DifferenceData = max_DifferenceData;

						initialEffectiveData();
					}
				}

				max_DifferenceData = LITTLE_PEAK;

				if (flag_DifferenceData < LITTLE_PEAK) {
					flag_DifferenceData = LITTLE_PEAK;
				}

				if (Time_Temp > SAMPLE_HITS * 2
						&& flag_DifferenceData > BIGGER_PEAK) {
					flag_DifferenceData = BIGGER_PEAK;
				}

				for (i2 = 0; i2 < num_noise; i2++) {
					sortNoisearray[i2] = Noisearray[i2];
				}

				for (i2 = 1; i2 < sortNoisearray.length; i2++) {
					for (int i = 0; i < sortNoisearray.length - i2; i++) {
						if (sortNoisearray[i] > sortNoisearray[i + 1]) {
							int numS = sortNoisearray[i];
							sortNoisearray[i] = sortNoisearray[i + 1];
							sortNoisearray[i + 1] = numS;
						}
					}
				}

				// Third largest of the 15 recent rejected peaks.
				i2 = sortNoisearray[num_noise - 3];

				int scale1 =
						flag_DifferenceData / 25;
				if (scale1 <= 1) {
					scale1 = 1;
				}

				// E.g. threshold 1000 gives a divisor of 40, so noise 300 gives 52; the result is
				// held within 40..70.
				scale =
						(int) Math.floor(i2 * 7 / scale1);

				if ((70 > scale)) {
					int temp = (scale);
					scale = temp;
				} else {
					scale = (70);
				}

				scale = (scale > 40 ? scale : 40);

			}
		}

		if (time >= SAMPLE_HITS * 3 + Time_measure) {
			if (num_R > 0) {
				Time_Temp++;

			}

			// Inside the refractory gap no peak is judged or learned as noise.
			if (timeSleep > 0) {
				FlagLearnR = true;
				timeSleep--;

			}
			else if (FlagLearnR == true) {

				int scale2 = 0;

				// Extra margin for a peak soon after the last beat; e.g. threshold 900 and
				// Time_Temp 100: 1500/500 = 3, times 90 gives 270, under the cap of 300.
				if (Time_Temp < SAMPLE_HITS / 2
						&& num_R > 1) {

					scale2 =
							(int) Math.floor((SAMPLE_HITS / 2 - Time_Temp) * 10
									/ SAMPLE_HITS
									* (flag_DifferenceData / 10));

					if (scale2 < 0) {
						scale2 = 0;
					}

					if (scale2 > flag_DifferenceData / 3) {
						scale2 = flag_DifferenceData / 3;
					}
				}

				// E.g. threshold 1000, scale 40, no margin gives 400; the level stays between 30%
				// and 50% of the threshold.
				int level =
						flag_DifferenceData / 10 * scale / 10 + scale2;

				if (level < (flag_DifferenceData / 10 * 3)) {
					level = flag_DifferenceData / 10 * 3;
				}
				else if (level > (flag_DifferenceData / 10 * 5)) {
					level = flag_DifferenceData / 10 * 5;
				}

				if (Difference_Data > level && Flag_ifFoundBeat == true) {
					FlagLearnR = false;

				}
				else if (Difference_Data > flag_DifferenceData / 4 + scale2
						&& Difference_Data > LITTLE_PEAK / 2
						&& Flag_ifFoundBeat == true) {

					// A weaker shape-checked peak becomes a search-back candidate; BackTime
					// follows the latest such peak, even when it is not the largest.
					if (BackPeak < Difference_Data) {
						BackPeak = Difference_Data;

					}
					BackTime = Time_Temp;
				}

				// Every emitted peak not accepted shifts into the noise history, dropping the
				// oldest.
				if (Difference_Data > 0 && FlagLearnR == true) {

					int IiT =
							(num_noise < HISTORY_R_PEAKS ? num_noise
									: HISTORY_R_PEAKS);
					for (i2 = 0; i2 < IiT - 1; i2++) {
						Noisearray[i2] = Noisearray[i2 + 1];

					}
					Noisearray[num_noise - 1] = Difference_Data;
				}

				// E.g. HRrate 60 needs Time_Temp above 400 and 500; Time_Temp is then measured
				// from the candidate and the gap shortened, but no beat is counted.
				if (HRrate > 30 && HRrate < 200
						&& Time_Temp > (15000 / HRrate / 5 * 8)
						&& Time_Temp > SAMPLE_HITS
						&& BackPeak > 0) {

					Time_Temp -= BackTime;
					timeSleep =
							(SAMPLE_HITS / 5 - 5 - Time_Temp > 0 ? SAMPLE_HITS / 5
									- 5 - Time_Temp : 0);
					BackTime = 0;
					BackPeak = 0;
				}

				// An accepted peak resets Time_Temp and starts a 95-sample refractory gap.
				if (FlagLearnR == false) {
					if (Difference_Data > 0
							&& Flag_ifFoundBeat == true) {

						FlagR = 1;
						num_R++;
						timeSleep = SLEPPTIME;

						Time_Temp = 0;

					}
					FlagLearnR = true;
				}
			}
		}

		if (time == 1) {
			for (i2 = 0; i2 < EcgDataBuf_Capacity; i2++) {
				EcgDataBufDataII[i2] = 0;
				EcgDataBufDataII_temp[i2] = 0;
			}
			EcgTrait_Index_R = 0;
			num_QRS = 0;
		}
		// The index moves before the write, so it always names the newest sample.
		Index_Temp_Ecg++;
		if (Index_Temp_Ecg >= EcgDataBuf_Capacity)
			Index_Temp_Ecg = 0;
		EcgDataBufDataII_temp[Index_Temp_Ecg] = iEcgWave;

		if (FlagR == 1) {
			num_QRS++;

			// Position 0 gets the newest sample and positions 1..2099 run from oldest to the
			// previous one, so position k came at call time-2100+k for k ≥ 1.
			for (i2 = 0; i2 < EcgDataBuf_Capacity; i2++) {
				if (Index_Temp_Ecg + i2 < EcgDataBuf_Capacity) {
					EcgDataBufDataII[i2] = EcgDataBufDataII_temp[Index_Temp_Ecg + i2];
				}
				else {
					EcgDataBufDataII[i2] = EcgDataBufDataII_temp[(Index_Temp_Ecg + i2)
							% (EcgDataBuf_Capacity)];
				}
			}

			// 从截取的信号中找出R点，对R进行更正
			int local = EcgDataBuf_Capacity - Length_Delay;

			// 判断是否是有效波形
			int Sum = 0;
			// Mean of positions 1925..2094, 170 samples centred on 2010.
			for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2; i < (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2); i++) {
				Sum += EcgDataBufDataII[i]; // 平均值
			}
			Sum /= (Length_Delay + BEAT_MS80 * 2);

			int Sum1;

			int iTemp_max = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80);
			int iTemp_min = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80);
			for (int i = EcgDataBuf_Capacity - Length_Delay
					- BEAT_MS80; i < EcgDataBuf_Capacity - Length_Delay
							+ BEAT_MS80; i++) {
				if (EcgDataBufDataII[i] > EcgDataBufDataII[iTemp_max])
					iTemp_max = i;
				if (EcgDataBufDataII[i] < EcgDataBufDataII[iTemp_min])
					iTemp_min = i;
			}

			int iTemp_1 = EcgDataBufDataII[iTemp_max];
			int iTemp_2 = EcgDataBufDataII[iTemp_min];

			// Picks a negative R when the trough sits further from the mean than the peak and the
			// peak rises at most 25, or at most two thirds of the trough depth, above it.
			if ((iTemp_1 + iTemp_2 < 2 * Sum) && ((iTemp_1 - Sum <= 25)
					|| (iTemp_1 - Sum <= ((Sum - iTemp_2) * 2 / 3))))
				Sum1 = 1;
			else
				Sum1 = 0;

			if (Sum1 == 0) { // 向前或向后查找去掉干扰的R点
				max = EcgDataBufDataII[EcgDataBuf_Capacity - Length_Delay];
				local =
						(EcgDataBuf_Capacity - Length_Delay);
				// Keeps the highest sample in 1970..2049 whose five-lag curvature sum is positive,
				// starting from position 2010.
				for (i2 = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80); i2 <= (EcgDataBuf_Capacity - Length_Delay + (BEAT_MS80 - 1)); i2++) {

					int diff_1 = 0;
					for (int p = 1; p < 6; p++) {
						diff_1 += 2 * EcgDataBufDataII[i2]
								- EcgDataBufDataII[i2 + 1 * p]
								- EcgDataBufDataII[i2 - 1 * p];
					}

					int Sigh__1 = 0;
					if (diff_1 > 0)
						Sigh__1 = 1; // 微分正负
					else
						Sigh__1 = 0;
					if (max < EcgDataBufDataII[i2] && Sigh__1 == 1) {
						max = EcgDataBufDataII[i2]; // 寻找极大点
						local = i2;
					}
				}
			}
			else { // 向前或向后查找去掉干扰的R点
				max = EcgDataBufDataII[EcgDataBuf_Capacity - Length_Delay];
				local =
						(EcgDataBuf_Capacity - Length_Delay);
				// Mirror case: keeps the lowest sample whose curvature sum is not positive.
				for (i2 = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80); i2 <= (EcgDataBuf_Capacity - Length_Delay + (BEAT_MS80 - 1)); i2++) {
					int diff_1 = 0;
					for (int p = 1; p < 6; p++) {
						diff_1 += 2 * EcgDataBufDataII[i2]
								- EcgDataBufDataII[i2 + 1 * p]
								- EcgDataBufDataII[i2 - 1 * p];
					}

					int Sigh__1 = 0;
					if (diff_1 > 0)
						Sigh__1 = 1;
					else
						Sigh__1 = 0;
					// 找负峰值的R点
					if (max > EcgDataBufDataII[i2]
							&& Sigh__1 == 0) {
						max = EcgDataBufDataII[i2]; // 寻找极小点
						local = i2;
					}
				}
			}
			// max,local为R波的幅值与索引
			EcgTrait_Index_R = local + time - EcgDataBuf_Capacity;

			mListHeartRateAfterCal.add(EcgTrait_Index_R);
			Log.i("blb", "blb: heart rate, index R:" + EcgTrait_Index_R);

			// num_QRS equals the list size, so these are the newest two R points; 500 samples
			// apart gives 60 bpm.
			if (num_QRS > 1) {
				HRrate = (int) Math.floor(
						(SAMPLE_HITS * 60) / (mListHeartRateAfterCal.get(num_QRS - 1)
								- mListHeartRateAfterCal.get(num_QRS - 1 - 1)));
				System.out.println("blb: heart rate:" + HRrate + ", time:" + time + ", size:" + mListHeartRateAfterCal.size() + ", num_QRS:" + num_QRS);
				mCalCount++;
				return HRrate;
			}
		}

		mCalCount++;
		return -1;
	}
}
