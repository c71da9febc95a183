/*
 * Feeds a generated ECG, one frame per call, into BeatDetector.calculate and checks that the last
 * rate it reports lies within 3 bpm of the generated rate for 60, 75 and 120 bpm.
 */
package heartrate.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SyntheticEcg;

/** The live heart rate of the collection screen (btTools' HeartRateHandler calls calculate). */
@RunWith(RobolectricTestRunner.class)
public class BeatDetectorTest {

    private static int lastRate(int bpm, int seconds) {
        BeatDetector detector = new BeatDetector();
        int last = -1;
        int count = 0;
        // These are SyntheticEcg leads I, II, V1 and V4, passed as a 4 by 1 array, one sample per
        // lead per call.
        int[] leads = {0, 1, 6, 9};
        for (int i = 0; i < seconds * SyntheticEcg.RATE; i++) {
            short[][] sample = new short[4][1];
            for (int c = 0; c < 4; c++) {
                sample[c][0] = SyntheticEcg.sample(leads[c], i, bpm);
            }
            int[] result = detector.calculate(sample);
            // A null result means no rate for this frame; otherwise index 1 holds the rate.
            if (result != null) {
                last = result[1];
                count++;
            }
        }
        // Requiring more than five rates in the run keeps a single stray result from passing the
        // test.
        assertTrue("no rate for " + bpm, count > 5);
        return last;
    }

    @Test
    public void findsTheRateOfARegularRhythm() {
        for (int bpm : new int[]{60, 75, 120}) {
            assertEquals("rate for " + bpm, bpm, lastRate(bpm, 20), 3);
        }
    }
}
