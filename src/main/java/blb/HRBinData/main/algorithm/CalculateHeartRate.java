/*
 * Turns a live stream of eight-channel ECG samples, one sample per channel per call, into detected
 * beats and a list of heart rates. Each call runs every channel through a chain of integer
 * filters, picks rectified peaks, and accepts or rejects them against per-channel thresholds that
 * adapt once per second after a 1500-call warm-up. When a channel accepts a peak, the class
 * searches a 2100-sample raw history for the matching R point. Once more than four channels have
 * flagged, it fuses them into one beat position and appends a bpm value. All state lives in
 * instance fields, so calls must arrive strictly in sample order.
 */
package blb.HRBinData.main.algorithm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds the whole filter and detector state for one eight-channel stream. Per-channel
 * state is kept either in eight-element arrays indexed by channel or in fields suffixed _1 to _8,
 * where the suffix is the channel number plus one.
 */
public class CalculateHeartRate {

    /**
     * 心率值
     */
    int HRrate_i = 0;
    /**
     * Per-channel rate from the single-channel detector, set to 30000 / samples since that
     * channel's previous accepted peak; it only gates the search-back step and is separate from
     * the fused list observe_HRrate.
     */
    int[] HRrate = new int[8];

    /**
     * Write position in the 64-slot hp_hist_x rings; the slot it points at holds the value from 64
     * calls ago until it is overwritten later in the same call.
     */
    int average_filter_i = 0;
    /**
     * Used as samples per second: the bpm formulas compute SAMPLE_HITS * 60 / interval in samples,
     * so 500 samples apart gives 60.
     */
    int SAMPLE_HITS = 500;
    /**
     * Number of calls a moving-window maximum must go unbeaten before it is reported as a peak in
     * pk.
     */
    int MS95 = 48;// 凸点连接
    /**
     * Works out to (500 / 100) * 15 = 75 samples, the widest allowed gap between the largest and
     * smallest slope in the beat-shape check.
     */
    int MS150 = ((SAMPLE_HITS) / 100) * 15;//前后边沿间隔
    /**
     * Works out to 500 / 5 - 5 = 95 calls of refractory sleep after a channel accepts a peak.
     */
    int SLEPPTIME = (SAMPLE_HITS) / 5 - 5;
    int N_MODULUS = 15;
    /**
     * Symmetric 15-tap kernel whose coefficients sum to 15; it is applied to the high-pass output
     * before rectification.
     */
    int window_modulus[] = {-3, -4, -4, -3, 1, 5, 10, 11, 10, 5, 1, -3, -4, -4, -3};
    /**
     * Rings of the last 15 high-pass outputs per channel, written at index_process_ecg.
     */
    int win_data_ecg_1[] = new int[N_MODULUS];
    int win_data_ecg_2[] = new int[N_MODULUS];
    int win_data_ecg_3[] = new int[N_MODULUS];
    int win_data_ecg_4[] = new int[N_MODULUS];
    int win_data_ecg_5[] = new int[N_MODULUS];
    int win_data_ecg_6[] = new int[N_MODULUS];
    int win_data_ecg_7[] = new int[N_MODULUS];
    int win_data_ecg_8[] = new int[N_MODULUS];
    /**
     * Shared write index for all eight win_data_ecg rings, kept in 0..14.
     */
    int index_process_ecg = 0;
    /**
     * Shared slot index for the 10-entry moving-window rings; it is advanced before use, so the
     * slot it names holds the value from ten calls ago.
     */
    int pmove = 0;
    /**
     * Last ten clipped rectified values per channel; sumMove holds their running total.
     */
    int movWndBuff_1[] = new int[10];
    int movWndBuff_2[] = new int[10];
    int movWndBuff_3[] = new int[10];
    int movWndBuff_4[] = new int[10];
    int movWndBuff_5[] = new int[10];
    int movWndBuff_6[] = new int[10];
    int movWndBuff_7[] = new int[10];
    int movWndBuff_8[] = new int[10];
    /**
     * Previous moving-window output per channel, used to require a rising value before MAXpk can
     * grow.
     */
    int lastResult[] = new int[8];
    /**
     * Derived amplitude constants: FILTERMV1 = 600, FILTERMV033 = 200, LITTLE_PEAK = 400
     * (threshold floor and reset value) and BIGGER_PEAK = 6000 (cap).
     */
    int MV1 = 150;
    int FILTERMV1 = MV1 * 4;
    int FILTERMV033 = FILTERMV1 / 3;
    int LITTLE_PEAK = FILTERMV033 * 2;
    int BIGGER_PEAK = (FILTERMV1 * 5) * 2;
    /**
     * 500 / 3 is integer division, giving 166; this is the length of each DDBuffer ring and the
     * wrap point for DDPtr.
     */
    int DER_BLSCheck = (int) Math.floor((SAMPLE_HITS) / 3);
    /**
     * Length of each noise-peak history; num_noise copies it, so the Noisearray arrays also have
     * 15 entries.
     */
    int HISTORY_R_PEAKS = 15;
    int StartDelay = 0;
    /**
     * StartDelay is 0, so Time_measure is 0 and the warm-up gates below depend only on
     * SAMPLE_HITS.
     */
    int Time_measure = SAMPLE_HITS * StartDelay;    //开始时间点计时
    /**
     * Sticky per-channel flag: it is set when a channel accepts a peak and stays set across calls
     * until the fusion step accepts a beat, so flags from different calls accumulate.
     */
    int[] Flag = new int[8];
    /**
     * Absolute sample number of the latest R point located for each channel, comparable with the
     * field i.
     */
    int[] EcgTrait_Index_R = new int[8];
    /**
     * Absolute sample number of the last fused beat; a new beat must lie more than 100 samples
     * after it on the channel-1 path.
     */
    int EcgTrait_Index_R_last = 0;
    /**
     * Per-channel result of the slope-shape check for the current call; it is recomputed before
     * any use.
     */
    boolean[] Flag_ifFoundBeat = new boolean[8];
    int num_noise = HISTORY_R_PEAKS;
    /**
     * Per-channel factor in the range 40 to 70, applied as scale/10 to the threshold step; the
     * constructor starts it at 40 until the first threshold update recomputes it.
     */
    int[] scale = new int[8];
    /**
     * Running sum of each channel's movWndBuff ring, updated by subtracting the outgoing slot and
     * adding the incoming value.
     */
    int[] sumMove = new int[8];
    /**
     * Last four raw samples per channel, newest at index 0, feeding the slope value stored in
     * DDBuffer.
     */
    int x1[] = new int[4];
    int x2[] = new int[4];
    int x3[] = new int[4];
    int x4[] = new int[4];
    int x5[] = new int[4];
    int x6[] = new int[4];
    int x7[] = new int[4];
    int x8[] = new int[4];

    /**
     * Starts at -1 so the first increment writes raw slot 0; afterwards it always names the slot
     * holding the newest raw sample.
     */
    int Index_Temp_Ecg = -1;
    /**
     * Length of the raw history ring and of the unrolled copy searched for the R point.
     */
    int EcgDataBuf_Capacity = 2100;
    /**
     * Works out to 90 samples; the R search is centred on the sample 90 calls older than the
     * newest one.
     */
    int Length_Delay = 90;
    /**
     * Works out to (500 / 25) * 2 = 40 samples, the half-width of the R search window.
     */
    int BEAT_MS80 = ((SAMPLE_HITS) / 25) * 2;
    /**
     * Largest peak per channel that passed the lower search-back test but not the main threshold,
     * together with the Time_Temp value when it was seen; both are cleared after use.
     */
    int[] BackPeak = new int[8];
    int[] BackTime = new int[8];

    /**
     * Per-channel history of the last 15 rejected peak heights, oldest first; the newest is always
     * appended at the end.
     */
    int[] Noisearray_1 = new int[num_noise];
    /**
     * Sorted copies of the noise histories, rebuilt on each threshold update so the third-largest
     * rejected peak can be read.
     */
    int[] sortNoisearray_1 = new int[num_noise];
    int[] Noisearray_2 = new int[num_noise];
    int[] sortNoisearray_2 = new int[num_noise];
    int[] Noisearray_3 = new int[num_noise];
    int[] sortNoisearray_3 = new int[num_noise];
    int[] Noisearray_4 = new int[num_noise];
    int[] sortNoisearray_4 = new int[num_noise];
    int[] Noisearray_5 = new int[num_noise];
    int[] sortNoisearray_5 = new int[num_noise];
    int[] Noisearray_6 = new int[num_noise];
    int[] sortNoisearray_6 = new int[num_noise];
    int[] Noisearray_7 = new int[num_noise];
    int[] sortNoisearray_7 = new int[num_noise];
    int[] Noisearray_8 = new int[num_noise];
    int[] sortNoisearray_8 = new int[num_noise];

    /**
     * Calls left in refractory sleep per channel; detection is skipped while it is positive.
     */
    int[] timeSleep = new int[8];
    /**
     * True while a channel is waiting for a peak; a peak above the threshold sets it false until
     * the accept step sets it back to true in the same call.
     */
    boolean[] FlagLearnR = new boolean[8];
    /**
     * Calls since the channel's last accepted peak; it only counts once num_R is positive.
     */
    int[] Time_Temp = new int[8];
    /**
     * Current reported peak height per channel (0 on calls with no peak), capped at BIGGER_PEAK.
     */
    int[] Difference_Data = new int[8];
    /**
     * Copy of the previous threshold, written at each threshold update.
     */
    int[] flag_OldDifferenceData = new int[8];
    /**
     * Per-channel adaptive threshold, kept in 400..6000 after each update.
     */
    int[] flag_DifferenceData = new int[8];
    /**
     * Largest shape-checked peak seen in the current one-second window; it is reset to LITTLE_PEAK
     * after each threshold update.
     */
    int[] max_DifferenceData = new int[8];
    /**
     * Count of accepted peaks per channel; a rate needs at least two.
     */
    int[] num_R = new int[8];
    /**
     * Single write index shared by all eight DDBuffer rings; after each increment it points at the
     * oldest entry.
     */
    int DDPtr = 0;
    /**
     * 166-entry rings of slope values per channel; the shape check reads the oldest 80 of them.
     */
    int[] DDBuffer_1 = new int[(int) Math.floor((SAMPLE_HITS) / 3)];
    int[] DDBuffer_2 = new int[(int) Math.floor((SAMPLE_HITS) / 3)];
    int[] DDBuffer_3 = new int[(int) Math.floor((SAMPLE_HITS) / 3)];
    int[] DDBuffer_4 = new int[(int) Math.floor((SAMPLE_HITS) / 3)];
    int[] DDBuffer_5 = new int[(int) Math.floor((SAMPLE_HITS) / 3)];
    int[] DDBuffer_6 = new int[(int) Math.floor((SAMPLE_HITS) / 3)];
    int[] DDBuffer_7 = new int[(int) Math.floor((SAMPLE_HITS) / 3)];
    int[] DDBuffer_8 = new int[(int) Math.floor((SAMPLE_HITS) / 3)];

