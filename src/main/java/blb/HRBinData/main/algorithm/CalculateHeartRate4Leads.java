/*
 * Detects heartbeats in four ECG leads and returns a heart rate each time a new beat interval is
 * accepted. Each call takes one sample per lead. Every lead runs through a slope ring, a low-pass
 * filter, a mean-subtracting high-pass filter, a weighted 15-tap window, rectification, a
 * 10-sample moving sum and a windowed peak picker. Per-lead thresholds, retuned every 1000 samples
 * from peak and noise histories, decide which peaks are R waves. Each accepted lead then finds its
 * R sample in a 2100-sample raw history, and marks from two or more leads are merged into one
 * beat. All state lives in fields, so calls must come in sample order.
 */
package blb.HRBinData.main.algorithm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The loop counters i and j are instance fields, shared by calculateHeartRate, resetAllProperty
 * and initialProperty, so one instance must be driven by one caller at a time.
 */
public class CalculateHeartRate4Leads {
	/**
	 * HRrate_i counts the entries stored in observe_HRrate and is returned as the index of the
	 * newest rate; HRrate holds each lead's own rate and is used only to gate the search-back
	 * step.
	 */
	int HRrate_i=0;
	int[] HRrate = new int[4];
    int average_filter_i=0;
    int SAMPLE_HITS =500; //每秒采样点数
    int MS95=48;//约95毫秒的采样点数
    /**
     * 500*3/20 = 75 samples, the widest allowed gap between the largest rise and the deepest fall
     * of the slope signal for a peak to count as beat-shaped.
     */
    int MS150=SAMPLE_HITS*3/20; //150毫秒采样点数
    /**
     * 500/5-5 = 95 samples (190 ms at 500 samples per second), the countdown loaded into timeSleep
     * after a lead accepts an R peak.
     */
    int SLEPPTIME=SAMPLE_HITS/5-5;//检出R峰后的睡眠时间(采样点数)
    int N_MODULUS=15;//数组大小
    /**
     * The taps are symmetric, so stepping back from the newest sample or forward from the oldest
     * gives the same sum. They add up to 15 (43 from the positive taps, -28 from the negative
     * ones), so a flat input yields 15 times its level before rectification.
     */
    int[] window_modulus = new int[] {-3,-4,-4,-3,1,5,10,11,10,5,1,-3,-4,-4,-3};//窗口系数
    int[] win_data_ecg_1 = new int[N_MODULUS];//小数组
    int[] win_data_ecg_2 = new int[N_MODULUS];//小数组
    int[] win_data_ecg_3 = new int[N_MODULUS];//小数组
    int[] win_data_ecg_4 = new int[N_MODULUS];//小数组
    /**
     * Next write slot in the four win_data_ecg rings; it advances once per call and wraps at
     * N_MODULUS.
     */
    int index_process_ecg=0;
    /**
     * context is zeroed by initialProperty on the call where time becomes 1 and is incremented at
     * the end of every call, so during a call it equals time-1.
     */
    int context=0;//调用计数
    /**
     * pmove is advanced before each write, so the slot it names still holds the value written ten
     * calls earlier, which is the one leaving the window.
     */
    int pmove=0;//移动下标
    int[] movWndBuff_1 = new int[10];
    int[] movWndBuff_2 = new int[10];
    int[] movWndBuff_3 = new int[10];
    int[] movWndBuff_4 = new int[10];
    /**
     * Previous moving-window output per lead; the peak picker updates its maximum only on a rise
     * above it.
     */
    int[] lastResult =new int[4];
    int MV1=150;//移动平均值基准
    int FILTERMV1=MV1*4;
    int FILTERMV033=FILTERMV1/3;
    /**
     * With MV1 = 150: FILTERMV1 = 600, FILTERMV033 = 200, LITTLE_PEAK = 400 (floor for thresholds
     * and reset value) and BIGGER_PEAK = 6000 (cap on peaks and thresholds).
     */
    int LITTLE_PEAK=FILTERMV033*2;//过小的峰值
    int BIGGER_PEAK=FILTERMV1*5*2;//过大的峰值
    /**
     * 500/3 is already integer division, so this is 166, the length of each slope ring.
     */
    int DER_BLSCheck= (int)Math.floor(SAMPLE_HITS/3);//R波峰值前、后这个范围内出现S、S'谷值，
    int HISTORY_R_PEAKS=15;   //自动调整阈值的数组大小
    int StartDelay=0; //运行延迟
    /**
     * StartDelay is 0, so Time_measure is 0 and the time tests that add it reduce to plain sample
     * counts.
     */
    int Time_measure=SAMPLE_HITS*StartDelay;  //测量时间(相对于time)
    /**
     * Flag[k] marks that lead k has an R mark waiting to be merged. It stays 1 across calls until
     * the merge step clears it, so leads that detect the same beat on different calls can still
     * vote together.
     */
    int[] Flag = new int[4];
    /**
     * Absolute sample position of each lead's latest R mark; EcgTrait_Index_R_last is the position
     * of the last merged beat.
     */
    int[] EcgTrait_Index_R=new int[4];
    int EcgTrait_Index_R_last=0;
    /**
     * Per lead, true when the slope history around the current peak has both a large rise and a
     * large fall close together.
     */
    boolean[] Flag_ifFoundBeat=new boolean[4];
    int j_num=0;
    /**
     * Noise histories and their sorted copies use num_noise = 15 slots per lead.
     */
    int num_noise=HISTORY_R_PEAKS;
    /**
     * Threshold factor kept between 40 and 70; the detection threshold is about
     * flag_DifferenceData*scale/100 before clamping.
     */
    int[] scale=new int[4];
    /**
     * sumMove[k] is the running sum of the ten values in lead k's movWndBuff ring.
     */
    int[] sumMove=new int[8];
    /**
     * x1..x4 hold each lead's last four raw samples, [0] being the previous call's sample, for the
     * slope formula.
     */
    int[] x1=new int[4];
    int[] x2=new int[4];
    int[] x3=new int[4];
    int[] x4=new int[4];
    /**
     * Starts at -1 because it is incremented before each write, so the first sample lands in slot
     * 0.
     */
    int Index_Temp_Ecg=-1;
    /**
     * 2100 samples is 4.2 s of raw signal per lead at 500 samples per second.
     */
    int EcgDataBuf_Capacity = 2100; //EcgDataBuf数组存了多少数据
    /**
     * The R search window is centred 90 samples before the newest raw sample. The peak picker
     * alone reports 48 samples after a maximum, and the filters add their own delay.
     */
    int Length_Delay=90;
    /**
     * 500*2/25 = 40 samples on each side of the search centre.
     */
    int BEAT_MS80=SAMPLE_HITS*2/25;//80毫秒采样点数
    /**
     * Largest sub-threshold but plausible peak since the last R, and the Time_Temp value when it
     * was seen, used for search-back.
     */
    int[] BackPeak=new int[4];
    int[] BackTime=new int[4];
    /**
     * Last 15 peaks per lead that were not accepted as R waves, oldest first; sorted copies supply
     * the noise level for scale.
     */
    int[] Noisearray_1=new int[num_noise];
    int[] sortNoisearray_1=new int[num_noise];
    int[] Noisearray_2=new int[num_noise];
    int[] sortNoisearray_2=new int[num_noise];
    int[] Noisearray_3=new int[num_noise];
    int[] sortNoisearray_3=new int[num_noise];
    int[] Noisearray_4=new int[num_noise];
    int[] sortNoisearray_4=new int[num_noise];
    /**
     * Samples left before a lead may test peaks again after accepting an R.
     */
    int[] timeSleep=new int[4];
    /**
     * true while a lead is searching for its next R; set false only on the call where a peak
     * clears the threshold.
     */
    boolean[] FlagLearnR=new boolean[4];
    /**
     * Samples since the lead's last accepted R. It counts only once num_R > 0 and is rebased by
     * search-back.
     */
    int[] Time_Temp=new int[4];
    /**
     * Peak reported this call (0 on most calls), capped at BIGGER_PEAK.
     */
    int[] Difference_Data=new int[4];
    int[] flag_OldDifferenceData=new int[4];
    /**
     * Per-lead adaptive peak level that the R threshold is derived from; it is retuned every 1000
     * samples.
     */
    int[] flag_DifferenceData=new int[4];
    /**
     * Largest beat-shaped peak seen in the current 1000-sample period; reset to LITTLE_PEAK after
     * each retune.
     */
    int[] max_DifferenceData=new int[4];
    /**
     * Number of R peaks accepted per lead since the last relearn; a per-lead rate needs at least
     * two.
     */
    int[] num_R=new int[4];
    /**
     * Rings of the last 166 slope values per lead.
     */
    int[] DDBuffer_1 = new int[DER_BLSCheck];
    int[] DDBuffer_2 = new int[DER_BLSCheck];
    int[] DDBuffer_3 = new int[DER_BLSCheck];
    int[] DDBuffer_4 = new int[DER_BLSCheck];
    /**
     * One write index shared by all four slope rings.
     */
    int DDPtr;
    int[] FlagR=new int[4];
    /**
     * Last 20 raw inputs per lead for the low-pass taps at n-10 and n-20; lp_hist_y holds the last
     * two outputs.
     */
    int[] lp_hist_x_1=new int[20];
    int[] lp_hist_x_2=new int[20];
    int[] lp_hist_x_3=new int[20];
    int[] lp_hist_x_4=new int[20];
    int[] lp_hist_y_1=new int[2];
    int[] lp_hist_y_2=new int[2];
    int[] lp_hist_y_3=new int[2];
    int[] lp_hist_y_4=new int[2];
    int iEcgWave_1,ap_y_1,half_index;
    /**
     * Ring of the last 64 low-pass outputs per lead for the high-pass stage, indexed by
     * average_filter_i.
     */
    int[] hp_hist_x_1=new int[64];
    int hp_temp_1;
    int hp_result_1=0;
    int i,j;
    int iEcgWave_2;
    int[] hp_hist_x_2=new int[64];
    int ap_y_2=0;
    int hp_temp_2=0;
    int hp_result_2=0;
    int iEcgWave_3;
    int[] hp_hist_x_3=new int[64];
    int ap_y_3=0;
    int hp_temp_3=0;
    int hp_result_3=0;
    int iEcgWave_4;
    int[] hp_hist_x_4=new int[64];
    int ap_y_4=0;
    int hp_temp_4=0;
    int hp_result_4=0;
    /**
     * pk is the peak emitted this call. MAXpk is the running maximum, and timeSinceMax counts
     * calls since it last rose (0 means idle).
     */
    int[] pk=new int[4];
    int[] MAXpk=new int[4];
    int[] timeSinceMax=new int[4];
    int MMAX=0;
    int MMIN=0;
    int temp_maxt=0;
    int temp_mint=0;
    int temp_t=0;
    int time;
    int temp_x=0;
    int Find_corr,Find_temp,Find_det;
    /**
     * Linear copies of the raw ring with the oldest sample at 0 and the newest at 2099; rebuilt
     * only when that lead accepts an R.
     */
    int[] EcgDataBufDataII_1 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_2 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_3 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_4 = new int[EcgDataBuf_Capacity];
    /**
     * Raw-sample rings written once per call at Index_Temp_Ecg.
     */
    int[] EcgDataBufDataII_temp_1 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_2 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_3 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_4 = new int[EcgDataBuf_Capacity];
    int GetIndex_max,GetIndex_min,Peak_2Jie_result,Trait_q,Trait_max,Trait_index_max,Trait_mean_temp,Trait_minx,Trait_maxx;
    boolean Trait_F_key;
    int num_QRS=0;
    int num_flag=0;
    int num_RR=0;
    int sum_R=0;
    int[] R_dif=new int[4];
    int R_min=10000;
    int R_max=0;
    int R_min_index=1;
    int R_max_index=1;
    int R_dif_i=1;
    private int R_dif_minIndex;
    private int R_dif_maxIndex;
    /**
     * Merged beat positions and the rates derived from them. They grow with every accepted beat
     * and are cleared only by resetAllProperty.
     */
    List<Integer> index_R=new ArrayList<Integer>();
    List<Integer> observe_HRrate=new ArrayList<Integer>();

