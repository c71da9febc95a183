/*
 * Detects heart beats in four parallel pulse channels, one sample per channel per call to
 * processSamples. Each call passes every channel through a derivative ring, a recursive low-pass,
 * a 64-sample mean-removing high-pass, a 15-tap filter and a 10-sample energy sum, then holds
 * energy maxima for 48 samples to form peak levels. Every 1000 calls those peaks adapt per-channel
 * thresholds, and a peak above its threshold with a valid rising-and-falling slope marks a channel
 * beat, whose onset is then searched in a 2100-sample raw history. Onsets pending from at least
 * two channels are merged into one beat time, and the interval between merged beats gives the
 * returned heart rate. All state lives in fields kept across calls, so each instance must receive
 * a single stream in sample order.
 */
package heartrate.tools;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Beat detector over four parallel PPG channels.
 *
 * Each channel is band-filtered, turned into an energy envelope and checked
 * against an adaptive threshold. When channels agree on an onset, a combined
 * beat position and the resulting heart rate are reported.
 */
public final class BeatDetector {
  /**
   * Current low-pass outputs per channel, before the division by 100.
   */
  int lp1;
  int lp2;
  int lp3;
  int lp4;
  /**
   * Low-pass outputs divided by 100; these are the values written into the high-pass rings.
   */
  int lpScaled1;
  int lpScaled2;
  int lpScaled3;
  int lpScaled4;
  /**
   * Channel 1's value from 32 calls back in its high-pass ring, and the running sum of that ring's
   * 64 entries; channels 2 to 4 keep theirs further down.
   */
  int hpMid1;
  int hpSum1;
  /**
   * Next write slot in all four derivative rings, shared by every channel; after each write it
   * points at the oldest entry.
   */
  int derivPos;
  /**
   * Column 0 of each channel row in the current call.
   */
  int raw1;
  int raw2;
  int raw3;
  int raw4;
  /**
   * Snapshots taken at each threshold update: the third-largest recent non-beat peak and the
   * current threshold per channel, the inputs to the hr scale.
   */
  int refThreshold1;
  int refPeak2;
  int refThreshold2;
  int refPeak3;
  int refThreshold3;
  int refPeak4;
  int refThreshold4;
  /**
   * Onset-search scratch, reused by each channel in turn within a call: the fallback index 2010,
   * the best value and its index in the ordered copy, and the mean of the window around the
   * search.
   */
  int searchCenter;
  int bestValue;
  int bestIndex;
  int windowMean;
  /**
   * Indices of the highest and lowest raw values in the 80-sample search window.
   */
  int maxIndex;
  int minIndex;
  /**
   * True when the onset search looks for a trough instead of a peak.
   */
  boolean findTrough;
  /**
   * Ring index of the value stored 32 calls ago.
   */
  int hpMidPos;
  /**
   * Absolute outputs of the 15-tap filter per channel.
   */
  int filtSum1;
  int filtSum2;
  int filtSum3;
  int filtSum4;
  /**
   * Index of the newest entry in the 15-entry windows.
   */
  int winStart;
  /**
   * Filter output divided by 8, forced to 0 below 4 and capped at 512.
   */
  int energy1;
  int energy2;
  int energy3;
  int energy4;
  /**
   * Half of each channel's 10-sample energy sum; the envelope used for peak picking.
   */
  int smooth1;
  int smooth2;
  int smooth3;
  int smooth4;
  /**
   * Read cursor for the slope scan over a derivative ring.
   */
  int derivIdx;
  int refPeak1;
  /**
   * Extremes of the search window and the 0/1 result of the local curvature test.
   */
  int maxValue;
  int minValue;
  int concave;
  /**
   * Slot in onsetList taken by the onset of the channel at index 2 in the latest merge.
   */
  int thirdSlot;
  /** Samples processed so far. */
  int cnt;
  /**
   * Slots in onsetList of the earliest and latest pending onsets.
   */
  private int earliestSlot;
  private int latestSlot;

  /** Number of heart-rate values stored in {@link #hrs}. */
  int bpmCount = 0;
  /**
   * Latest per-channel rate in beats per minute, 30000 divided by the samples between two channel
   * beats; stays 0 until a channel has two beats.
   */
  int[] periods = new int[4];

  /**
   * Write slot shared by the four 64-entry high-pass rings.
   */
  int ringPos = 0;

  /** Sampling rate (samples per second). */
  int fs = 500;

  /**
   * Calls an energy maximum must stand unbeaten before it is reported as a peak.
   */
  int peakHold = 48;
  /**
   * Largest distance, 75 samples, allowed between the derivative's maximum and minimum for a valid
   * slope.
   */
  int slopeGap = fs * 3 / 20;

  /** Refractory length after a channel beat (samples). */
  int beatLimit = fs / 5 - 5;

  /**
   * Tap count of the filter and length of the four windows it runs over.
   */
  int windowSize = 15;

  /**
   * The taps are symmetric, so the sum does not depend on whether index 0 meets the newest or
   * oldest sample.
   */
  int[] filter =
      new int[] {-3, -4, -4, -3, 1, 5, 10, 11, 10, 5, 1, -3, -4, -4, -3};

  /**
   * Rings of the last 15 high-pass outputs per channel.
   */
  int[] win1 = new int[windowSize];
  int[] win2 = new int[windowSize];
  int[] win3 = new int[windowSize];
  int[] win4 = new int[windowSize];
  /**
   * Write slots of the filter windows and of the energy histories.
   */
  int winPos = 0;
  int energyPos = 0;
  /**
   * Last 10 energies per channel, replayed out of the moving sums in fifo.
   */
  int[] energyHist1 = new int[10];
  int[] energyHist2 = new int[10];
  int[] energyHist3 = new int[10];
  int[] energyHist4 = new int[10];
  /**
   * Previous envelope value per channel, so a new maximum must also be rising.
   */
  int[] prevSmooth = new int[4];
  /**
   * With hilim 150, scaledLimit is 600 and thirdLimit 200, which give multFactor 400 and maxLevel
   * 6000.
   */
  int hilim = 150;
  int scaledLimit = hilim << 2;
  int thirdLimit = scaledLimit / 3;

  /** Initial threshold level for each channel. */
  int multFactor = thirdLimit << 1;

  /** Upper clamp for peak levels. */
  int maxLevel = (scaledLimit * 5) << 1;

  /**
   * 166 entries per derivative ring; the slope check reads the oldest 80 of them.
   */
  int derivLength = fs / 3;
  /**
   * Length of the peak histories, and the number of derivative entries cleared when a channel
   * resets.
   */
  int historySize = 15;
  int skipSeconds = 0;

  /** Samples skipped before calibration starts. */
  int cleanCount = fs * skipSeconds;

  /**
   * Per channel, 1 while an onset waits to be merged; it persists across calls until a merge or
   * the lastBeat proximity test clears it.
   */
  int[] started = new int[4];
  /**
   * Onset of each channel's latest beat, counted in the same units as cnt.
   */
  int[] onsets = new int[4];
  /**
   * Time of the last merged beat in cnt units; onsets within 49 samples of it are discarded.
   */
  int lastBeat = 0;
  /**
   * Per-channel result of the slope test in the current call.
   */
  boolean[] slopeValid = new boolean[4];
  int histogramLength = historySize;
  /**
   * Per-channel scale from 40 to 70 that puts the beat threshold at hr/100 of threshold before
   * clamping.
   */
  int[] hr = new int[4];
  /**
   * Running 10-sample energy sums, one per channel in slots 0 to 3.
   */
  int[] fifo = new int[8];
  /**
   * Last four raw values per channel, newest in slot 0, used by the derivative.
   */
  int[] dely1 = new int[4];
  int[] dely2 = new int[4];
  int[] dely3 = new int[4];
  int[] dely4 = new int[4];
  /**
   * Slot of the newest raw value; starting at -1 makes the first write land in slot 0.
   */
  int rawPos = -1;

