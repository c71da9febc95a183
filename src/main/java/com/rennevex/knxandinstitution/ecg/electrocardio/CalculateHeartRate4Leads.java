/*
 * Detects R peaks in four ECG channels fed one sample per channel per call, and turns agreeing
 * detections into a series of beats-per-minute values. On each call, every channel's sample goes
 * through a low-pass filter, a moving-average high-pass, a 15-tap weighted window, rectification
 * and a 10-sample moving sum, while a five-point derivative feeds a separate beat-shape test.
 * Peaks from that chain are compared against per-channel thresholds that are relearned every 1000
 * calls. A channel that accepts a beat re-locates the R point in a 2100-sample copy of its raw
 * signal, and the flagged channels then vote before an index goes into index_R and a rate into
 * observe_HRrate. All state lives in instance fields shared across calls, so one instance serves
 * one stream, and samples must arrive in order; resetAllProperty followed by the next call starts
 * over.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CalculateHeartRate4Leads {

    // RR间期检测类
    int HRrate_i = 0;
    /**
     * Per-channel rate from the last accepted beat, 30000 divided by the calls since the previous
     * one; the search-back test reads it, and initialProperty does not reset it.
     */
    int[] HRrate = new int[4];
    /**
     * Write slot of the 64-entry high-pass rings; it cycles through 0..63 and is shared by all
     * four channels.
     */
    int average_filter_i = 0;
    /**
     * Samples per second; the rate formulas and most timing constants below scale from it.
     */
    int SAMPLE_HITS = 500;
    /**
     * Calls a candidate peak must stay unbeaten before it is released into pk; fixed at 48 rather
     * than derived from SAMPLE_HITS.
     */
    int MS95 = 48;
    /**
     * 500 * 3 / 20 = 75 samples, the largest allowed gap between the derivative maximum and
     * minimum in the beat-shape test.
     */
    int MS150 = SAMPLE_HITS * 3 / 20;
    /**
     * 500 / 5 - 5 = 95 calls of refractory sleep after each accepted beat on a channel.
     */
    int SLEPPTIME = SAMPLE_HITS / 5 - 5;
    int N_MODULUS = 15;//窗口长度N=15
    /**
     * Coefficients sum to 15, so a flat input gives 15 times its level before the divide by 8; the
     * table is symmetric, so reading samples newest-first or oldest-first gives the same result.
     */
    int[] window_modulus = {-3, -4, -4, -3, 1, 5, 10, 11, 10, 5, 1, -3, -4, -4, -3};//加窗系数
    /**
     * 15-slot ring of high-pass output for channel 0, written at index_process_ecg; the next three
     * arrays do the same for channels 1 to 3.
     */
    int[] win_data_ecg_1 = new int[N_MODULUS];
    int[] win_data_ecg_2 = new int[N_MODULUS];
    int[] win_data_ecg_3 = new int[N_MODULUS];
    int[] win_data_ecg_4 = new int[N_MODULUS];

    int index_process_ecg = 0;//窗口下标指针，该值在0～N-1之间循环
    int index_temp;
    /**
     * Slot in the 10-entry moving-sum buffers; it advances before use, so the first write lands in
     * slot 1.
     */
    int pmove = 0;
    /**
     * Last 10 clipped window outputs of channel 0. sumMove[0] stays equal to their sum because
     * each write subtracts the value it overwrites, and neither is reset separately.
     */
    int[] movWndBuff_1 = new int[10];
    int[] movWndBuff_2 = new int[10];
    int[] movWndBuff_3 = new int[10];
    int[] movWndBuff_4 = new int[10];
    /**
     * Previous moving-sum output per channel; MAXpk can grow only on a rising edge relative to it.
     */
    int[] lastResult = new int[4];
    /**
     * MV1 150 gives FILTERMV1 600 and FILTERMV033 200. From those, LITTLE_PEAK is 400, used as the
     * threshold floor and reset value, and BIGGER_PEAK is 6000, the cap on peaks and thresholds.
     */
    int MV1 = 150;
    int FILTERMV1 = MV1 * 4;
    int FILTERMV033 = (FILTERMV1 / 3);
    int LITTLE_PEAK = FILTERMV033 * 2;
    int BIGGER_PEAK = FILTERMV1 * 5 * 2;
    /**
     * Integer division already gives 166, the length of each derivative ring, so floor has nothing
     * left to round.
     */
    int DER_BLSCheck = (int) Math.floor(SAMPLE_HITS / 3);
    int iEcgWave_1, iEcgWave_2, iEcgWave_3, iEcgWave_4;
    int HISTORY_R_PEAKS = 15;
    int time;
    int StartDelay = 0;
    /**
     * With StartDelay 0, Time_measure is 0, so the schedule falls at call 1 (seed), call 1000
     * (first threshold update and start of detection) and call 2000 (end of plain copying).
     */
    int Time_measure = SAMPLE_HITS * StartDelay;


    //波峰检测
    int Flag[] = new int[4];//特征点
    /**
     * Values are 0-based sample counts: on the call where time is t, the current sample is t - 1.
     */
    int EcgTrait_Index_R[] = new int[4];// 各导联当前R波点的采样下标
    int EcgTrait_Index_R_last = 0;// 上一个R波点的采样下标
    /**
     * Result of the beat-shape test from the derivative ring, recomputed for each channel on every
     * call.
     */
    boolean Flag_ifFoundBeat[] = new boolean[4];
    /**
     * Length of each noise queue, 15; after sorting, entry 12 (the third-largest) feeds scale.
     */
    int num_noise = HISTORY_R_PEAKS;
    /**
     * Find_temp is flag/10 * scale / 10, so scale acts as a percentage of the threshold; it is
     * clamped to 40..70 and starts at 40.
     */
    int scale[] = new int[4];
    /**
     * Slots 0..3 hold the running sums of movWndBuff_1..4.
     */
    int sumMove[] = new int[8];


    /**
     * Last four raw samples of channel 0, newest at index 0, read by the derivative before they
     * shift.
     */
    int x1[] = new int[4];
    int x2[] = new int[4];
    int x3[] = new int[4];
    int x4[] = new int[4];

    /**
     * Starts at -1 so the first increment writes slot 0; from then on it names the newest raw
     * sample. initialProperty does not reset it.
     */
    int Index_Temp_Ecg = -1;
    /**
     * 2100 samples of raw history per channel, 4.2 seconds at SAMPLE_HITS per second.
     */
    int EcgDataBuf_Capacity = 2100;
    /**
     * The R search is centred 90 samples behind the newest raw sample.
     */
    int Length_Delay = 90;
    /**
     * 500 * 2 / 25 = 40 samples, the half-width of the R search window.
     */
    int BEAT_MS80 = SAMPLE_HITS * 2 / 25;
    /**
     * Largest below-threshold candidate since the last beat, and the Time_Temp value when it was
     * seen; the search-back step uses both.
     */
    int BackPeak[] = new int[4];
    int BackTime[] = new int[4];
    /**
     * Shift queue of the last 15 peaks of channel 0 that were not accepted, newest at the end;
     * sortNoisearray_1 receives a sorted copy at each threshold update.
     */
    int Noisearray_1[] = new int[num_noise];
    int sortNoisearray_1[] = new int[num_noise];
    int Noisearray_2[] = new int[num_noise];
    int sortNoisearray_2[] = new int[num_noise];
    int Noisearray_3[] = new int[num_noise];
    int sortNoisearray_3[] = new int[num_noise];
    int Noisearray_4[] = new int[num_noise];
    int sortNoisearray_4[] = new int[num_noise];
    /**
     * Refractory counter; while it is above 0 the channel skips detection and counts down by one
     * per call.
     */
    int timeSleep[] = new int[4];
    /**
     * True while the channel is searching. The decision step clears it to mark a beat as accepted
     * and sets it back to true in the same call.
     */
    boolean FlagLearnR[] = new boolean[4];
    int Time_Temp[] = new int[4];// 距上一个R波的采样点数
    /**
     * Peak released on this call, capped at BIGGER_PEAK; 0 on calls with no released peak.
     */
    int Difference_Data[] = new int[4];
    int flag_OldDifferenceData[] = new int[4];//上一次的检测阈值
    /**
     * Adaptive signal threshold per channel, updated every 1000 calls; flag_OldDifferenceData
     * keeps the value from before the last update.
     */
    int flag_DifferenceData[] = new int[4];
    /**
     * Largest shape-confirmed peak since the last threshold update; it restarts at LITTLE_PEAK
     * after each update.
     */
    int max_DifferenceData[] = new int[4];
    int num_R[] = new int[4];//所检测到的R波的数目

    /**
     * 166-slot derivative rings, one per channel, all written at the shared DDPtr.
     */
    int DDBuffer_1[] = new int[DER_BLSCheck];
    int DDBuffer_2[] = new int[DER_BLSCheck];
    int DDBuffer_3[] = new int[DER_BLSCheck];
    int DDBuffer_4[] = new int[DER_BLSCheck];

    /**
     * Next write slot of all four derivative rings, which is also where their oldest entry sits.
     */
    int DDPtr;
    int FlagR[] = new int[4];
    /**
     * Last 20 raw inputs of channel 0, newest at 0, for the low-pass taps 10 and 20 samples back.
     */
    int lp_hist_x_1[] = new int[20];
    int lp_hist_x_2[] = new int[20];
    int lp_hist_x_3[] = new int[20];
    int lp_hist_x_4[] = new int[20];
    /**
     * Last two unscaled low-pass outputs. The divide by 100 is applied only to lp_result, so the
     * recursion keeps full precision.
     */
    int lp_hist_y_1[] = new int[2];
    int lp_hist_y_2[] = new int[2];
    int lp_hist_y_3[] = new int[2];
    int lp_hist_y_4[] = new int[2];
    int lp_temp_1, lp_temp_2, lp_temp_3, lp_temp_4;
    int lp_result_1, lp_result_2, lp_result_3, lp_result_4;
    /**
     * 64-entry ring of scaled low-pass output for channel 0; hp_temp_1 holds the sum of its
     * entries.
     */
    int hp_hist_x_1[] = new int[64];
    int hp_result_1 = 0;
    int hp_hist_x_2[] = new int[64];
    int hp_result_2 = 0;
    int hp_hist_x_3[] = new int[64];
    int hp_result_3 = 0;
    int hp_hist_x_4[] = new int[64];
    int hp_result_4 = 0;
    int result_1, result_2, result_3, result_4;
    int hp_temp_1, hp_temp_2, hp_temp_3, hp_temp_4;
    /**
     * half_index selects the ring slot written 32 calls earlier, giving the high-pass its
     * 32-sample delay.
     */
    int ap_y_1, half_index, ap_y_2, ap_y_3, ap_y_4;
    /**
     * Peak released on this call per channel, 0 otherwise.
     */
    int pk[] = new int[4];
    /**
     * MAXpk holds the largest rising value of the current candidate, and timeSinceMax counts calls
     * since it last grew (0 when no count is running).
     */
    int MAXpk[] = new int[4];
    int timeSinceMax[] = new int[4];
    int integral_temp_1, integral_temp_2, integral_temp_3, integral_temp_4;
    int templong_1, templong_2, templong_3, templong_4;
    /**
     * Scratch values for the derivative shape test, reused for each channel in turn.
     */
    int MMAX, MMIN, temp_maxt, temp_mint, temp_t, temp_x;
    int temp_DDPtr;
    /**
     * Scratch values for the early-beat correction and the detection level, recomputed per
     * channel.
     */
    int Find_corr, Find_temp, Find_det;
    int temp1_1, temp1_2, temp1_3, temp1_4;
    int temp2_1, temp2_2, temp2_3, temp2_4;


    //二进心率检测类
    int EcgDataBufDataII_1[] = new int[EcgDataBuf_Capacity];
    /**
     * EcgDataBufDataII_1..4 are linear copies of the raw rings below, with the oldest sample at 0
     * and the newest at 2099; each is rebuilt only when its channel accepts a beat.
     */
    int EcgDataBufDataII_2[] = new int[EcgDataBuf_Capacity];
    int EcgDataBufDataII_3[] = new int[EcgDataBuf_Capacity];
    int EcgDataBufDataII_4[] = new int[EcgDataBuf_Capacity];
    /**
     * Raw ring buffers, one per channel, written every call at Index_Temp_Ecg.
     */
    int EcgDataBufDataII_temp_1[] = new int[EcgDataBuf_Capacity];
    int EcgDataBufDataII_temp_2[] = new int[EcgDataBuf_Capacity];
    int EcgDataBufDataII_temp_3[] = new int[EcgDataBuf_Capacity];
    int EcgDataBufDataII_temp_4[] = new int[EcgDataBuf_Capacity];


    /**
     * Scratch values for locating the R point, shared by all four channels and overwritten each
     * time one fires.
     */
    int Trait_q;
    int Trait_max;
    int Trait_index_max;
    int Trait_mean_temp;
    int GetIndex_max;
    int GetIndex_min;
    boolean Trait_F_key;
    int Trait_maxx;
    int Trait_minx;
    int Peak_2Jie_result;
    /**
     * Slot in R_dif that holds channel 2's index when that channel is flagged.
     */
    int j_num;


    /**
     * Number of entries in index_R since the last reset.
     */
    int num_QRS = 0;

    /**
     * Call counter since the last reset; while the vote runs it equals time - 1, the current
     * sample. Loop variables named i shadow it, hence the uses of this.i.
     */
    int i;
    int num_flag = 0;
    int num_RR = 0;
    int sum_R = 0;
    /**
     * Indices of the flagged channels, packed in channel order; R_dif_minIndex and R_dif_maxIndex
     * are slots in this array.
     */
    int R_dif[] = new int[4];
    int R_min = 10000;
    int R_max = 0;
    int R_min_index = 1;
    int R_max_index = 1;
    int R_dif_i = 1;
    private int R_dif_minIndex;
    private int R_dif_maxIndex;

    /**
     * Accepted beat positions as 0-based sample counts; num_QRS tracks its size.
     */
    List<Integer> index_R = new ArrayList<>();

    /**
     * Accepted rates; HRrate_i tracks its size, and the index returned to the caller points into
     * it.
     */
    List<Integer> observe_HRrate = new ArrayList<>();

    /**
     * Set when this call appended a rate; cleared before every return.
     */
    private boolean mCalHeartRateFlag;

    public CalculateHeartRate4Leads() {
        // time stays at 0 so the first call runs initialProperty. scale starts at 40, the lowest
        // value the clamp allows, until the first threshold update recomputes it.
        mCalHeartRateFlag = false;
        for (int i = 0; i < scale.length; i++) {
            scale[i] = 40;
        }
        time = 0;
    }

    /**
     * 初始化属性
     */
    private void initialProperty() {
        // Runs on the call where time becomes 1. Fields not touched here keep their values across
        // a reset, such as the moving-window sums, the integration window and the raw ring
        // buffer.
        for (int i = 0; i < FlagLearnR.length; i++) {
            // Also left unchanged here: x1..x4, timeSleep, BackPeak, BackTime, the noise queues,
            // scale, HRrate, Flag, EcgTrait_Index_R, Index_Temp_Ecg and the filter write indices.
            FlagLearnR[i] = true;
        }

        // With Time_Temp at 0 and num_R at 0, a channel does not count calls until its first beat.
        for (int i = 0; i < Time_Temp.length; i++) {
            Time_Temp[i] = 0;
        }
        for (int i = 0; i < Difference_Data.length; i++) {
            // Thresholds start at LITTLE_PEAK = 400, the same floor the periodic update enforces.
            Difference_Data[i] = LITTLE_PEAK;
        }

        for (int i = 0; i < flag_OldDifferenceData.length; i++) {
            flag_OldDifferenceData[i] = LITTLE_PEAK;
            flag_DifferenceData[i] = LITTLE_PEAK;
            max_DifferenceData[i] = LITTLE_PEAK;
        }
        for (int i = 0; i < num_R.length; i++) {
            num_R[i] = 0;
        }
        for (int i = 0; i < DDBuffer_1.length; i++) {
            DDBuffer_1[i] = 0;
            DDBuffer_2[i] = 0;
            DDBuffer_3[i] = 0;
            DDBuffer_4[i] = 0;
        }
        // Rewinding DDPtr over zeroed rings means the 80-entry shape scan does not see derivative
        // values from before the reset.
        DDPtr = 0;
        for (int i = 0; i < FlagR.length; i++) {
            FlagR[i] = 0;
        }
        // Zeroed filter histories make each filter start as if all earlier inputs were 0.
        // hp_temp_n is zeroed alongside, so it still equals the sum of its ring.
        for (int i = 0; i < 20; i++) {
            lp_hist_x_1[i] = 0;
            lp_hist_x_2[i] = 0;
            lp_hist_x_3[i] = 0;
            lp_hist_x_4[i] = 0;
        }

        for (int i = 0; i < 2; i++) {
            lp_hist_y_1[i] = 0;
            lp_hist_y_2[i] = 0;
            lp_hist_y_3[i] = 0;
            lp_hist_y_4[i] = 0;
        }

        for (int i = 0; i < 64; i++) {
            hp_hist_x_1[i] = 0;
            hp_hist_x_2[i] = 0;
            hp_hist_x_3[i] = 0;
            hp_hist_x_4[i] = 0;
        }
        ap_y_1 = 0;
        hp_temp_1 = 0;
        hp_result_1 = 0;
        ap_y_2 = 0;
        hp_temp_2 = 0;
        hp_result_2 = 0;
        ap_y_3 = 0;
        hp_temp_3 = 0;
        hp_result_3 = 0;
        ap_y_4 = 0;
        hp_temp_4 = 0;
        hp_result_4 = 0;

        //二进算法
        for (int i = 0; i < EcgDataBuf_Capacity; i++) {
            EcgDataBufDataII_1[i] = 0;
            EcgDataBufDataII_2[i] = 0;
            EcgDataBufDataII_3[i] = 0;
            EcgDataBufDataII_4[i] = 0;

            EcgDataBufDataII_temp_1[i] = 0;
            EcgDataBufDataII_temp_2[i] = 0;
            EcgDataBufDataII_temp_3[i] = 0;
            EcgDataBufDataII_temp_4[i] = 0;
        }
        //二进算法
        num_QRS = 0;

        // These counters are zeroed on the call after resetAllProperty clears the lists. That
        // keeps num_QRS equal to index_R.size() and HRrate_i equal to observe_HRrate.size().
        this.i = 0;
        EcgTrait_Index_R_last = 0;
        HRrate_i = 0;
    }

    /**
     * 心率算法
     *
     * @param iEcgWaveValues 四个导联的当前采样值
     * @return 返回心率下标和心率值，没有新的心率时返回null
     */
    public int[] calculateHeartRate(short iEcgWaveValues[][]) {
        // time counts calls since the last reset; every warm-up and update schedule keys off it.
        // The time == 1 branch reinitialises on the first call after construction or
        // resetAllProperty.
        time++;
        if (time == 1) {
            initialProperty();
        }
        // Only element 0 of each of the first four rows is read, so each call consumes exactly one
        // sample per channel.
        iEcgWave_1 = iEcgWaveValues[0][0];
        iEcgWave_2 = iEcgWaveValues[1][0];
        iEcgWave_3 = iEcgWaveValues[2][0];
        iEcgWave_4 = iEcgWaveValues[3][0];

        // FlagR marks only the beats accepted during this call.
        for (int i = 0; i < FlagR.length; i++) {
            FlagR[i] = 0;
        }


        // Derivative 2x(n) + x(n-1) - x(n-3) - 2x(n-4); x1[0..3] still hold the four previous
        // samples because they shift afterwards. Example: on a ramp rising 10 per sample with
        // x(n-4) = 0, this gives 2*40 + 30 - 10 - 0 = 100.
        DDBuffer_1[DDPtr] = iEcgWave_1 * 2 + x1[0] - x1[2] - x1[3] * 2;
        DDBuffer_2[DDPtr] = iEcgWave_2 * 2 + x2[0] - x2[2] - x2[3] * 2;
        DDBuffer_3[DDPtr] = iEcgWave_3 * 2 + x3[0] - x3[2] - x3[3] * 2;
        DDBuffer_4[DDPtr] = iEcgWave_4 * 2 + x4[0] - x4[2] - x4[3] * 2;
        for (int i = 3; i >= 1; i--) {
            x1[i] = x1[i - 1];
            x2[i] = x2[i - 1];
            x3[i] = x3[i - 1];
            x4[i] = x4[i - 1];
        }
        x1[0] = iEcgWave_1;
        x2[0] = iEcgWave_2;
        x3[0] = iEcgWave_3;
        x4[0] = iEcgWave_4;
        // DDPtr advances after the write, so it now marks the oldest entry, which is where the
        // shape scan starts.
        DDPtr++;
        if (DDPtr == DER_BLSCheck) {
            DDPtr = 0;
        }

        // Recursive low-pass y(n) = 2y(n-1) - y(n-2) + x(n) - 2x(n-10) + x(n-20), computed before
        // the history shifts, so index 9 is x(n-10) and index 19 is x(n-20). Its DC gain is 100,
        // which the divide below removes.
        lp_temp_1 = lp_hist_y_1[0] * 2 - lp_hist_y_1[1] + iEcgWave_1 - lp_hist_x_1[9] * 2
                + lp_hist_x_1[19];
        lp_temp_2 = lp_hist_y_2[0] * 2 - lp_hist_y_2[1] + iEcgWave_2 - lp_hist_x_2[9] * 2
                + lp_hist_x_2[19];
        lp_temp_3 = lp_hist_y_3[0] * 2 - lp_hist_y_3[1] + iEcgWave_3 - lp_hist_x_3[9] * 2
                + lp_hist_x_3[19];
        lp_temp_4 = lp_hist_y_4[0] * 2 - lp_hist_y_4[1] + iEcgWave_4 - lp_hist_x_4[9] * 2
                + lp_hist_x_4[19];
        lp_hist_y_1[1] = lp_hist_y_1[0];
        lp_hist_y_1[0] = lp_temp_1;
        // Integer division truncates toward zero before floor sees the value, so -150 becomes -1.
        lp_result_1 = (int) Math.floor(lp_temp_1 / 100);
        lp_hist_y_2[1] = lp_hist_y_2[0];
        lp_hist_y_2[0] = lp_temp_2;
        lp_result_2 = (int) Math.floor(lp_temp_2 / 100);
        lp_hist_y_3[1] = lp_hist_y_3[0];
        lp_hist_y_3[0] = lp_temp_3;
        lp_result_3 = (int) Math.floor(lp_temp_3 / 100);
        lp_hist_y_4[1] = lp_hist_y_4[0];
        lp_hist_y_4[0] = lp_temp_4;
        lp_result_4 = (int) Math.floor(lp_temp_4 / 100);

        for (int i = 18; i >= 0; i--) {
            lp_hist_x_1[i + 1] = lp_hist_x_1[i];
            lp_hist_x_2[i + 1] = lp_hist_x_2[i];
            lp_hist_x_3[i + 1] = lp_hist_x_3[i];
            lp_hist_x_4[i + 1] = lp_hist_x_4[i];
        }

        lp_hist_x_1[0] = iEcgWave_1;
        lp_hist_x_2[0] = iEcgWave_2;
        lp_hist_x_3[0] = iEcgWave_3;
        lp_hist_x_4[0] = iEcgWave_4;

        // hp_temp_1 keeps the sum of the last 64 low-pass outputs: add the new one and drop the
        // one stored 64 calls ago in the slot about to be overwritten.
        hp_temp_1 = hp_temp_1 + lp_result_1 - hp_hist_x_1[average_filter_i];
        hp_temp_2 = hp_temp_2 + lp_result_2 - hp_hist_x_2[average_filter_i];
        hp_temp_3 = hp_temp_3 + lp_result_3 - hp_hist_x_3[average_filter_i];
        hp_temp_4 = hp_temp_4 + lp_result_4 - hp_hist_x_4[average_filter_i];

        // Adding 64 keeps the operand non-negative before %, so slot 0 maps to 32, not -32.
        half_index = (average_filter_i - 32 + 64) % 64;
        ap_y_1 = hp_hist_x_1[half_index];
        ap_y_2 = hp_hist_x_2[half_index];
        ap_y_3 = hp_hist_x_3[half_index];
        ap_y_4 = hp_hist_x_4[half_index];

        // High-pass as the delayed sample minus the 64-sample mean. Example: a steady low-pass
        // output of 5 gives 5 - 320 / 64 = 0 once the ring is full.
        hp_result_1 = (int) Math.floor(ap_y_1 - hp_temp_1 / 64);
        hp_result_2 = (int) Math.floor(ap_y_2 - hp_temp_2 / 64);
        hp_result_3 = (int) Math.floor(ap_y_3 - hp_temp_3 / 64);
        hp_result_4 = (int) Math.floor(ap_y_4 - hp_temp_4 / 64);

        hp_hist_x_1[average_filter_i] = lp_result_1;
        hp_hist_x_2[average_filter_i] = lp_result_2;
        hp_hist_x_3[average_filter_i] = lp_result_3;
        hp_hist_x_4[average_filter_i] = lp_result_4;

        // All four channels advance one slot per call in step, since they share this index.
        average_filter_i = average_filter_i + 1;
        if (average_filter_i > 63)
            average_filter_i = average_filter_i % 64;

        // 窗口积分
        integral_temp_1 = 0;
        integral_temp_2 = 0;
        integral_temp_3 = 0;
        integral_temp_4 = 0;

        // The newest high-pass value goes into the ring before weighting, so the window includes
        // this sample.
        win_data_ecg_1[index_process_ecg] = hp_result_1;
        win_data_ecg_2[index_process_ecg] = hp_result_2;
        win_data_ecg_3[index_process_ecg] = hp_result_3;
        win_data_ecg_4[index_process_ecg] = hp_result_4;
        index_process_ecg = index_process_ecg + 1; // 更新移位后运算周期下标指针。
        if (index_process_ecg >= N_MODULUS) {
            index_process_ecg = 0; // 一个采样周期的运算完成，开始新采样周期的运算。
        }
        // index_temp points at the newest slot, the one just written. The loop reads slots
        // backwards from there.
        index_temp = (index_process_ecg + N_MODULUS - 1) % N_MODULUS;
        for (int i = 0; i < N_MODULUS; i++) {
            integral_temp_1 = integral_temp_1
                    + win_data_ecg_1[(index_temp + N_MODULUS - i) % N_MODULUS]
                    * window_modulus[i];
            integral_temp_2 = integral_temp_2
                    + win_data_ecg_2[(index_temp + N_MODULUS - i) % N_MODULUS]
                    * window_modulus[i];
            integral_temp_3 = integral_temp_3
                    + win_data_ecg_3[(index_temp + N_MODULUS - i) % N_MODULUS]
                    * window_modulus[i];
            integral_temp_4 = integral_temp_4
                    + win_data_ecg_4[(index_temp + N_MODULUS - i) % N_MODULUS]
                    * window_modulus[i];
        }
        // Absolute value makes positive and negative window responses count alike.
        if (integral_temp_1 < 0)
            integral_temp_1 = -integral_temp_1;
        if (integral_temp_2 < 0)
            integral_temp_2 = -integral_temp_2;
        if (integral_temp_3 < 0)
            integral_temp_3 = -integral_temp_3;
        if (integral_temp_4 < 0)
            integral_temp_4 = -integral_temp_4;

        // Scale by 1/8, then clip: anything above 512 is held at 512, and anything below 4 is
        // zeroed. Example: an integral of 1000 gives 125; an integral of 30 gives 3, which becomes
        // 0.
        templong_1 = (int) Math.floor(integral_temp_1 / 8);
        templong_2 = (int) Math.floor(integral_temp_2 / 8);
        templong_3 = (int) Math.floor(integral_temp_3 / 8);
        templong_4 = (int) Math.floor(integral_temp_4 / 8);

        if (templong_1 > 512)
            templong_1 = 512;
        if (templong_1 < 4)
            templong_1 = 0;
        if (templong_2 > 512)
            templong_2 = 512;
        if (templong_2 < 4)
            templong_2 = 0;
        if (templong_3 > 512)
            templong_3 = 512;
        if (templong_3 < 4)
            templong_3 = 0;
        if (templong_4 > 512)
            templong_4 = 512;
        if (templong_4 < 4)
            templong_4 = 0;

        // pmove advances once per call for all four channels, before any buffer is updated.
        pmove += 1;
        if (pmove >= 10) {
            pmove = 0;
        }

        // Replace the value written 10 calls ago in this slot, keep the running sum current, then
        // halve it. Example: ten outputs of 100 give a sum of 1000 and a result_1 of 500.
        sumMove[0] -= movWndBuff_1[pmove];
        sumMove[0] += templong_1;
        movWndBuff_1[pmove] = templong_1;
        if ((sumMove[0] / 2) > BIGGER_PEAK) {
            result_1 = BIGGER_PEAK;

        } else {
            result_1 = (int) Math.floor(sumMove[0] / 2);

        }
        sumMove[1] -= movWndBuff_2[pmove];
        sumMove[1] += templong_2;
        movWndBuff_2[pmove] = templong_2;
        if ((sumMove[1] / 2) > BIGGER_PEAK) {
            result_2 = BIGGER_PEAK;

        } else {
            result_2 = (int) Math.floor(sumMove[1] / 2);

        }
        sumMove[2] -= movWndBuff_3[pmove];
        sumMove[2] += templong_3;
        movWndBuff_3[pmove] = templong_3;
        if ((sumMove[2] / 2) > BIGGER_PEAK) {
            result_3 = BIGGER_PEAK;

        } else {
            result_3 = (int) Math.floor(sumMove[2] / 2);

        }
        sumMove[3] -= movWndBuff_4[pmove];
        sumMove[3] += templong_4;
        movWndBuff_4[pmove] = templong_4;
        if ((sumMove[3] / 2) > BIGGER_PEAK) {
            result_4 = BIGGER_PEAK;

        } else {
            result_4 = (int) Math.floor(sumMove[3] / 2);

        }

        // pk is cleared every call, so a nonzero pk exists only on the call that releases a peak.
        for (int i = 0; i < pk.length; i++)
            pk[i] = 0;


        // On the first call after a reset the peak trackers restart; lastResult keeps its old
        // values.
        if (time == 1) {
            for (int i = 0; i < 4; i++) {
                MAXpk[i] = 0;
                timeSinceMax[i] = 0;
            }
        }

        // A rising value above MAXpk replaces it, and restarts the count at 1 if it is above 2;
        // values of 2 or less update MAXpk without starting a count. Otherwise, once the count
        // passes MS95, the stored maximum is released into pk. Example: a hump topping at 300,
        // followed by 48 calls with no higher rising value, is released 48 calls after its top.
        if (timeSinceMax[0] > 0) {
            timeSinceMax[0] += 1;
        }

        if (result_1 > lastResult[0] && (result_1 > MAXpk[0])) {
            MAXpk[0] = result_1;
            if (MAXpk[0] > 2) {
                timeSinceMax[0] = 1;
            }
        } else if (timeSinceMax[0] > MS95) {
            pk[0] = MAXpk[0];
            MAXpk[0] = 0;
            timeSinceMax[0] = 0;
        }
        lastResult[0] = result_1;

        // Same peak picker for channel 1; channels 2 and 3 follow the same pattern.
        if (timeSinceMax[1] > 0) {
            timeSinceMax[1] += 1;
        }

        if (result_2 > lastResult[1] && (result_2 > MAXpk[1])) {
            MAXpk[1] = result_2;
            if (MAXpk[1] > 2) {
                timeSinceMax[1] = 1;
            }
        } else if (timeSinceMax[1] > MS95) {
            pk[1] = MAXpk[1];
            MAXpk[1] = 0;
            timeSinceMax[1] = 0;
        }
        lastResult[1] = result_2;

        if (timeSinceMax[2] > 0) {
            timeSinceMax[2] += 1;
        }

        if (result_3 > lastResult[2] && (result_3 > MAXpk[2])) {
            MAXpk[2] = result_3;
            if (MAXpk[2] > 2) {
                timeSinceMax[2] = 1;
            }
        } else if (timeSinceMax[2] > MS95) {
            pk[2] = MAXpk[2];
            MAXpk[2] = 0;
            timeSinceMax[2] = 0;
        }
        lastResult[2] = result_3;

        if (timeSinceMax[3] > 0) {
            timeSinceMax[3] += 1;
        }

        if (result_4 > lastResult[3] && (result_4 > MAXpk[3])) {
            MAXpk[3] = result_4;
            if (MAXpk[3] > 2) {
                timeSinceMax[3] = 1;
            }
        } else if (timeSinceMax[3] > MS95) {
            pk[3] = MAXpk[3];
            MAXpk[3] = 0;
            timeSinceMax[3] = 0;
        }
        lastResult[3] = result_4;


        // For each channel: cap the released peak, then test the beat shape in that channel's
        // derivative ring.
        for (int i = 0; i < 4; i++) {
            Difference_Data[i] = pk[i];
            if (Difference_Data[i] > BIGGER_PEAK) {
                Difference_Data[i] = BIGGER_PEAK;
            }

            MMAX = MMIN = temp_maxt = temp_mint = temp_t = temp_x = 0;
            // Starting at DDPtr and reading 80 entries forward covers, in normal running, the
            // derivative values written 165 down to 86 calls ago. MMAX and MMIN start at 0, so
            // only positive values raise MMAX and only negative values lower MMIN.
            temp_DDPtr = DDPtr;
            if (i == 0) {
                for (int n = 0; n < 80; n++) {
                    temp_x = DDBuffer_1[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = n;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = n;
                    }
                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }
            if (i == 1) {
                for (int n = 0; n < 80; n++) {
                    temp_x = DDBuffer_2[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = n;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = n;
                    }
                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }
            if (i == 2) {
                for (int n = 0; n < 80; n++) {
                    temp_x = DDBuffer_3[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = n;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = n;
                    }
                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }
            if (i == 3) {
                for (int n = 0; n < 80; n++) {
                    temp_x = DDBuffer_4[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = n;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = n;
                    }
                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }

            // With MMIN negated, a beat needs both lobes present, each above one eighth of the
            // other, with their extremes within MS150 = 75 entries. Example: a max of 800 and a
            // min of -50 fail, since 50 is not above 800 / 8 = 100.
            MMIN = -MMIN;
            if (MMAX > (MMIN / 8) && MMIN > (MMAX / 8)
                    && Math.abs((temp_maxt - temp_mint)) < MS150) {
                Flag_ifFoundBeat[i] = true;
            } else {
                Flag_ifFoundBeat[i] = false;
            }
            // max_DifferenceData learns only from shape-confirmed peaks, and only after the first
            // 500 calls.
            if ((max_DifferenceData[i] < Difference_Data[i]) && (time > SAMPLE_HITS)
                    && Flag_ifFoundBeat[i]) {
                max_DifferenceData[i] = Difference_Data[i];
            }
        }

        // With Time_measure 0 this runs on the first call, seeding the learning maximum with 17
        // over the 400 set by initialProperty.
        if ((time == (Time_measure + 1))) {
            for (int i = 0; i < 4; i++) {
                max_DifferenceData[i] = 17;
            }
        }

        // Runs every 1000 calls from call 1000 on. Through call 2000 the threshold is copied from
        // the learned maximum; after that it moves toward it.
        if ((time % (SAMPLE_HITS * 2)) == 0
                && (time >= (SAMPLE_HITS + Time_measure))) {
            if (time <= (SAMPLE_HITS * 3 + SAMPLE_HITS + Time_measure)) {
                for (int i = 0; i < 4; i++) {
                    flag_OldDifferenceData[i] = max_DifferenceData[i];
                    flag_DifferenceData[i] = max_DifferenceData[i];
                }
            } else {
                // If the maximum is below half the threshold, the threshold becomes 5/3 of the
                // maximum; if it is only somewhat lower, the two are averaged. If the maximum is
                // above three times the threshold, the threshold doubles; otherwise it moves a
                // third of the way. Example: threshold 900 with max 300 gives 500, with max 600
                // gives 750; threshold 300 with max 1200 gives 600, with max 600 gives 400.
                for (int i = 0; i < 4; i++) {
                    flag_OldDifferenceData[i] = flag_DifferenceData[i];
                    if ((max_DifferenceData[i] < flag_DifferenceData[i])) {
                        if ((max_DifferenceData[i] * 2 < flag_DifferenceData[i])) {
                            flag_DifferenceData[i] = max_DifferenceData[i] * 5 / 3;
                        } else {
                            flag_DifferenceData[i] = (max_DifferenceData[i] + flag_DifferenceData[i]) / 2;
                        }
                    } else {
                        if (max_DifferenceData[i] > flag_DifferenceData[i] * 3) {
                            flag_DifferenceData[i] = flag_DifferenceData[i] * 2;
                        } else {
                            flag_DifferenceData[i] = (max_DifferenceData[i] + (flag_DifferenceData[i] * 2)) / 3;
                        }
                    }
                }
            }

            // Long gaps since the last beat override the update. From 2001 to 5000 calls, with a
            // maximum above LITTLE_PEAK, the threshold takes the maximum. Past 5000 calls, one of
            // the two later branches resets the channel's noise queue, refractory counter, beat
            // count and thresholds to their start values.
            for (int i = 0; i < 4; i++) {
                if (num_R[i] > 0) {
                    if (Time_Temp[i] > SAMPLE_HITS * 4 && Time_Temp[i] <= SAMPLE_HITS * 10
                            && max_DifferenceData[i] > LITTLE_PEAK) {
                        flag_DifferenceData[i] = max_DifferenceData[i];
                    } else if (Time_Temp[i] > SAMPLE_HITS * 6
                            && max_DifferenceData[i] > LITTLE_PEAK) {
                        flag_DifferenceData[i] = max_DifferenceData[i];

                        BackPeak[i] = 0;
                        BackTime[i] = 0;

                        if (i == 0) {
                            for (int k = 0; k < HISTORY_R_PEAKS; k++) {
                                Noisearray_1[k] = 0;
                                sortNoisearray_1[k] = 0;
                                DDBuffer_1[k] = 0;
                            }
                        }
                        if (i == 1) {
                            for (int k = 0; k < HISTORY_R_PEAKS; k++) {
                                Noisearray_2[k] = 0;
                                sortNoisearray_2[k] = 0;
                                DDBuffer_2[k] = 0;
                            }
                        }
                        if (i == 2) {
                            for (int k = 0; k < HISTORY_R_PEAKS; k++) {
                                Noisearray_3[k] = 0;
                                sortNoisearray_3[k] = 0;
                                DDBuffer_3[k] = 0;
                            }
                        }
                        if (i == 3) {
                            for (int k = 0; k < HISTORY_R_PEAKS; k++) {
                                Noisearray_4[k] = 0;
                                sortNoisearray_4[k] = 0;
                                DDBuffer_4[k] = 0;
                            }
                        }
                        timeSleep[i] = 0;
                        FlagLearnR[i] = true;
                        Time_Temp[i] = 0;
                        Difference_Data[i] = LITTLE_PEAK;
                        flag_OldDifferenceData[i] = LITTLE_PEAK;
                        flag_DifferenceData[i] = LITTLE_PEAK;
                        max_DifferenceData[i] = LITTLE_PEAK;
                        num_R[i] = 0;
                        // DDPtr is shared, so resetting one channel also rewinds the derivative
                        // write position for the other three.
                        DDPtr = 0;
                        FlagR[i] = 0;
                    } else if (Time_Temp[i] > SAMPLE_HITS * 10) {
                        flag_DifferenceData[i] = max_DifferenceData[i];

                        BackPeak[i] = 0;
                        BackTime[i] = 0;
                        if (i == 0) {
                            for (int k = 0; k < HISTORY_R_PEAKS; k++) {
                                Noisearray_1[k] = 0;
                                sortNoisearray_1[k] = 0;
                                DDBuffer_1[k] = 0;
                            }
                        }
                        if (i == 1) {
                            for (int k = 0; k < HISTORY_R_PEAKS; k++) {
                                Noisearray_2[k] = 0;
                                sortNoisearray_2[k] = 0;
                                DDBuffer_2[k] = 0;
                            }
                        }
                        if (i == 2) {
                            for (int k = 0; k < HISTORY_R_PEAKS; k++) {
                                Noisearray_3[k] = 0;
                                sortNoisearray_3[k] = 0;
                                DDBuffer_3[k] = 0;
                            }
                        }
                        if (i == 3) {
                            for (int k = 0; k < HISTORY_R_PEAKS; k++) {
                                Noisearray_4[k] = 0;
                                sortNoisearray_4[k] = 0;
                                DDBuffer_4[k] = 0;
                            }
                        }
                        timeSleep[i] = 0;
                        FlagLearnR[i] = true;
                        Time_Temp[i] = 0;
                        Difference_Data[i] = LITTLE_PEAK;
                        flag_OldDifferenceData[i] = LITTLE_PEAK;
                        flag_DifferenceData[i] = LITTLE_PEAK;
                        max_DifferenceData[i] = LITTLE_PEAK;
                        num_R[i] = 0;
                        DDPtr = 0;
                        FlagR[i] = 0;
                    }
                }

                // After every update the learning maximum restarts at LITTLE_PEAK and the
                // threshold is held at 400 or more; after more than 1000 calls without a beat, it
                // is also capped at BIGGER_PEAK.
                max_DifferenceData[i] = LITTLE_PEAK;
                if (flag_DifferenceData[i] < LITTLE_PEAK) {
                    flag_DifferenceData[i] = LITTLE_PEAK;
                }

                if (Time_Temp[i] > SAMPLE_HITS * 2
                        && flag_DifferenceData[i] > BIGGER_PEAK) {
                    flag_DifferenceData[i] = BIGGER_PEAK;
                }
            }

            // Sorting a copy lets the noise queues keep their arrival order for the shift-in
            // below; sortArrayLittleToBig sorts in place and returns the same array.
            for (int i = 0; i < num_noise; i++) {
                sortNoisearray_1[i] = Noisearray_1[i];
                sortNoisearray_2[i] = Noisearray_2[i];
                sortNoisearray_3[i] = Noisearray_3[i];
                sortNoisearray_4[i] = Noisearray_4[i];
            }
            sortNoisearray_1 = sortArrayLittleToBig(sortNoisearray_1);
            sortNoisearray_2 = sortArrayLittleToBig(sortNoisearray_2);
            sortNoisearray_3 = sortArrayLittleToBig(sortNoisearray_3);
            sortNoisearray_4 = sortArrayLittleToBig(sortNoisearray_4);
            // num_noise - 3 = 12 picks the third-largest of the 15 noise peaks.
            temp1_1 = sortNoisearray_1[num_noise - 2 - 1];
            temp2_1 = flag_DifferenceData[0];
            temp1_2 = sortNoisearray_2[num_noise - 2 - 1];
            temp2_2 = flag_DifferenceData[1];
            temp1_3 = sortNoisearray_3[num_noise - 2 - 1];
            temp2_3 = flag_DifferenceData[2];
            temp1_4 = sortNoisearray_4[num_noise - 2 - 1];
            temp2_4 = flag_DifferenceData[3];
            // scale = 7 times the noise level, divided by a twenty-fifth of the threshold (never
            // less than 1), then clamped to 40..70. Example: noise 300 and threshold 1000 give
            // 2100 / 40 = 52.
            scale[0] = (temp1_1 * 7)
                    / getMax(temp2_1 / 25, 1);
            scale[0] = getMax(getMin(70, scale[0]), 40);

            scale[1] = (temp1_2 * 7)
                    / getMax(temp2_2 / 25, 1);
            scale[1] = getMax(getMin(70, scale[1]), 40);

            scale[2] = (temp1_3 * 7)
                    / getMax(temp2_3 / 25, 1);
            scale[2] = getMax(getMin(70, scale[2]), 40);

            scale[3] = (temp1_4 * 7)
                    / getMax(temp2_4 / 25, 1);
            scale[3] = getMax(getMin(70, scale[3]), 40);
        }
        // Beat decisions run from call 1000; before that only the filters and the learning run.
        if ((time >= (SAMPLE_HITS * 2 + Time_measure))) {
            for (int i = 0; i < 4; i++) {
                // Time_Temp counts calls since the channel's last accepted beat, and stays 0
                // before the first one.
                if (num_R[i] > 0) {
                    Time_Temp[i] += 1;
                }

                if ((timeSleep[i] <= 0)) {
                    if (FlagLearnR[i] == true) {
                        Find_corr = 0;
                        Find_temp = 0;
                        Find_det = 0;
                        // Within 250 calls of the previous beat, once two beats exist, the
                        // detection level is raised in steps of a tenth of the threshold, capped
                        // at a third of it. Example: Time_Temp 50 and threshold 1000 give 200 * 10
                        // / 500 = 4, times 100 = 400, capped to 333.
                        if ((Time_Temp[i] < (SAMPLE_HITS / 2))
                                && (num_R[i] > 1)) {
                            Find_det = SAMPLE_HITS / 2 - Time_Temp[i];
                            Find_det = Find_det * 10 / SAMPLE_HITS;
                            Find_det = Find_det * (flag_DifferenceData[i] / 10);
                            Find_corr = (int) Math.floor(Find_det);
                            if (Find_corr < 0) {
                                Find_corr = 0;
                            } else if (Find_corr > (flag_DifferenceData[i] / 3)) {
                                Find_corr = (flag_DifferenceData[i] / 3);
                            }
                        }
                        // The detection level is scale percent of the threshold plus the
                        // correction, then held between 30 and 50 percent of the threshold.
                        // Example: threshold 1000, scale 52 and no correction give 100 * 52 / 10 =
                        // 520, clamped to 500.
                        Find_temp = flag_DifferenceData[i] / 10;
                        Find_temp = Find_temp * scale[i] / 10 + Find_corr;
                        if (Find_temp < ((flag_DifferenceData[i] / 10) * 3)) {
                            Find_temp = (flag_DifferenceData[i] / 10) * 3;
                        } else if (Find_temp > ((flag_DifferenceData[i] / 10) * 5)) {
                            Find_temp = (flag_DifferenceData[i] / 10) * 5;
                        }

                        // A shape-confirmed peak above the level is accepted by clearing
                        // FlagLearnR. A smaller one above a quarter of the threshold plus the
                        // correction, and above 200, becomes the search-back candidate if it beats
                        // the current candidate.
                        if (Difference_Data[i] > Find_temp && Flag_ifFoundBeat[i] == true) {
                            FlagLearnR[i] = false;
                        } else if ((Difference_Data[i] > flag_DifferenceData[i] / 4 + Find_corr)
                                && Difference_Data[i] > (LITTLE_PEAK / 2)
                                && Flag_ifFoundBeat[i] == true
                                && (BackPeak[i] < Difference_Data[i])) {
                            BackPeak[i] = Difference_Data[i];
                            BackTime[i] = Time_Temp[i];
                        }

                        if (i == 0) {
                            // Each nonzero peak not accepted on this call is pushed into the
                            // channel's noise queue, and the oldest entry drops off the front.
                            if ((Difference_Data[i] > 0) && (FlagLearnR[i] == true)) {
                                //像是一个循环队列
                                for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                    Noisearray_1[j] = Noisearray_1[j + 1];
                                }
                                Noisearray_1[num_noise - 1] = (Difference_Data[i]);
                            }
                        } else if (i == 1) {
                            if ((Difference_Data[i] > 0) && (FlagLearnR[i] == true)) {
                                //像是一个循环队列
                                for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                    Noisearray_2[j] = Noisearray_2[j + 1];
                                }
                                Noisearray_2[num_noise - 1] = (Difference_Data[i]);
                            }
                        } else if (i == 2) {
                            if ((Difference_Data[i] > 0) && (FlagLearnR[i] == true)) {
                                //像是一个循环队列
                                for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                    Noisearray_3[j] = Noisearray_3[j + 1];
                                }
                                Noisearray_3[num_noise - 1] = (Difference_Data[i]);
                            }
                        } else if (i == 3) {
                            if ((Difference_Data[i] > 0) && (FlagLearnR[i] == true)) {
                                //像是一个循环队列
                                for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                    Noisearray_4[j] = Noisearray_4[j + 1];
                                }
                                Noisearray_4[num_noise - 1] = (Difference_Data[i]);
                            }
                        }

                        // After call 5000, with HRrate between 31 and 199, the search-back step
                        // can fire. It needs a gap above 0.8 of the interval implied by HRrate, a
                        // gap above 500 calls, and a kept candidate. It then recounts Time_Temp
                        // from that candidate and sleeps any refractory time left; no beat is
                        // counted. Example: rate 60 gives (15000 / 60 / 5) * 8 = 400, so the
                        // 500-call rule decides.
                        if (time > SAMPLE_HITS * 10
                                && ((HRrate[i] > 30) && (HRrate[i] < 200))
                                && (Time_Temp[i] > ((15000 / HRrate[i] / 5) * 8))
                                && (Time_Temp[i] > SAMPLE_HITS)
                                && (BackPeak[i] > 0)) {
                            Time_Temp[i] = Time_Temp[i] - BackTime[i];
                            // Example: a candidate 30 calls back leaves Time_Temp at 30 and
                            // timeSleep at 95 - 30 = 65; one 400 calls back leaves timeSleep at 0.
                            timeSleep[i] = getMax(SAMPLE_HITS / 5 - 5 - Time_Temp[i],
                                    0);
                            BackTime[i] = 0;
                            BackPeak[i] = 0;
                        }

                    }
                    // For an accepted beat: set FlagR, count the beat, start the 95-call
                    // refractory and, from the second beat on, compute the rate from the gap.
                    // Example: Time_Temp 400 gives 30000 / 400 = 75.
                    if (FlagLearnR[i] == false) {
                        if (Difference_Data[i] > 0 && Flag_ifFoundBeat[i]) {
                            FlagR[i] = 1;//特征点
                            num_R[i] += 1;
                            timeSleep[i] = SLEPPTIME;
                            if (num_R[i] > 1) {
                                HRrate[i] = SAMPLE_HITS * 60 / Time_Temp[i];
                            }
                            Time_Temp[i] = 0;
                        }
                        // The flag returns to true in the same call, so the accepted state never
                        // carries into the next call.
                        FlagLearnR[i] = true;

                    }
                } else {
                    // During refractory the channel only counts down; peaks released then are not
                    // accepted, not queued as noise and not kept for search-back.
                    FlagLearnR[i] = true;
                    timeSleep[i] = timeSleep[i] - 1;
                }
            }
        }

        // Advance, then write, so Index_Temp_Ecg names the newest raw sample after each call.
        Index_Temp_Ecg++;
        if (Index_Temp_Ecg >= EcgDataBuf_Capacity) {
            Index_Temp_Ecg = 0;
        }

        EcgDataBufDataII_temp_1[Index_Temp_Ecg] = (iEcgWaveValues[0][0]);
        EcgDataBufDataII_temp_2[Index_Temp_Ecg] = (iEcgWaveValues[1][0]);
        EcgDataBufDataII_temp_3[Index_Temp_Ecg] = (iEcgWaveValues[2][0]);
        EcgDataBufDataII_temp_4[Index_Temp_Ecg] = (iEcgWaveValues[3][0]);

        //二进算法
        if (FlagR[0] == 1) {
            Log.i("blb", "start index 0");
            Flag[0] = 1;//特征点
            // Unroll oldest-first. Slot k <= Index_Temp_Ecg lands at 2100 - Index_Temp_Ecg - 1 +
            // k, so the newest sample goes to 2099 and the slot after it, the oldest, goes to 0.
            // Example: with Index_Temp_Ecg 5, slot 5 goes to 2099 and slot 6 to 0.
            for (int k = 0; k < EcgDataBuf_Capacity; k++) {
                if (k <= Index_Temp_Ecg)
                    EcgDataBufDataII_1[EcgDataBuf_Capacity - Index_Temp_Ecg - 1 + k] = EcgDataBufDataII_temp_1[k];
                else
                    EcgDataBufDataII_1[k - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_1[k];

            }

            // Trait_q = 2010, 89 samples before the newest. The mean below covers indices
            // 1924..2093 (170 samples); the extreme and peak searches cover 1969..2048 (80
            // samples).
            Trait_q = EcgDataBuf_Capacity - Length_Delay; //观察窗的延时点
            Trait_max = 0;
            Trait_index_max = 0;
            Trait_mean_temp = 0;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; k++) {
                Trait_mean_temp = Trait_mean_temp + EcgDataBufDataII_1[k];
            }
            // The divisor equals the loop's span, 170.
            Trait_mean_temp = Trait_mean_temp / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            // GetIndex_max and GetIndex_min start at 1970 and scan the 80 samples from 1969 on.
            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                if (EcgDataBufDataII_1[k] > EcgDataBufDataII_1[GetIndex_max]) {
                    GetIndex_max = k;
                }
            }

            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                if (EcgDataBufDataII_1[k] < EcgDataBufDataII_1[GetIndex_min]) {
                    GetIndex_min = k;
                }
            }

            //判断最大值是在平均水平之上还是之下
            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_1[GetIndex_max];
            Trait_minx = EcgDataBufDataII_1[GetIndex_min];
            // Search for a maximum if max plus min is at least twice the mean, or if the maximum
            // rises more than 25 above the mean and by more than two thirds of the mean-to-minimum
            // drop; otherwise search for a minimum. Example: mean 100, max 200, min 60 gives 260
            // >= 200, so a maximum; mean 100, max 110, min 0 gives a minimum.
            if (Trait_maxx + Trait_minx >= Trait_mean_temp * 2) {
                Trait_F_key = false;
            } else if (!(Trait_maxx - Trait_mean_temp > 25 && Trait_maxx - Trait_mean_temp > ((Trait_mean_temp - Trait_minx) * 2 / 3))) {
                Trait_F_key = true;
            } else {
                Trait_F_key = false;
            }

            // Maximum mode keeps the highest sample whose sum of 2x(k) - x(k+j) - x(k-j) over j =
            // 1..5 is positive, meaning it stands above the average of its ten neighbours. The
            // search starts from the value at Trait_q, so Trait_q is kept when nothing higher
            // qualifies.
            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;//观察窗里的R波点的下标
                //找最大点
                for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_1[k] * 2 - EcgDataBufDataII_1[k + j * 1] - EcgDataBufDataII_1[k - j * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if ((Trait_max < EcgDataBufDataII_1[k]) && Peak_2Jie_result == 1) {
                        Trait_max = EcgDataBufDataII_1[k];
                        Trait_index_max = k;
                    }
                }
            } else {
                // Minimum mode mirrors this: it keeps the lowest sample whose neighbour sum is 0
                // or below, starting from the value at Trait_q.
                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;//观察窗里的R波点的下标
                //找最小点
                for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_1[k] * 2 - EcgDataBufDataII_1[k + j * 1] - EcgDataBufDataII_1[k - j * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if ((Trait_max > EcgDataBufDataII_1[k]) && Peak_2Jie_result == 0) {
                        Trait_max = EcgDataBufDataII_1[k];
                        Trait_index_max = k;
                    }
                }
            }
            // Linear index 2099 is the current sample, so index + time - 2100 gives a 0-based
            // sample count. Example: index 2010 at time 5000 gives 4910, 89 samples before the
            // current sample, 4999.
            EcgTrait_Index_R[0] = Trait_index_max + time - EcgDataBuf_Capacity;//保存当前通道的R波点的下标
        }

        // Channels 1 to 3 repeat the same location steps on their own buffers.
        if (FlagR[1] == 1) {
            Log.i("blb", "start index 1");
            Flag[1] = 1;//特征点
            for (int k = 0; k < EcgDataBuf_Capacity; k++) {
                if (k <= Index_Temp_Ecg)
                    EcgDataBufDataII_2[EcgDataBuf_Capacity - Index_Temp_Ecg - 1 + k] = EcgDataBufDataII_temp_2[k];
                else
                    EcgDataBufDataII_2[k - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_2[k];

            }

            Trait_q = EcgDataBuf_Capacity - Length_Delay; //观察窗的延时点
            Trait_max = 0;
            Trait_index_max = 0;
            Trait_mean_temp = 0;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; k++) {
                Trait_mean_temp = Trait_mean_temp + EcgDataBufDataII_2[k];
            }
            Trait_mean_temp = Trait_mean_temp / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                if (EcgDataBufDataII_2[k] > EcgDataBufDataII_2[GetIndex_max]) {
                    GetIndex_max = k;
                }
            }

            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                if (EcgDataBufDataII_2[k] < EcgDataBufDataII_2[GetIndex_min]) {
                    GetIndex_min = k;
                }
            }
            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_2[GetIndex_max];
            Trait_minx = EcgDataBufDataII_2[GetIndex_min];
            if (Trait_maxx + Trait_minx >= Trait_mean_temp * 2) {
                Trait_F_key = false;
            } else if (!(Trait_maxx - Trait_mean_temp > 25 && Trait_maxx - Trait_mean_temp > ((Trait_mean_temp - Trait_minx) * 2 / 3))) {
                Trait_F_key = true;
            } else {
                Trait_F_key = false;
            }

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;//观察窗里的R波点的下标
                //找最大点
                for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_2[k] * 2 - EcgDataBufDataII_2[k + j * 1] - EcgDataBufDataII_2[k - j * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if ((Trait_max < EcgDataBufDataII_2[k]) && Peak_2Jie_result == 1) {
                        Trait_max = EcgDataBufDataII_2[k];
                        Trait_index_max = k;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;//观察窗里的R波点的下标
                //找最小点
                for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_2[k] * 2 - EcgDataBufDataII_2[k + j * 1] - EcgDataBufDataII_2[k - j * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if ((Trait_max > EcgDataBufDataII_2[k]) && Peak_2Jie_result == 0) {
                        Trait_max = EcgDataBufDataII_2[k];
                        Trait_index_max = k;
                    }
                }
            }
            EcgTrait_Index_R[1] = Trait_index_max + time - EcgDataBuf_Capacity;//保存当前通道的R波点的下标
        }

        if (FlagR[2] == 1) {
            Log.i("blb", "start index 2");
            Flag[2] = 1;//特征点
            for (int k = 0; k < EcgDataBuf_Capacity; k++) {
                if (k <= Index_Temp_Ecg)
                    EcgDataBufDataII_3[EcgDataBuf_Capacity - Index_Temp_Ecg - 1 + k] = EcgDataBufDataII_temp_3[k];
                else
                    EcgDataBufDataII_3[k - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_3[k];

            }

            Trait_q = EcgDataBuf_Capacity - Length_Delay; //观察窗的延时点
            Trait_max = 0;
            Trait_index_max = 0;
            Trait_mean_temp = 0;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; k++) {
                Trait_mean_temp = Trait_mean_temp + EcgDataBufDataII_3[k];
            }
            Trait_mean_temp = Trait_mean_temp / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                if (EcgDataBufDataII_3[k] > EcgDataBufDataII_3[GetIndex_max]) {
                    GetIndex_max = k;
                }
            }

            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                if (EcgDataBufDataII_3[k] < EcgDataBufDataII_3[GetIndex_min]) {
                    GetIndex_min = k;
                }
            }
            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_3[GetIndex_max];
            Trait_minx = EcgDataBufDataII_3[GetIndex_min];
            if (Trait_maxx + Trait_minx >= Trait_mean_temp * 2) {
                Trait_F_key = false;
            } else if (!(Trait_maxx - Trait_mean_temp > 25 && Trait_maxx - Trait_mean_temp > ((Trait_mean_temp - Trait_minx) * 2 / 3))) {
                Trait_F_key = true;
            } else {
                Trait_F_key = false;
            }

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;//观察窗里的R波点的下标
                //找最大点
                for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_3[k] * 2 - EcgDataBufDataII_3[k + j * 1] - EcgDataBufDataII_3[k - j * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if ((Trait_max < EcgDataBufDataII_3[k]) && Peak_2Jie_result == 1) {
                        Trait_max = EcgDataBufDataII_3[k];
                        Trait_index_max = k;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;//观察窗里的R波点的下标
                //找最小点
                for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_3[k] * 2 - EcgDataBufDataII_3[k + j * 1] - EcgDataBufDataII_3[k - j * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if ((Trait_max > EcgDataBufDataII_3[k]) && Peak_2Jie_result == 0) {
                        Trait_max = EcgDataBufDataII_3[k];
                        Trait_index_max = k;
                    }
                }
            }
            EcgTrait_Index_R[2] = Trait_index_max + time - EcgDataBuf_Capacity;//保存当前通道的R波点的下标
        }

        if (FlagR[3] == 1) {
            Log.i("blb", "start index 3");
            Flag[3] = 1;//特征点
            for (int k = 0; k < EcgDataBuf_Capacity; k++) {
                if (k <= Index_Temp_Ecg)
                    EcgDataBufDataII_4[EcgDataBuf_Capacity - Index_Temp_Ecg - 1 + k] = EcgDataBufDataII_temp_4[k];
                else
                    EcgDataBufDataII_4[k - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_4[k];

            }

            Trait_q = EcgDataBuf_Capacity - Length_Delay; //观察窗的延时点
            Trait_max = 0;
            Trait_index_max = 0;
            Trait_mean_temp = 0;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; k++) {
                Trait_mean_temp = Trait_mean_temp + EcgDataBufDataII_4[k];
            }
            Trait_mean_temp = Trait_mean_temp / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                if (EcgDataBufDataII_4[k] > EcgDataBufDataII_4[GetIndex_max]) {
                    GetIndex_max = k;
                }
            }

            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                if (EcgDataBufDataII_4[k] < EcgDataBufDataII_4[GetIndex_min]) {
                    GetIndex_min = k;
                }
            }
            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_4[GetIndex_max];
            Trait_minx = EcgDataBufDataII_4[GetIndex_min];
            if (Trait_maxx + Trait_minx >= Trait_mean_temp * 2) {
                Trait_F_key = false;
            } else if (!(Trait_maxx - Trait_mean_temp > 25 && Trait_maxx - Trait_mean_temp > ((Trait_mean_temp - Trait_minx) * 2 / 3))) {
                Trait_F_key = true;
            } else {
                Trait_F_key = false;
            }

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;//观察窗里的R波点的下标
                //找最大点
                for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_4[k] * 2 - EcgDataBufDataII_4[k + j * 1] - EcgDataBufDataII_4[k - j * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if ((Trait_max < EcgDataBufDataII_4[k]) && Peak_2Jie_result == 1) {
                        Trait_max = EcgDataBufDataII_4[k];
                        Trait_index_max = k;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;//观察窗里的R波点的下标
                //找最小点
                for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_4[k] * 2 - EcgDataBufDataII_4[k + j * 1] - EcgDataBufDataII_4[k - j * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if ((Trait_max > EcgDataBufDataII_4[k]) && Peak_2Jie_result == 0) {
                        Trait_max = EcgDataBufDataII_4[k];
                        Trait_index_max = k;
                    }
                }
            }
            EcgTrait_Index_R[3] = Trait_index_max + time - EcgDataBuf_Capacity;//保存当前通道的R波点的下标
        }

        //进行判断筛选
        num_flag = 0;
        // These vote scratch values are reset every call. Flag and EcgTrait_Index_R are not, so a
        // channel flagged on an earlier call still takes part.
        num_RR = 0;
        sum_R = 0;
        for (int i = 0; i < R_dif.length; i++) {
            R_dif[i] = 0;
        }
        R_min = Integer.MAX_VALUE;
        R_max = 0;
        R_min_index = 0;
        R_max_index = 0;
        R_dif_i = 0;

        //第一阶段

        for (int i = 0; i < 4; i++) {
            // Stage one: a flagged index within 49 samples of the last accepted beat is treated as
            // a repeat of it and is dropped.
            if (Flag[i] == 1) {
                if (Math.abs(EcgTrait_Index_R[i] - EcgTrait_Index_R_last) <= 49) {
                    Flag[i] = 0;
                } else {
                    num_flag++;
                }
            }
        }

        //第二阶段

        R_dif_minIndex = 0;
        R_dif_maxIndex = 0;
        for (int i = 0; i < 4; i++) {
            // Stage two packs the flagged indices and notes which channels hold the earliest and
            // latest. R_min starts at Integer.MAX_VALUE, so the first flagged channel always sets
            // it.
            if (Flag[i] == 1) {
                R_dif[R_dif_i] = EcgTrait_Index_R[i];
                if (i == 2) {
                    j_num = R_dif_i;
                }
                if (EcgTrait_Index_R[i] < R_min) {
                    R_min = EcgTrait_Index_R[i];
                    R_min_index = i;
                    R_dif_minIndex = R_dif_i;
                }

                if (EcgTrait_Index_R[i] > R_max) {
                    R_max = EcgTrait_Index_R[i];
                    R_max_index = i;
                    R_dif_maxIndex = R_dif_i;
                }
                R_dif_i++;
            }
        }

        //第三阶段
        if (num_flag >= 2) {
            // Stage three needs two or more flagged channels. If the earliest and latest differ by
            // more than 50 samples, the earliest is dropped before averaging. Example: indices
            // 1000, 1010 and 1070 drop 1000 and average to 1040.
            if (EcgTrait_Index_R[R_max_index] - EcgTrait_Index_R[R_min_index] > 50) {
                Flag[R_min_index] = 0;
            }

            for (int i = 0; i < 4; i++) {
                if (Flag[i] == 1) {
                    num_RR++;
                    sum_R = sum_R + EcgTrait_Index_R[i];
                }
            }

            // this.i is the current sample, so the vote waits until more than 125 samples after
            // the averaged index, and accepts only a position more than 80 samples after the
            // previous beat. Until both hold, the flags stay set and the vote reruns on the next
            // call.
            if (this.i > sum_R / num_RR + 125 && sum_R / num_RR > EcgTrait_Index_R_last + 80) {
                // If channel 1 is flagged, its own index is the beat position; otherwise the mean
                // of the flagged channels is used.
                if (Flag[1] == 1) {
                    num_QRS++;
                    index_R.add(EcgTrait_Index_R[1]);
                    if (num_QRS > 1) {
                        Log.i("blb", "start index 4");
                        // Rate = 30000 divided by the gap between the last two positions. Gaps of
                        // 97 samples or more give 309 or less and are recorded; a gap of 96 gives
                        // 312 and is not. The two branches append the same way, one for the first
                        // rate and one for later rates.
                        if ((HRrate_i == 0) && Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) <= 310) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                            //更新了心率值
                            HRrate_i++;
                            mCalHeartRateFlag = true;
                        } else if ((HRrate_i > 0) && Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) <= 310) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                            //更新了心率值
                            HRrate_i++;
                            mCalHeartRateFlag = true;
                        }
                    }
                    // Clearing every flag after a beat means no channel's old index can vote
                    // again.
                    for (int i = 0; i < 4; i++) {
                        Flag[i] = 0;
                    }
                    // The guard moves to the new position even when its rate was not recorded.
                    EcgTrait_Index_R_last = index_R.get(num_QRS - 1);
                } else {
                    num_QRS++;
                    // Same steps as above, using the averaged index as the beat position.
                    index_R.add((sum_R / num_RR));
                    if (num_QRS > 1) {
                        Log.i("blb", "start index 5");
                        if ((HRrate_i == 0) && Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) <= 310) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                            //更新了心率值
                            HRrate_i++;
                            mCalHeartRateFlag = true;
                        } else if ((HRrate_i > 0) && Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) <= 310) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                            //更新了心率值
                            HRrate_i++;
                            mCalHeartRateFlag = true;
                        }
                    }
                    for (int i = 0; i < 4; i++) {
                        Flag[i] = 0;
                    }
                    EcgTrait_Index_R_last = index_R.get(num_QRS - 1);
                }

            }
        }
        // Advanced on every call, so it stays one behind time.
        this.i++;

        // Returns the new rate's position in observe_HRrate and its value only on calls that
        // appended a rate; every other call returns null.
        if (mCalHeartRateFlag && HRrate_i >= 1) {
            int[] result = new int[2];
            result[0] = HRrate_i - 1;
            result[1] = observe_HRrate.get(HRrate_i - 1);
            mCalHeartRateFlag = false;
            return result;
        }
        mCalHeartRateFlag = false;
        return null;
    }

    // 对数组进行小到大进行排列
    private int[] sortArrayLittleToBig(int[] sourceArr) {
        // Ascending bubble sort in place; the returned array is the argument itself. Example: [3,
        // 1, 2] becomes [1, 2, 3] after two passes.
        int sum;
        for (int i = 1; i < sourceArr.length; i++) {
            for (int j = 0; j < sourceArr.length - i; j++) {
                if (sourceArr[j] > sourceArr[j + 1]) {
                    sum = sourceArr[j];
                    sourceArr[j] = sourceArr[j + 1];
                    sourceArr[j + 1] = sum;
                }
            }
        }

        return sourceArr;
    }

    /**
     * 重置属性
     */
    public void resetAllProperty() {
        // Clears only time and the two lists. The next calculateHeartRate call sees time == 1 and
        // reinitialises the rest, which also zeroes num_QRS and HRrate_i to match the empty lists.
        time = 0;
        index_R.clear();
        observe_HRrate.clear();
    }

    /*
     * part to replace Math.max()
     */
    private int getMax(int a, int b) {
        // Returns the larger value, or b when the two are equal.
        if (a <= b) {
            return b;
        } else {
            return a;
        }

    }

    /*
     * part to replace Math.min()
     */
    private int getMin(int a, int b) {
        // Returns the smaller value, or a when the two are equal.
        if (a > b) {
            return b;
        } else {
            return a;
        }

    }

}
