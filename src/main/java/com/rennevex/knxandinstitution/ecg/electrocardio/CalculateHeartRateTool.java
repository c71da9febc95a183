package com.rennevex.knxandinstitution.ecg.electrocardio;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：计算心跳
 *
 */
public class CalculateHeartRateTool {
    int average_filter_i = 0;       //下标索引

    /****************** paramaters for integral filter **************/
    double SAMPLE_HITS = 500;       // 采样频率
    /**
     * MS95 is 48 samples at 500 Hz. Derived values: MS150 75, SLEPPTIME 95, BEAT_MS80 40,
     * DER_BLSCheck 166.
     */
    int MS95
            = 48;
    double MS150
            = SAMPLE_HITS * 3 / 20;
    int    SLEPPTIME
            = (int) (SAMPLE_HITS / 5 - 5);

        int mCalCount;


    int N_MODULUS              // 变换窗口
            = 15;    //Integral filter window size
    int integral_temp;

    int[] window_modulus
            = {
            -3, -4, -4, -3, 1, 5, 10, 11, 10, 5, 1, -3, -4, -4, -3};

    int iEcgWave;              //输入的ECG数据
    int[] win_data_ecg         //nModulus个元素的数组 带入模板时用
            = new int[N_MODULUS];
    int index_process_ecg      //定义数组元素添加的下标
            = 0;
    /******************* paramaters for moving window integral  **************/
    int pmove      //index into the moving window
            = 0;
    int[] movWndBuff = new int[10]; //Moving Window

    /************************** parameters for peak detection ************/
    int MV1
            = 150;
    /**
     * These initializers read fields declared above them, so declaration order matters. The
     * results are FILTERMV1 600, FILTERMV033 200, LITTLE_PEAK 400 and BIGGER_PEAK 6000.
     */
    int MAXpk,      //current peak candidate
            timeSinceMax,  //samples since the peak candidate
            lastResult,    //previous moving window result
            FILTERMV1
                    = MV1 * 4;
    int FILTERMV033
            = FILTERMV1 / 3;
    int LITTLE_PEAK
            = FILTERMV033
            * 2;
    int BIGGER_PEAK
            = FILTERMV1 * 5
            * 2;
    int DER_BLSCheck
            = (int) Math
            .floor(SAMPLE_HITS
                    / 3);

    /************************ parameters for timing and search_back **********/
    int HISTORY_R_PEAKS
            = 15;
    int HRrate;                     //心率
    int StartDelay
            = 0;
    int Time_measure
            = (int) SAMPLE_HITS * StartDelay;
    /************************ parameters for timing and search_back **********/
    int num_noise              //define the length of the Noisearray
            = HISTORY_R_PEAKS;
    int scale                 //define the scale 寻找R峰比率
            = 40;
    int time                   //define the ECG_Count.counting the input samples
            = 0;
    int sumMove;                  //移动窗口和
    int x1                     //previous input sample
            = 0;
    int x2                    //input sample two steps back
            = 0;
    int x3                    //input sample three steps back
            = 0;
    int x4                    //input sample four steps back
            = 0;
    int Index_Temp_Ecg        //temp counting the number of ECG
            = 0;
    int EcgDataBuf_Capacity   //store one ECG window in Buf
            = 700 * 3;
    int Length_Delay          //数据窗口大小
            = 90;
    int BEAT_MS80
            = (int) (SAMPLE_HITS
                    * 2.0 / 25.0);
    int BackPeak      //storing the back peak point
            = 0;
    int BackTime      //storing the back peak point time
            = 0;
    int valid_BackR    //back_R flag
            = 0;
    int[] Noisearray           //store some data for the order statistics
            = new int[num_noise];
    int[] sortNoisearray       //the sorted Noisearray
            = new int[num_noise];
    int timeSleep             //samples left in which no R peak is searched
            = 0;
    boolean FlagLearnR
            = true;
    /********************** Parameters for decision rule *********************/
    int Time_Temp        //counting RR interval
            = 0;
    int Difference_Data
            = LITTLE_PEAK;
    int flag_OldDifferenceData
            = LITTLE_PEAK;
    int flag_DifferenceData
            = LITTLE_PEAK;
    int max_DifferenceData
            = LITTLE_PEAK;
    boolean Flag_ifFoundBeat;     //true if the difference buffer shows a beat shape
    int num_QRS                //the number of R peaks
            = 0;
    int num_R
            = 0;
    int[] DDBuffer             //difference operation results
            = new int[DER_BLSCheck];
    int DDPtr                 //write position in DDBuffer
            = 0;