    /**
     * Set to 1 only for channels that accepted a peak during this call; cleared at the start of
     * every call.
     */
    int[] FlagR = new int[8];

    /**
     * Last 20 raw samples per channel for the low-pass recurrence, newest at index 0.
     */
    int[] lp_hist_x_1 = new int[20];
    int[] lp_hist_x_2 = new int[20];
    int[] lp_hist_x_3 = new int[20];
    int[] lp_hist_x_4 = new int[20];
    int[] lp_hist_x_5 = new int[20];
    int[] lp_hist_x_6 = new int[20];
    int[] lp_hist_x_7 = new int[20];
    int[] lp_hist_x_8 = new int[20];
    /**
     * Last two low-pass outputs per channel, newest at index 0.
     */
    int[] lp_hist_y_1 = new int[2];
    int[] lp_hist_y_2 = new int[2];
    int[] lp_hist_y_3 = new int[2];
    int[] lp_hist_y_4 = new int[2];
    int[] lp_hist_y_5 = new int[2];
    int[] lp_hist_y_6 = new int[2];
    int[] lp_hist_y_7 = new int[2];
    int[] lp_hist_y_8 = new int[2];

    /**
     * Per channel: a 64-slot ring of low-pass results, ap_y (the value from 32 calls ago), hp_temp
     * (the running sum of the ring) and the high-pass output.
     */
    int[] hp_hist_x_1 = new int[64];
    int ap_y_1 = 0;
    int hp_temp_1 = 0;
    int hp_result_1 = 0;
    int[] hp_hist_x_2 = new int[64];
    int ap_y_2 = 0;
    int hp_temp_2 = 0;
    int hp_result_2 = 0;
    int[] hp_hist_x_3 = new int[64];
    int ap_y_3 = 0;
    int hp_temp_3 = 0;
    int hp_result_3 = 0;
    int[] hp_hist_x_4 = new int[64];
    int ap_y_4 = 0;
    int hp_temp_4 = 0;
    int hp_result_4 = 0;
    int[] hp_hist_x_5 = new int[64];
    int ap_y_5 = 0;
    int hp_temp_5 = 0;
    int hp_result_5 = 0;
    int[] hp_hist_x_6 = new int[64];
    int ap_y_6 = 0;
    int hp_temp_6 = 0;
    int hp_result_6 = 0;
    int[] hp_hist_x_7 = new int[64];
    int ap_y_7 = 0;
    int hp_temp_7 = 0;
    int hp_result_7 = 0;
    int[] hp_hist_x_8 = new int[64];
    int ap_y_8 = 0;
    int hp_temp_8 = 0;
    int hp_result_8 = 0;

    /**
     * Peak height reported by each channel on this call, or 0 when none is reported.
     */
    int[] pk = new int[8];
    /**
     * Largest moving-window value seen since the last report, per channel.
     */
    int[] MAXpk = new int[8];
    /**
     * Calls since MAXpk last grew past 2, counting from 1; 0 means no pending peak.
     */
    int[] timeSinceMax = new int[8];
    int MMAX = 0;
    int MMIN = 0;
    int temp_maxt = 0;
    int temp_mint = 0;
    int temp_t = 0;
    int temp_x = 0;
    int Find_corr = 0;
    int Find_temp = 0;
    int Find_det = 0;
    /**
     * Unrolled copy of a channel's raw ring, rebuilt only when that channel accepts a peak.
     */
    int[] EcgDataBufDataII_1 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_2 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_3 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_4 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_5 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_6 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_7 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_8 = new int[EcgDataBuf_Capacity];
    /**
     * Raw sample rings, one per channel, all written at Index_Temp_Ecg.
     */
    int[] EcgDataBufDataII_temp_1 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_2 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_3 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_4 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_5 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_6 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_7 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_8 = new int[EcgDataBuf_Capacity];

    int temp1_1, temp2_1;

    int temp1_2, temp2_2;

    int temp1_3, temp2_3;

    int temp1_4, temp2_4;

    int temp1_5, temp2_5;

    int temp1_6, temp2_6;

    int temp1_7, temp2_7;

    int temp1_8, temp2_8;
    int iEcgWave_1, iEcgWave_2, iEcgWave_3, iEcgWave_4, iEcgWave_5, iEcgWave_6, iEcgWave_7, iEcgWave_8;
    int lp_temp_1, lp_temp_2, lp_temp_3, lp_temp_4, lp_temp_5, lp_temp_6, lp_temp_7, lp_temp_8;
    int lp_result_1, lp_result_2, lp_result_3, lp_result_4, lp_result_5, lp_result_6, lp_result_7, lp_result_8;
    int temp_DDPtr;
    int index_temp, integral_temp_1, integral_temp_2, integral_temp_3, integral_temp_4, integral_temp_5, integral_temp_6, integral_temp_7, integral_temp_8;
    int templong_1, templong_2, templong_3, templong_4, templong_5, templong_6, templong_7, templong_8;
    int result_1, result_2, result_3, result_4, result_5, result_6, result_7, result_8;

    int Trait_max;
    int Trait_q;
    int Trait_index_max;                              //极大值索引
    int Trait_mean_temp;
    int GetIndex_max;
    int GetIndex_min;
    int Trait_minx;
    int Trait_maxx;
    boolean Trait_F_key;
    int Peak_2Jie_result;

    /**
     * Count of fused beats; it also indexes the last two entries of index_R when a rate is
     * computed.
     */
    int num_QRS = 0;      //峰值数量
    int num_flag = 0;
    int num_RR = 0;
    int sum_R = 0;
    int[] R_dif = new int[8];
    int R_min = 10000;
    int R_max = 0;
    int R_min_index = 1;
    int R_max_index = 1;
    int R_dif_i = 1;
    int j_num;
    /**
     * Absolute sample numbers of fused beats, one entry per accepted beat; its last entry always
     * equals EcgTrait_Index_R_last.
     */
    List<Integer> index_R = new ArrayList<>();
    /**
     * Fused heart rates in bpm; HRrate_i counts entries and is used to read the latest one for
     * logging.
     */
    List<Integer> observe_HRrate = new ArrayList<>();
    int half_index;
    /**
     * Zero-based number of the current sample, incremented at the end of every call; loops in this
     * class declare a local i that shadows it, so the field is always read as this.i.
     */
    int i;      //已处理的采样点序号

    /**
     * Call counter starting at 1 on the first call; all warm-up and schedule tests compare against
     * it.
     */
    int time;

    /**
     * Sets only scale and time here; the remaining setup is done by initialProperty on the first
     * call to calculateHeartRate.
     */
    public CalculateHeartRate() {
        for (int i = 0; i < scale.length; i++) {
            scale[i] = 40;
        }
        time = 0;
    }

    /**
     * Puts each channel into waiting state with thresholds at LITTLE_PEAK and zeroes the filter
     * histories and raw rings. It runs only when time equals 1, and time is never reset in this
     * class, so each instance runs it once.
     */
    private void initialProperty() {
        for (int i = 0; i < FlagLearnR.length; i++) {
            FlagLearnR[i] = true;
        }

        for(int i = 0 ; i < Time_Temp.length ; i++){
            Time_Temp[i] = 0;
        }
        for(int i = 0 ; i < Difference_Data.length ; i++){
            Difference_Data[i] = LITTLE_PEAK;
        }
        for(int i = 0 ; i < flag_OldDifferenceData.length ; i++){
            flag_OldDifferenceData[i] = LITTLE_PEAK;
            flag_DifferenceData[i] = LITTLE_PEAK;
            max_DifferenceData[i] = LITTLE_PEAK;
        }
        for(int i = 0 ; i < num_R.length ; i++){
            num_R[i] = 0;
        }
        for(int i = 0 ; i < DDBuffer_1.length ; i++){
            DDBuffer_1[i] = 0; DDBuffer_2[i] = 0; DDBuffer_3[i] = 0; DDBuffer_4[i] = 0;
            DDBuffer_5[i] = 0; DDBuffer_6[i] = 0; DDBuffer_7[i] = 0; DDBuffer_8[i] = 0;
        }
        DDPtr = 0;
        for(int i = 0 ; i < FlagR.length ; i++){
            FlagR[i] = 0;
        }
        for(int i = 0 ; i < 20 ; i++){
            lp_hist_x_1[i] = 0; lp_hist_x_2[i] = 0; lp_hist_x_3[i] = 0; lp_hist_x_4[i] = 0;
            lp_hist_x_5[i] = 0; lp_hist_x_6[i] = 0; lp_hist_x_7[i] = 0; lp_hist_x_8[i] = 0;
        }
        for(int i = 0 ; i < 2 ; i++){
            lp_hist_y_1[i] = 0; lp_hist_y_2[i] = 0; lp_hist_y_3[i] = 0; lp_hist_y_4[i] = 0;
            lp_hist_y_5[i] = 0; lp_hist_y_6[i] = 0; lp_hist_y_7[i] = 0; lp_hist_y_8[i] = 0;
        }
        for(int i = 0 ; i < 64 ; i++){
            hp_hist_x_1[i] = 0; hp_hist_x_2[i] = 0; hp_hist_x_3[i] = 0; hp_hist_x_4[i] = 0;
            hp_hist_x_5[i] = 0; hp_hist_x_6[i] = 0; hp_hist_x_7[i] = 0; hp_hist_x_8[i] = 0;
        }
        ap_y_1 = 0; hp_temp_1 = 0; hp_result_1 = 0;
        ap_y_2 = 0; hp_temp_2 = 0; hp_result_2 = 0;
        ap_y_3 = 0; hp_temp_3 = 0; hp_result_3 = 0;
        ap_y_4 = 0; hp_temp_4 = 0; hp_result_4 = 0;
        ap_y_5 = 0; hp_temp_5 = 0; hp_result_5 = 0;
        ap_y_6 = 0; hp_temp_6 = 0; hp_result_6 = 0;
        ap_y_7 = 0; hp_temp_7 = 0; hp_result_7 = 0;
        ap_y_8 = 0; hp_temp_8 = 0; hp_result_8 = 0;
        for(int i = 0 ; i < EcgDataBuf_Capacity ; i++){
            EcgDataBufDataII_1[i] = 0; EcgDataBufDataII_2[i] = 0; EcgDataBufDataII_3[i] = 0; EcgDataBufDataII_4[i] = 0;
            EcgDataBufDataII_5[i] = 0; EcgDataBufDataII_6[i] = 0; EcgDataBufDataII_7[i] = 0; EcgDataBufDataII_8[i] = 0;
            EcgDataBufDataII_temp_1[i] = 0 ; EcgDataBufDataII_temp_2[i] = 0; EcgDataBufDataII_temp_3[i] = 0; EcgDataBufDataII_temp_4[i] = 0;
            EcgDataBufDataII_temp_5[i] = 0; EcgDataBufDataII_temp_6[i] = 0; EcgDataBufDataII_temp_7[i] = 0; EcgDataBufDataII_temp_8[i] = 0;
        }
        num_QRS = 0;      //峰值数量
    }

