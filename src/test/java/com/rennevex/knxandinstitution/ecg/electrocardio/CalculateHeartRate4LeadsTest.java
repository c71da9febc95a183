/*
 * Feeds CalculateHeartRate4Leads one synthetic sample at a time on four leads and checks the rate
 * it reports. rates() builds a four-lead, one-sample array for each sample index from SyntheticEcg
 * and collects result[1] whenever the calculator returns non-null. The tests cover a regular
 * rhythm at three rates, a calculator reused after resetAllProperty, and an all-zero input.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.SyntheticEcg;

/** The report's heart rate (PrintTools feeds leads I, II, V1 and V4 sample by sample). */
@RunWith(RobolectricTestRunner.class)
public class CalculateHeartRate4LeadsTest {

    private static List<Integer> rates(int bpm, int seconds) {
        // Uses a new calculator, so no state carries over from another call.
        return rates(new CalculateHeartRate4Leads(), bpm, seconds);
    }

    private static List<Integer> rates(CalculateHeartRate4Leads calculator, int bpm, int seconds) {
        List<Integer> rates = new ArrayList<>();
        // Lead indices in SyntheticEcg's numbering, picking the four leads named in the class
        // comment.
        int[] leads = {0, 1, 6, 9};
        // One calculator call per sample: seconds times SyntheticEcg.RATE calls in all.
        for (int i = 0; i < seconds * SyntheticEcg.RATE; i++) {
            // The array is indexed [lead][sample] and holds one sample per lead for each call.
            short[][] sample = new short[4][1];
            for (int c = 0; c < 4; c++) {
                sample[c][0] = SyntheticEcg.sample(leads[c], i, bpm);
            }
            int[] result = calculator.calculateHeartRate(sample);
            // A null result means no rate for this sample, so only non-null results are recorded.
            if (result != null) {
                rates.add(result[1]);
            }
        }
        return rates;
    }

    @Test
    public void findsTheRateOfARegularRhythm() {
        for (int bpm : new int[]{60, 75, 120}) {
            List<Integer> rates = rates(bpm, 20);
            // More than five rates in 20 s shows the calculator keeps reporting, not just once.
            assertTrue("no rate for " + bpm, rates.size() > 5);
            // The last rate must be within 3 of the target; for 75 bpm, anything from 72 to 78
            // passes.
            assertEquals("rate for " + bpm, bpm, rates.get(rates.size() - 1), 3);
        }
    }

    @Test
    public void aResetCalculatorFindsTheRateOfTheNextRecording() {
        CalculateHeartRate4Leads calculator = new CalculateHeartRate4Leads();
        // 30 s at 75 bpm leaves the calculator with state from an earlier recording.
        rates(calculator, 75, 30);
        calculator.resetAllProperty();
        List<Integer> rates = rates(calculator, 60, 10);
        assertTrue("no rate after the reset", rates.size() > 3);
        // After the reset, 10 s at 60 bpm must end between 57 and 63.
        assertEquals(60, rates.get(rates.size() - 1), 3);
    }

    @Test
    public void aFlatLineGivesNoRate() {
        CalculateHeartRate4Leads calculator = new CalculateHeartRate4Leads();
        for (int i = 0; i < 10 * SyntheticEcg.RATE; i++) {
            // A new all-zero array each call is a flat line on every lead.
            int[] result = calculator.calculateHeartRate(new short[4][1]);
            assertTrue(result == null || result[1] == 0);
        }
    }
}