  /** Length of the raw sample ring buffers. */
  int rawRingLength = 2100;

  /**
   * Distance of the onset search centre behind the newest sample in the ordered copy.
   */
  int centerOffset = 90;

  /** Local search ± samples for candidate peaks. */
  int searchRadius = (fs << 1) / 25;

  /**
   * Largest sub-threshold peak since the channel's last beat and the sinceBeat value at which it
   * came, used when a beat seems missed.
   */
  int[] candPeak = new int[4];
  int[] candTime = new int[4];
  /**
   * Last 15 non-beat peak levels per channel, oldest first, and a sorted copy rebuilt at each
   * threshold update.
   */
  int[] peakHist1 = new int[histogramLength];
  int[] sortedHist1 = new int[histogramLength];
  int[] peakHist2 = new int[histogramLength];
  int[] sortedHist2 = new int[histogramLength];
  int[] peakHist3 = new int[histogramLength];
  int[] sortedHist3 = new int[histogramLength];
  int[] peakHist4 = new int[histogramLength];
  int[] sortedHist4 = new int[histogramLength];
  /**
   * Calls left during which a channel cannot start a new beat.
   */
  int[] refractory = new int[4];
  /**
   * True while a channel is ready to judge a peak; it goes false for a single step when a peak
   * qualifies as a beat.
   */
  boolean[] start = new boolean[4];
  /**
   * Samples since the channel's last beat; it only counts once the channel has had a beat.
   */
  int[] sinceBeat = new int[4];
  /**
   * Peak reported in this call, clamped to maxLevel; 0 on calls without a report.
   */
  int[] peakLevel = new int[4];
  /**
   * maxPeak is the largest slope-valid peak in the current 1000-call block; its reset value of 400
   * acts as a floor.
   */
  int[] prevThreshold = new int[4];
  int[] threshold = new int[4];
  int[] maxPeak = new int[4];
  /**
   * Beats detected per channel since its last reset.
   */
  int[] channelBeats = new int[4];
  int[] deriv1 = new int[derivLength];
  int[] deriv2 = new int[derivLength];
  int[] deriv3 = new int[derivLength];
  int[] deriv4 = new int[derivLength];
  /**
   * 1 for each channel that made a beat in this call; cleared at the start of every call.
   */
  int[] beatFlags = new int[4];
  /**
   * Last 20 raw values per channel, newest in slot 0, for the low-pass recursion.
   */
  int[] lpIn1 = new int[20];
  int[] lpIn2 = new int[20];
  int[] lpIn3 = new int[20];
  int[] lpIn4 = new int[20];
  /**
   * Last two low-pass outputs per channel, newest in slot 0.
   */
  int[] lpOut1 = new int[2];
  int[] lpOut2 = new int[2];
  int[] lpOut3 = new int[2];
  int[] lpOut4 = new int[2];
  /**
   * 64-entry rings of scaled low-pass values; hp1 is channel 1's high-pass output.
   */
  int[] hpBuf1 = new int[64];
  int hp1 = 0;
  int[] hpBuf2 = new int[64];
  int hpMid2 = 0;
  int hpSum2 = 0;
  int hp2 = 0;
  int[] hpBuf3 = new int[64];
  int hpMid3 = 0;
  int hpSum3 = 0;
  int hp3 = 0;
  int[] hpBuf4 = new int[64];
  int hpMid4 = 0;
  int hpSum4 = 0;
  int hp4 = 0;
  /**
   * Peak emitted this call, the running maximum awaiting emission, and calls since that maximum
   * was set, which is 0 while idle.
   */
  int[] peakOut = new int[4];
  int[] peakMax = new int[4];
  int[] peakAge = new int[4];
  /**
   * Slope-scan scratch: the extremes of the derivative, their offsets in the scan, and the value
   * just read.
   */
  int derivMax = 0;
  int derivMin = 0;
  int derivMaxIdx = 0;
  int derivMinIdx = 0;
  int derivSpare = 0;
  int derivValue = 0;
  /**
   * Beat-threshold scratch: the extra margin for an early peak, the resulting threshold, and the
   * intermediate gap.
   */
  int earlyBoost = 0;
  int beatThreshold = 0;
  int earlyGap = 0;
  /**
   * Raw history per channel rewritten oldest-first on a beat, with the newest value at index 2099.
   */
  int[] ordered1 = new int[rawRingLength];
  int[] ordered2 = new int[rawRingLength];
  int[] ordered3 = new int[rawRingLength];
  int[] ordered4 = new int[rawRingLength];
  /**
   * Circular raw histories of 2100 samples per channel.
   */
  int[] rawRing1 = new int[rawRingLength];
  int[] rawRing2 = new int[rawRingLength];
  int[] rawRing3 = new int[rawRingLength];
  int[] rawRing4 = new int[rawRingLength];
  int beatCount = 0;
  int onsetCount = 0;
  int validCount = 0;
  int onsetSum = 0;
  /**
   * Pending onsets of the current merge, in channel order.
   */
  int[] onsetList = new int[4];
  /**
   * Earliest and latest pending onsets and their channels; reinitialised on every call.
   */
  int earliest = 10000;
  int latest = 0;
  int earliestCh = 1;
  int latestCh = 1;
  int listSize = 1;
  /**
   * Merged beat times in cnt units and the accepted rates in beats per minute; both lists grow for
   * the life of the detector.
   */
  List<Integer> beatTimes = new ArrayList<Integer>();
  List<Integer> hrs = new ArrayList<Integer>();
  /**
   * Set when a new rate is stored in this call; cleared before returning.
   */
  private boolean hasBeatReady = false;
  /** Number of calls to {@link #processSamples}. */
  int callCount;

  public BeatDetector() {
    // 40 is the low end of the range the threshold updates clamp hr to.
    for (int i = 0; i < hr.length; i++) {
      hr[i] = 40;
    }
    // Starting at 0 makes the first processSamples call run resetState.
    callCount = 0;
  }

  private void resetState() {
    // Puts each channel in its start state: ready, thresholds and peaks at 400, filters and rings
    // zeroed; the buffers it skips start zeroed from their initialisers.
    for (int i = 0; i < start.length; i++) {
      start[i] = true;
    }
    for (int i = 0; i < sinceBeat.length; i++) {
      sinceBeat[i] = 0;
    }
    for (int i = 0; i < peakLevel.length; i++) {
      peakLevel[i] = multFactor;
    }
    for (int i = 0; i < prevThreshold.length; i++) {
      prevThreshold[i] = multFactor;
      threshold[i] = multFactor;
      maxPeak[i] = multFactor;
    }
    for (int i = 0; i < channelBeats.length; i++) {
      channelBeats[i] = 0;
    }
    for (int i = 0; i < deriv1.length; i++) {
      deriv1[i] = 0;
      deriv2[i] = 0;
      deriv3[i] = 0;
      deriv4[i] = 0;
    }
    derivPos = 0;
    for (int i = 0; i < beatFlags.length; i++) {
      beatFlags[i] = 0;
    }
    for (int i = 0; i < 20; i++) {
      lpIn1[i] = 0;
      lpIn2[i] = 0;
      lpIn3[i] = 0;
      lpIn4[i] = 0;
    }
    for (int i = 0; i < 2; i++) {
      lpOut1[i] = 0;
      lpOut2[i] = 0;
      lpOut3[i] = 0;
      lpOut4[i] = 0;
    }
    for (int i = 0; i < 64; i++) {
      hpBuf1[i] = 0;
      hpBuf2[i] = 0;
      hpBuf3[i] = 0;
      hpBuf4[i] = 0;
    }
    hpMid1 = 0;
    hpSum1 = 0;
    hp1 = 0;
    hpMid2 = 0;
    hpSum2 = 0;
    hp2 = 0;
    hpMid3 = 0;
    hpSum3 = 0;
    hp3 = 0;
    hpMid4 = 0;
    hpSum4 = 0;
    hp4 = 0;
    for (int i = 0; i < rawRingLength; i++) {
      ordered1[i] = 0;
      ordered2[i] = 0;
      ordered3[i] = 0;
      ordered4[i] = 0;
      rawRing1[i] = 0;
      rawRing2[i] = 0;
      rawRing3[i] = 0;
      rawRing4[i] = 0;
    }
    beatCount = 0;
    cnt = 0;
    bpmCount = 0;
  }