    /**
     * Processes one sample per channel. ecgData must have at least eight rows with at least one
     * element each, and only element [c][0] of each row is read. Steps run in a fixed order: slope
     * ring, low-pass, high-pass, window filter, moving window, peak pick, shape check, threshold
     * update, detection, R location and fusion.
     */
    public void calculateHeartRate(short[][] ecgData) {

        // The first call triggers initialProperty, and several later branches test time == 1 or
        // time against warm-up marks.
        time++;
        if (time == 1) {
            initialProperty();
        }

        // Reading a short into an int widens it, so the filter arithmetic below starts from the
        // raw 16-bit values.
        iEcgWave_1 = ecgData[0][0];
        iEcgWave_2 = ecgData[1][0];
        iEcgWave_3 = ecgData[2][0];
        iEcgWave_4 = ecgData[3][0];
        iEcgWave_5 = ecgData[4][0];
        iEcgWave_6 = ecgData[5][0];
        iEcgWave_7 = ecgData[6][0];
        iEcgWave_8 = ecgData[7][0];

        // FlagR must describe only this call, because the R search near the end acts on it.
        for (int i = 0; i < FlagR.length; i++) {
            FlagR[i] = 0;
        }
        // Before the history shifts, x[0] holds the previous sample and x[3] the sample four back,
        // so this stores 2x[n] + x[n-1] - x[n-3] - 2x[n-4]. For samples 10, 8, 6, 4, 2 (newest
        // first) it stores 20 + 8 - 4 - 4 = 20.
        DDBuffer_1[DDPtr] = iEcgWave_1 * 2 + x1[0] - x1[2] - x1[3] * 2;
        DDBuffer_2[DDPtr] = iEcgWave_2 * 2 + x2[0] - x2[2] - x2[3] * 2;
        DDBuffer_3[DDPtr] = iEcgWave_3 * 2 + x3[0] - x3[2] - x3[3] * 2;
        DDBuffer_4[DDPtr] = iEcgWave_4 * 2 + x4[0] - x4[2] - x4[3] * 2;
        DDBuffer_5[DDPtr] = iEcgWave_5 * 2 + x5[0] - x5[2] - x5[3] * 2;
        DDBuffer_6[DDPtr] = iEcgWave_6 * 2 + x6[0] - x6[2] - x6[3] * 2;
        DDBuffer_7[DDPtr] = iEcgWave_7 * 2 + x7[0] - x7[2] - x7[3] * 2;
        DDBuffer_8[DDPtr] = iEcgWave_8 * 2 + x8[0] - x8[2] - x8[3] * 2;

        // Shift from the end backwards so each value moves one step older without being
        // overwritten first.
        for (int i = 3; i >= 1; i--) {
            x1[i] = x1[i - 1];
            x2[i] = x2[i - 1];
            x3[i] = x3[i - 1];
            x4[i] = x4[i - 1];
            x5[i] = x5[i - 1];
            x6[i] = x6[i - 1];
            x7[i] = x7[i - 1];
            x8[i] = x8[i - 1];
        }
        x1[0] = iEcgWave_1;
        x2[0] = iEcgWave_2;
        x3[0] = iEcgWave_3;
        x4[0] = iEcgWave_4;
        x5[0] = iEcgWave_5;
        x6[0] = iEcgWave_6;
        x7[0] = iEcgWave_7;
        x8[0] = iEcgWave_8;

        // Wraps at 166, so DDPtr ends each call on the oldest slot, which is where the shape check
        // starts reading.
        DDPtr = DDPtr + 1;
        if (DDPtr == DER_BLSCheck)
            DDPtr = 0;

        // Perform low pass filtering
        lp_temp_1 = lp_hist_y_1[0] * 2 - lp_hist_y_1[1] + iEcgWave_1 - lp_hist_x_1[9] * 2 + lp_hist_x_1[19];
        lp_temp_2 = lp_hist_y_2[0] * 2 - lp_hist_y_2[1] + iEcgWave_2 - lp_hist_x_2[9] * 2 + lp_hist_x_2[19];
        lp_temp_3 = lp_hist_y_3[0] * 2 - lp_hist_y_3[1] + iEcgWave_3 - lp_hist_x_3[9] * 2 + lp_hist_x_3[19];
        lp_temp_4 = lp_hist_y_4[0] * 2 - lp_hist_y_4[1] + iEcgWave_4 - lp_hist_x_4[9] * 2 + lp_hist_x_4[19];
        lp_temp_5 = lp_hist_y_5[0] * 2 - lp_hist_y_5[1] + iEcgWave_5 - lp_hist_x_5[9] * 2 + lp_hist_x_5[19];
        lp_temp_6 = lp_hist_y_6[0] * 2 - lp_hist_y_6[1] + iEcgWave_6 - lp_hist_x_6[9] * 2 + lp_hist_x_6[19];
        lp_temp_7 = lp_hist_y_7[0] * 2 - lp_hist_y_7[1] + iEcgWave_7 - lp_hist_x_7[9] * 2 + lp_hist_x_7[19];
        lp_temp_8 = lp_hist_y_8[0] * 2 - lp_hist_y_8[1] + iEcgWave_8 - lp_hist_x_8[9] * 2 + lp_hist_x_8[19];

        // The recurrence above is y[n] = 2y[n-1] - y[n-2] + x[n] - 2x[n-10] + x[n-20].
        // lp_hist_x[9] and [19] are read before the shift below, which makes them x[n-10] and
        // x[n-20]. The output history shifts here after its old values have been used.
        lp_hist_y_1[1] = lp_hist_y_1[0];
        lp_hist_y_1[0] = lp_temp_1;
        // The division is integer division, so the value is truncated toward zero before
        // Math.floor sees it; the unscaled lp_temp stays in the history for the recurrence.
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
        lp_hist_y_5[1] = lp_hist_y_5[0];
        lp_hist_y_5[0] = lp_temp_5;
        lp_result_5 = (int) Math.floor(lp_temp_5 / 100);
        lp_hist_y_6[1] = lp_hist_y_6[0];
        lp_hist_y_6[0] = lp_temp_6;
        lp_result_6 = (int) Math.floor(lp_temp_6 / 100);
        lp_hist_y_7[1] = lp_hist_y_7[0];
        lp_hist_y_7[0] = lp_temp_7;
        lp_result_7 = (int) Math.floor(lp_temp_7 / 100);
        lp_hist_y_8[1] = lp_hist_y_8[0];
        lp_hist_y_8[0] = lp_temp_8;
        lp_result_8 = (int) Math.floor(lp_temp_8 / 100);
        // Shift from index 18 down, so the value at 19 (x[n-20]) is dropped and slot 0 is freed
        // for the new sample.
        for (int i = 18; i >= 0; i--) {
            lp_hist_x_1[i + 1] = lp_hist_x_1[i];
            lp_hist_x_2[i + 1] = lp_hist_x_2[i];
            lp_hist_x_3[i + 1] = lp_hist_x_3[i];
            lp_hist_x_4[i + 1] = lp_hist_x_4[i];
            lp_hist_x_5[i + 1] = lp_hist_x_5[i];
            lp_hist_x_6[i + 1] = lp_hist_x_6[i];
            lp_hist_x_7[i + 1] = lp_hist_x_7[i];
            lp_hist_x_8[i + 1] = lp_hist_x_8[i];
        }
        lp_hist_x_1[0] = iEcgWave_1;
        lp_hist_x_2[0] = iEcgWave_2;
        lp_hist_x_3[0] = iEcgWave_3;
        lp_hist_x_4[0] = iEcgWave_4;
        lp_hist_x_5[0] = iEcgWave_5;
        lp_hist_x_6[0] = iEcgWave_6;
        lp_hist_x_7[0] = iEcgWave_7;
        lp_hist_x_8[0] = iEcgWave_8;
        // hp_hist_x[average_filter_i] still holds the value from 64 calls ago, so this swap keeps
        // hp_temp equal to the sum of the latest 64 low-pass results, including the current one.
        hp_temp_1 = hp_temp_1 + lp_result_1 - hp_hist_x_1[average_filter_i];
        hp_temp_2 = hp_temp_2 + lp_result_2 - hp_hist_x_2[average_filter_i];
        hp_temp_3 = hp_temp_3 + lp_result_3 - hp_hist_x_3[average_filter_i];
        hp_temp_4 = hp_temp_4 + lp_result_4 - hp_hist_x_4[average_filter_i];
        hp_temp_5 = hp_temp_5 + lp_result_5 - hp_hist_x_5[average_filter_i];
        hp_temp_6 = hp_temp_6 + lp_result_6 - hp_hist_x_6[average_filter_i];
        hp_temp_7 = hp_temp_7 + lp_result_7 - hp_hist_x_7[average_filter_i];
        hp_temp_8 = hp_temp_8 + lp_result_8 - hp_hist_x_8[average_filter_i];

        // Adding 64 before the modulo keeps the index non-negative; for example, average_filter_i
        // = 5 gives (5 - 32 + 64) % 64 = 37.
        half_index = (average_filter_i - (64 / 2) + 64) % 64;
        ap_y_1 = hp_hist_x_1[half_index];
        ap_y_2 = hp_hist_x_2[half_index];
        ap_y_3 = hp_hist_x_3[half_index];
        ap_y_4 = hp_hist_x_4[half_index];
        ap_y_5 = hp_hist_x_5[half_index];
        ap_y_6 = hp_hist_x_6[half_index];
        ap_y_7 = hp_hist_x_7[half_index];
        ap_y_8 = hp_hist_x_8[half_index];

        //高通：延迟32点的数据减去最近64点的均值（hp_temp为这64点之和）
        hp_result_1 = (int) Math.floor(ap_y_1 - hp_temp_1 / 64);
        hp_result_2 = (int) Math.floor(ap_y_2 - hp_temp_2 / 64);
        hp_result_3 = (int) Math.floor(ap_y_3 - hp_temp_3 / 64);
        hp_result_4 = (int) Math.floor(ap_y_4 - hp_temp_4 / 64);
        hp_result_5 = (int) Math.floor(ap_y_5 - hp_temp_5 / 64);
        hp_result_6 = (int) Math.floor(ap_y_6 - hp_temp_6 / 64);
        hp_result_7 = (int) Math.floor(ap_y_7 - hp_temp_7 / 64);
        hp_result_8 = (int) Math.floor(ap_y_8 - hp_temp_8 / 64);

        // The slot is overwritten only after both the running sum and the delayed read have used
        // its old value.
        hp_hist_x_1[average_filter_i] = lp_result_1;
        hp_hist_x_2[average_filter_i] = lp_result_2;
        hp_hist_x_3[average_filter_i] = lp_result_3;
        hp_hist_x_4[average_filter_i] = lp_result_4;
        hp_hist_x_5[average_filter_i] = lp_result_5;
        hp_hist_x_6[average_filter_i] = lp_result_6;
        hp_hist_x_7[average_filter_i] = lp_result_7;
        hp_hist_x_8[average_filter_i] = lp_result_8;
        // Increment and wrap keep the index in 0..63.
        average_filter_i = average_filter_i + 1;
        if (average_filter_i > 64 - 1)
            average_filter_i = average_filter_i % 64;

        // The window sums must start from zero on every call, because they are rebuilt in full
        // rather than updated incrementally.
        integral_temp_1 = 0;
        integral_temp_2 = 0;
        integral_temp_3 = 0;
        integral_temp_4 = 0;
        integral_temp_5 = 0;
        integral_temp_6 = 0;
        integral_temp_7 = 0;
        integral_temp_8 = 0;
        win_data_ecg_1[index_process_ecg] = hp_result_1;
        win_data_ecg_2[index_process_ecg] = hp_result_2;
        win_data_ecg_3[index_process_ecg] = hp_result_3;
        win_data_ecg_4[index_process_ecg] = hp_result_4;
        win_data_ecg_5[index_process_ecg] = hp_result_5;
        win_data_ecg_6[index_process_ecg] = hp_result_6;
        win_data_ecg_7[index_process_ecg] = hp_result_7;
        win_data_ecg_8[index_process_ecg] = hp_result_8;
        // Advance before the tap loop so the loop can find the newest value just behind the index.
        index_process_ecg = index_process_ecg + 1;
        if (index_process_ecg >= N_MODULUS)
            index_process_ecg = 0;
        // After the increment, index_process_ecg points at the oldest of the 15 stored values, so
        // index_temp is the newest. Each tap i reads (index_temp + 15 − i) % 15.
        index_temp = (index_process_ecg + N_MODULUS - 1) % N_MODULUS;
        // Tap i multiplies the value from i calls ago, so window_modulus[0] weights the newest
        // sample.
        for (int i = 0; i < N_MODULUS; i++) {
            integral_temp_1 = integral_temp_1 + win_data_ecg_1[(index_temp + N_MODULUS - i) % N_MODULUS] * window_modulus[i];
            integral_temp_2 = integral_temp_2 + win_data_ecg_2[(index_temp + N_MODULUS - i) % N_MODULUS] * window_modulus[i];
            integral_temp_3 = integral_temp_3 + win_data_ecg_3[(index_temp + N_MODULUS - i) % N_MODULUS] * window_modulus[i];
            integral_temp_4 = integral_temp_4 + win_data_ecg_4[(index_temp + N_MODULUS - i) % N_MODULUS] * window_modulus[i];
            integral_temp_5 = integral_temp_5 + win_data_ecg_5[(index_temp + N_MODULUS - i) % N_MODULUS] * window_modulus[i];
            integral_temp_6 = integral_temp_6 + win_data_ecg_6[(index_temp + N_MODULUS - i) % N_MODULUS] * window_modulus[i];
            integral_temp_7 = integral_temp_7 + win_data_ecg_7[(index_temp + N_MODULUS - i) % N_MODULUS] * window_modulus[i];
            integral_temp_8 = integral_temp_8 + win_data_ecg_8[(index_temp + N_MODULUS - i) % N_MODULUS] * window_modulus[i];
        }
        // Rectify, so negative and positive deflections both produce energy.
        if (integral_temp_1 < 0)
            integral_temp_1 = -integral_temp_1;
        if (integral_temp_2 < 0)
            integral_temp_2 = -integral_temp_2;
        if (integral_temp_3 < 0)
            integral_temp_3 = -integral_temp_3;
        if (integral_temp_4 < 0)
            integral_temp_4 = -integral_temp_4;
        if (integral_temp_5 < 0)
            integral_temp_5 = -integral_temp_5;
        if (integral_temp_6 < 0)
            integral_temp_6 = -integral_temp_6;
        if (integral_temp_7 < 0)
            integral_temp_7 = -integral_temp_7;
        if (integral_temp_8 < 0)
            integral_temp_8 = -integral_temp_8;
        // Integer division by 8 scales the rectified sum down; for example, a sum of 100 gives 12.
        templong_1 = (int) Math.floor(integral_temp_1 / 8);
        templong_2 = (int) Math.floor(integral_temp_2 / 8);
        templong_3 = (int) Math.floor(integral_temp_3 / 8);
        templong_4 = (int) Math.floor(integral_temp_4 / 8);
        templong_5 = (int) Math.floor(integral_temp_5 / 8);
        templong_6 = (int) Math.floor(integral_temp_6 / 8);
        templong_7 = (int) Math.floor(integral_temp_7 / 8);
        templong_8 = (int) Math.floor(integral_temp_8 / 8);

        // Clamp to 0..512 and zero out values below 4, so small ripples add nothing to the moving
        // window.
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
        if (templong_5 > 512)
            templong_5 = 512;
        if (templong_5 < 4)
            templong_5 = 0;
        if (templong_6 > 512)
            templong_6 = 512;
        if (templong_6 < 4)
            templong_6 = 0;
        if (templong_7 > 512)
            templong_7 = 512;
        if (templong_7 < 4)
            templong_7 = 0;
        if (templong_8 > 512)
            templong_8 = 512;
        if (templong_8 < 4)
            templong_8 = 0;
        // Advancing first means movWndBuff[pmove] holds the entry from ten calls ago, which is
        // then replaced.
        pmove = pmove + 1;
        if (pmove >= 10)
            pmove = 0;
        // sumMove stays equal to the sum of the last ten clipped values, so it is at most 10 * 512
        // = 5120.
        sumMove[0] = sumMove[0] - movWndBuff_1[pmove];
        sumMove[0] = sumMove[0] + templong_1;
        movWndBuff_1[pmove] = templong_1;
        // Halve the sum and cap it at BIGGER_PEAK; a sum of 900 gives result 450.
        if (sumMove[0] / 2 > BIGGER_PEAK) {
            result_1 = BIGGER_PEAK;
        } else {
            result_1 = (int) Math.floor(sumMove[0] / 2);
        }
        sumMove[1] = sumMove[1] - movWndBuff_2[pmove];
        sumMove[1] = sumMove[1] + templong_2;
        movWndBuff_2[pmove] = templong_2;
        if (sumMove[1] / 2 > BIGGER_PEAK) {
            result_2 = BIGGER_PEAK;
        } else {
            result_2 = (int) Math.floor(sumMove[1] / 2);
        }
        sumMove[2] = sumMove[2] - movWndBuff_3[pmove];
        sumMove[2] = sumMove[2] + templong_3;
        movWndBuff_3[pmove] = templong_3;
        if (sumMove[2] / 2 > BIGGER_PEAK) {
            result_3 = BIGGER_PEAK;
        } else {
            result_3 = (int) Math.floor(sumMove[2] / 2);
        }
        sumMove[3] = sumMove[3] - movWndBuff_4[pmove];
        sumMove[3] = sumMove[3] + templong_4;
        movWndBuff_4[pmove] = templong_4;
        if (sumMove[3] / 2 > BIGGER_PEAK) {
            result_4 = BIGGER_PEAK;
        } else {
            result_4 = (int) Math.floor(sumMove[3] / 2);
        }
        sumMove[4] = sumMove[4] - movWndBuff_5[pmove];
        sumMove[4] = sumMove[4] + templong_5;
        movWndBuff_5[pmove] = templong_5;
        if (sumMove[4] / 2 > BIGGER_PEAK) {
            result_5 = BIGGER_PEAK;
        } else {
            result_5 = (int) Math.floor(sumMove[4] / 2);
        }
        sumMove[5] = sumMove[5] - movWndBuff_6[pmove];
        sumMove[5] = sumMove[5] + templong_6;
        movWndBuff_6[pmove] = templong_6;
        if (sumMove[5] / 2 > BIGGER_PEAK) {
            result_6 = BIGGER_PEAK;
        } else {
            result_6 = (int) Math.floor(sumMove[5] / 2);
        }
        sumMove[6] = sumMove[6] - movWndBuff_7[pmove];
        sumMove[6] = sumMove[6] + templong_7;
        movWndBuff_7[pmove] = templong_7;
        if (sumMove[6] / 2 > BIGGER_PEAK) {
            result_7 = BIGGER_PEAK;
        } else {
            result_7 = (int) Math.floor(sumMove[6] / 2);
        }
        sumMove[7] = sumMove[7] - movWndBuff_8[pmove];
        sumMove[7] = sumMove[7] + templong_8;
        movWndBuff_8[pmove] = templong_8;
        if (sumMove[7] / 2 > BIGGER_PEAK) {
            result_8 = BIGGER_PEAK;
        } else {
            result_8 = (int) Math.floor(sumMove[7] / 2);
        }

        // pk is non-zero only on the call where a channel reports a peak.
        for (int i = 0; i < pk.length; i++) {
            pk[i] = 0;
        }

        // On the first call, start every channel with no pending maximum.
        if (time == 1) {
            for (int i = 0; i < 8; i++) {
                MAXpk[i] = 0;
                timeSinceMax[i] = 0;
            }
        }

        // The timer only runs after a maximum above 2 has started it.
        if (timeSinceMax[0] > 0) {
            timeSinceMax[0] += 1;
        }
        // The maximum grows only on a rising value that also beats the stored maximum; each new
        // maximum above 2 restarts the timer at 1, so a still-rising peak is never reported early.
        if (result_1 > lastResult[0] && result_1 > MAXpk[0]) {
            MAXpk[0] = result_1;
            if (MAXpk[0] > 2)
                timeSinceMax[0] = 1;
        } else {
            // The timer is incremented before this test, so it first exceeds 48 on the 48th call
            // after the maximum; that value is then reported and the tracker resets. A higher
            // value arriving first restarts the count.
            if (timeSinceMax[0] > MS95) {
                pk[0] = MAXpk[0];
                MAXpk[0] = 0;
                timeSinceMax[0] = 0;
            }
        }
        // Stored after the comparison so the next call compares against this call's output;
        // channels 1 to 7 below repeat the same steps.
        lastResult[0] = result_1;

        if (timeSinceMax[1] > 0) {
            timeSinceMax[1] += 1;
        }
        if (result_2 > lastResult[1] && result_2 > MAXpk[1]) {
            MAXpk[1] = result_2;
            if (MAXpk[1] > 2)
                timeSinceMax[1] = 1;
        } else {
            if (timeSinceMax[1] > MS95) {
                pk[1] = MAXpk[1];
                MAXpk[1] = 0;
                timeSinceMax[1] = 0;
            }
        }
        lastResult[1] = result_2;

        if (timeSinceMax[2] > 0) {
            timeSinceMax[2] += 1;
        }
        if (result_3 > lastResult[2] && result_3 > MAXpk[2]) {
            MAXpk[2] = result_3;
            if (MAXpk[2] > 2)
                timeSinceMax[2] = 1;
        } else {
            if (timeSinceMax[2] > MS95) {
                pk[2] = MAXpk[2];
                MAXpk[2] = 0;
                timeSinceMax[2] = 0;
            }
        }
        lastResult[2] = result_3;

        if (timeSinceMax[3] > 0) {
            timeSinceMax[3] += 1;
        }
        if (result_4 > lastResult[3] && result_4 > MAXpk[3]) {
            MAXpk[3] = result_4;
            if (MAXpk[3] > 2)
                timeSinceMax[3] = 1;
        } else {
            if (timeSinceMax[3] > MS95) {
                pk[3] = MAXpk[3];
                MAXpk[3] = 0;
                timeSinceMax[3] = 0;
            }
        }
        lastResult[3] = result_4;

        if (timeSinceMax[4] > 0) {
            timeSinceMax[4] += 1;
        }
        if (result_5 > lastResult[4] && result_5 > MAXpk[4]) {
            MAXpk[4] = result_5;
            if (MAXpk[4] > 2)
                timeSinceMax[4] = 1;
        } else {
            if (timeSinceMax[4] > MS95) {
                pk[4] = MAXpk[4];
                MAXpk[4] = 0;
                timeSinceMax[4] = 0;
            }
        }
        lastResult[4] = result_5;

        if (timeSinceMax[5] > 0) {
            timeSinceMax[5] += 1;
        }
        if (result_6 > lastResult[5] && result_6 > MAXpk[5]) {
            MAXpk[5] = result_6;
            if (MAXpk[5] > 2)
                timeSinceMax[5] = 1;
        } else {
            if (timeSinceMax[5] > MS95) {
                pk[5] = MAXpk[5];
                MAXpk[5] = 0;
                timeSinceMax[5] = 0;
            }
        }
        lastResult[5] = result_6;

        if (timeSinceMax[6] > 0) {
            timeSinceMax[6] += 1;
        }
        if (result_7 > lastResult[6] && result_7 > MAXpk[6]) {
            MAXpk[6] = result_7;
            if (MAXpk[6] > 2)
                timeSinceMax[6] = 1;
        } else {
            if (timeSinceMax[6] > MS95) {
                pk[6] = MAXpk[6];
                MAXpk[6] = 0;
                timeSinceMax[6] = 0;
            }
        }
        lastResult[6] = result_7;

        if (timeSinceMax[7] > 0) {
            timeSinceMax[7] += 1;
        }
        if (result_8 > lastResult[7] && result_8 > MAXpk[7]) {
            MAXpk[7] = result_8;
            if (MAXpk[7] > 2)
                timeSinceMax[7] = 1;
        } else {
            if (timeSinceMax[7] > MS95) {
                pk[7] = MAXpk[7];
                MAXpk[7] = 0;
                timeSinceMax[7] = 0;
            }
        }
        lastResult[7] = result_8;

        // For each channel, take the reported peak and judge its shape from the slope ring. The
        // same scan runs even on calls with no peak, since Flag_ifFoundBeat is also read by the
        // search-back path.
        for (int i = 0; i < 8; i++) {
            Difference_Data[i] = pk[i];
            if (Difference_Data[i] > BIGGER_PEAK)
                Difference_Data[i] = BIGGER_PEAK;
            MMAX = 0;
            MMIN = 0;
            temp_maxt = 0;
            temp_mint = 0;
            temp_t = 0;
            temp_x = 0;

            // Start at the oldest slope entry; the 80 entries read span from 166 to 87 calls back.
            temp_DDPtr = DDPtr;
            if (i == 0) {
                // MMAX and MMIN start at 0, so only positive slopes can become the maximum and
                // only negative ones the minimum, with their offsets j recorded.
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_1[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }
            if (i == 1) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_2[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }
                }
            }
            if (i == 2) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_3[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }
                }
            }
            if (i == 3) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_4[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }
                }
            }
            if (i == 4) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_5[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }
                }
            }
            if (i == 5) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_6[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }
                }
            }
            if (i == 6) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_7[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }
                }
            }
            if (i == 7) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_8[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }
                }
            }

            // After negation both are magnitudes. A beat needs rise and fall within a factor of 8
            // of each other and less than 75 samples apart; for example, MMAX 400, MMIN 120 and
            // offsets 20 and 50 pass. A ring with no negative slope leaves MMIN at 0 and fails.
            MMIN = -MMIN;
            if (MMAX > MMIN / 8 && MMIN > MMAX / 8 && Math.abs(temp_maxt - temp_mint) < MS150) {
                Flag_ifFoundBeat[i] = true;
            } else {
                Flag_ifFoundBeat[i] = false;
            }
            // The window maximum only collects shape-checked peaks, and only after the first 500
            // calls.
            if ((max_DifferenceData[i] < Difference_Data[i]) && (time > SAMPLE_HITS) && Flag_ifFoundBeat[i]) {
                max_DifferenceData[i] = Difference_Data[i];
            }
        }

        // With Time_measure equal to 0 this runs on the first call, seeding every window maximum
        // at 17.
        if (time == (Time_measure + 1)) {
            for (int i = 0; i < 8; i++) {
                max_DifferenceData[i] = 17;
            }
        }

        // Fires once per 1000 calls, at time 1500, 2500, 3500 and so on, giving one update per two
        // seconds of samples.
        if ((time % (SAMPLE_HITS * 2)) == SAMPLE_HITS && time >= (SAMPLE_HITS * 3 + Time_measure)) {
            // At time 1500 the threshold is set directly from the window maximum collected since
            // call 500.
            if (time <= (SAMPLE_HITS * 3 + SAMPLE_HITS + Time_measure))    //初始寻找门限
            {
                for (int i = 0; i < 8; i++) {
                    flag_OldDifferenceData[i] = max_DifferenceData[i];
                    flag_DifferenceData[i] = max_DifferenceData[i];
                }
            } else {
                // Later updates move the threshold toward the window maximum. For a threshold of
                // 900: maximum 300 gives 300 * 5 / 3 = 500; maximum 600 gives the mean, 750;
                // maximum 1200 gives (1200 + 1800) / 3 = 1000; maximum 3000 exceeds 2700, so the
                // threshold doubles to 1800.
                for (int i = 0; i < 8; i++) {
                    flag_OldDifferenceData[i] = flag_DifferenceData[i];
                    if (max_DifferenceData[i] < flag_DifferenceData[i]) {
                        if ((max_DifferenceData[i] * 2) < flag_DifferenceData[i])
                            flag_DifferenceData[i] = (max_DifferenceData[i] * 5) / 3;
                        else
                            flag_DifferenceData[i] = (max_DifferenceData[i] + flag_DifferenceData[i]) / 2;
                    } else {
                        if (max_DifferenceData[i] > (flag_DifferenceData[i] * 3))
                            flag_DifferenceData[i] = flag_DifferenceData[i] * 2;
                        else
                            flag_DifferenceData[i] = (max_DifferenceData[i] + flag_DifferenceData[i] * 2) / 3;
                    }
                }

            }

            // Check channels that have accepted at least one peak for long silences since the last
            // accepted peak.
            for (int i = 0; i < 8; i++) {
                if (num_R[i] > 0) {
                    // Silent for 2000 to 3000 calls with a window maximum above 400: adopt that
                    // maximum as the threshold outright.
                    if (Time_Temp[i] > (SAMPLE_HITS * 4) && Time_Temp[i] <= (SAMPLE_HITS * 6) && max_DifferenceData[i] > LITTLE_PEAK) {
                        flag_DifferenceData[i] = max_DifferenceData[i];
                    } else if (Time_Temp[i] > (SAMPLE_HITS * 6) && max_DifferenceData[i] > LITTLE_PEAK) {
                        // Silent for more than 3000 calls with a window maximum above 400: adopt
                        // it, then return the channel to its initial waiting state, clearing noise
                        // history, the first 15 slope entries, search-back data and peak count.
                        flag_DifferenceData[i] = max_DifferenceData[i];
                        BackPeak[i] = 0;
                        BackTime[i] = 0;
                        if (i == 0) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_1[j] = 0;
                                sortNoisearray_1[j] = 0;
                                DDBuffer_1[j] = 0;
                            }
                        }
                        if (i == 1) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_2[j] = 0;
                                sortNoisearray_2[j] = 0;
                                DDBuffer_2[j] = 0;
                            }
                        }
                        if (i == 2) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_3[j] = 0;
                                sortNoisearray_3[j] = 0;
                                DDBuffer_3[j] = 0;
                            }
                        }
                        if (i == 3) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_4[j] = 0;
                                sortNoisearray_4[j] = 0;
                                DDBuffer_4[j] = 0;
                            }
                        }
                        if (i == 4) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_5[j] = 0;
                                sortNoisearray_5[j] = 0;
                                DDBuffer_5[j] = 0;
                            }
                        }
                        if (i == 5) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_6[j] = 0;
                                sortNoisearray_6[j] = 0;
                                DDBuffer_6[j] = 0;
                            }
                        }
                        if (i == 6) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_7[j] = 0;
                                sortNoisearray_7[j] = 0;
                                DDBuffer_7[j] = 0;
                            }
                        }
                        if (i == 7) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_8[j] = 0;
                                sortNoisearray_8[j] = 0;
                                DDBuffer_8[j] = 0;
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
                        // DDPtr is shared, so resetting it here moves the slope-ring position for
                        // all eight channels.
                        DDPtr = 0;
                        FlagR[i] = 0;
                    } else if (Time_Temp[i] > (SAMPLE_HITS * 10)) {
                        // Silent for more than 5000 calls, whatever the window maximum: take it as
                        // the threshold and reset the channel the same way.
                        flag_DifferenceData[i] = max_DifferenceData[i];
                        BackPeak[i] = 0;
                        BackTime[i] = 0;
                        if (i == 0) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_1[j] = 0;
                                sortNoisearray_1[j] = 0;
                                DDBuffer_1[j] = 0;
                            }
                        }
                        if (i == 1) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_2[j] = 0;
                                sortNoisearray_2[j] = 0;
                                DDBuffer_2[j] = 0;
                            }
                        }
                        if (i == 2) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_3[j] = 0;
                                sortNoisearray_3[j] = 0;
                                DDBuffer_3[j] = 0;
                            }
                        }
                        if (i == 3) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_4[j] = 0;
                                sortNoisearray_4[j] = 0;
                                DDBuffer_4[j] = 0;
                            }
                        }
                        if (i == 4) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_5[j] = 0;
                                sortNoisearray_5[j] = 0;
                                DDBuffer_5[j] = 0;
                            }
                        }
                        if (i == 5) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_6[j] = 0;
                                sortNoisearray_6[j] = 0;
                                DDBuffer_6[j] = 0;
                            }
                        }
                        if (i == 6) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_7[j] = 0;
                                sortNoisearray_7[j] = 0;
                                DDBuffer_7[j] = 0;
                            }
                        }
                        if (i == 7) {
                            for (int j = 0; j < (HISTORY_R_PEAKS); j++) {
                                Noisearray_8[j] = 0;
                                sortNoisearray_8[j] = 0;
                                DDBuffer_8[j] = 0;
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
                // Start the next one-second window from the floor value.
                max_DifferenceData[i] = LITTLE_PEAK;

                // Keep the threshold at or above 400, and once 1000 calls have passed since the
                // last accepted peak also keep it at or below 6000.
                if (flag_DifferenceData[i] < LITTLE_PEAK)
                    flag_DifferenceData[i] = LITTLE_PEAK;

                if (Time_Temp[i] > (SAMPLE_HITS * 2) && flag_DifferenceData[i] > BIGGER_PEAK)
                    flag_DifferenceData[i] = BIGGER_PEAK;

            }

            // Copy first, because the sort reorders its argument in place and the Noisearray
            // histories must keep arrival order.
            for (int i = 0; i < num_noise; i++) {
                sortNoisearray_1[i] = Noisearray_1[i];
                sortNoisearray_2[i] = Noisearray_2[i];
                sortNoisearray_3[i] = Noisearray_3[i];
                sortNoisearray_4[i] = Noisearray_4[i];
                sortNoisearray_5[i] = Noisearray_5[i];
                sortNoisearray_6[i] = Noisearray_6[i];
                sortNoisearray_7[i] = Noisearray_7[i];
                sortNoisearray_8[i] = Noisearray_8[i];
            }
            // sortArrayLittleToBig returns the same array it was given, so this assignment keeps
            // the same reference.
            sortNoisearray_1 = sortArrayLittleToBig(sortNoisearray_1);
            sortNoisearray_2 = sortArrayLittleToBig(sortNoisearray_2);
            sortNoisearray_3 = sortArrayLittleToBig(sortNoisearray_3);
            sortNoisearray_4 = sortArrayLittleToBig(sortNoisearray_4);
            sortNoisearray_5 = sortArrayLittleToBig(sortNoisearray_5);
            sortNoisearray_6 = sortArrayLittleToBig(sortNoisearray_6);
            sortNoisearray_7 = sortArrayLittleToBig(sortNoisearray_7);
            sortNoisearray_8 = sortArrayLittleToBig(sortNoisearray_8);
            // Index 12 of the 15 sorted entries is the third-largest rejected peak.
            temp1_1 = sortNoisearray_1[num_noise - 2 - 1];      //sortNoisearray(i, num_noise-2)
            temp2_1 = flag_DifferenceData[0];

            temp1_2 = sortNoisearray_2[num_noise - 2 - 1];      //sortNoisearray(i, num_noise-2)
            temp2_2 = flag_DifferenceData[1];

            temp1_3 = sortNoisearray_3[num_noise - 2 - 1];      //sortNoisearray(i, num_noise-2)
            temp2_3 = flag_DifferenceData[2];

            temp1_4 = sortNoisearray_4[num_noise - 2 - 1];      //sortNoisearray(i, num_noise-2)
            temp2_4 = flag_DifferenceData[3];

            temp1_5 = sortNoisearray_5[num_noise - 2 - 1];      //sortNoisearray(i, num_noise-2)
            temp2_5 = flag_DifferenceData[4];

            temp1_6 = sortNoisearray_6[num_noise - 2 - 1];      //sortNoisearray(i, num_noise-2)
            temp2_6 = flag_DifferenceData[5];

            temp1_7 = sortNoisearray_7[num_noise - 2 - 1];      //sortNoisearray(i, num_noise-2)
            temp2_7 = flag_DifferenceData[6];

            temp1_8 = sortNoisearray_8[num_noise - 2 - 1];      //sortNoisearray(i, num_noise-2)
            temp2_8 = flag_DifferenceData[7];
            // scale = 7 * noise level / (threshold / 25), clamped to 40..70. Example: noise 200
            // and threshold 1000 give 1400 / 40 = 35, raised to 40; noise 500 gives 3500 / 40 =
            // 87, lowered to 70. getMax keeps the divisor at least 1.
            scale[0] = temp1_1 * 7 / getMax((temp2_1 / 25), 1);
            scale[0] = getMax(getMin(70, scale[0]), 40);

            scale[1] = temp1_2 * 7 / getMax((temp2_2 / 25), 1);
            scale[1] = getMax(getMin(70, scale[1]), 40);

            scale[2] = temp1_3 * 7 / getMax((temp2_3 / 25), 1);
            scale[2] = getMax(getMin(70, scale[2]), 40);

            scale[3] = temp1_4 * 7 / getMax((temp2_4 / 25), 1);
            scale[3] = getMax(getMin(70, scale[3]), 40);

            scale[4] = temp1_5 * 7 / getMax((temp2_5 / 25), 1);
            scale[4] = getMax(getMin(70, scale[4]), 40);

            scale[5] = temp1_6 * 7 / getMax((temp2_6 / 25), 1);
            scale[5] = getMax(getMin(70, scale[5]), 40);

            scale[6] = temp1_7 * 7 / getMax((temp2_7 / 25), 1);
            scale[6] = getMax(getMin(70, scale[6]), 40);

            scale[7] = temp1_8 * 7 / getMax((temp2_8 / 25), 1);
            scale[7] = getMax(getMin(70, scale[7]), 40);
        }

        //寻找极大值
        if (time >= (SAMPLE_HITS * 3 + Time_measure))
        {
            // Detection starts at call 1500, the same point as the first threshold update.
            for (int i = 0; i < 8; i++) {
                // Time_Temp stays 0 until the first accepted peak, and afterwards it is at least 1
                // when read below.
                if (num_R[i] > 0)
                    Time_Temp[i] = Time_Temp[i] + 1;

                // A channel is only considered while it is not sleeping after a recent accepted
                // peak.
                if (timeSleep[i] <= 0) //在学习期间
                {
                    if (FlagLearnR[i]) {
                        Find_corr = 0;
                        Find_temp = 0;
                        Find_det = 0;
                        // Shortly after a beat, raise the bar with a bonus that shrinks over 250
                        // calls. (250 - T) * 10 / 500 gives steps 4 down to 0. Example: T = 100
                        // and threshold 1000 give 3 * 100 = 300, and the bonus is capped at
                        // threshold / 3.
                        if (Time_Temp[i] < (SAMPLE_HITS / 2) && num_R[i] > 1)    //只在0.5秒钟内有效
                        {
                            Find_det = (SAMPLE_HITS / 2) - Time_Temp[i];
                            Find_det = (Find_det * 10) / SAMPLE_HITS;
                            Find_det = (Find_det * (flag_DifferenceData[i] / 10));
                            Find_corr = (int) Math.floor(Find_det);

                            if (Find_corr < 0)
                                Find_corr = 0;
                            else if (Find_corr > (flag_DifferenceData[i] / 3))
                                Find_corr = (flag_DifferenceData[i] / 3);
                        }
                        // Base bar = threshold/10 * scale/10 plus the bonus, clamped to 3/10..5/10
                        // of the threshold. With threshold 1000 and scale 40 the bar is 400;
                        // adding a 300 bonus gives 700, which is cut back to 500.
                        Find_temp = flag_DifferenceData[i] / 10;
                        Find_temp = Find_temp * scale[i] / 10 + Find_corr;

                        if (Find_temp < flag_DifferenceData[i] / 10 * 3)
                            Find_temp = flag_DifferenceData[i] / 10 * 3;
                        else if (Find_temp > flag_DifferenceData[i] / 10 * 5)
                            Find_temp = flag_DifferenceData[i] / 10 * 5;

                        // A shape-checked peak above the bar is accepted. A smaller one above
                        // threshold/4 plus bonus and above 200 is remembered as a search-back
                        // candidate if it is the largest so far.
                        if (Difference_Data[i] > (Find_temp) && (Flag_ifFoundBeat[i])) {
                            FlagLearnR[i] = false;
                        } else if (Difference_Data[i] > (flag_DifferenceData[i] / 4 + Find_corr) && Difference_Data[i] > (LITTLE_PEAK / 2) && (Flag_ifFoundBeat[i])) {
                            if (BackPeak[i] < Difference_Data[i]) {
                                BackPeak[i] = Difference_Data[i];
                                BackTime[i] = Time_Temp[i];
                            }
                        }

                        // A non-zero peak that was not accepted is logged as noise for the scale
                        // computation.
                        if (i == 0 && Difference_Data[i] > 0 && FlagLearnR[i]) //表明当前没有学习到极大值点
                        {

                            // getMin(15, 15) - 1 gives 14 shifts, dropping the oldest entry before
                            // the new one is appended at index 14.
                            for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                Noisearray_1[j] = Noisearray_1[j + 1];
                            }
                            Noisearray_1[num_noise - 1] = Difference_Data[i];

                        }
                        if (i == 1 && Difference_Data[i] > 0 && FlagLearnR[i]) {
                            for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                Noisearray_2[j] = Noisearray_2[j + 1];
                            }
                            Noisearray_2[num_noise - 1] = Difference_Data[i];

                        }
                        if (i == 2 && Difference_Data[i] > 0 && FlagLearnR[i]) {
                            for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                Noisearray_3[j] = Noisearray_3[j + 1];
                            }
                            Noisearray_3[num_noise - 1] = Difference_Data[i];

                        }
                        if (i == 3 && Difference_Data[i] > 0 && FlagLearnR[i]) {
                            for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                Noisearray_4[j] = Noisearray_4[j + 1];
                            }
                            Noisearray_4[num_noise - 1] = Difference_Data[i];

                        }
                        if (i == 4 && Difference_Data[i] > 0 && FlagLearnR[i]) {
                            for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                Noisearray_5[j] = Noisearray_5[j + 1];
                            }
                            Noisearray_5[num_noise - 1] = Difference_Data[i];

                        }
                        if (i == 5 && Difference_Data[i] > 0 && FlagLearnR[i]) {
                            for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                Noisearray_6[j] = Noisearray_6[j + 1];
                            }
                            Noisearray_6[num_noise - 1] = Difference_Data[i];

                        }
                        if (i == 6 && Difference_Data[i] > 0 && FlagLearnR[i]) {
                            for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                Noisearray_7[j] = Noisearray_7[j + 1];
                            }
                            Noisearray_7[num_noise - 1] = Difference_Data[i];

                        }
                        if (i == 7 && Difference_Data[i] > 0 && FlagLearnR[i]) {
                            for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                Noisearray_8[j] = Noisearray_8[j + 1];
                            }
                            Noisearray_8[num_noise - 1] = Difference_Data[i];

                        }

                        // Search back after a long gap: once past call 5000 and with a rate
                        // between 31 and 199, a gap longer than 24000 / rate calls (400 at rate
                        // 60) and over 500 calls moves the beat timer to the stored candidate. The
                        // candidate is not counted as a beat here.
                        if (time > SAMPLE_HITS * 10 && HRrate[i] > 30 && HRrate[i] < 200 &&
                                (Time_Temp[i] > (15000 / HRrate[i]) / 5 * 8) && Time_Temp[i] > SAMPLE_HITS &&
                                BackPeak[i] > 0) {
                            Time_Temp[i] = Time_Temp[i] - BackTime[i];
                            // Sleep only for what remains of the 95-call refractory period after
                            // the candidate, never a negative amount.
                            timeSleep[i] = getMax((SAMPLE_HITS / 5 - 5) - Time_Temp[i], 0);
                            BackTime[i] = 0;
                            BackPeak[i] = 0;
                        }
                    }

                    // Reached only when the bar was beaten in this call.
                    if (!FlagLearnR[i])
                    {

                        // Register the beat: mark it for the R search, count it, start the
                        // refractory sleep and compute the channel rate.
                        if (Difference_Data[i] > 0 && (Flag_ifFoundBeat[i]))
                        {
                            FlagR[i] = 1;

                            num_R[i] = num_R[i] + 1;

                            timeSleep[i] = SLEPPTIME;

                            if (num_R[i] > 1) {

                                // Time_Temp is at least 1 here, so the division is defined; 500
                                // calls between beats gives 30000 / 500 = 60.
                                HRrate[i] = SAMPLE_HITS * 60 / Time_Temp[i];
                            }

                            Time_Temp[i] = 0;
                        }

                        // Return to waiting, so the next peak is judged afresh after the sleep.
                        FlagLearnR[i] = true;
                    }

                } else   //在睡眠期间
                {
                    // While sleeping, count down and stay in waiting state.
                    FlagLearnR[i] = true;
                    timeSleep[i] = timeSleep[i] - 1;
                }


            }
        }

        // Raw history is kept for every call, including the warm-up, so the R search can look
        // about 4 seconds back.
        Index_Temp_Ecg += 1;//从 0~EcgDataBuf_Capacity-1
        if (Index_Temp_Ecg >= EcgDataBuf_Capacity)
            Index_Temp_Ecg = 0;
        EcgDataBufDataII_temp_1[Index_Temp_Ecg] = ecgData[0][0];//环形存储EcgDataBuf_Capacity长度的数据

        EcgDataBufDataII_temp_2[Index_Temp_Ecg] = ecgData[1][0];
        EcgDataBufDataII_temp_3[Index_Temp_Ecg] = ecgData[2][0];

        EcgDataBufDataII_temp_4[Index_Temp_Ecg] = ecgData[3][0];

        EcgDataBufDataII_temp_5[Index_Temp_Ecg] = ecgData[4][0];

        EcgDataBufDataII_temp_6[Index_Temp_Ecg] = ecgData[5][0];

        EcgDataBufDataII_temp_7[Index_Temp_Ecg] = ecgData[6][0];

        EcgDataBufDataII_temp_8[Index_Temp_Ecg] = ecgData[7][0];

        // These arrays hold references to the field arrays, so writes through ecgDataBuf update
        // the fields.
        int[][] ecgDataBufs = {EcgDataBufDataII_1, EcgDataBufDataII_2, EcgDataBufDataII_3, EcgDataBufDataII_4,
                EcgDataBufDataII_5, EcgDataBufDataII_6, EcgDataBufDataII_7, EcgDataBufDataII_8};
        int[][] ecgDataBufTemps = {EcgDataBufDataII_temp_1, EcgDataBufDataII_temp_2, EcgDataBufDataII_temp_3, EcgDataBufDataII_temp_4,
                EcgDataBufDataII_temp_5, EcgDataBufDataII_temp_6, EcgDataBufDataII_temp_7, EcgDataBufDataII_temp_8};

        for(int i = 0 ; i < 8 ; i++){
            // Only channels that accepted a peak in this call locate their R point.
            if (FlagR[i] == 1) {
                Flag[i] = 1;
                int[] ecgDataBuf = ecgDataBufs[i];
                int[] ecgDataBufTemp = ecgDataBufTemps[i];
                // Position ii receives slot (Index_Temp_Ecg + ii) % 2100. Position 0 is the newest
                // sample, and positions 1 to 2099 run from 2099 calls ago up to the previous call,
                // so position p for p of at least 1 is 2100 - p calls old. Before 2100 calls,
                // older positions hold the zeros left by initialProperty.
                for(int ii=0;ii< EcgDataBuf_Capacity;ii++)
                {
                    if ((Index_Temp_Ecg + ii) <EcgDataBuf_Capacity) {
                        ecgDataBuf[ii]=ecgDataBufTemp[Index_Temp_Ecg+ii];
                    } else {
                        ecgDataBuf[ii]=ecgDataBufTemp[(Index_Temp_Ecg+ii)%EcgDataBuf_Capacity];
                    }

                }

                // Position 2010 is the sample 90 calls old; it is the default R index if no better
                // point is found.
                Trait_q = EcgDataBuf_Capacity - Length_Delay;
                Trait_max = 0;
                Trait_index_max = 0;

                // The baseline mean spans positions 1924 up to 2093: 170 samples around position
                // 2010.
                int k1 = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2) - 1;
                int mean_temp = 0;
                int k2 = EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1;
                for (int k = k1; k < k2; k++) {
                    mean_temp += ecgDataBuf[k];
                }
                Trait_mean_temp = mean_temp / (k2 - k1);
                // The extreme search covers positions 1969 to 2048 and starts from position 1970.
                GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
                int k3 = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80) - 1;
                int k4 = (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80) - 1;
                for (int k = k3; k < k4; k++)    //查找窗口内极大值的位置
                {
                    if (ecgDataBuf[k] > ecgDataBuf[GetIndex_max]) {
                        GetIndex_max = k;
                    }
                }
                // Same window for the minimum, so both extremes come from identical samples.
                GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
                for (int k = k3; k < k4; k++)    //查找窗口内极小值的位置
                {
                    if (ecgDataBuf[k] < ecgDataBuf[GetIndex_min]) {
                        GetIndex_min = k;
                    }
                }
                // Polarity choice: if the extremes average at or above the baseline, or the
                // maximum stands more than 25 above the mean and beyond 2/3 of the dip below it,
                // search for an upward R; otherwise search downward.
                Trait_F_key = false;
                Trait_maxx = ecgDataBuf[GetIndex_max];
                Trait_minx = ecgDataBuf[GetIndex_min];
                if (Trait_maxx + Trait_minx >= Trait_mean_temp * 2)
                    Trait_F_key = false;
                else if ((Trait_maxx - Trait_mean_temp) > 25 && (Trait_maxx - Trait_mean_temp) > (Trait_mean_temp - Trait_minx) * 2 / 3)
                    Trait_F_key = false;
                else
                    Trait_F_key = true;

                // Upward mode keeps the highest sample whose summed second difference over offsets
                // 1 to 5 is positive, meaning it sits above its neighbours on average.
                if (!Trait_F_key)
                {
                    Trait_max = ecgDataBuf[Trait_q];
                    Trait_index_max = Trait_q;
                    // Positions 1969 to 2048 with offsets up to 5 read 1964 to 2053, which stays
                    // inside the 2100-entry buffer.
                    for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++)
                    {
                        Peak_2Jie_result = 0;
                        // Sum over d of 2x[k] - x[k+d] - x[k-d]; for a flat stretch it is 0.
                        for (int d = 1; d <= 5; d++) {
                            Peak_2Jie_result = Peak_2Jie_result + ecgDataBuf[k] * 2 - ecgDataBuf[k + d * 1] - ecgDataBuf[k - d * 1];
                        }

                        if (Peak_2Jie_result > 0)
                            Peak_2Jie_result = 1;
                        else
                            Peak_2Jie_result = 0;


                        // Strictly greater values replace the default at position 2010.
                        if (Trait_max < ecgDataBuf[k] && Peak_2Jie_result == 1)//Peak_2Jie_result=1：寻找数据形成极大值
                        {
                            Trait_max = ecgDataBuf[k];
                            Trait_index_max = k;
                        }

                    }

                } else
                {
                    Trait_max = ecgDataBuf[Trait_q];
                    Trait_index_max = Trait_q;
                    for (int k = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; k < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; k++)
                    {
                        Peak_2Jie_result = 0;
                        for (int d = 1; d <= 5; d++) {
                            Peak_2Jie_result = Peak_2Jie_result + ecgDataBuf[k] * 2 - ecgDataBuf[k + d * 1] - ecgDataBuf[k - d * 1];
                        }

                        if (Peak_2Jie_result > 0)
                            Peak_2Jie_result = 1;
                        else
                            Peak_2Jie_result = 0;


                        // Downward mode keeps the lowest sample whose curvature sum is zero or
                        // negative.
                        if (Trait_max > ecgDataBuf[k] && Peak_2Jie_result == 0)   //极小
                        {
                            Trait_max = ecgDataBuf[k];
                            Trait_index_max = k;
                        }

                    }

                }
                // Position p is 2100 - p calls before the current sample, whose number is this.i,
                // so the absolute number is p + this.i - 2100. Example: this.i = 10000 and p =
                // 2010 give 7910.
                EcgTrait_Index_R[i] = Trait_index_max + this.i - 2100;
            }
        }

        // Fusion runs on every call, using all channels whose sticky Flag is set.
        num_flag = 0;
        num_RR = 0;
        sum_R = 0;
        for (int i = 0; i < R_dif.length; i++) {
            R_dif[i] = 0;
        }
        // Start the minimum at Integer.MAX_VALUE so the first flagged index always replaces it.
        R_min = Integer.MAX_VALUE;
        R_max = 0;
        R_min_index = 0;
        R_max_index = 0;
        R_dif_i = 0;
        // Count channels flagged since the last accepted fused beat.
        for (int i = 0; i < 8; i++) {
            if (Flag[i] == 1)
                num_flag = num_flag + 1;
        }
        j_num = num_flag;

        // With five or more flagged channels, record the earliest and latest R positions and which
        // channels gave them.
        if (num_flag > 4) {
            for (int i = 0; i < 8; i++) {
                if (Flag[i] == 1) {
                    R_dif[R_dif_i] = EcgTrait_Index_R[i];
                    R_dif_i += 1;
                    if (EcgTrait_Index_R[i] < R_min) {
                        R_min = EcgTrait_Index_R[i];
                        R_min_index = i;
                    }

                    if (EcgTrait_Index_R[i] > R_max) {
                        R_max = EcgTrait_Index_R[i];
                        R_max_index = i;
                    }
                }
            }
        }

        // When channel 1 has flagged, its R position is taken directly as the beat.
        if (Flag[1] == 1 && num_flag > 4) {
            // Accept only once at least 126 samples have passed since that R point and it lies
            // more than 100 samples after the previous fused beat, which also keeps the interval
            // below positive and over 100.
            if (this.i > (EcgTrait_Index_R[1] + 125) && (EcgTrait_Index_R[1] > (EcgTrait_Index_R_last + 100))) {
                EcgTrait_Index_R_last = EcgTrait_Index_R[1];
                num_QRS += 1;
                index_R.add(EcgTrait_Index_R[1]);

                // The first interval is always stored; later ones only if under 250 bpm. Beats at
                // 7910 and 8410 give 30000 / 500 = 60.
                if (num_QRS >= 2) {
                    if (HRrate_i == 0) {
                        observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                        HRrate_i += 1;
                    } else if (HRrate_i >= 1 && Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) < 250.0) {
                        observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                        HRrate_i += 1;
                    }
                }

                // Clearing all flags makes the next fused beat wait for fresh channel detections.
                for (int i = 0; i < Flag.length; i++) {
                    Flag[i] = 0;
                }
            }
            // Logs the latest fused rate on every call this branch is reached, whether or not a
            // beat was added.
            if (HRrate_i >= 1) {
                Log.i("blb", "--------heartRate:" + String.valueOf(observe_HRrate.get(HRrate_i - 1)) + ", i:" + (HRrate_i - 1));
            } else {
                Log.i("blb", "--------heartRate:" + ", i:" + (HRrate_i - 1));
            }

        } else if (Flag[1] == 0 && num_flag > 5) {

            //去掉最早与最晚的R峰后取平均
            for (int i = 0; i < 8; i++) {
                // Trimmed mean: the channels holding the earliest and latest R positions are left
                // out. With six or more flagged channels at least four remain, so num_RR is not
                // zero.
                if (Flag[i] == 1 && i != R_min_index && i != R_max_index) {
                    num_RR += 1;
                    sum_R = sum_R + EcgTrait_Index_R[i];
                }
            }

            // The averaged position must be at least 126 samples old and more than 100 samples
            // away from channel 1's last stored R position.
            if ((this.i > (sum_R / num_RR + 125)) && (Math.abs(sum_R / num_RR - EcgTrait_Index_R[1]) > 100)) {
                EcgTrait_Index_R_last = (int) Math.floor(sum_R / num_RR);
                num_QRS += 1;
                index_R.add((int) Math.floor(sum_R / num_RR));
                if (num_QRS >= 2) {
                    if (HRrate_i == 0) {
                        observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                        HRrate_i += 1;
                    } else if (HRrate_i >= 1 && Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) < 250.0) {
                        observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                        HRrate_i += 1;
                    }
                }

                // In this path the flags are cleared only when the averaged beat is accepted.
                for (int i = 0; i < Flag.length; i++) {
                    Flag[i] = 0;
                }
            }
            if (HRrate_i >= 1) {
                Log.i("blb", "--------heartRate:" + String.valueOf(observe_HRrate.get(HRrate_i - 1)) + ", i:" + (HRrate_i - 1));
            } else {
                Log.i("blb", "--------heartRate:" + ", i:" + (HRrate_i - 1));
            }

        }

        // Advance the absolute sample number last, so every position computed above refers to the
        // sample taken in this call.
        this.i++;
    }

    /**
     * In-place bubble sort into ascending order; the argument is modified and returned.
     */
    private int[] sortArrayLittleToBig(int[] values) {
        for (int i = 1; i < values.length; i++) {
            for (int j = 0; j < values.length - i; j++) {
                if (values[j] > values[j + 1]) {
                    int temp = values[j];
                    values[j] = values[j + 1];
                    values[j + 1] = temp;
                }
            }
        }
        return values;
    }

    /**
     * Returns the larger of the two values.
     */
    private int getMax(int num1, int num2) {
        int max = num1;
        if (num1 <= num2)
            max = num2;

        return max;
    }

    /**
     * Returns the smaller of the two values.
     */
    private int getMin(int num1, int num2) {
        int min = num1;
        if (num1 > num2)
            min = num2;

        return min;
    }


}