    int FlagR                 //=1(0)//if we find an R peak, FlagR=1,otherwise, FlagR=0
            = 0;
    int[] lp_hist_x            //low pass filter input history
            = new int[20];
    int[] lp_hist_y            //low pass filter output history
            = new int[2];
    int[] hp_hist_x            //high pass filter input history
            = new int[64];
    int ap_y                  //define the ap_y
            = 0;
    int hp_temp               //define the hp_temp
            = 0;
    int hp_result             //define the hp_result
            = 0;

    int[] EcgDataBufDataII         //ordered copy of the ECG window
            = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp    //circular ECG buffer
            = new int[EcgDataBuf_Capacity];
    int EcgTrait_Index_R     //store one trait index
            = 0;

    List<Integer> mListHeartRateAfterCal = new ArrayList<Integer>();// sample indexes of the found R peaks

    // initialize the parameters associate with ECG
    private void initialEffectiveData() {
        // Resets decision state and filter histories. time, the moving window, the peak tracker,
        // num_QRS, the R list and HRrate are kept.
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
        for (int i = 0; i < DDBuffer.length; i++)
            DDBuffer[i] = 0;
        DDPtr = 0;
        FlagR = 0;
        for (int i = 0; i < lp_hist_x.length; i++)
            lp_hist_x[i] = 0;

        for (int i = 0; i < lp_hist_y.length; i++)
            lp_hist_y[i] = 0;
        for (int i = 0; i < 64; i++)
            hp_hist_x[i] = 0;

        ap_y = 0;                                //define the ap_y
        hp_temp = 0;                            //define the hp_temp
        hp_result = 0;
    }

