/*
 * Checks the ECG filters on a generated 10 s, 72 bpm, 12-lead recording, interleaved as frame * 12
 * + lead, with a test sine added to every lead. Each test measures the sine's amplitude on lead II
 * before and after filtering, mostly over the second half only, so that a filter's settling time
 * does not count. The mains notches are SignalFilter.filter50Hz and NoiseFilter.filter60Hz. The
 * smoothing and low-pass filters of SignalFilter are each called once after init. EcgFilterTools
 * runs the same filtering packet by packet.
 */
package heartrate.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SyntheticEcg;

/** The playback and collection filters (blb's ECGFilter under the SDK's names). */
@RunWith(RobolectricTestRunner.class)
public class SignalFilterTest {
    private static final int SECONDS = 10;
    private static final int FRAMES = SECONDS * SyntheticEcg.RATE;

    /** Amplitude of the frequency component of one lead over frames [from, to). */
    private static double amplitude(short[] data, int lead, double frequency, int from, int to) {
        // This is a one-frequency DFT. For a sine of amplitude A over whole cycles, the sums come
        // to A * N / 2, so 2 * hypot / N gives back A. At frequency 0 the cosine is 1 and the sine
        // is 0, so the result is twice the mean.
        double re = 0, im = 0;
        for (int f = from; f < to; f++) {
            double phase = 2 * Math.PI * frequency * f / SyntheticEcg.RATE;
            re += data[f * 12 + lead] * Math.cos(phase);
            im += data[f * 12 + lead] * Math.sin(phase);
        }
        return 2 * Math.hypot(re, im) / (to - from);
    }

    private static short[] ecgWith(double frequency, double size) {
        short[] data = SyntheticEcg.interleaved12(SECONDS, 72);
        for (int f = 0; f < FRAMES; f++) {
            for (int lead = 0; lead < 12; lead++) {
                // The compound assignment casts back to short. A size of 60 is 0.3 mV, since 200
                // units is about 1 mV.
                data[f * 12 + lead] += (short) Math.round(size * Math.sin(2 * Math.PI * frequency * f / SyntheticEcg.RATE));
            }
        }
        return data;
    }

    private static int peak(short[] data, int lead, int from, int to) {
        // Starting from MIN_VALUE lets a lead that is negative throughout still report its true
        // maximum.
        int max = Integer.MIN_VALUE;
        for (int f = from; f < to; f++) {
            max = Math.max(max, data[f * 12 + lead]);
        }
        return max;
    }

    @Test
    public void mainsFiltersRemoveTheirFrequencyAndKeepTheQrs() {
        short[] clean = SyntheticEcg.interleaved12(SECONDS, 72);
        // The R-peak reference comes from the signal with no sine added, over the same half used
        // after filtering.
        int cleanPeak = peak(clean, 1, FRAMES / 2, FRAMES);
        for (int mains : new int[]{50, 60}) {
            short[] data = ecgWith(mains, 60);
            double before = amplitude(data, 1, mains, FRAMES / 2, FRAMES);
            if (mains == 50) {
                // The 60 Hz notch lives in NoiseFilter, not SignalFilter.
                SignalFilter.filter50Hz(data, FRAMES, 12);
            } else {
                NoiseFilter.filter60Hz(data, FRAMES, 12);
            }
            double after = amplitude(data, 1, mains, FRAMES / 2, FRAMES);
            // The tone must drop at least fivefold, for example from 60 to under 12.
            assertTrue(mains + " Hz left " + after + " of " + before, after < before / 5);
            // The peak must stay within 25% of the clean R peak, so a notch that flattens the QRS
            // fails.
            assertEquals(cleanPeak, peak(data, 1, FRAMES / 2, FRAMES), cleanPeak * 0.25);
        }
    }

    @Test
    public void the50HzFilterLeaves60HzAlone() {
        short[] data = ecgWith(60, 60);
        double before = amplitude(data, 1, 60, FRAMES / 2, FRAMES);
        SignalFilter.filter50Hz(data, FRAMES, 12);
        // A 60 Hz tone must come through the 50 Hz notch within 30% of its amplitude.
        assertEquals(before, amplitude(data, 1, 60, FRAMES / 2, FRAMES), before * 0.3);
    }

    @Test
    public void smoothingRemovesABaselineDrift() {
        // The drift is 400 units at 0.3 Hz. Over all 10 s that is exactly 3 cycles, so the DFT
        // over the whole span stays exact.
        short[] data = ecgWith(0.3, 400);
        double before = amplitude(data, 1, 0.3, 0, FRAMES);
        SignalFilter filter = new SignalFilter();
        filter.init();
        filter.smooth(data, FRAMES, 12);
        double after = amplitude(data, 1, 0.3, 0, FRAMES);
        assertTrue("drift left " + after + " of " + before, after < before / 4);
    }

    @Test
    public void theLowPassFilterCutsMuscleNoise() {
        short[] data = ecgWith(100, 60);
        double before = amplitude(data, 1, 100, FRAMES / 2, FRAMES);
        SignalFilter filter = new SignalFilter();
        filter.init();
        filter.lowPassFilter(data, FRAMES, 12);
        // The 100 Hz tone must drop at least threefold.
        assertTrue(amplitude(data, 1, 100, FRAMES / 2, FRAMES) < before / 3);
    }

    @Test
    public void theLowPassFilterKeepsTheBaseline() {
        short[] data = SyntheticEcg.interleaved12(SECONDS, 72);
        for (int i = 0; i < data.length; i++) {
            // A constant offset of 100 is added to every sample of every lead.
            data[i] += 100;
        }
        double before = amplitude(data, 1, 0, 0, FRAMES);
        SignalFilter filter = new SignalFilter();
        filter.init();
        filter.lowPassFilter(data, FRAMES, 12);
        // Since amplitude at 0 Hz is twice the mean, a tolerance of 10 allows the mean to move by
        // at most 5 units.
        assertEquals(before, amplitude(data, 1, 0, 0, FRAMES), 10);
    }

    @Test
    public void realTimeFilteringZeroesTheWarmUpThenFollowsTheSignal() {
        // The tools are initialized, and the 50 Hz notch is switched on, before the first packet.
        EcgFilterTools tools = new EcgFilterTools();
        tools.initFilter();
        tools.setFilter50HzOn();
        short[] data = ecgWith(50, 60);
        double before = amplitude(data, 1, 50, FRAMES / 2, FRAMES);
        // fed a packet of 20 frames at a time, as the collection does
        for (int start = 0; start < FRAMES; start += 20) {
            // filterRealTime works on the packet in place, so each packet is copied out of the
            // recording and written back.
            short[] packet = new short[20 * 12];
            System.arraycopy(data, start * 12, packet, 0, packet.length);
            tools.filterRealTime(packet, 20, 12);
            System.arraycopy(packet, 0, data, start * 12, packet.length);
        }
        // The first 120 frames are 6 packets, or 0.24 s at 500 per second. They must come out
        // exactly 0 on lead II.
        for (int f = 0; f < 120; f++) {
            assertEquals(0, data[f * 12 + 1]);
        }
        assertTrue(amplitude(data, 1, 50, FRAMES / 2, FRAMES) < before / 5);
    }
}
