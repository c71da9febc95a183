/*
 * Drives the older collecting screen against a shadowed Bluetooth recorder. The recorder is
 * installed with a rate of 66 and the screen is given its address. The test waits until the
 * recorder streams, the picture control is enabled and a heart rate is shown. It then checks that
 * the screen kept the address and shows a rate within 3 of 66.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import standin.recorder.Recorder;
import standin.recorder.RecorderShadows;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w820dp-h480dp-land", shadows = {RecorderShadows.Adapter.class, RecorderShadows.Socket.class})
public class xEcgCollectingActivityTest {

    // Closes any screens still open and removes the recorder, so the next test starts without
    // either.
    @After
    public void tearDown() {
        EcgCollectingActivityTest.closeScreens();
        Recorder.uninstall();
    }

    @Test
    public void theOlderCollectingScreenFindsTheRecorderAndShowsItsTrace() {
        StandIn.server();
        Recorder.install(66);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), xEcgCollectingActivity.class);
        intent.putStringArrayListExtra("device_mac_list", new ArrayList<>(Arrays.asList(Recorder.ADDRESS)));
        // MemberApplication's observer mode "1": no server call, the search starts at once.
        xEcgCollectingActivity activity = EcgCollectingActivityTest.opened(Robolectric.buildActivity(xEcgCollectingActivity.class, intent)).setup().get();

        EcgCollectingActivityTest.waitFor(60, () -> Recorder.get().isStreaming() && activity.digestPictureText.isEnabled()
                && !"".equals(activity.heartRateText.getText().toString()));

        assertEquals(Recorder.ADDRESS, activity.deviceMac);
        // The label carries a "bpm" suffix, which is stripped before parsing; for example "65bpm"
        // gives 65, which passes because it lies within 3 of 66.
        int heartRate = Integer.parseInt(activity.heartRateText.getText().toString().replace("bpm", ""));
        assertTrue("heart rate " + heartRate, Math.abs(heartRate - 66) <= 3);
    }
}