    /** @param iEcgWave input electrocardio data
     * @return The calculated heart rate, or -1 if no heart rate was calculated for this sample
     * */
    public int calHeartRate(int iEcgWave) {
        // time is never reset, so initialisation on time == 1 runs once per object.
        time++;                               //  新到的数据加1
        if (time == 1) {                      //  if the first data then initialization
            initialEffectiveData();          //  initialEffectiveData program
        }
        /*********************** calculating heart rate *******************/
        this.iEcgWave = iEcgWave;
        /********************* Preproccessing ****************************/
        FlagR = 0;// reset if Found R peak

        /********************Low pass filter strored integral filter buff *********/
        // Difference operation
        DDBuffer[DDPtr] = this.iEcgWave * 2 + x1 - x3 - x4 * 2;
        x4 = x3;
        x3 = x2;
        x2 = x1;
        x1 = this.iEcgWave;
        DDPtr += 1;
        if (DDPtr == DER_BLSCheck)
            DDPtr = 0;

        // Low pass filter
        int lpSum = lp_hist_y[0] * 2 - lp_hist_y[1] + this.iEcgWave
                - lp_hist_x[9] * 2 + lp_hist_x[19];
        int lpScaled = 0;                             //scaled low pass output
        lpScaled = (int) Math.floor(lpSum / 100);
        lp_hist_y[1] = lp_hist_y[0];
        lp_hist_y[0] = lpSum;
        for (int i = 19; i > 0; i--) {
            lp_hist_x[i] = lp_hist_x[i - 1];
        }
        lp_hist_x[0] = this.iEcgWave;

        /***************** High pass filter: delayed sample minus moving average ********/
        if (time != 1) {
            // hp_temp is the running sum of the last 64 lpScaled values, and ap_y is the value written
            // 32 samples ago. hp_result is that delayed sample minus the 64-sample mean. This is
            // skipped on the first sample, leaving hp_result at 0.
            hp_temp = hp_temp + lpScaled - hp_hist_x[average_filter_i];
            if (average_filter_i == 31) {
                ap_y = hp_hist_x[(average_filter_i + 63 - 31) % 64];
            } else {
                ap_y = hp_hist_x[(average_filter_i + 63 - 31) % 64];
            }
            hp_result = (int) Math.floor(ap_y - hp_temp / 64);
            hp_hist_x[average_filter_i] = lpScaled;
            average_filter_i += 1;                    //下标加1
            if (average_filter_i > 63) {
                average_filter_i = average_filter_i % 64;
            }
        }
        integral_temp = 0;
        /**************** Solving the Integration Operation ***************/
        win_data_ecg[index_process_ecg] = hp_result;
        index_process_ecg++;         //将下标加1

        if (index_process_ecg >= N_MODULUS) {
            index_process_ecg = 0;
        }
        for (int j = 0; j < N_MODULUS; j++) {
            integral_temp = integral_temp
                    + win_data_ecg[(N_MODULUS + index_process_ecg - 1 - j)
                    % N_MODULUS] * window_modulus[j];
        }
        if (integral_temp < 0) {
            integral_temp = -integral_temp;
        }
        // Takes the absolute integral / 8, clipped to 512, with anything under 4 set to 0. For
        // example, -30 becomes 30, then 3, then 0.
        int temp_move = (int) Math.floor(integral_temp / 8);
        if (temp_move > 512) {
            temp_move = 512;
        }
        if (temp_move < 4)
            temp_move = 0;

        /*********************** Integral of 10 samples moving window filter ***************/
        pmove++;
        if (pmove >= 10)
            pmove = 0;
        sumMove -= movWndBuff[pmove];
        sumMove += temp_move;
        movWndBuff[pmove] = temp_move;
        int Result = 0;
        if ((int) Math.floor(sumMove / 2) > BIGGER_PEAK) {
            Result = BIGGER_PEAK;
        } else
            Result = (int) Math.floor(sumMove / 2);

        /************************ Detecting the Peak Point ****************/
        if (time == 1) {
            MAXpk = 0;
            timeSinceMax = 0;                            //最大值时间=0 说明无效
        }
        if (timeSinceMax > 0) {
            timeSinceMax += 1;                        //标记最大值时间 +=1
        }


        //查找最大值
        if ((Result > lastResult) && (Result > MAXpk)) {
            MAXpk = Result;
            if (MAXpk > 2)
                timeSinceMax = 1;
            Difference_Data = 0;
        } else if (timeSinceMax > MS95) {
            Difference_Data = MAXpk;
            MAXpk = 0;
            timeSinceMax = 0;
        } else {
            Difference_Data = 0;
        }
        lastResult = Result;
        /*********************** Decision rule *****************/

        if (Difference_Data > BIGGER_PEAK)
            Difference_Data = BIGGER_PEAK;
        /***********************check if it is a threshold value *********************/
        int max = 0;
        int maxtimer = 0;
        int min = 0;
        int mintimer = 0;

        // After DDPtr advanced, it points at the oldest of the 166 derivative values. This loop
        // therefore scans the 80 oldest, from 166 down to 87 samples back.
        for (int b = DDPtr, c = 0; c < 80; c++) {
            if (DDBuffer[b] > max) {
                max = DDBuffer[b];
                maxtimer = c;
            } else if (DDBuffer[b] < min) {
                min = DDBuffer[b];
                mintimer = c;
            }
            b++;
            if (b == DER_BLSCheck)
                b = 0;
        }

        // A beat shape needs a positive and a negative slope, each at least an eighth of the
        // other, no more than 75 samples (150 ms) apart. max and min start at 0, so a flat or
        // one-signed window fails.
        if ((max > -min / 8) && (-min > max / 8)
                && (Math.abs(maxtimer - mintimer) < MS150)) {
            Flag_ifFoundBeat = true;
        } else {
            Flag_ifFoundBeat = false;
        }

        // after the first second, track the largest peak that looks like a beat
        if (max_DifferenceData < Difference_Data && time > SAMPLE_HITS) {
            if (Flag_ifFoundBeat) {
                max_DifferenceData = Difference_Data;
            }
        }

        /************************************ FlagR detector******************/

        FlagR = 0;
        // Time_measure is 0, so this is the first sample.
        if (time == Time_measure + 1)
            max_DifferenceData = 17;

        // Runs once every 1000 samples (2 s), at time 500, 1500, 2500 and so on. Thresholds only
        // adapt from time 1500 on.
        if (time % (SAMPLE_HITS * 2) == SAMPLE_HITS) {

            if (time >= (SAMPLE_HITS * 3 + Time_measure)) {
                // The first update at time 1500 takes the largest beat-shaped peak seen so far as
                // both thresholds. Later updates blend it with the old value.
                if (time <= (3 * SAMPLE_HITS + SAMPLE_HITS + Time_measure)) {
                    flag_OldDifferenceData = max_DifferenceData;
                    flag_DifferenceData = max_DifferenceData;
                } else {
                    flag_OldDifferenceData = flag_DifferenceData;
                    // Examples with flag 1200: max 500 gives 833, max 900 gives 1050, max 4000
                    // gives 2400, and max 1500 gives 1300.
                    if (max_DifferenceData < flag_DifferenceData) {
                        if ((max_DifferenceData * 2) < flag_DifferenceData) {
                            flag_DifferenceData = max_DifferenceData * 5 / 3;
                        } else {
                            flag_DifferenceData = (max_DifferenceData + flag_DifferenceData) / 2;
                        }
                    } else if (max_DifferenceData > 3 * flag_DifferenceData) {
                        flag_DifferenceData = flag_DifferenceData * 2;
                    } else {
                        flag_DifferenceData = (max_DifferenceData + flag_DifferenceData * 2) / 3;
                    }
                }

                if (num_R > 0) {
                    // Applies only after the first beat. After 4 s without an R peak, a peak above
                    // LITTLE_PEAK becomes the threshold. After 6 s with such a peak, or after 10 s,
                    // the threshold is adopted and detector state is reset, which also clears num_R
                    // and Time_Temp.
                    if (Time_Temp > SAMPLE_HITS * 4 && Time_Temp <= SAMPLE_HITS * 6 && max_DifferenceData > LITTLE_PEAK) {
                        flag_DifferenceData = max_DifferenceData;
                    } else if (Time_Temp > SAMPLE_HITS * 6 && max_DifferenceData > LITTLE_PEAK) {
                        flag_DifferenceData = max_DifferenceData;
                        initialEffectiveData();
                    } else if (Time_Temp > SAMPLE_HITS * 10) {
                        flag_DifferenceData = max_DifferenceData;
                        initialEffectiveData();
                    }
                }

                max_DifferenceData = LITTLE_PEAK;
                if (flag_DifferenceData < LITTLE_PEAK)
                    flag_DifferenceData = LITTLE_PEAK;
                if (Time_Temp > (2 * SAMPLE_HITS) && flag_DifferenceData > BIGGER_PEAK)
                    flag_DifferenceData = BIGGER_PEAK;
                for (int k = 0; k < num_noise; k++)
                    sortNoisearray[k] = Noisearray[k];
                for (int k = 1; k < sortNoisearray.length; k++) {
                    for (int l = 0; l < sortNoisearray.length - k; l++) {
                        if (sortNoisearray[l] > sortNoisearray[l + 1]) {
                            int temp = sortNoisearray[l];
                            sortNoisearray[l] = sortNoisearray[l + 1];
                            sortNoisearray[l + 1] = temp;
                        }
                    }
                }
                // sortNoisearray is ascending, so index num_noise - 2 is the second largest of the
                // 15 rejected peaks. For example, 300 with flag 1500 gives 2100 / 60 = 35, which
                // is then raised to the floor of 40. Math.max keeps the divisor at least 1 when
                // flag is below 25.
                scale = (7 * sortNoisearray[num_noise - 2]) / Math.max(1, flag_DifferenceData / 25);
                if (70 <= scale)
                    scale = 70;

                scale = Math.max(40, scale);
            }
        }

        // motion artifacts or noise eliminate
        if (time >= (SAMPLE_HITS * 3 + Time_measure)) {
            if (num_R > 0) {
                Time_Temp++;
            }

            if (timeSleep <= 0) {
                if (FlagLearnR) {
                    int TEMPdelatR = 0;

                    if (Time_Temp < (SAMPLE_HITS / 2) && num_R > 1) {
                        // Raises the threshold shortly after a beat. The factor (250 - Time_Temp)
                        // * 10 / 500 is truncated, so it is nonzero only while Time_Temp is at
                        // most 200. For example, Time_Temp 100 and flag 1500 give 3 * 150 = 450,
                        // which the cap of flag / 3 = 500 leaves as is.
                        TEMPdelatR = (int) Math.floor((int) ((int) ((SAMPLE_HITS / 2) - Time_Temp) * 10 / SAMPLE_HITS)
                                * (flag_DifferenceData / 10));

                        if (TEMPdelatR >= 0) {
                            if (TEMPdelatR > flag_DifferenceData / 3) {
                                TEMPdelatR = flag_DifferenceData / 3;
                            }
                        } else {
                            TEMPdelatR = 0;
                        }
                    }
                    // The acceptance threshold is flag * scale / 100 plus the post-beat raise,
                    // kept between 30% and 50% of flag. For example, flag 1500 and scale 40 with
                    // no raise give 600, which lies inside 450..750.
                    int temp_f_dif_scale = flag_DifferenceData / 10 * scale / 10 + TEMPdelatR;
                    int temp_1 = (flag_DifferenceData / 10) * 3;
                    int temp_2 = (flag_DifferenceData / 10) * 5;
                    if (temp_f_dif_scale < temp_1) {
                        temp_f_dif_scale = flag_DifferenceData / 10 * 3;
                    } else if (temp_f_dif_scale > temp_2) {
                        temp_f_dif_scale = flag_DifferenceData / 10 * 5;
                    }
                    if (Difference_Data > temp_f_dif_scale && Flag_ifFoundBeat) {
                        FlagLearnR = false;
                    } else if (Difference_Data > flag_DifferenceData / 4 + TEMPdelatR && Difference_Data > LITTLE_PEAK / 2) {
                        if (Flag_ifFoundBeat) {
                            if (BackPeak < Difference_Data) {
                                BackPeak = Difference_Data;
                            }
                            BackTime = Time_Temp;
                        }
                    }

                    // Only rejected peaks enter the noise history. It shifts left and puts the
                    // newest at the end, keeping the last 15.
                    if (Difference_Data > 0 && FlagLearnR) {
                        int tempNoiseArrayTimer;

                        if (num_noise < HISTORY_R_PEAKS) {
                            tempNoiseArrayTimer = num_noise;
                        } else
                            tempNoiseArrayTimer = HISTORY_R_PEAKS;

                        for (int i = 0; i < tempNoiseArrayTimer - 1; i++)
                            Noisearray[i] = Noisearray[i + 1];

                        Noisearray[num_noise - 1] = Difference_Data;
                    }

                    // Search back applies when the heart rate is between 30 and 200 and Time_Temp
                    // is past both about 0.8 of the last RR interval and 500 samples. At 75 bpm
                    // that is 15000/75/5*8 = 320 of 400 samples. Time_Temp is then rebased to the
                    // remembered sub-threshold peak, and sleep covers what is left of the
                    // 95-sample refractory time. This branch sets no FlagR.
                    if (HRrate > 30 && HRrate < 200
                            && Time_Temp > ((15000 / HRrate / 5) * 8) && Time_Temp > SAMPLE_HITS
                            && BackPeak > 0) {
                        Time_Temp -= BackTime;
                        if (((SAMPLE_HITS / 5 - 5) - Time_Temp) > 0) {
                            timeSleep = (int) ((SAMPLE_HITS / 5 - 5) - Time_Temp);
                        } else
                            timeSleep = 0;

                        BackTime = 0;
                        BackPeak = 0;
                    }

                    // An accepted peak starts 95 samples (190 ms) of sleep in which no R peak is
                    // searched, and restarts the RR counter.
                    if (!FlagLearnR) {
                        // QRS
                        if (Difference_Data > 0 && Flag_ifFoundBeat) {
                            FlagR = 1;
                            num_R += 1;
                            timeSleep = SLEPPTIME;
                            Time_Temp = 0;
                        }
                        // end QRS
                        FlagLearnR = true;
                    }
                }
            } else {
                FlagLearnR = true;
                timeSleep--;
            }
        }

        /************************** Trait ECG data ****************/
        if (time == 1) {
            for (int i = 0; i < EcgDataBuf_Capacity; i++) {
                EcgDataBufDataII[i] = 0;
                EcgDataBufDataII_temp[i] = 0;
            }
            EcgTrait_Index_R = 0;
            num_QRS = 0;
        }

        // The index advances before the write, so Index_Temp_Ecg always holds the newest sample.
        Index_Temp_Ecg++;
        if (Index_Temp_Ecg >= EcgDataBuf_Capacity)
            Index_Temp_Ecg = 0;
        EcgDataBufDataII_temp[Index_Temp_Ecg] = iEcgWave;

        if (FlagR == 1) {                                            //found R peak

            num_QRS++;

            for (int i = 0; i < EcgDataBuf_Capacity; i++) {
                if (Index_Temp_Ecg + i - 1 >= 0 && Index_Temp_Ecg + i - 1 < EcgDataBuf_Capacity)
                    EcgDataBufDataII[i] = EcgDataBufDataII_temp[Index_Temp_Ecg + i - 1];
                else
                    EcgDataBufDataII[i] = EcgDataBufDataII_temp[(Index_Temp_Ecg + i - 1 + EcgDataBuf_Capacity)
                            % EcgDataBuf_Capacity];
            }

            int temp_R_Index = 0;                                    //R波索引
            temp_R_Index = EcgDataBuf_Capacity - Length_Delay;
            int temp_sum_amp = 0;
            int temp_low_lim;             //low limit
            temp_low_lim = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2;
            int temp_up_lim;             //up limit
            temp_up_lim = EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2;
            for (int i = temp_low_lim; i < temp_up_lim; i++) {
                temp_sum_amp += EcgDataBufDataII[i];
            }
            temp_sum_amp /= (temp_up_lim - temp_low_lim);

            int temp_max_index = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80);
            int temp_min_index = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80);
            for (int i = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80); i < (EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80); i++) {
                if (EcgDataBufDataII[i] > EcgDataBufDataII[temp_max_index]) {
                    temp_max_index = i;
                }
                if (EcgDataBufDataII[i] < EcgDataBufDataII[temp_min_index]) {
                    temp_min_index = i;
                }
            }

            int flag_one_or_zero = 0;
            int temp_max_amp = EcgDataBufDataII[temp_max_index];
            int temp_min_amp = EcgDataBufDataII[temp_min_index];
            //找出最大值 最小值
            if ((temp_max_amp + temp_min_amp) < 2 * temp_sum_amp) {
                if (((temp_max_amp - temp_sum_amp) <= 25)
                        || (((temp_max_amp - temp_sum_amp) <= ((temp_sum_amp - temp_min_amp) * 2 / 3))))
                    flag_one_or_zero = 1;
                else
                    flag_one_or_zero = 0;
            } else
                flag_one_or_zero = 0;

            if (flag_one_or_zero == 0) {       //find the largest value with positive curvature
                // A positive curvature sum (2x[i] minus the neighbours at distance 1..5) means
                // x[i] stands above its surroundings. The search covers 1970..2049, so i±5 stays
                // inside the buffer. It starts from position 2010 (capacity - Length_Delay), which
                // is kept if nothing qualifies.
                int temp_R_index_amp = EcgDataBufDataII[temp_R_Index];  //R波下标数据
                for (int i = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80); i <= (EcgDataBuf_Capacity
                        - Length_Delay + BEAT_MS80 - 1); i++) {
                    int temp_sum_difference = 0;
                    //求得5个点的斜率和
                    for (int j = 1; j < 6; j++) {
                        temp_sum_difference += EcgDataBufDataII[i] * 2 - EcgDataBufDataII[i + 1 * j]
                                - EcgDataBufDataII[i - 1 * j];
                    }
                    int temp_istrue_min = 0;      // 1 is true

                    if (temp_sum_difference > 0)
                        temp_istrue_min = 1;

                    if (temp_R_index_amp < EcgDataBufDataII[i] && temp_istrue_min == 1) {
                        temp_R_index_amp = EcgDataBufDataII[i];
                        temp_R_Index = i;
                    }
                }
            } else {          //find the smallest value without positive curvature
                int temp_R_index_amp = EcgDataBufDataII[temp_R_Index];
                for (int i = (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80); i <= (EcgDataBuf_Capacity
                        - Length_Delay + BEAT_MS80 - 1); i++) {
                    int temp_sum_difference = 0;
                    //求得5个数的斜率和
                    for (int j = 1; j < 6; j++) {
                        temp_sum_difference += EcgDataBufDataII[i] * 2 - EcgDataBufDataII[i + 1 * j]
                                - EcgDataBufDataII[i - 1 * j];
                    }
                    int temp_istrue_min = 0;      // 1 is true
                    if (temp_sum_difference > 0) {
                        temp_istrue_min = 1;
                    }
                    //取得满足斜率和条件的最值
                    if (temp_R_index_amp > EcgDataBufDataII[i] && temp_istrue_min == 0) {
                        temp_R_index_amp = EcgDataBufDataII[i];
                        temp_R_Index = i;
                    }
                }
            }

            // Converts the window position to an absolute sample count. Position 2010 at time 5000
            // gives 4910, 90 samples back.
            EcgTrait_Index_R = temp_R_Index + time - EcgDataBuf_Capacity;
            mListHeartRateAfterCal.add(EcgTrait_Index_R);

            if (num_QRS > 1) {
                // Beats per minute from the last two R positions: 60 * 500 / 400 samples = 75.
                HRrate = (int) Math.floor(60 * SAMPLE_HITS
                        / (mListHeartRateAfterCal.get(num_QRS - 1) - mListHeartRateAfterCal
                        .get(num_QRS - 1 - 1)));
                System.out.println("blb: heart rate:"+HRrate+", time:"+time+", size:"
                        +mListHeartRateAfterCal.size()+", num_QRS:"+num_QRS);
                mCalCount++;
                return HRrate;
            }
        }
        mCalCount++;
        return -1;
    }

}
