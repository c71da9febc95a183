/*
 * Builds WireConnectionSituationActivity, AboutProblemActivity and HeartRatePalyActivity directly
 * with the extras a caller passes, with the Bluetooth adapter shadow enabled first. The second
 * test reads the recording screen's InteractDigestData2 by reflection and calls its callbacks to
 * check the average heart rate saved through Sputil. The third posts 200 Recorder packets to the
 * static real-time handler on a narrow screen. AppBluetoothMsg.g_remoteDeviceVersion is static, so
 * the tests that use it set it first.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.recorder.Recorder;

/**
 * The in-app recording screens, which nothing in the app starts: each opens with what its caller
 * hands over, and the pre-check screen leads to the lead-placement help.
 */
@RunWith(RobolectricTestRunner.class)
public class WireConnectionSituationActivityTest {

    @Test
    public void theRecordingScreensOpenWithWhatTheirCallersHandOver() {
        // The adapter is enabled before setup, so the screen starts with Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WireConnectionSituationActivity check = Robolectric.buildActivity(WireConnectionSituationActivity.class,
                new Intent().putExtra("flag", -1)).setup().get();
        // Runs posted start-up work first; the screen must still not be finishing afterwards.
        ShadowLooper.idleMainLooper();
        assertFalse(check.isFinishing());
        check.findViewById(R.id.wire_problem).performClick();
        // The wire_problem button opens the lead-placement help screen.
        assertEquals(AboutProblemActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());

        AboutProblemActivity help = Robolectric.buildActivity(AboutProblemActivity.class).setup().get();
        help.findViewById(R.id.activity_return).performClick();
        // The return button finishes the help screen.
        assertEquals(true, help.isFinishing());

        // snBelt, flag and timeLength are the extras the recording screen is opened with.
        HeartRatePalyActivity recording = Robolectric.buildActivity(HeartRatePalyActivity.class, new Intent()
                .putExtra("snBelt", "8704381397666744").putExtra("flag", -1).putExtra("timeLength", 15)).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(recording.isFinishing());
    }

    @Test
    public void theStoredAverageHeartRateLeavesOutMissingReadingsAndStartsAfreshOnRecollection() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppBluetoothMsg.g_remoteDeviceVersion = 0;
        HeartRatePalyActivity recording = Robolectric.buildActivity(HeartRatePalyActivity.class, new Intent()
                .putExtra("snBelt", "8704381397666744").putExtra("flag", -1).putExtra("timeLength", 15)).setup().get();
        // The digest object is a private field of the activity, so it is read with
        // ReflectionHelpers.
        InteractDigestData2 data = ReflectionHelpers.getField(recording, "mInteractDigestData");
        data.heartRateChangeCallBack(72);
        data.heartRateChangeCallBack(-1); // no rate found yet
        data.heartRateChangeCallBack(76);
        // Finishing stores the average of the valid readings: (72 + 76) / 2 = 74. Counting the -1
        // as well would give (72 - 1 + 76) / 3 = 49.
        data.dataDigestFinish();
        assertEquals("74", Sputil.get(recording, "mAverageHeartRate", ""));
        // The next collection starts afresh: only 80 counts, not (72 + 76 + 80) / 3 = 76.
        data.heartRateChangeCallBack(80);
        data.dataDigestFinish();
        assertEquals("80", Sputil.get(recording, "mAverageHeartRate", ""));
    }

    @Test
    @Config(qualifiers = "w451dp-h640dp")
    public void aRecordersSixteenSamplePacketsCrossTheTraceEndWithoutACrash() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Set to 2 for this test and put back to 0 at the end, because the field is static and
        // shared with other tests.
        AppBluetoothMsg.g_remoteDeviceVersion = 2;
        Robolectric.buildActivity(HeartRatePalyActivity.class, new Intent()
                .putExtra("snBelt", "8704381397666744").putExtra("flag", -1).putExtra("timeLength", 15)).setup();
        // 451 px holds 902 samples, not a whole number of 16-sample packets, so one packet crosses the end
        for (int seq = 0; seq < 200; seq++) {
            // Packet seq starts at sample seq * 16. With 902 samples on the trace, packet 56
            // covers samples 896 to 911 and crosses the end. The 200 packets cover 3200 samples,
            // so the end is crossed several times.
            InteractDigestData2.mHandlerDigestRealTime.obtainMessage(InteractDigestData2.DEAL_PACKAGE_DATA2,
                    new CompletePackageData2(Recorder.packet(70, seq, seq * 16L))).sendToTarget();
            // Each packet is handled before the next is posted.
            ShadowLooper.idleMainLooper();
        }
        // Puts the static version back for the tests that follow.
        AppBluetoothMsg.g_remoteDeviceVersion = 0;
    }
}