  /**
   * Processes one sample of each of the four channels.
   *
   * @param sample four channels, the first value of each is used
   * @return beat position and heart rate when a new value is ready, otherwise {@code null}
   */
  public final int[] processSamples(short[][] sample) {
    // callCount is never reset, so the reset below runs only on the first call.
    callCount++;
    if (callCount == 1) {
      resetState();
    }

    // Only column 0 of rows 0 to 3 is read, so sample needs at least four non-empty rows.
    raw1 = sample[0][0];
    raw2 = sample[1][0];
    raw3 = sample[2][0];
    raw4 = sample[3][0];
    // Flags describe only this call's beats.
    for (int i = 0; i < beatFlags.length; i++) {
      beatFlags[i] = 0;
    }

    // derivative of the raw signal
    deriv1[derivPos] = raw1 * 2 + dely1[0] - dely1[2] - dely1[3] * 2;
    deriv2[derivPos] = raw2 * 2 + dely2[0] - dely2[2] - dely2[3] * 2;
    deriv3[derivPos] = raw3 * 2 + dely3[0] - dely3[2] - dely3[3] * 2;
    deriv4[derivPos] = raw4 * 2 + dely4[0] - dely4[2] - dely4[3] * 2;
    // Shifting after the formula keeps dely[0] as x[n-1], dely[2] as x[n-3] and dely[3] as x[n-4],
    // so the derivative is 2x[n] + x[n-1] - x[n-3] - 2x[n-4].
    for (int i = 3; i > 0; i--) {
      dely1[i] = dely1[i - 1];
      dely2[i] = dely2[i - 1];
      dely3[i] = dely3[i - 1];
      dely4[i] = dely4[i - 1];
    }
    dely1[0] = raw1;
    dely2[0] = raw2;
    dely3[0] = raw3;
    dely4[0] = raw4;
    // Once advanced, derivPos names the oldest entry, which the slope scan below starts from.
    derivPos++;
    if (derivPos == derivLength) {
      derivPos = 0;
    }

    // low-pass filter
    lp1 = (lpOut1[0] << 1) - lpOut1[1] + raw1 - lpIn1[9] * 2 + lpIn1[19];
    lp2 = (lpOut2[0] << 1) - lpOut2[1] + raw2 - lpIn2[9] * 2 + lpIn2[19];
    lp3 = (lpOut3[0] << 1) - lpOut3[1] + raw3 - lpIn3[9] * 2 + lpIn3[19];
    lp4 = (lpOut4[0] << 1) - lpOut4[1] + raw4 - lpIn4[9] * 2 + lpIn4[19];
    // The recursion is y[n] = 2y[n-1] - y[n-2] + x[n] - 2x[n-10] + x[n-20], i.e. (1 - z^-10)^2 /
    // (1 - z^-1)^2, whose DC gain is 10 × 10 = 100; the division by 100 removes that gain.
    lpOut1[1] = lpOut1[0];
    lpOut1[0] = lp1;
    lpScaled1 = lp1 / 100;
    lpOut2[1] = lpOut2[0];
    lpOut2[0] = lp2;
    lpScaled2 = lp2 / 100;
    lpOut3[1] = lpOut3[0];
    lpOut3[0] = lp3;
    lpScaled3 = lp3 / 100;
    lpOut4[1] = lpOut4[0];
    lpOut4[0] = lp4;
    lpScaled4 = lp4 / 100;
    // Shift after use, so slots 9 and 19 hold x[n-10] and x[n-20] on the next call.
    for (int i = 18; i >= 0; i--) {
      lpIn1[i + 1] = lpIn1[i];
      lpIn2[i + 1] = lpIn2[i];
      lpIn3[i + 1] = lpIn3[i];
      lpIn4[i + 1] = lpIn4[i];
    }
    lpIn1[0] = raw1;
    lpIn2[0] = raw2;
    lpIn3[0] = raw3;
    lpIn4[0] = raw4;

    // high-pass filter: centre sample of the last 64 minus their mean
    hpSum1 = hpSum1 + lpScaled1 - hpBuf1[ringPos];
    hpSum2 = hpSum2 + lpScaled2 - hpBuf2[ringPos];
    hpSum3 = hpSum3 + lpScaled3 - hpBuf3[ringPos];
    hpSum4 = hpSum4 + lpScaled4 - hpBuf4[ringPos];
    // hpSum has already dropped the value about to be overwritten at ringPos and added the new
    // one, so it sums the latest 64 scaled values; adding 64 keeps the index non-negative.
    hpMidPos = (ringPos - 32 + 64) % 64;
    hpMid1 = hpBuf1[hpMidPos];
    hpMid2 = hpBuf2[hpMidPos];
    hpMid3 = hpBuf3[hpMidPos];
    hpMid4 = hpBuf4[hpMidPos];
    // A sample 32 calls old minus the integer mean of the window removes the slow baseline and
    // delays the signal by 32 samples.
    hp1 = hpMid1 - hpSum1 / 64;
    hp2 = hpMid2 - hpSum2 / 64;
    hp3 = hpMid3 - hpSum3 / 64;
    hp4 = hpMid4 - hpSum4 / 64;
    // Storing after the reads keeps the midpoint from ever being the value just added.
    hpBuf1[ringPos] = lpScaled1;
    hpBuf2[ringPos] = lpScaled2;
    hpBuf3[ringPos] = lpScaled3;
    hpBuf4[ringPos] = lpScaled4;
    ringPos++;
    if (ringPos > 63) {
      ringPos %= 64;
    }

    // 15-tap filter over the high-passed signal
    filtSum1 = 0;
    filtSum2 = 0;
    filtSum3 = 0;
    filtSum4 = 0;
    // Write the newest high-pass value, then advance around the 15-entry ring.
    win1[winPos] = hp1;
    win2[winPos] = hp2;
    win3[winPos] = hp3;
    win4[winPos] = hp4;
    winPos++;
    if (winPos >= windowSize) {
      winPos = 0;
    }
    // After the advance, winPos points at the oldest entry, so the newest is the one before it.
    winStart = (winPos + windowSize - 1) % windowSize;
    // i = 0 takes the newest value and i = 14 the one 14 calls back.
    for (int i = 0; i < windowSize; i++) {
      filtSum1 += win1[(winStart + windowSize - i) % windowSize] * filter[i];
      filtSum2 += win2[(winStart + windowSize - i) % windowSize] * filter[i];
      filtSum3 += win3[(winStart + windowSize - i) % windowSize] * filter[i];
      filtSum4 += win4[(winStart + windowSize - i) % windowSize] * filter[i];
    }
    // Rectify so negative excursions count as energy too.
    if (filtSum1 < 0) {
      filtSum1 = -filtSum1;
    }
    if (filtSum2 < 0) {
      filtSum2 = -filtSum2;
    }
    if (filtSum3 < 0) {
      filtSum3 = -filtSum3;
    }
    if (filtSum4 < 0) {
      filtSum4 = -filtSum4;
    }
    // Example: a sum of -300 becomes 300 and an energy of 37; sums under 32 give under 4 and are
    // zeroed as noise, and sums of 4104 or more give over 512 and are capped.
    energy1 = filtSum1 / 8;
    energy2 = filtSum2 / 8;
    energy3 = filtSum3 / 8;
    energy4 = filtSum4 / 8;
    if (energy1 > 512) {
      energy1 = 512;
    }
    if (energy1 < 4) {
      energy1 = 0;
    }
    if (energy2 > 512) {
      energy2 = 512;
    }
    if (energy2 < 4) {
      energy2 = 0;
    }
    if (energy3 > 512) {
      energy3 = 512;
    }
    if (energy3 < 4) {
      energy3 = 0;
    }
    if (energy4 > 512) {
      energy4 = 512;
    }
    if (energy4 < 4) {
      energy4 = 0;
    }

    // moving sum of the energy over the last 10 samples
    energyPos++;
    if (energyPos >= 10) {
      energyPos = 0;
    }
    fifo[0] = fifo[0] - energyHist1[energyPos];
    fifo[0] = fifo[0] + energy1;
    energyHist1[energyPos] = energy1;
    if (fifo[0] / 2 > maxLevel) {
      smooth1 = maxLevel;
    } else {
      smooth1 = fifo[0] / 2;
    }
    fifo[1] = fifo[1] - energyHist2[energyPos];
    fifo[1] = fifo[1] + energy2;
    energyHist2[energyPos] = energy2;
    if (fifo[1] / 2 > maxLevel) {
      smooth2 = maxLevel;
    } else {
      smooth2 = fifo[1] / 2;
    }
    fifo[2] = fifo[2] - energyHist3[energyPos];
    fifo[2] = fifo[2] + energy3;
    energyHist3[energyPos] = energy3;
    if (fifo[2] / 2 > maxLevel) {
      smooth3 = maxLevel;
    } else {
      smooth3 = fifo[2] / 2;
    }
    fifo[3] = fifo[3] - energyHist4[energyPos];
    fifo[3] = fifo[3] + energy4;
    energyHist4[energyPos] = energy4;
    if (fifo[3] / 2 > maxLevel) {
      smooth4 = maxLevel;
    } else {
      smooth4 = fifo[3] / 2;
    }

    // peak picking: a peak is reported once it has been held for peakHold samples
    for (int i = 0; i < peakOut.length; i++) {
      peakOut[i] = 0;
    }
    if (callCount == 1) {
      for (int i = 0; i < 4; i++) {
        peakMax[i] = 0;
        peakAge[i] = 0;
      }
    }
    // An armed maximum ages by one per call; idle channels stay at 0.
    if (peakAge[0] > 0) {
      peakAge[0] = peakAge[0] + 1;
    }
    // A rising value above the held maximum replaces it and restarts the hold; maxima of 2 or less
    // are stored but do not arm the timer.
    if (smooth1 > prevSmooth[0] && smooth1 > peakMax[0]) {
      peakMax[0] = smooth1;
      if (peakMax[0] > 2) {
        peakAge[0] = 1;
      }
    } else if (peakAge[0] > peakHold) {
      peakOut[0] = peakMax[0];
      peakMax[0] = 0;
      peakAge[0] = 0;
    }
    prevSmooth[0] = smooth1;
    if (peakAge[1] > 0) {
      peakAge[1] = peakAge[1] + 1;
    }
    if (smooth2 > prevSmooth[1] && smooth2 > peakMax[1]) {
      peakMax[1] = smooth2;
      if (peakMax[1] > 2) {
        peakAge[1] = 1;
      }
    } else if (peakAge[1] > peakHold) {
      peakOut[1] = peakMax[1];
      peakMax[1] = 0;
      peakAge[1] = 0;
    }
    prevSmooth[1] = smooth2;
    if (peakAge[2] > 0) {
      peakAge[2] = peakAge[2] + 1;
    }
    if (smooth3 > prevSmooth[2] && smooth3 > peakMax[2]) {
      peakMax[2] = smooth3;
      if (peakMax[2] > 2) {
        peakAge[2] = 1;
      }
    } else if (peakAge[2] > peakHold) {
      peakOut[2] = peakMax[2];
      peakMax[2] = 0;
      peakAge[2] = 0;
    }
    prevSmooth[2] = smooth3;
    if (peakAge[3] > 0) {
      peakAge[3] = peakAge[3] + 1;
    }
    if (smooth4 > prevSmooth[3] && smooth4 > peakMax[3]) {
      peakMax[3] = smooth4;
      if (peakMax[3] > 2) {
        peakAge[3] = 1;
      }
    } else if (peakAge[3] > peakHold) {
      peakOut[3] = peakMax[3];
      peakMax[3] = 0;
      peakAge[3] = 0;
    }
    prevSmooth[3] = smooth4;

    // check that the derivative shows both a rising and a falling slope close together
    for (int i = 0; i < 4; i++) {
      peakLevel[i] = peakOut[i];
      if (peakLevel[i] > maxLevel) {
        peakLevel[i] = maxLevel;
      }
      derivMax = 0;
      derivMin = 0;
      derivMaxIdx = 0;
      derivMinIdx = 0;
      derivSpare = 0;
      derivValue = 0;
      // Starting at the oldest entry, the scan covers derivative values computed 166 to 87 calls
      // ago.
      derivIdx = derivPos;
      if (i == 0) {
        for (int j = 0; j < 80; j++) {
          derivValue = deriv1[derivIdx];
          // Both extremes start at 0, so only positive maxima and negative minima are recorded,
          // with j as their offset in the scan.
          if (derivValue > derivMax) {
            derivMax = derivValue;
            derivMaxIdx = j;
          } else if (derivValue < derivMin) {
            derivMin = derivValue;
            derivMinIdx = j;
          }
          derivIdx++;
          if (derivIdx == derivLength) {
            derivIdx = 0;
          }
        }
      }
      if (i == 1) {
        for (int j = 0; j < 80; j++) {
          derivValue = deriv2[derivIdx];
          if (derivValue > derivMax) {
            derivMax = derivValue;
            derivMaxIdx = j;
          } else if (derivValue < derivMin) {
            derivMin = derivValue;
            derivMinIdx = j;
          }
          derivIdx++;
          if (derivIdx == derivLength) {
            derivIdx = 0;
          }
        }
      }
      if (i == 2) {
        for (int j = 0; j < 80; j++) {
          derivValue = deriv3[derivIdx];
          if (derivValue > derivMax) {
            derivMax = derivValue;
            derivMaxIdx = j;
          } else if (derivValue < derivMin) {
            derivMin = derivValue;
            derivMinIdx = j;
          }
          derivIdx++;
          if (derivIdx == derivLength) {
            derivIdx = 0;
          }
        }
      }
      if (i == 3) {
        for (int j = 0; j < 80; j++) {
          derivValue = deriv4[derivIdx];
          if (derivValue > derivMax) {
            derivMax = derivValue;
            derivMaxIdx = j;
          } else if (derivValue < derivMin) {
            derivMin = derivValue;
            derivMinIdx = j;
          }
          derivIdx++;
          if (derivIdx == derivLength) {
            derivIdx = 0;
          }
        }
      }
      // Valid when the rise and the fall are each more than an eighth of the other and lie under
      // 75 samples apart; e.g. max 800 with min -200 passes (800 > 25, 200 > 100), while min -90
      // fails because 90 is not over 100.
      derivMin = -derivMin;
      if (derivMax > derivMin / 8 && derivMin > derivMax / 8
          && Math.abs(derivMaxIdx - derivMinIdx) < slopeGap) {
        slopeValid[i] = true;
      } else {
        slopeValid[i] = false;
      }
      // maxPeak only tracks slope-valid peaks after the first 500 calls.
      if (maxPeak[i] < peakLevel[i] && callCount > fs && slopeValid[i]) {
        maxPeak[i] = peakLevel[i];
      }
    }

    // With cleanCount 0 this runs on the first call, after resetState has set 400, leaving maxPeak
    // at 17 until peaks raise it.
    if (callCount == cleanCount + 1) {
      for (int i = 0; i < 4; i++) {
        maxPeak[i] = 17;
      }
    }

    // every two seconds: adapt the thresholds
    if (callCount % (fs * 2) == 0 && callCount >= fs + cleanCount) {
      // Calls 1000 and 2000 take the block maximum as the threshold directly; later blocks blend
      // it with the old threshold.
      if (callCount <= fs * 3 + fs + cleanCount) {
        for (int i = 0; i < 4; i++) {
          prevThreshold[i] = maxPeak[i];
          threshold[i] = maxPeak[i];
        }
      } else {
        // With threshold 900: maxPeak 300 (600 < 900) gives 500, maxPeak 600 gives 750, maxPeak
        // 3000 (over 2700) doubles it to 1800, and maxPeak 1200 gives (1200 + 1800) / 3 = 1000.
        for (int i = 0; i < 4; i++) {
          prevThreshold[i] = threshold[i];
          if (maxPeak[i] < threshold[i]) {
            if (maxPeak[i] * 2 < threshold[i]) {
              threshold[i] = maxPeak[i] * 5 / 3;
            } else {
              threshold[i] = (maxPeak[i] + threshold[i]) / 2;
            }
          } else if (maxPeak[i] > threshold[i] * 3) {
            threshold[i] = threshold[i] * 2;
          } else {
            threshold[i] = (maxPeak[i] + threshold[i] * 2) / 3;
          }
        }
      }

      // For channels that have beaten: after 2001 to 3000 beatless samples a strong block peak
      // becomes the threshold; after more than 3000 with a strong peak, or more than 5000 in any
      // case, the channel goes back to its start state.
      for (int i = 0; i < 4; i++) {
        if (channelBeats[i] > 0) {
          if (sinceBeat[i] > fs * 4 && sinceBeat[i] <= fs * 6 && maxPeak[i] > multFactor) {
            threshold[i] = maxPeak[i];
          } else if (sinceBeat[i] > fs * 6 && maxPeak[i] > multFactor) {
            threshold[i] = maxPeak[i];
            candPeak[i] = 0;
            candTime[i] = 0;
            if (i == 0) {
              for (int j = 0; j < historySize; j++) {
                peakHist1[j] = 0;
                sortedHist1[j] = 0;
                deriv1[j] = 0;
              }
            }
            if (i == 1) {
              for (int j = 0; j < historySize; j++) {
                peakHist2[j] = 0;
                sortedHist2[j] = 0;
                deriv2[j] = 0;
              }
            }
            if (i == 2) {
              for (int j = 0; j < historySize; j++) {
                peakHist3[j] = 0;
                sortedHist3[j] = 0;
                deriv3[j] = 0;
              }
            }
            if (i == 3) {
              for (int j = 0; j < historySize; j++) {
                peakHist4[j] = 0;
                sortedHist4[j] = 0;
                deriv4[j] = 0;
              }
            }
            refractory[i] = 0;
            start[i] = true;
            sinceBeat[i] = 0;
            peakLevel[i] = multFactor;
            prevThreshold[i] = multFactor;
            threshold[i] = multFactor;
            maxPeak[i] = multFactor;
            channelBeats[i] = 0;
            // derivPos is shared, so resetting one channel rewinds the derivative write position
            // of all four.
            derivPos = 0;
            beatFlags[i] = 0;
          } else if (sinceBeat[i] > fs * 10) {
            threshold[i] = maxPeak[i];
            candPeak[i] = 0;
            candTime[i] = 0;
            if (i == 0) {
              for (int j = 0; j < historySize; j++) {
                peakHist1[j] = 0;
                sortedHist1[j] = 0;
                deriv1[j] = 0;
              }
            }
            if (i == 1) {
              for (int j = 0; j < historySize; j++) {
                peakHist2[j] = 0;
                sortedHist2[j] = 0;
                deriv2[j] = 0;
              }
            }
            if (i == 2) {
              for (int j = 0; j < historySize; j++) {
                peakHist3[j] = 0;
                sortedHist3[j] = 0;
                deriv3[j] = 0;
              }
            }
            if (i == 3) {
              for (int j = 0; j < historySize; j++) {
                peakHist4[j] = 0;
                sortedHist4[j] = 0;
                deriv4[j] = 0;
              }
            }
            refractory[i] = 0;
            start[i] = true;
            sinceBeat[i] = 0;
            peakLevel[i] = multFactor;
            prevThreshold[i] = multFactor;
            threshold[i] = multFactor;
            maxPeak[i] = multFactor;
            channelBeats[i] = 0;
            derivPos = 0;
            beatFlags[i] = 0;
          }
        }
        // maxPeak restarts at 400 for the next block and the threshold never drops below 400;
        // after 1000 beatless samples it is also capped at 6000.
        maxPeak[i] = multFactor;
        if (threshold[i] < multFactor) {
          threshold[i] = multFactor;
        }
        if (sinceBeat[i] > fs * 2 && threshold[i] > maxLevel) {
          threshold[i] = maxLevel;
        }
      }

      // Sort a copy so peakHist keeps its oldest-first order for the shifting below.
      for (int i = 0; i < histogramLength; i++) {
        sortedHist1[i] = peakHist1[i];
        sortedHist2[i] = peakHist2[i];
        sortedHist3[i] = peakHist3[i];
        sortedHist4[i] = peakHist4[i];
      }

      sortedHist1 = sortAscending(sortedHist1);
      sortedHist2 = sortAscending(sortedHist2);
      sortedHist3 = sortAscending(sortedHist3);
      sortedHist4 = sortAscending(sortedHist4);

      // Index 12 of the 15 values sorted ascending is the third-largest recent non-beat peak.
      refPeak1 = sortedHist1[histogramLength - 2 - 1];
      refThreshold1 = threshold[0];
      refPeak2 = sortedHist2[histogramLength - 2 - 1];
      refThreshold2 = threshold[1];
      refPeak3 = sortedHist3[histogramLength - 2 - 1];
      refThreshold3 = threshold[2];
      refPeak4 = sortedHist4[histogramLength - 2 - 1];
      refThreshold4 = threshold[3];

      // Example: refPeak 1000 with threshold 2500 gives 7000 / 100 = 70; refPeak 500 gives 35,
      // raised to 40.
      hr[0] = refPeak1 * 7 / max(refThreshold1 / 25, 1);
      hr[0] = max(min(70, hr[0]), 40);
      hr[1] = refPeak2 * 7 / max(refThreshold2 / 25, 1);
      hr[1] = max(min(70, hr[1]), 40);
      hr[2] = refPeak3 * 7 / max(refThreshold3 / 25, 1);
      hr[2] = max(min(70, hr[2]), 40);
      hr[3] = refPeak4 * 7 / max(refThreshold4 / 25, 1);
      hr[3] = max(min(70, hr[3]), 40);
    }

    // per-channel beat decision
    if (callCount >= fs * 2 + cleanCount) {
      for (int i = 0; i < 4; i++) {
        // sinceBeat counts only once the channel has beaten.
        if (channelBeats[i] > 0) {
          sinceBeat[i]++;
        }
        if (refractory[i] <= 0) {
          if (start[i]) {
            earlyBoost = 0;
            beatThreshold = 0;
            earlyGap = 0;
            // raise the threshold for a peak that follows the last beat too soon
            if (sinceBeat[i] < fs / 2 && channelBeats[i] > 1) {
              // Example: sinceBeat 100 gives (250 - 100) × 10 / 500 = 3, then 3 × threshold/10;
              // with threshold 1000 that is 300, under the cap of 333. After a beat the first
              // check comes at sinceBeat 96, so this factor is at most 3.
              earlyGap = fs / 2 - sinceBeat[i];
              earlyGap = earlyGap * 10 / fs;
              earlyGap *= threshold[i] / 10;
              earlyBoost = earlyGap;
              if (earlyBoost < 0) {
                earlyBoost = 0;
              } else if (earlyBoost > threshold[i] / 3) {
                earlyBoost = threshold[i] / 3;
              }
            }
            // threshold/10 × hr/10 lies between 40% and 70% of threshold and is then limited to
            // 30%–50%; e.g. threshold 1000 gives 400 with hr 40, while hr 70 gives 700, capped at
            // 500.
            beatThreshold = threshold[i] / 10;
            beatThreshold = beatThreshold * hr[i] / 10 + earlyBoost;
            if (beatThreshold < threshold[i] / 10 * 3) {
              beatThreshold = threshold[i] / 10 * 3;
            } else if (beatThreshold > threshold[i] / 10 * 5) {
              beatThreshold = threshold[i] / 10 * 5;
            }
            // A qualifying peak only clears start; the beat itself is recorded further down in
            // this call.
            if (peakLevel[i] > beatThreshold && slopeValid[i]) {
              start[i] = false;
            } else if (peakLevel[i] > threshold[i] / 4 + earlyBoost
                && peakLevel[i] > multFactor / 2
                && slopeValid[i]
                && candPeak[i] < peakLevel[i]) {
              // Otherwise keep the strongest slope-valid peak above a quarter of threshold plus
              // the boost and above 200, with its time since the last beat, as a fallback beat.
              candPeak[i] = peakLevel[i];
              candTime[i] = sinceBeat[i];
            }

            // Peaks that did not become beats enter the channel's 15-entry history, shifting out
            // the oldest.
            if (i == 0 && peakLevel[i] > 0 && start[i]) {
              for (int j = 0; j < min(histogramLength, historySize) - 1; j++) {
                peakHist1[j] = peakHist1[j + 1];
              }
              peakHist1[histogramLength - 1] = peakLevel[i];
            }
            if (i == 1 && peakLevel[i] > 0 && start[i]) {
              for (int j = 0; j < min(histogramLength, historySize) - 1; j++) {
                peakHist2[j] = peakHist2[j + 1];
              }
              peakHist2[histogramLength - 1] = peakLevel[i];
            }
            if (i == 2 && peakLevel[i] > 0 && start[i]) {
              for (int j = 0; j < min(histogramLength, historySize) - 1; j++) {
                peakHist3[j] = peakHist3[j + 1];
              }
              peakHist3[histogramLength - 1] = peakLevel[i];
            }
            if (i == 3 && peakLevel[i] > 0 && start[i]) {
              for (int j = 0; j < min(histogramLength, historySize) - 1; j++) {
                peakHist4[j] = peakHist4[j + 1];
              }
              peakHist4[histogramLength - 1] = peakLevel[i];
            }

            // a beat seems to be missing: fall back to the best candidate
            if (callCount > fs * 10
                && periods[i] > 30
                && periods[i] < 200
                && sinceBeat[i] > 15000 / periods[i] / 5 << 3
                && sinceBeat[i] > fs
                && candPeak[i] > 0) {
              // The limit parses as (15000 / periods / 5) << 3; e.g. 60 bpm gives 50 × 8 = 400
              // samples, four fifths of the 500-sample period, and the channel must also be
              // beatless for over 500 samples after call 5000. The candidate then counts as the
              // last beat: e.g. sinceBeat 600 and candTime 550 leave 50 and a refractory of 45. No
              // beat flag or count is added.
              sinceBeat[i] -= candTime[i];
              refractory[i] = max(fs / 5 - 5 - sinceBeat[i], 0);
              candTime[i] = 0;
              candPeak[i] = 0;
            }
          }
          // start can only be false here through the test above in this call, so the peak and
          // slope already passed; start returns to true either way.
          if (!start[i]) {
            if (peakLevel[i] > 0 && slopeValid[i]) {
              beatFlags[i] = 1;
              channelBeats[i]++;
              refractory[i] = beatLimit;
              if (channelBeats[i] > 1) {
                // Rate in beats per minute, 30000 / sinceBeat; e.g. 400 samples give 75.
                periods[i] = fs * 60 / sinceBeat[i];
              }
              sinceBeat[i] = 0;
            }
            start[i] = true;
          }
        } else {
          // Peaks during the refractory period are ignored.
          start[i] = true;
          refractory[i]--;
        }
      }
    }

    // The current raw value is stored before the onset search, so the search sees it at index
    // 2099.
    rawPos++;
    if (rawPos >= rawRingLength) {
      rawPos = 0;
    }
    rawRing1[rawPos] = sample[0][0];
    rawRing2[rawPos] = sample[1][0];
    rawRing3[rawPos] = sample[2][0];
    rawRing4[rawPos] = sample[3][0];

    // locate the onset in the raw signal around the detected beat
    if (beatFlags[0] == 1) {
      Log.i("blb", "start index 0");
      // Marks this channel's onset as pending for the merge below.
      started[0] = 1;
      // Unroll the ring oldest-first: slot rawPos + 1 goes to index 0 and slot rawPos to 2099;
      // e.g. rawPos 10 sends slot 11 to 0 and slot 10 to 2099.
      for (int j = 0; j < rawRingLength; j++) {
        if (j <= rawPos) {
          ordered1[rawRingLength - rawPos - 1 + j] = rawRing1[j];
        } else {
          ordered1[j - rawPos - 1] = rawRing1[j];
        }
      }
      // The search covers indices 1969..2048, i.e. searchRadius (40) samples either side of a point
      // about 90 samples behind the newest. The mean is taken over 1924..2093 (170 samples).
      searchCenter = rawRingLength - centerOffset;
      bestValue = 0;
      bestIndex = 0;
      int pos = rawRingLength - centerOffset - searchRadius - centerOffset / 2 - 1;
      int sum = 0;
      for (; pos < rawRingLength - centerOffset + searchRadius + centerOffset / 2 - 1; pos++) {
        sum += ordered1[pos];
      }
      windowMean = sum / (rawRingLength - centerOffset + searchRadius + centerOffset / 2 - 1 - (rawRingLength - centerOffset - searchRadius - centerOffset / 2 - 1));
      // Strict comparisons keep the first extreme found in each scan.
      maxIndex = rawRingLength - centerOffset - searchRadius;
      for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
        if (ordered1[j] > ordered1[maxIndex]) {
          maxIndex = j;
        }
      }
      minIndex = rawRingLength - centerOffset - searchRadius;
      for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
        if (ordered1[j] < ordered1[minIndex]) {
          minIndex = j;
        }
      }
      findTrough = false;
      maxValue = ordered1[maxIndex];
      minValue = ordered1[minIndex];
      // Seek a peak if the high swing from the mean is at least the low swing, or exceeds both 25
      // and two thirds of the low swing; otherwise seek a trough. Example: mean 1000, max 1060,
      // min 900 gives 1960 < 2000 and 60 is not over 66, so a trough is sought.
      if (maxValue + minValue >= windowMean * 2) {
        findTrough = false;
      } else if (maxValue - windowMean > 25
          && maxValue - windowMean > ((windowMean - minValue) << 1) / 3) {
        findTrough = false;
      } else {
        findTrough = true;
      }
      if (!findTrough) {
        bestValue = ordered1[searchCenter];
        bestIndex = searchCenter;
        // The sum over k = 1..5 of 2x[j] - x[j+k] - x[j-k] is positive when x[j] lies above the
        // mean of its ten neighbours; take the highest such point, and if none beats the value at
        // 2010 that index stays.
        for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
          concave = 0;
          for (int k = 1; k <= 5; k++) {
            concave = concave + ordered1[j] * 2 - ordered1[j + k] - ordered1[j - k];
          }
          if (concave > 0) {
            concave = 1;
          } else {
            concave = 0;
          }
          if (bestValue < ordered1[j] && concave == 1) {
            bestValue = ordered1[j];
            bestIndex = j;
          }
        }
      } else {
        bestValue = ordered1[searchCenter];
        bestIndex = searchCenter;
        // The trough search takes the lowest point where the curvature sum is not positive, again
        // starting from index 2010.
        for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
          concave = 0;
          for (int k = 1; k <= 5; k++) {
            concave = concave + ordered1[j] * 2 - ordered1[j + k] - ordered1[j - k];
          }
          if (concave > 0) {
            concave = 1;
          } else {
            concave = 0;
          }
          if (bestValue > ordered1[j] && concave == 0) {
            bestValue = ordered1[j];
            bestIndex = j;
          }
        }
      }
      // ordered1[2099] is this call's sample and cnt equals callCount - 1, so onsets are in cnt
      // units; index 2010 gives cnt - 89.
      onsets[0] = bestIndex + callCount - 2100;
    }

    // Channels 2 to 4 repeat the same onset search on their own buffers.
    if (beatFlags[1] == 1) {
      Log.i("blb", "start index 1");
      started[1] = 1;
      for (int j = 0; j < rawRingLength; j++) {
        if (j <= rawPos) {
          ordered2[rawRingLength - rawPos - 1 + j] = rawRing2[j];
        } else {
          ordered2[j - rawPos - 1] = rawRing2[j];
        }
      }
      searchCenter = rawRingLength - centerOffset;
      bestValue = 0;
      bestIndex = 0;
      int pos = rawRingLength - centerOffset - searchRadius - centerOffset / 2 - 1;
      int sum = 0;
      for (; pos < rawRingLength - centerOffset + searchRadius + centerOffset / 2 - 1; pos++) {
        sum += ordered2[pos];
      }
      windowMean = sum / (rawRingLength - centerOffset + searchRadius + centerOffset / 2 - 1 - (rawRingLength - centerOffset - searchRadius - centerOffset / 2 - 1));
      maxIndex = rawRingLength - centerOffset - searchRadius;
      for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
        if (ordered2[j] > ordered2[maxIndex]) {
          maxIndex = j;
        }
      }
      minIndex = rawRingLength - centerOffset - searchRadius;
      for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
        if (ordered2[j] < ordered2[minIndex]) {
          minIndex = j;
        }
      }
      findTrough = false;
      maxValue = ordered2[maxIndex];
      minValue = ordered2[minIndex];
      if (maxValue + minValue >= windowMean * 2) {
        findTrough = false;
      } else if (maxValue - windowMean > 25
          && maxValue - windowMean > ((windowMean - minValue) << 1) / 3) {
        findTrough = false;
      } else {
        findTrough = true;
      }
      if (!findTrough) {
        bestValue = ordered2[searchCenter];
        bestIndex = searchCenter;
        for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
          concave = 0;
          for (int k = 1; k <= 5; k++) {
            concave = concave + ordered2[j] * 2 - ordered2[j + k] - ordered2[j - k];
          }
          if (concave > 0) {
            concave = 1;
          } else {
            concave = 0;
          }
          if (bestValue < ordered2[j] && concave == 1) {
            bestValue = ordered2[j];
            bestIndex = j;
          }
        }
      } else {
        bestValue = ordered2[searchCenter];
        bestIndex = searchCenter;
        for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
          concave = 0;
          for (int k = 1; k <= 5; k++) {
            concave = concave + ordered2[j] * 2 - ordered2[j + k] - ordered2[j - k];
          }
          if (concave > 0) {
            concave = 1;
          } else {
            concave = 0;
          }
          if (bestValue > ordered2[j] && concave == 0) {
            bestValue = ordered2[j];
            bestIndex = j;
          }
        }
      }
      onsets[1] = bestIndex + callCount - 2100;
    }

    if (beatFlags[2] == 1) {
      Log.i("blb", "start index 2");
      started[2] = 1;
      for (int j = 0; j < rawRingLength; j++) {
        if (j <= rawPos) {
          ordered3[rawRingLength - rawPos - 1 + j] = rawRing3[j];
        } else {
          ordered3[j - rawPos - 1] = rawRing3[j];
        }
      }
      searchCenter = rawRingLength - centerOffset;
      bestValue = 0;
      bestIndex = 0;
      int pos = rawRingLength - centerOffset - searchRadius - centerOffset / 2 - 1;
      int sum = 0;
      for (; pos < rawRingLength - centerOffset + searchRadius + centerOffset / 2 - 1; pos++) {
        sum += ordered3[pos];
      }
      windowMean = sum / (rawRingLength - centerOffset + searchRadius + centerOffset / 2 - 1 - (rawRingLength - centerOffset - searchRadius - centerOffset / 2 - 1));
      maxIndex = rawRingLength - centerOffset - searchRadius;
      for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
        if (ordered3[j] > ordered3[maxIndex]) {
          maxIndex = j;
        }
      }
      minIndex = rawRingLength - centerOffset - searchRadius;
      for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
        if (ordered3[j] < ordered3[minIndex]) {
          minIndex = j;
        }
      }
      findTrough = false;
      maxValue = ordered3[maxIndex];
      minValue = ordered3[minIndex];
      if (maxValue + minValue >= windowMean * 2) {
        findTrough = false;
      } else if (maxValue - windowMean > 25
          && maxValue - windowMean > ((windowMean - minValue) << 1) / 3) {
        findTrough = false;
      } else {
        findTrough = true;
      }
      if (!findTrough) {
        bestValue = ordered3[searchCenter];
        bestIndex = searchCenter;
        for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
          concave = 0;
          for (int k = 1; k <= 5; k++) {
            concave = concave + ordered3[j] * 2 - ordered3[j + k] - ordered3[j - k];
          }
          if (concave > 0) {
            concave = 1;
          } else {
            concave = 0;
          }
          if (bestValue < ordered3[j] && concave == 1) {
            bestValue = ordered3[j];
            bestIndex = j;
          }
        }
      } else {
        bestValue = ordered3[searchCenter];
        bestIndex = searchCenter;
        for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
          concave = 0;
          for (int k = 1; k <= 5; k++) {
            concave = concave + ordered3[j] * 2 - ordered3[j + k] - ordered3[j - k];
          }
          if (concave > 0) {
            concave = 1;
          } else {
            concave = 0;
          }
          if (bestValue > ordered3[j] && concave == 0) {
            bestValue = ordered3[j];
            bestIndex = j;
          }
        }
      }
      onsets[2] = bestIndex + callCount - 2100;
    }

    if (beatFlags[3] == 1) {
      Log.i("blb", "start index 3");
      started[3] = 1;
      for (int j = 0; j < rawRingLength; j++) {
        if (j <= rawPos) {
          ordered4[rawRingLength - rawPos - 1 + j] = rawRing4[j];
        } else {
          ordered4[j - rawPos - 1] = rawRing4[j];
        }
      }
      searchCenter = rawRingLength - centerOffset;
      bestValue = 0;
      bestIndex = 0;
      int pos = rawRingLength - centerOffset - searchRadius - centerOffset / 2 - 1;
      int sum = 0;
      for (; pos < rawRingLength - centerOffset + searchRadius + centerOffset / 2 - 1; pos++) {
        sum += ordered4[pos];
      }
      windowMean = sum / (rawRingLength - centerOffset + searchRadius + centerOffset / 2 - 1 - (rawRingLength - centerOffset - searchRadius - centerOffset / 2 - 1));
      maxIndex = rawRingLength - centerOffset - searchRadius;
      for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
        if (ordered4[j] > ordered4[maxIndex]) {
          maxIndex = j;
        }
      }
      minIndex = rawRingLength - centerOffset - searchRadius;
      for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
        if (ordered4[j] < ordered4[minIndex]) {
          minIndex = j;
        }
      }
      findTrough = false;
      maxValue = ordered4[maxIndex];
      minValue = ordered4[minIndex];
      if (maxValue + minValue >= windowMean * 2) {
        findTrough = false;
      } else if (maxValue - windowMean > 25
          && maxValue - windowMean > ((windowMean - minValue) << 1) / 3) {
        findTrough = false;
      } else {
        findTrough = true;
      }
      if (!findTrough) {
        bestValue = ordered4[searchCenter];
        bestIndex = searchCenter;
        for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
          concave = 0;
          for (int k = 1; k <= 5; k++) {
            concave = concave + ordered4[j] * 2 - ordered4[j + k] - ordered4[j - k];
          }
          if (concave > 0) {
            concave = 1;
          } else {
            concave = 0;
          }
          if (bestValue < ordered4[j] && concave == 1) {
            bestValue = ordered4[j];
            bestIndex = j;
          }
        }
      } else {
        bestValue = ordered4[searchCenter];
        bestIndex = searchCenter;
        for (int j = rawRingLength - centerOffset - searchRadius - 1; j < rawRingLength - centerOffset + searchRadius - 1; j++) {
          concave = 0;
          for (int k = 1; k <= 5; k++) {
            concave = concave + ordered4[j] * 2 - ordered4[j + k] - ordered4[j - k];
          }
          if (concave > 0) {
            concave = 1;
          } else {
            concave = 0;
          }
          if (bestValue > ordered4[j] && concave == 0) {
            bestValue = ordered4[j];
            bestIndex = j;
          }
        }
      }
      onsets[3] = bestIndex + callCount - 2100;
    }

    // combine the channel onsets into one beat
    onsetCount = 0;
    // Rebuilt from started and onsets on every call, including calls without a beat.
    validCount = 0;
    onsetSum = 0;
    for (int i = 0; i < onsetList.length; i++) {
      onsetList[i] = 0;
    }
    earliest = Integer.MAX_VALUE;
    latest = 0;
    earliestCh = 0;
    latestCh = 0;
    listSize = 0;
    for (int i = 0; i < 4; i++) {
      // Pending onsets within 49 samples of the last merged beat are dropped as the same beat; the
      // rest are counted.
      if (started[i] == 1) {
        if (Math.abs(onsets[i] - lastBeat) <= 49) {
          started[i] = 0;
        } else {
          onsetCount++;
        }
      }
    }
    earliestSlot = 0;
    latestSlot = 0;
    // List the remaining onsets and find the earliest and latest; strict comparisons give ties to
    // the lower channel.
    for (int i = 0; i < 4; i++) {
      if (started[i] == 1) {
        onsetList[listSize] = onsets[i];
        if (i == 2) {
          thirdSlot = listSize;
        }
        if (onsets[i] < earliest) {
          earliest = onsets[i];
          earliestCh = i;
          earliestSlot = listSize;
        }
        if (onsets[i] > latest) {
          latest = onsets[i];
          latestCh = i;
          latestSlot = listSize;
        }
        listSize++;
      }
    }

    // A merge needs at least two pending onsets; a single one waits, possibly across many calls,
    // for another.
    if (onsetCount >= 2) {
      // If the spread exceeds 50 samples the earliest onset is dropped, which still leaves at
      // least one for the mean.
      if (onsets[latestCh] - onsets[earliestCh] > 50) {
        started[earliestCh] = 0;
      }
      for (int i = 0; i < 4; i++) {
        if (started[i] == 1) {
          validCount++;
          onsetSum += onsets[i];
        }
      }
      // Commit only once cnt is more than 125 samples past the mean onset and that mean lies over
      // 80 samples after the last beat.
      if (cnt > onsetSum / validCount + 125 && onsetSum / validCount > lastBeat + 80) {
        // Channel 2's onset, when pending, is the beat time in preference to the mean.
        if (started[1] == 1) {
          beatCount++;
          beatTimes.add(onsets[1]);
          if (beatCount > 1) {
            Log.i("blb", "start index 4");
            // Rate = 30000 / samples between the last two beat times, in integer arithmetic; e.g.
            // 400 samples give 75. Rates above 310 are not stored, but the beat time still counts;
            // both branches act the same whatever bpmCount is.
            if (bpmCount == 0
                && Math.floor(fs * 60 / (beatTimes.get(beatCount - 1) - beatTimes.get(beatCount - 1 - 1)))
                    <= 310.0) {
              hrs.add(fs * 60 / (beatTimes.get(beatCount - 1) - beatTimes.get(beatCount - 1 - 1)));
              bpmCount++;
              hasBeatReady = true;
            } else if (bpmCount > 0
                && Math.floor(fs * 60 / (beatTimes.get(beatCount - 1) - beatTimes.get(beatCount - 1 - 1)))
                    <= 310.0) {
              hrs.add(fs * 60 / (beatTimes.get(beatCount - 1) - beatTimes.get(beatCount - 1 - 1)));
              bpmCount++;
              hasBeatReady = true;
            }
          }
          // Clear all pending onsets so the next merge starts fresh.
          for (int i = 0; i < 4; i++) {
            started[i] = 0;
          }
          // The new lastBeat drives the 49- and 80-sample tests on later calls.
          lastBeat = beatTimes.get(beatCount - 1);
        } else {
          beatCount++;
          // Here the beat time is the mean itself, so the interval exceeds 80 samples and the rate
          // stays under 30000 / 80 = 375.
          beatTimes.add(onsetSum / validCount);
          if (beatCount > 1) {
            Log.i("blb", "start index 5");
            if (bpmCount == 0
                && Math.floor(fs * 60 / (beatTimes.get(beatCount - 1) - beatTimes.get(beatCount - 1 - 1)))
                    <= 310.0) {
              hrs.add(fs * 60 / (beatTimes.get(beatCount - 1) - beatTimes.get(beatCount - 1 - 1)));
              bpmCount++;
              hasBeatReady = true;
            } else if (bpmCount > 0
                && Math.floor(fs * 60 / (beatTimes.get(beatCount - 1) - beatTimes.get(beatCount - 1 - 1)))
                    <= 310.0) {
              hrs.add(fs * 60 / (beatTimes.get(beatCount - 1) - beatTimes.get(beatCount - 1 - 1)));
              bpmCount++;
              hasBeatReady = true;
            }
          }
          for (int i = 0; i < 4; i++) {
            started[i] = 0;
          }
          lastBeat = beatTimes.get(beatCount - 1);
        }
      }
    }

    // cnt counts finished calls, so during call n it equals n - 1.
    cnt++;

    // Returns [beat time in cnt units, rate] only on a call that stored a new rate; otherwise
    // null.
    if (hasBeatReady && bpmCount > 0) {
      int[] arr = {lastBeat, hrs.get(bpmCount - 1)};
      hasBeatReady = false;
      return arr;
    }
    hasBeatReady = false;
    return null;
  }

  /** Bubble sort in place; returns the same array. */
  private static int[] sortAscending(int[] array) {
    int tmp = 0;
    // After pass i the largest i values sit at the end, so each pass stops i places earlier.
    for (int i = 1; i < array.length; i++) {
      for (int j = 0; j < (array.length - i); j++) {
        if (array[j] > array[j + 1]) {
          tmp = array[j];
          array[j] = array[j + 1];
          array[j + 1] = tmp;
        }
      }
    }
    return array;
  }

  private static int max(int a, int b) {
    return a > b ? a : b;
  }

  private static int min(int a, int b) {
    return a > b ? b : a;
  }

  /** The name btTools' HeartRateHandler calls processSamples by. */
  public final int[] calculate(short[][] sample) {
    // Both entry points share one detector state, so calls through either name advance the same
    // stream.
    return processSamples(sample);
  }

  /** The name the monitor package's HeartRateHandler calls processSamples by. */
  public final int[] calculateHeartRate(short[][] sample) {
    return processSamples(sample);
  }
}