    int temp1_1,temp2_1;
    int temp1_2,temp2_2;
    int temp1_3,temp2_3;
    int temp1_4,temp2_4;

    int index_temp;//积分窗口环形buffer的位置
    int integral_temp_1,integral_temp_2,integral_temp_3,integral_temp_4;//加权窗口积分
    int lp_temp_1,lp_temp_2,lp_temp_3, lp_temp_4;//低通
    int temp_DDPtr;
    int templong_1;
    int templong_2;
    int templong_3;
    int templong_4;
    int lp_result_1;
    int lp_result_2;
    int lp_result_3;
    int lp_result_4;
    int result_1;
    int result_2;
    int result_3;
    int result_4;
    
    /**
     * Set on the call that stores a new rate so calculateHeartRate returns it, then cleared before
     * returning.
     */
    private boolean mCalHeartRateFlag=false;

    /**
     * Only scale and time are set here. The first call sees time == 1 and runs initialProperty for
     * the filter histories, thresholds and buffers.
     */
    public CalculateHeartRate4Leads() {

        for (int i=0; i<scale.length;i++)
        {
            scale[i]=40;
        }

        time=0;

    }

    /**
     * Takes one sample per lead from dpec_signal[0..3][0] and ignores any other columns. It
     * returns {index, bpm} when a new merged rate was stored on this call, otherwise null.
     */
    public int[] calculateHeartRate(short[][] dpec_signal) {
        // time == 1 occurs on the first call and again after resetAllProperty, so both paths
        // reinitialize before any filter reads its history.
        time++;
        if (time==1)
        {
            initialProperty();
        }

        iEcgWave_1 = dpec_signal[0][0];
        iEcgWave_2 = dpec_signal[1][0];
        iEcgWave_3 = dpec_signal[2][0];
        iEcgWave_4 = dpec_signal[3][0];

        // Cleared every call so FlagR[k] is 1 only on the call where lead k accepts an R peak.
        for (i=0;i<FlagR.length;i++)
        {
            FlagR[i]=0;
        }

        //计算DDBuffer开始
        //====================================
        int DDtemp = 2 * iEcgWave_1+x1[0]-x1[2]-2*x1[3];
        DDBuffer_1[DDPtr] = DDtemp;
        DDtemp = 2 * iEcgWave_2+x2[0]-x2[2]-2*x2[3];
        DDBuffer_2[DDPtr] = DDtemp;
        DDtemp = 2 * iEcgWave_3+x3[0]-x3[2]-2*x3[3];
        DDBuffer_3[DDPtr] = DDtemp;
        DDtemp = 2 * iEcgWave_4+x4[0]-x4[2]-2*x4[3];
        DDBuffer_4[DDPtr] = DDtemp;
        //已将得到数据写到DDBuffer中
        for (i=3;i>=1;i--)
        {
            x1[i]=x1[i-1];
            x2[i]=x2[i-1];
            x3[i]=x3[i-1];
            x4[i]=x4[i-1];
        }
        x1[0]=iEcgWave_1;
        x2[0]=iEcgWave_2;
        x3[0]=iEcgWave_3;
        x4[0]=iEcgWave_4;
        //确认DDPtr
        DDPtr++;
        if (DDPtr==DER_BLSCheck)
        {
            DDPtr=0;
        }
        //计算DDBuffer结束
        //====================================


        //low pass filter开始
        lp_temp_1=2*lp_hist_y_1[0]-lp_hist_y_1[1]+iEcgWave_1-2*lp_hist_x_1[9]+lp_hist_x_1[19];
        lp_temp_2=2*lp_hist_y_2[0]-lp_hist_y_2[1]+iEcgWave_2-2*lp_hist_x_2[9]+lp_hist_x_2[19];
        lp_temp_3=2*lp_hist_y_3[0]-lp_hist_y_3[1]+iEcgWave_3-2*lp_hist_x_3[9]+lp_hist_x_3[19];
        lp_temp_4=2*lp_hist_y_4[0]-lp_hist_y_4[1]+iEcgWave_4-2*lp_hist_x_4[9]+lp_hist_x_4[19];
        lp_hist_y_1[1]=lp_hist_y_1[0];
        lp_hist_y_1[0]=lp_temp_1;
        //整数除法向0取整
        lp_result_1=(int) Math.floor(lp_temp_1/100);//滤波结果

        lp_hist_y_2[1]=lp_hist_y_2[0];
        lp_hist_y_2[0]=lp_temp_2;
        lp_result_2=(int) Math.floor(lp_temp_2/100);

        lp_hist_y_3[1]=lp_hist_y_3[0];
        lp_hist_y_3[0]=lp_temp_3;
        lp_result_3=(int) Math.floor(lp_temp_3/100);

        lp_hist_y_4[1]=lp_hist_y_4[0];
        lp_hist_y_4[0]=lp_temp_4;
        lp_result_4=(int) Math.floor(lp_temp_4/100);

        // The shift runs only after all four filters have read their taps, and it leaves the
        // current sample in [0] for the next call.
        for (int i=18;i>=0;i--)
        {
            lp_hist_x_1[i+1]=lp_hist_x_1[i];
            lp_hist_x_2[i+1]=lp_hist_x_2[i];
            lp_hist_x_3[i+1]=lp_hist_x_3[i];
            lp_hist_x_4[i+1]=lp_hist_x_4[i];
        }
        lp_hist_x_1[0]=iEcgWave_1;
        lp_hist_x_2[0]=iEcgWave_2;
        lp_hist_x_3[0]=iEcgWave_3;
        lp_hist_x_4[0]=iEcgWave_4;
        //方便下次计算

        //low pass filter结束
        //==============================================


        //high pass filter开始
        hp_temp_1=hp_temp_1+lp_result_1-hp_hist_x_1[average_filter_i];
        hp_temp_2=hp_temp_2+lp_result_2-hp_hist_x_2[average_filter_i];
        hp_temp_3=hp_temp_3+lp_result_3-hp_hist_x_3[average_filter_i];
        hp_temp_4=hp_temp_4+lp_result_4-hp_hist_x_4[average_filter_i];

        // The slot 32 behind the write position holds the low-pass output from 32 calls ago. The
        // result is that delayed value minus the 64-sample mean, so a constant level 50 gives 50 -
        // 3200/64 = 0.
        half_index=((average_filter_i-32+64)%64);//所延迟结果索引
        ap_y_1=hp_hist_x_1[half_index];//延迟结果
        ap_y_2=hp_hist_x_2[half_index];
        ap_y_3=hp_hist_x_3[half_index];
        ap_y_4=hp_hist_x_4[half_index];
        //整数除法向0取整
        hp_result_1=(int) Math.floor(ap_y_1-hp_temp_1/64);
        hp_result_2=(int) Math.floor(ap_y_2-hp_temp_2/64);
        hp_result_3=(int) Math.floor(ap_y_3-hp_temp_3/64);
        hp_result_4=(int) Math.floor(ap_y_4-hp_temp_4/64);

        // The current value is stored only after the delayed value and the dropped value have been
        // read from the ring.
        hp_hist_x_1[average_filter_i]=lp_result_1;
        hp_hist_x_2[average_filter_i]=lp_result_2;
        hp_hist_x_3[average_filter_i]=lp_result_3;
        hp_hist_x_4[average_filter_i]=lp_result_4;
        average_filter_i++;
        if(average_filter_i>63)
        {
            average_filter_i=average_filter_i%64;
        }
        //high pass filter结束
        //============================================


        //Integration开始
        integral_temp_1=0;
        integral_temp_2=0;
        integral_temp_3=0;
        integral_temp_4=0;

        // Each lead's high-pass output enters its 15-slot ring before the weighted sum, so the
        // newest sample is included.
        win_data_ecg_1[index_process_ecg]=hp_result_1;//把滤波后的结果放入win_data_ecg[index_process_ecg]，环形buffer
        win_data_ecg_2[index_process_ecg]=hp_result_2;
        win_data_ecg_3[index_process_ecg]=hp_result_3;
        win_data_ecg_4[index_process_ecg]=hp_result_4;
        index_process_ecg=index_process_ecg+1;
        if(index_process_ecg>=N_MODULUS)
        {
            index_process_ecg=0;
        }
        // After the advance, index_process_ecg is the slot of the oldest sample, so index_temp is
        // the newest. Terms 0..14 step back from the newest.
        index_temp=(index_process_ecg+N_MODULUS-1)%N_MODULUS;
        for(int i=0;i<N_MODULUS;i++)
        {
            integral_temp_1=integral_temp_1+win_data_ecg_1[(index_temp+N_MODULUS-i)%N_MODULUS]*window_modulus[i];
            integral_temp_2=integral_temp_2+win_data_ecg_2[(index_temp+N_MODULUS-i)%N_MODULUS]*window_modulus[i];
            integral_temp_3=integral_temp_3+win_data_ecg_3[(index_temp+N_MODULUS-i)%N_MODULUS]*window_modulus[i];
            integral_temp_4=integral_temp_4+win_data_ecg_4[(index_temp+N_MODULUS-i)%N_MODULUS]*window_modulus[i];
        }

        // Only magnitude matters for the energy that follows, so negative sums are flipped.
        if(integral_temp_1<0)//value如果是负数，取绝对值
        {
            integral_temp_1=-(integral_temp_1);
        }
        if(integral_temp_2<0)
        {
            integral_temp_2=-(integral_temp_2);
        }
        if(integral_temp_3<0)
        {
            integral_temp_3=-(integral_temp_3);
        }
        if(integral_temp_4<0)
        {
            integral_temp_4=-(integral_temp_4);
        }
        // After division by 8, values are capped at 512 and anything below 4 is forced to 0. For
        // example, a sum of -100 becomes 100, then 12 and is kept, while a sum of 20 becomes 2 and
        // is zeroed.
        templong_1=(int) Math.floor(integral_temp_1/8);
        templong_2=(int) Math.floor(integral_temp_2/8);
        templong_3=(int) Math.floor(integral_temp_3/8);
        templong_4=(int) Math.floor(integral_temp_4/8);


        if(templong_1>512)
        {
            templong_1=512;
        }
        if(templong_1<4)
        {
            templong_1=0;
        }
        if(templong_2>512)
        {
            templong_2=512;
        }
        if(templong_2<4)
        {
            templong_2=0;
        }
        if(templong_3>512)
        {
            templong_3=512;
        }
        if(templong_3<4)
        {
            templong_3=0;
        }
        if(templong_4>512)
        {
            templong_4=512;
        }
        if(templong_4<4)
        {
            templong_4=0;
        }
        //Integration结束
        //=============================================================

        //Moving_Window_Integration_Measure开始
        pmove++;
        if(pmove>=10){
            pmove=0;
        }
        // The running sum is updated by subtracting the leaving value and adding the new one, so
        // its cost does not depend on window length. It stays exact because the ring slot is
        // overwritten right after.
        sumMove[0]-= movWndBuff_1[pmove];//去除移动窗口中最旧的数据
        sumMove[0]+=templong_1;//加入新数据
        movWndBuff_1[pmove]=templong_1;
        if((sumMove[0]/2)>BIGGER_PEAK)
        {
            result_1 = BIGGER_PEAK;
        }else
        {
            result_1 = (int) Math.floor(sumMove[0]/2);
        }

        sumMove[1]-= movWndBuff_2[pmove];
        sumMove[1]+=templong_2;
        movWndBuff_2[pmove]=templong_2;
        if((sumMove[1]/2)>BIGGER_PEAK)
        {
            result_2=BIGGER_PEAK;
        }else
        {
            result_2 = (int) Math.floor(sumMove[1]/2);
        }

        sumMove[2]-= movWndBuff_3[pmove];
        sumMove[2]+=templong_3;
        movWndBuff_3[pmove]=templong_3;
        if((sumMove[2]/2)>BIGGER_PEAK)
        {
            result_3=BIGGER_PEAK;
        }else
        {
            result_3 = (int) Math.floor(sumMove[2]/2);
        }

        sumMove[3]-= movWndBuff_4[pmove];
        sumMove[3]+=templong_4;
        movWndBuff_4[pmove]=templong_4;
        if((sumMove[3]/2)>BIGGER_PEAK)
        {
            result_4=BIGGER_PEAK;
        }else
        {
            result_4 = (int) Math.floor(sumMove[3]/2);
        }

        //Moving_Window_Integration_Measure结束
        //================================================================

        //Peak_Measure开始
        for (int i=0;i<pk.length;i++)
        {
            pk[i]=0;
        }
        // MAXpk and timeSinceMax are zeroed on the first call and after a reset.
        if(time==1)
        {
            for (int i=0;i<4;i++)
            {
                MAXpk[i]=0;
                timeSinceMax[i]=0;
            }
        }

        //Windowed Maximum Peak Detector for Multiple Heartbeats
        if(timeSinceMax[0]>0)
        {
            timeSinceMax[0]=timeSinceMax[0]+1;
        }
        if((result_1>lastResult[0])&&(result_1>MAXpk[0]))
        {
            MAXpk[0]=result_1;
            if(MAXpk[0]>2)
            {
                timeSinceMax[0]=1;
            }
        }else if(timeSinceMax[0]>MS95)
        {
            pk[0]=MAXpk[0];
            MAXpk[0]=0;
            timeSinceMax[0]=0;
        }
        lastResult[0]=result_1;
        //==================================
        if(timeSinceMax[1]>0)
        {
            timeSinceMax[1]=timeSinceMax[1]+1;
        }
        if((result_2>lastResult[1])&&(result_2>MAXpk[1]))
        {
            MAXpk[1]=result_2;
            if(MAXpk[1]>2)
            {
                timeSinceMax[1]=1;
            }
        }else if(timeSinceMax[1]>MS95)
        {
            pk[1]=MAXpk[1];
            MAXpk[1]=0;
            timeSinceMax[1]=0;
        }
        lastResult[1]=result_2;
        //==================================
        if(timeSinceMax[2]>0)
        {
            timeSinceMax[2]=timeSinceMax[2]+1;
        }
        if((result_3>lastResult[2])&&(result_3>MAXpk[2]))
        {
            MAXpk[2]=result_3;
            if(MAXpk[2]>2)
            {
                timeSinceMax[2]=1;
            }
        }else if(timeSinceMax[2]>MS95)
        {
            pk[2]=MAXpk[2];
            MAXpk[2]=0;
            timeSinceMax[2]=0;
        }
        lastResult[2]=result_3;
        //==================================
        if(timeSinceMax[3]>0)
        {
            timeSinceMax[3]=timeSinceMax[3]+1;
        }
        if((result_4>lastResult[3])&&(result_4>MAXpk[3]))
        {
            MAXpk[3]=result_4;
            if(MAXpk[3]>2)
            {
                timeSinceMax[3]=1;
            }
        }else if(timeSinceMax[3]>MS95)
        {
            pk[3]=MAXpk[3];
            MAXpk[3]=0;
            timeSinceMax[3]=0;
        }
        lastResult[3]=result_4;


        //Peak_Measure结束
        //==========================================================

        //继续Peak_Measure
        for (i=0;i<4;i++)
        {
            Difference_Data[i]=pk[i];

            if (Difference_Data[i]>BIGGER_PEAK)
            {
                Difference_Data[i]=BIGGER_PEAK;
            }
            //检查R波峰值前、后是否出现S、S'谷值
            MMAX=0;
            MMIN=0;
            temp_maxt=0;//最大值相对位置
            temp_mint=0;//最小值相对位置
            temp_t=0;//循环计数
            temp_x=0;//每个点的幅值
            temp_DDPtr=DDPtr;
            if(i==0)
            {
                // Reads the 80 oldest of the 166 slope values, that is samples n-165 to n-86,
                // wrapping at the ring end.
                for (int k=0;k<80;k++)
                {
                    temp_x=DDBuffer_1[temp_DDPtr];
                    if(temp_x>MMAX)
                    {
                        MMAX=temp_x;
                        temp_maxt=k;
                    }
                    else if(temp_x<MMIN)
                    {
                        MMIN=temp_x;
                        temp_mint=k;
                    }
                    temp_DDPtr=temp_DDPtr+1;
                    if(temp_DDPtr==DER_BLSCheck)
                    {
                        temp_DDPtr=0;
                    }
                }
            }

            if(i==1)
            {
                for (int k=0;k<80;k++)
                {
                    temp_x=DDBuffer_2[temp_DDPtr];
                    if(temp_x>MMAX)
                    {
                        MMAX=temp_x;
                        temp_maxt=k;
                    }
                    else if(temp_x<MMIN)
                    {
                        MMIN=temp_x;
                        temp_mint=k;
                    }
                    temp_DDPtr=temp_DDPtr+1;
                    if(temp_DDPtr==DER_BLSCheck)
                    {
                        temp_DDPtr=0;
                    }
                }
            }

            if(i==2)
            {
                for (int k=0;k<80;k++)
                {
                    temp_x=DDBuffer_3[temp_DDPtr];
                    if(temp_x>MMAX)
                    {
                        MMAX=temp_x;
                        temp_maxt=k;
                    }
                    else if(temp_x<MMIN)
                    {
                        MMIN=temp_x;
                        temp_mint=k;
                    }
                    temp_DDPtr=temp_DDPtr+1;
                    if(temp_DDPtr==DER_BLSCheck)
                    {
                        temp_DDPtr=0;
                    }
                }
            }
            if(i==3)
            {
                for (int k=0;k<80;k++)
                {
                    temp_x=DDBuffer_4[temp_DDPtr];
                    if(temp_x>MMAX)
                    {
                        MMAX=temp_x;
                        temp_maxt=k;
                    }
                    else if(temp_x<MMIN)
                    {
                        MMIN=temp_x;
                        temp_mint=k;
                    }
                    temp_DDPtr=temp_DDPtr+1;
                    if(temp_DDPtr==DER_BLSCheck)
                    {
                        temp_DDPtr=0;
                    }
                }
            }

            // After negation both are magnitudes. Each must exceed one eighth of the other, and
            // their positions must be under 75 apart; MMAX 800 with MMIN 120 passes because 120 >
            // 100.
            MMIN=-MMIN;
            if((MMAX>(MMIN/8))&&(MMIN>(MMAX/8))&&(Math.abs((temp_maxt-temp_mint))<MS150))
            {
                Flag_ifFoundBeat[i]=true;
            }else
            {
                Flag_ifFoundBeat[i]=false;
            }
            // Only beat-shaped peaks after the first 500 samples can raise the period maximum.
            if((max_DifferenceData[i]<Difference_Data[i])&&(time>SAMPLE_HITS)&&Flag_ifFoundBeat[i])//出现现有最大峰值
            {
                max_DifferenceData[i]=Difference_Data[i];
            }
        }
        // On the first call the period maximum drops from LITTLE_PEAK to 17 so that real peaks in
        // the first periods replace it.
        if(time==Time_measure+1)
        {
            for (int i=0;i<4;i++)
            {
                max_DifferenceData[i]=17;
            }
        }

        // The retune runs every 1000 samples starting at sample 1000. At 1000 and 2000 the
        // threshold is copied from the period maximum; from 3000 on it is blended.
        if((time%(SAMPLE_HITS*2)==0)&&time>=SAMPLE_HITS+Time_measure)//开始设定flag_DifferenceData
        {
            if(time<=SAMPLE_HITS+SAMPLE_HITS*3+Time_measure)
            {
                for (int i=0;i<4;i++)
                {
                    flag_OldDifferenceData[i]=max_DifferenceData[i];
                    flag_DifferenceData[i]=max_DifferenceData[i];
                }
            }else
            {
                for (int i=0;i<4;i++)
                {
                    flag_OldDifferenceData[i]=flag_DifferenceData[i];
                    // If the new maximum is below the level, less than half of it gives max*5/3
                    // (300 vs 900 gives 500), otherwise the two are averaged. If it is at or above
                    // the level, more than three times it doubles the level, otherwise
                    // (max+2*level)/3 applies (1200 vs 900 gives 1000).
                    if(max_DifferenceData[i]<flag_DifferenceData[i]) //当前存在最大峰<前一个存在最大峰
                    {
                        if(max_DifferenceData[i]*2<flag_DifferenceData[i])
                        {
                            flag_DifferenceData[i]=((max_DifferenceData[i])*5)/3;
                        } else{
                            //取两者平均
                            flag_DifferenceData[i]=(max_DifferenceData[i]+flag_DifferenceData[i])/2;
                        }
                    }else{
                        if(max_DifferenceData[i]>flag_DifferenceData[i]*3)
                        {
                            flag_DifferenceData[i]=flag_DifferenceData[i]*2;
                        }else
                        {
                            //按1:2加权
                            flag_DifferenceData[i]=( max_DifferenceData[i]+ 2*flag_DifferenceData[i])/3;
                        }

                    }
                }
            }
            //长时间未检出R峰时调整阈值或重新学习
            for (i=0;i<4;i++)
            {
                if((num_R[i]>0))
                {
                    // Between 2000 and 3000 quiet samples, a period maximum above 400 becomes the
                    // new level directly.
                    if((Time_Temp[i]>SAMPLE_HITS*4)&&(Time_Temp[i]<=SAMPLE_HITS*6)&&(max_DifferenceData[i]>LITTLE_PEAK))
                    {
                        flag_DifferenceData[i]=max_DifferenceData[i];
                    }else if((Time_Temp[i]>SAMPLE_HITS*6)&&(max_DifferenceData[i]>LITTLE_PEAK))
                    {
                        flag_DifferenceData[i]=max_DifferenceData[i];
                        BackPeak[i]=0;
                        BackTime[i]=0;
                        if(i==0)
                        {
                            for (int k=0;k<HISTORY_R_PEAKS;k++)
                            {
                                Noisearray_1[k]=0;
                                sortNoisearray_1[k]=0;
                                DDBuffer_1[k]=0;
                            }
                        }
                        if(i==1)
                        {
                            for (int k=0;k<HISTORY_R_PEAKS;k++)
                            {
                                Noisearray_2[k]=0;
                                sortNoisearray_2[k]=0;
                                DDBuffer_2[k]=0;
                            }
                        }
                        if(i==2)
                        {
                            for (int k=0;k<HISTORY_R_PEAKS;k++)
                            {
                                Noisearray_3[k]=0;
                                sortNoisearray_3[k]=0;
                                DDBuffer_3[k]=0;
                            }
                        }
                        if(i==3)
                        {
                            for (int k=0;k<HISTORY_R_PEAKS;k++)
                            {
                                Noisearray_4[k]=0;
                                sortNoisearray_4[k]=0;
                                DDBuffer_4[k]=0;
                            }
                        }
                        timeSleep[i]=0;
                        FlagLearnR[i]=true;
                        Time_Temp[i]=0;
                        Difference_Data[i]=LITTLE_PEAK;
                        flag_OldDifferenceData[i]=LITTLE_PEAK;
                        flag_DifferenceData[i]=LITTLE_PEAK;
                        max_DifferenceData[i]=LITTLE_PEAK;
                        num_R[i]=0;
                        DDPtr=0;
                        FlagR[i]=0;
                    }else if((Time_Temp[i]>SAMPLE_HITS*10))//10s仍然找不到峰值
                    {
                        flag_DifferenceData[i]=max_DifferenceData[i];
                        BackPeak[i]=0;
                        BackTime[i]=0;
                        if(i==0)
                        {
                            for (int k=0;k<HISTORY_R_PEAKS;k++)
                            {
                                Noisearray_1[k]=0;
                                sortNoisearray_1[k]=0;
                                DDBuffer_1[k]=0;
                            }
                        }
                        if(i==1)
                        {
                            for (int k=0;k<HISTORY_R_PEAKS;k++)
                            {
                                Noisearray_2[k]=0;
                                sortNoisearray_2[k]=0;
                                DDBuffer_2[k]=0;
                            }
                        }
                        if(i==2)
                        {
                            for (int k=0;k<HISTORY_R_PEAKS;k++)
                            {
                                Noisearray_3[k]=0;
                                sortNoisearray_3[k]=0;
                                DDBuffer_3[k]=0;
                            }
                        }
                        if(i==3)
                        {
                            for (int k=0;k<HISTORY_R_PEAKS;k++)
                            {
                                Noisearray_4[k]=0;
                                sortNoisearray_4[k]=0;
                                DDBuffer_4[k]=0;
                            }
                        }
                        timeSleep[i]=0;
                        FlagLearnR[i]=true;
                        Time_Temp[i]=0;
                        Difference_Data[i]=LITTLE_PEAK;
                        flag_OldDifferenceData[i]=LITTLE_PEAK;
                        flag_DifferenceData[i]=LITTLE_PEAK;
                        max_DifferenceData[i]=LITTLE_PEAK;
                        num_R[i]=0;
                        DDPtr=0;
                        FlagR[i]=0;
                    }
                }
                // The maximum restarts at LITTLE_PEAK for the next period.
                max_DifferenceData[i]=LITTLE_PEAK;


                // The level never goes below 400; it is capped at 6000 only once the lead has gone
                // more than 1000 samples without an R.
                if(flag_DifferenceData[i]<LITTLE_PEAK)
                {
                    flag_DifferenceData[i]=LITTLE_PEAK;
                }
                if((Time_Temp[i]>SAMPLE_HITS*2)&&(flag_DifferenceData[i]>BIGGER_PEAK))
                {
                    flag_DifferenceData[i]=BIGGER_PEAK;
                }
            }

            //自适应调整R阈值
            for (int i=0;i<num_noise;i++)
            {
                sortNoisearray_1[i]=Noisearray_1[i];
                sortNoisearray_2[i]=Noisearray_2[i];
                sortNoisearray_3[i]=Noisearray_3[i];
                sortNoisearray_4[i]=Noisearray_4[i];
            }
            sortNoisearray_1=sortArrayLittleToBig(sortNoisearray_1);
            sortNoisearray_2=sortArrayLittleToBig(sortNoisearray_2);
            sortNoisearray_3=sortArrayLittleToBig(sortNoisearray_3);
            sortNoisearray_4=sortArrayLittleToBig(sortNoisearray_4);

            // Index num_noise-3 = 12 of the ascending order is the third-largest of the 15 noise
            // peaks, so the two largest are ignored.
            temp1_1=sortNoisearray_1[num_noise-2-1];
            temp2_1=flag_DifferenceData[0];
            temp1_2=sortNoisearray_2[num_noise-2-1];
            temp2_2=flag_DifferenceData[1];
            temp1_3=sortNoisearray_3[num_noise-2-1];
            temp2_3=flag_DifferenceData[2];
            temp1_4=sortNoisearray_4[num_noise-2-1];
            temp2_4=flag_DifferenceData[3];


            // scale = noise*7 / max(level/25, 1), clamped to 40..70. With level 1000 the divisor
            // is 40: noise 200 gives 35 and is raised to 40, and noise 400 gives 70.
            scale[0]=temp1_1*7/(getMax(temp2_1/25,1));
            scale[0]=getMax(getMin(70, scale[0]), 40);//限制在40-70
            scale[1]=temp1_2*7/(getMax(temp2_2/25,1));
            scale[1]=getMax(getMin(70, scale[1]), 40);//限制在40-70
            scale[2]=temp1_3*7/(getMax(temp2_3/25,1));
            scale[2]=getMax(getMin(70, scale[2]), 40);//限制在40-70
            scale[3]=temp1_4*7/(getMax(temp2_4/25,1));
            scale[3]=getMax(getMin(70, scale[3]), 40);//限制在40-70

        }

        //检测R峰
        if (time>=(SAMPLE_HITS*2+Time_measure))
        {


            for (int i=0;i<4;i++)
            {


                // Time_Temp stays 0 until a lead's first R, so search-back and rate need at least
                // one earlier beat.
                if(num_R[i]>0)
                {   //距离上一个R峰的采样点数
                    Time_Temp[i]=Time_Temp[i]+1;

                }

                // While timeSleep is positive the lead skips all tests and counts down instead.
                if(timeSleep[i]<=0)
                {
                    if((FlagLearnR[i]))
                    {

                        Find_corr=0;
                        Find_temp=0;
                        Find_det=0;
                        //R峰阈值自适应
                        if((Time_Temp[i]<(SAMPLE_HITS/2))&&(num_R[i]>1))   //找到2个峰后再进行以下操作
                        {
                            Find_det=(SAMPLE_HITS/2)-Time_Temp[i];
                            Find_det=((Find_det)*(10))/(SAMPLE_HITS);
                            Find_det=(Find_det)*(flag_DifferenceData[i]/10);
                            Find_corr=(int) Math.floor(Find_det);
                            if(Find_corr<0)
                            {
                                Find_corr=0;
                            }else if(Find_corr>(flag_DifferenceData[i]/3))
                            {
                                Find_corr=(flag_DifferenceData[i]/3);
                            }
                        }

                        // Base threshold is (level/10)*scale/10 plus the raise, clamped to
                        // 3/10..5/10 of the level. For example, level 1000, scale 40 and raise 200
                        // give 400+200 = 600, which is clamped to 500.
                        Find_temp=(flag_DifferenceData[i]/10);
                        Find_temp=(Find_temp*scale[i])/10;
                        Find_temp=Find_temp+Find_corr;  //自适应R峰阈值

                        //R峰阈值下限为flag_DifferenceData[i]的3/10，上限为5/10
                        if(Find_temp<(flag_DifferenceData[i]/10)*3)
                        {
                            Find_temp=(flag_DifferenceData[i]/10)*3;
                        }
                        else if(Find_temp>(flag_DifferenceData[i]/10)*5)
                        {
                            Find_temp=(flag_DifferenceData[i]/10)*5;
                        }

                        // A beat-shaped peak above the threshold is accepted. A lesser one above
                        // level/4 plus the raise and above 200 is kept as the search-back
                        // candidate if it is the largest so far.
                        if((Difference_Data[i]>Find_temp)&&Flag_ifFoundBeat[i])
                        {
                            FlagLearnR[i]=false;
                        }else if((Difference_Data[i]>((flag_DifferenceData[i]/4)+Find_corr))
                                &&Difference_Data[i]>(LITTLE_PEAK/2)&&(Flag_ifFoundBeat[i])&&(BackPeak[i]<Difference_Data[i]))
                        {   //记录可能漏检的候选峰
                            BackPeak[i]=Difference_Data[i];
                            BackTime[i]=Time_Temp[i];
                        }

                        //未判定为R峰的峰值记入噪声数组
                        if((i==0)&&(Difference_Data[i]>0)&&(FlagLearnR[i]))
                        {
                            for(int k=0;k<getMin(num_noise,HISTORY_R_PEAKS)-1;k++)
                            {
                                Noisearray_1[k]=Noisearray_1[k+1];
                            }
                            Noisearray_1[num_noise-1]=(Difference_Data[i]);
                        }
                        else if((i==1)&&(Difference_Data[i]>0)&&(FlagLearnR[i]))
                        {
                            for(int k=0;k<getMin(num_noise,HISTORY_R_PEAKS)-1;k++)
                            {
                                Noisearray_2[k]=Noisearray_2[k+1];
                            }
                            Noisearray_2[num_noise-1]=(Difference_Data[i]);
                        }
                        else if((i==2)&&(Difference_Data[i]>0)&&(FlagLearnR[i]))
                        {
                            for(int k=0;k<getMin(num_noise,HISTORY_R_PEAKS)-1;k++)
                            {
                                Noisearray_3[k]=Noisearray_3[k+1];
                            }
                            Noisearray_3[num_noise-1]=(Difference_Data[i]);
                        }
                        else if((i==3)&&(Difference_Data[i]>0)&&(FlagLearnR[i]))
                        {
                            for(int k=0;k<getMin(num_noise,HISTORY_R_PEAKS)-1;k++)
                            {
                                Noisearray_4[k]=Noisearray_4[k+1];
                            }
                            Noisearray_4[num_noise-1]=(Difference_Data[i]);
                        }
                        //长时间未找到R峰时，回退到记录的候选峰
                        if((time>SAMPLE_HITS*10)&&(HRrate[i]>30)&&(HRrate[i]<200)&&(Time_Temp[i]>(15000/HRrate[i])/5*8)&&(Time_Temp[i]>SAMPLE_HITS)&&(BackPeak[i]>0))
                        {
                            Time_Temp[i]=Time_Temp[i]-BackTime[i];
                            timeSleep[i]=getMax(SAMPLE_HITS/5-5-Time_Temp[i], 0);
                            BackTime[i]=0;
                            BackPeak[i]=0;
                        }
                    }//学习阶段结束FlagLearnR

                    // Acceptance marks FlagR, counts the R, starts the 95-sample sleep and
                    // restarts Time_Temp.
                    if(!FlagLearnR[i])
                    {   //确认R峰并计算该导联心率
                        if((Difference_Data[i]>0)&&Flag_ifFoundBeat[i])
                        {
                            FlagR[i]=1;
                            num_R[i]=num_R[i]+1;
                            timeSleep[i]=SLEPPTIME;
                            if(num_R[i]>1)
                            {
                                // Per-lead rate from the interval just ended; Time_Temp 400 gives
                                // 30000/400 = 75 bpm.
                                HRrate[i]=(SAMPLE_HITS*(60))/Time_Temp[i];
                            }
                            Time_Temp[i]=0;
                        }
                        // The lead goes straight back to searching; the sleep set above blocks
                        // retesting for 95 samples.
                        FlagLearnR[i]=true;
                    }
                }else{
                    // FlagLearnR is forced true here too, so a lead leaving its sleep always
                    // re-enters the search path.
                    FlagLearnR[i]=true;
                    timeSleep[i]=timeSleep[i]-1;//这个判断后就减1了，if前不必减1
                }

            }
        }

        // The raw sample ring is written every call, before the R search below, so the current
        // sample is the newest one searched.
        Index_Temp_Ecg = Index_Temp_Ecg+1;
        if(Index_Temp_Ecg >= EcgDataBuf_Capacity)
            Index_Temp_Ecg = 0;
        EcgDataBufDataII_temp_1[Index_Temp_Ecg] = dpec_signal[0][0];
        EcgDataBufDataII_temp_2[Index_Temp_Ecg] = dpec_signal[1][0];
        EcgDataBufDataII_temp_3[Index_Temp_Ecg] = dpec_signal[2][0];
        EcgDataBufDataII_temp_4[Index_Temp_Ecg] = dpec_signal[3][0];

        //每个导联的形态匹配
        if(FlagR[0]==1)
        {

            Log.i("blb", "start index 0");
            Flag[0]=1;//该导联存在有效峰值标志
            // The ring is unrolled so the oldest sample is at 0 and the newest at 2099. With
            // Index_Temp_Ecg = 5, slot 5 goes to 2099 and slot 6 goes to 0.
            for(int i = 0;i<EcgDataBuf_Capacity;i++)
            {
                if(i <= Index_Temp_Ecg)
                    EcgDataBufDataII_1[(EcgDataBuf_Capacity-Index_Temp_Ecg-1)+i] = EcgDataBufDataII_temp_1[i];
                else
                    EcgDataBufDataII_1[i-Index_Temp_Ecg-1] = EcgDataBufDataII_temp_1[i];
            }
            // Search centre 2100-90 = 2010; the fallback pick if no sample beats it.
            Trait_q=EcgDataBuf_Capacity-Length_Delay;
            Trait_max=0;
            Trait_index_max=0;
            Trait_mean_temp=0;
            GetIndex_max = (EcgDataBuf_Capacity-Length_Delay-BEAT_MS80);
            GetIndex_min = (EcgDataBuf_Capacity-Length_Delay-BEAT_MS80);
            Trait_F_key=false;

            // The mean covers positions 1924..2093, which is 170 samples, and the divisor below
            // works out to the same 170.
            for (i=(EcgDataBuf_Capacity-Length_Delay-Length_Delay/2-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+Length_Delay/2+BEAT_MS80-1);i++)
            {
                Trait_mean_temp +=EcgDataBufDataII_1[i];
            }
            Trait_mean_temp=(Trait_mean_temp/((EcgDataBuf_Capacity-Length_Delay+Length_Delay/2+BEAT_MS80-1)-(EcgDataBuf_Capacity-Length_Delay-Length_Delay/2-BEAT_MS80-1)));
            //找峰值（仅最大值满足一定幅度条件）
            for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
            {
                if(EcgDataBufDataII_1[i]>EcgDataBufDataII_1[GetIndex_max])
                    GetIndex_max = i;
            }

            for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)//GetIndex_min
            {

                if(EcgDataBufDataII_1[i]<EcgDataBufDataII_1[GetIndex_min])
                    GetIndex_min = i;
            }
            Trait_maxx = EcgDataBufDataII_1[GetIndex_max];
            Trait_minx = EcgDataBufDataII_1[GetIndex_min];


            //峰值标准1，最大值与最小值之和不小于均值2倍
            if(Trait_maxx+Trait_minx>=Trait_mean_temp*2)
            {
                Trait_F_key=false;
            }else
            {
                //勉强满足正常心电中心部位的波形
                if(Trait_maxx-Trait_mean_temp>25&&Trait_maxx-Trait_mean_temp>(Trait_mean_temp-Trait_minx)*2/3)
                {
                    //不是最大值的波形
                    Trait_F_key=false;
                }else{
                    //正常心电中心部位的波形
                    Trait_F_key=true;
                }
            }
            //峰值标准2，按波形类型寻找较大值或较小值为R
            if(Trait_F_key==false)
            {
                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;
                for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
                {
                    Peak_2Jie_result=0;
                    for(j=1;j<=(5);j++)
                    {
                        Peak_2Jie_result += 2*EcgDataBufDataII_1[i]-EcgDataBufDataII_1[i+1*j]-EcgDataBufDataII_1[i-1*j];
                    }
                    if(Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;
                    //max
                    if(Trait_max< EcgDataBufDataII_1[i] && Peak_2Jie_result == 1)
                    {
                        Trait_max = EcgDataBufDataII_1[i];
                        Trait_index_max = i;
                    }
                }
            }else{
                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;
                for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
                {
                    Peak_2Jie_result=0;
                    for(j=1;j<=(5);j++)
                    {
                        Peak_2Jie_result += 2*EcgDataBufDataII_1[i]-EcgDataBufDataII_1[i+1*j]-EcgDataBufDataII_1[i-1*j];
                    }
                    if(Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;
                    //min
                    if(Trait_max> EcgDataBufDataII_1[i] && Peak_2Jie_result == 0)
                    {
                        Trait_max = EcgDataBufDataII_1[i];
                        Trait_index_max = i;
                    }
                }
            }
            // The buffer position is moved onto the running time count, so marks found on
            // different calls can be compared.
            EcgTrait_Index_R[0] = Trait_index_max+time-EcgDataBuf_Capacity;



        }

        // Same R location steps for the second lead, using its own buffers.
        if(FlagR[1]==1)
        {

            Log.i("blb", "start index 1");
            Flag[1]=1;
            for(int i = 0;i<EcgDataBuf_Capacity;i++)
            {
                if(i <= Index_Temp_Ecg)
                    EcgDataBufDataII_2[(EcgDataBuf_Capacity-Index_Temp_Ecg-1)+i] = EcgDataBufDataII_temp_2[i];
                else
                    EcgDataBufDataII_2[i-Index_Temp_Ecg-1] = EcgDataBufDataII_temp_2[i];
            }
            Trait_q=EcgDataBuf_Capacity-Length_Delay;
            Trait_max=0;
            Trait_index_max=0;
            Trait_mean_temp=0;
            GetIndex_max = (EcgDataBuf_Capacity-Length_Delay-BEAT_MS80);
            GetIndex_min = (EcgDataBuf_Capacity-Length_Delay-BEAT_MS80);
            Trait_F_key=false;
            for (i=(EcgDataBuf_Capacity-Length_Delay-Length_Delay/2-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+Length_Delay/2+BEAT_MS80-1);i++)
            {
                Trait_mean_temp +=EcgDataBufDataII_2[i];
            }
            Trait_mean_temp=(Trait_mean_temp/((EcgDataBuf_Capacity-Length_Delay+Length_Delay/2+BEAT_MS80-1)-(EcgDataBuf_Capacity-Length_Delay-Length_Delay/2-BEAT_MS80-1)));
            //找峰值（仅最大值满足一定幅度条件）
            for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
            {
                if(EcgDataBufDataII_2[i]>EcgDataBufDataII_2[GetIndex_max])
                    GetIndex_max = i;
            }

            for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)//GetIndex_min
            {

                if(EcgDataBufDataII_2[i]<EcgDataBufDataII_2[GetIndex_min])
                    GetIndex_min = i;
            }
            Trait_maxx = EcgDataBufDataII_2[GetIndex_max];
            Trait_minx = EcgDataBufDataII_2[GetIndex_min];

            //峰值标准1，最大值与最小值之和不小于均值2倍
            if(Trait_maxx+Trait_minx>=Trait_mean_temp*2)
            {
                Trait_F_key=false;
            }else
            {
                //勉强满足正常心电中心部位的波形
                if(Trait_maxx-Trait_mean_temp>25&&Trait_maxx-Trait_mean_temp>(Trait_mean_temp-Trait_minx)*2/3)
                {
                    //不是最大值的波形
                    Trait_F_key=false;
                }else{
                    //正常心电中心部位的波形
                    Trait_F_key=true;
                }
            }
            //峰值标准2，按波形类型寻找较大值或较小值为R
            if(Trait_F_key==false)
            {
                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;
                for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
                {
                    Peak_2Jie_result=0;
                    for(j=1;j<=(5);j++)
                    {
                        Peak_2Jie_result += 2*EcgDataBufDataII_2[i]-EcgDataBufDataII_2[i+1*j]-EcgDataBufDataII_2[i-1*j];
                    }
                    if(Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;
                    //max
                    if(Trait_max< EcgDataBufDataII_2[i] && Peak_2Jie_result == 1)
                    {
                        Trait_max = EcgDataBufDataII_2[i];
                        Trait_index_max = i;
                    }
                }
            }else{
                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;
                for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
                {
                    Peak_2Jie_result=0;
                    for(j=1;j<=(5);j++)
                    {
                        Peak_2Jie_result += 2*EcgDataBufDataII_2[i]-EcgDataBufDataII_2[i+1*j]-EcgDataBufDataII_2[i-1*j];
                    }
                    if(Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;
                    //min
                    if(Trait_max> EcgDataBufDataII_2[i] && Peak_2Jie_result == 0)
                    {
                        Trait_max = EcgDataBufDataII_2[i];
                        Trait_index_max = i;
                    }
                }
            }
            EcgTrait_Index_R[1] = Trait_index_max+time-EcgDataBuf_Capacity;


        }
        // Same R location steps for the third lead.
        if(FlagR[2]==1)
        {

            Log.i("blb", "start index 2");
            Flag[2]=1;
            for(int i = 0;i<EcgDataBuf_Capacity;i++)
            {
                if(i <= Index_Temp_Ecg)
                    EcgDataBufDataII_3[(EcgDataBuf_Capacity-Index_Temp_Ecg-1)+i] = EcgDataBufDataII_temp_3[i];
                else
                    EcgDataBufDataII_3[i-Index_Temp_Ecg-1] = EcgDataBufDataII_temp_3[i];
            }
            Trait_q=EcgDataBuf_Capacity-Length_Delay;
            Trait_max=0;
            Trait_index_max=0;
            Trait_mean_temp=0;
            GetIndex_max = (EcgDataBuf_Capacity-Length_Delay-BEAT_MS80);
            GetIndex_min = (EcgDataBuf_Capacity-Length_Delay-BEAT_MS80);
            Trait_F_key=false;
            for (i=(EcgDataBuf_Capacity-Length_Delay-Length_Delay/2-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+Length_Delay/2+BEAT_MS80-1);i++)
            {
                Trait_mean_temp +=EcgDataBufDataII_3[i];
            }
            Trait_mean_temp=(Trait_mean_temp/((EcgDataBuf_Capacity-Length_Delay+Length_Delay/2+BEAT_MS80-1)-(EcgDataBuf_Capacity-Length_Delay-Length_Delay/2-BEAT_MS80-1)));
            //找峰值（仅最大值满足一定幅度条件）
            for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
            {
                if(EcgDataBufDataII_3[i]>EcgDataBufDataII_3[GetIndex_max])
                    GetIndex_max = i;
            }

            for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)//GetIndex_min
            {

                if(EcgDataBufDataII_3[i]<EcgDataBufDataII_3[GetIndex_min])
                    GetIndex_min = i;
            }
            Trait_maxx = EcgDataBufDataII_3[GetIndex_max];
            Trait_minx = EcgDataBufDataII_3[GetIndex_min];

            //峰值标准1，最大值与最小值之和不小于均值2倍
            if(Trait_maxx+Trait_minx>=Trait_mean_temp*2)
            {
                Trait_F_key=false;
            }else
            {
                //勉强满足正常心电中心部位的波形
                if(Trait_maxx-Trait_mean_temp>25&&Trait_maxx-Trait_mean_temp>(Trait_mean_temp-Trait_minx)*2/3)
                {
                    //不是最大值的波形
                    Trait_F_key=false;
                }else{
                    //正常心电中心部位的波形
                    Trait_F_key=true;
                }
            }
            //峰值标准2，按波形类型寻找较大值或较小值为R
            if(Trait_F_key==false)
            {
                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;
                for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
                {
                    Peak_2Jie_result=0;
                    for(j=1;j<=(5);j++)
                    {
                        Peak_2Jie_result += 2*EcgDataBufDataII_3[i]-EcgDataBufDataII_3[i+1*j]-EcgDataBufDataII_3[i-1*j];
                    }
                    if(Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;
                    //max
                    if(Trait_max< EcgDataBufDataII_3[i] && Peak_2Jie_result == 1)
                    {
                        Trait_max = EcgDataBufDataII_3[i];
                        Trait_index_max = i;
                    }
                }
            }else{
                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;
                for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
                {
                    Peak_2Jie_result=0;
                    for(j=1;j<=(5);j++)
                    {
                        Peak_2Jie_result += 2*EcgDataBufDataII_3[i]-EcgDataBufDataII_3[i+1*j]-EcgDataBufDataII_3[i-1*j];
                    }
                    if(Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;
                    //min
                    if(Trait_max> EcgDataBufDataII_3[i] && Peak_2Jie_result == 0)
                    {
                        Trait_max = EcgDataBufDataII_3[i];
                        Trait_index_max = i;
                    }
                }
            }
            EcgTrait_Index_R[2] = Trait_index_max+time-EcgDataBuf_Capacity;


        }
        // Same R location steps for the fourth lead.
        if(FlagR[3]==1)
        {

            Log.i("blb", "start index 3");
            Flag[3]=1;
            for(int i = 0;i<EcgDataBuf_Capacity;i++)
            {
                if(i <= Index_Temp_Ecg)
                    EcgDataBufDataII_4[(EcgDataBuf_Capacity-Index_Temp_Ecg-1)+i] = EcgDataBufDataII_temp_4[i];
                else
                    EcgDataBufDataII_4[i-Index_Temp_Ecg-1] = EcgDataBufDataII_temp_4[i];
            }
            Trait_q=EcgDataBuf_Capacity-Length_Delay;
            Trait_max=0;
            Trait_index_max=0;
            Trait_mean_temp=0;
            GetIndex_max = (EcgDataBuf_Capacity-Length_Delay-BEAT_MS80);
            GetIndex_min = (EcgDataBuf_Capacity-Length_Delay-BEAT_MS80);
            Trait_F_key=false;
            for (i=(EcgDataBuf_Capacity-Length_Delay-Length_Delay/2-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+Length_Delay/2+BEAT_MS80-1);i++)
            {
                Trait_mean_temp +=EcgDataBufDataII_4[i];
            }
            Trait_mean_temp=(Trait_mean_temp/((EcgDataBuf_Capacity-Length_Delay+Length_Delay/2+BEAT_MS80-1)-(EcgDataBuf_Capacity-Length_Delay-Length_Delay/2-BEAT_MS80-1)));
            //找峰值（仅最大值满足一定幅度条件）
            for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
            {
                if(EcgDataBufDataII_4[i]>EcgDataBufDataII_4[GetIndex_max])
                    GetIndex_max = i;
            }

            for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)//GetIndex_min
            {

                if(EcgDataBufDataII_4[i]<EcgDataBufDataII_4[GetIndex_min])
                    GetIndex_min = i;
            }
            Trait_maxx = EcgDataBufDataII_4[GetIndex_max];
            Trait_minx = EcgDataBufDataII_4[GetIndex_min];

            //峰值标准1，最大值与最小值之和不小于均值2倍
            if(Trait_maxx+Trait_minx>=Trait_mean_temp*2)
            {
                Trait_F_key=false;
            }else
            {
                //勉强满足正常心电中心部位的波形
                if(Trait_maxx-Trait_mean_temp>25&&Trait_maxx-Trait_mean_temp>(Trait_mean_temp-Trait_minx)*2/3)
                {
                    //不是最大值的波形
                    Trait_F_key=false;
                }else{
                    //正常心电中心部位的波形
                    Trait_F_key=true;
                }
            }
            //峰值标准2，按波形类型寻找较大值或较小值为R
            if(Trait_F_key==false)
            {
                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;
                for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
                {
                    Peak_2Jie_result=0;
                    for(j=1;j<=(5);j++)
                    {
                        Peak_2Jie_result += 2*EcgDataBufDataII_4[i]-EcgDataBufDataII_4[i+1*j]-EcgDataBufDataII_4[i-1*j];
                    }
                    if(Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;
                    //max
                    if(Trait_max< EcgDataBufDataII_4[i] && Peak_2Jie_result == 1)
                    {
                        Trait_max = EcgDataBufDataII_4[i];
                        Trait_index_max = i;
                    }
                }
            }else{
                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;
                for(i=(EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-1);i<(EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1);i++)
                {
                    Peak_2Jie_result=0;
                    for(j=1;j<=(5);j++)
                    {
                        Peak_2Jie_result += 2*EcgDataBufDataII_4[i]-EcgDataBufDataII_4[i+1*j]-EcgDataBufDataII_4[i-1*j];
                    }
                    if(Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;
                    //min
                    if(Trait_max> EcgDataBufDataII_4[i] && Peak_2Jie_result == 0)
                    {
                        Trait_max = EcgDataBufDataII_4[i];
                        Trait_index_max = i;
                    }
                }
            }
            EcgTrait_Index_R[3] = Trait_index_max+time-EcgDataBuf_Capacity;


        }

        //综合四个导联确定心跳点
        num_flag=0;
        num_RR=0;
        sum_R=0;

        for (i=0;i<R_dif.length;i++)
        {
            R_dif[i]=0;
        }
        R_min=Integer.MAX_VALUE;
        R_max=0;
        R_min_index=0;
        R_max_index=0;
        R_dif_i=0;

        // A queued mark within 49 samples of the last merged beat is discarded as a repeat of that
        // beat.
        for (i=0;i<4;i++){
            if(Flag[i]==1)
            {
                if(Math.abs(EcgTrait_Index_R[i]- EcgTrait_Index_R_last)<=(49))
                {//去除与上一个心跳点太近的峰值
                    Flag[i]=0;


                }else{
                    num_flag++;
                }
            }
        }

        R_dif_minIndex = 0;
        R_dif_maxIndex = 0;
        // Among the remaining marks, the earliest and latest positions and their leads are found.
        for (i=0;i<4;i++){
            if(Flag[i]==1)
            {
                //用于找出判断标准的最大值最小值，去除一个异常值
                R_dif[R_dif_i]=EcgTrait_Index_R[i];
                if(i==2)
                {
                    j_num=R_dif_i;
                }
                if (EcgTrait_Index_R[i] < R_min){
                    R_min = EcgTrait_Index_R[i];
                    R_min_index = i;
                    R_dif_minIndex = R_dif_i;
                }
                if (EcgTrait_Index_R[i] > R_max){
                    R_max = EcgTrait_Index_R[i];
                    R_max_index = i;
                    R_dif_maxIndex = R_dif_i;
                }
                R_dif_i++;
            }
        }

        //至少两个导联找到心跳点
        if (num_flag>=2){

            // If the marks span more than 50 samples, the earliest is dropped. This always leaves
            // at least one mark, so num_RR below is at least 1.
            if( (EcgTrait_Index_R[R_max_index] - EcgTrait_Index_R[R_min_index]) > 50){
                Flag[R_min_index] = 0;
            }
            for (i=0;i<4;i++){
                if(Flag[i]==1)
                {
                    num_RR++;
                    sum_R += EcgTrait_Index_R[i];
                }
            }
            // The averaged mark must be at least 126 samples old, which gives slower leads time to
            // add their marks, and more than 80 samples after the last merged beat. For example,
            // with last beat 1000 and average 1200, the merge waits until context exceeds 1325.
            if (context>((sum_R/num_RR)+125)&&sum_R/num_RR>(EcgTrait_Index_R_last+80)) {

                //优先使用第二导联的心跳点，否则取平均值
                if (Flag[1]==1){

                    num_QRS +=1;
                    index_R.add(EcgTrait_Index_R[1]);

                    if(num_QRS>1)
                    {
                        Log.i("blb", "start index 4");
                        // Rate = 30000 / (distance between the last two merged beats); 400 samples
                        // gives 75 bpm. Both branches apply the same 310 bpm limit, so intervals
                        // under 97 samples are recorded as beats but give no rate.
                        if(HRrate_i==0&&Math.floor((SAMPLE_HITS*60)/(index_R.get(num_QRS-1)-index_R.get(num_QRS-1-1)))<=310)
                        {
                            observe_HRrate.add((int)Math.floor((SAMPLE_HITS*60)/(index_R.get(num_QRS-1)-index_R.get(num_QRS-1-1))));
                            HRrate_i++;
                            mCalHeartRateFlag=true;
                        }else if(HRrate_i>0&&Math.floor((SAMPLE_HITS*60)/(index_R.get(num_QRS-1)-index_R.get(num_QRS-1-1)))<=310)
                        {
                            observe_HRrate.add((int)Math.floor((SAMPLE_HITS*60)/(index_R.get(num_QRS-1)-index_R.get(num_QRS-1-1))));
                            HRrate_i++;
                            mCalHeartRateFlag=true;
                        }
                    }
                    // All queued marks are consumed, so none can feed a second beat.
                    for (i=0;i<4;i++){
                        Flag[i]=0;
                    }
                    EcgTrait_Index_R_last = index_R.get(num_QRS-1);
                }else{

                    num_QRS +=1;

                    index_R.add(sum_R/num_RR);
                    if(num_QRS>1)
                    {
                        Log.i("blb", "start index 5");
                        if(HRrate_i==0&&Math.floor((SAMPLE_HITS*60)/(index_R.get(num_QRS-1)-index_R.get(num_QRS-1-1)))<=310)
                        {
                            observe_HRrate.add((int)Math.floor((SAMPLE_HITS*60)/(index_R.get(num_QRS-1)-index_R.get(num_QRS-1-1))));
                            HRrate_i++;
                            mCalHeartRateFlag=true;
                        }else if(HRrate_i>0&&Math.floor((SAMPLE_HITS*60)/(index_R.get(num_QRS-1)-index_R.get(num_QRS-1-1)))<=310)
                        {
                            observe_HRrate.add((int)Math.floor((SAMPLE_HITS*60)/(index_R.get(num_QRS-1)-index_R.get(num_QRS-1-1))));
                            HRrate_i++;
                            mCalHeartRateFlag=true;
                        }
                    }
                    for (i=0;i<4;i++){
                        Flag[i]=0;
                    }
                    EcgTrait_Index_R_last = index_R.get(num_QRS-1);
                }

            }
        }

        // Counted after the merge test, which keeps context one behind time during each call.
        context++;
        // The returned index lets the caller match the rate to its position in observe_HRrate.
        if(mCalHeartRateFlag&&HRrate_i>=1){
            int[] hr_index_num=new int[]{HRrate_i-1,observe_HRrate.get(HRrate_i-1)};
            mCalHeartRateFlag =false;
            return hr_index_num;
        }
        mCalHeartRateFlag =false;
        return null;
    }

    /**
     * Bubble sort in ascending order that changes the array passed in and returns that same array.
     */
    private int[] sortArrayLittleToBig(int[] array) {
        int temp;
        for (int i = 1; i < array.length; i++)
        {
            for (int j = 0; j < array.length-i; j++)
            {
                if (array[j] > array[j+1])
                {
                    temp = array[j];
                    array[j] = array[j+1];
                    array[j+1] = temp;
                }
            }

        }

        return array;
    }

    /**
     * 重置计数及已保存的心跳点和心率
     */
    public void resetAllProperty(){
        // With time at 0, the next calculateHeartRate call runs initialProperty, which zeroes the
        // filter histories, buffers and counters it lists. This method itself clears the beat and
        // rate lists and the queued lead marks.
        time=0;
        index_R.clear();
        observe_HRrate.clear();
        EcgTrait_Index_R_last=0;
        for (i=0;i<Flag.length;i++)
        {
            Flag[i]=0;
        }

    }


    /**
     * Called only when time is 1. It puts every lead back into search mode, sets all levels to
     * LITTLE_PEAK, and zeroes the slope, filter and raw buffers and the beat and rate counters.
     */
    private void initialProperty(){
        for (i=0;i<FlagLearnR.length;i++)
        {
            FlagLearnR[i]=true;
        }

        for (i=0;i<Time_Temp.length;i++)
        {
            Time_Temp[i]=0;
        }

        for (i=0;i<Difference_Data.length;i++)
        {
            Difference_Data[i]=LITTLE_PEAK;
        }

        for (i=0;i<flag_OldDifferenceData.length;i++)
        {
            flag_OldDifferenceData[i]=LITTLE_PEAK;
            flag_DifferenceData[i]=LITTLE_PEAK;
            max_DifferenceData[i]=LITTLE_PEAK;
        }

        for (i=0;i<num_R.length;i++)
        {
            num_R[i]=0;
        }

        for (i=0;i<DDBuffer_1.length;i++)
        {
            DDBuffer_1[i]=0;
            DDBuffer_2[i]=0;
            DDBuffer_3[i]=0;
            DDBuffer_4[i]=0;
        }

        DDPtr=0;

        for (i=0;i<FlagR.length;i++)
        {
            FlagR[i]=0;
        }

        for (i=0;i<20;i++)
        {
            lp_hist_x_1[i]=0;
            lp_hist_x_2[i]=0;
            lp_hist_x_3[i]=0;
            lp_hist_x_4[i]=0;
        }

        for (i=0;i<2;i++)
        {
            lp_hist_y_1[i]=0;
            lp_hist_y_2[i]=0;
            lp_hist_y_3[i]=0;
            lp_hist_y_4[i]=0;
        }

        for (i=0;i<64;i++)
        {
            hp_hist_x_1[i]=0;
            hp_hist_x_2[i]=0;
            hp_hist_x_3[i]=0;
            hp_hist_x_4[i]=0;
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

        for (i=0;i<EcgDataBuf_Capacity;i++)
        {
            EcgDataBufDataII_1[i]=0;
            EcgDataBufDataII_2[i]=0;
            EcgDataBufDataII_3[i]=0;
            EcgDataBufDataII_4[i]=0;
            EcgDataBufDataII_temp_1[i]=0;
            EcgDataBufDataII_temp_2[i]=0;
            EcgDataBufDataII_temp_3[i]=0;
            EcgDataBufDataII_temp_4[i]=0;
        }
        num_QRS=0;

        context=0;

        HRrate_i=0;//初始化心率个数。
    }

    private int getMin(int a,int b){
        return a<=b?a:b;
    }
    private int getMax(int a,int b){
        return a<=b?b:a;
    }
}
