/*
 * Robolectric tests of KnxFacoryActivity's factory capture on the Recorder. openedOnTheRecorder
 * sets observer mode "0", which tearDown puts back to "1". It opens the screen with MAC, serial
 * and model extras and waits until uiState is 5. A first click on digestPictureView starts the
 * capture (uiState 6), and a second click stops it. That writes a .bin and starts
 * EcgPlaybackActivity with the record under "ecg_source_obj". The tests check that file's length,
 * lead II continuity across a lost packet, and the location stored in the record.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standin.recorder.Recorder;
import standin.recorder.RecorderShadows;
import testsupport.StandIn;
import testsupport.SyntheticEcg;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w820dp-h480dp-land", shadows = {RecorderShadows.Adapter.class, RecorderShadows.Socket.class})
public class KnxFacoryActivityTest {

    @After
    public void tearDown() {
        EcgCollectingActivityTest.closeScreens();
        Recorder.uninstall();
        // The observer mode is global, so it is restored for the other test classes, whose screens
        // are opened with "1" or set their own.
        ECGGlobalSettings.setObserverMode("1");
    }

    /** The factory test screen on the stand-in recorder, connected and ready to capture. */
    private static KnxFacoryActivity openedOnTheRecorder() {
        StandIn.server();
        Recorder.install(72);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Observer mode "0" is what this screen is opened with here.
        ECGGlobalSettings.setObserverMode("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnxFacoryActivity.class);
        intent.putStringArrayListExtra("device_mac_list", new ArrayList<>(Arrays.asList(Recorder.ADDRESS)));
        intent.putExtra("device_sn", "SN16120001");
        intent.putExtra("device_mac", Recorder.ADDRESS);
        intent.putExtra("device_model", "1612");
        // The controller is registered so that tearDown's closeScreens destroys it.
        KnxFacoryActivity activity = EcgCollectingActivityTest.opened(Robolectric.buildActivity(KnxFacoryActivity.class, intent)).setup().get();

        // uiState 5 with an enabled control marks the screen as connected and ready to capture.
        EcgCollectingActivityTest.waitFor(60, () -> activity.uiState == 5 && activity.digestPictureView.isEnabled());
        return activity;
    }

    @Test
    public void theFactoryTestRecordsARawBinFromTheRecorderAndOpensItsPlayback() {
        KnxFacoryActivity activity = openedOnTheRecorder();

        activity.digestPictureView.performClick();                     // start the factory capture
        // The click moves uiState to 6, the capturing state.
        assertEquals(6, activity.uiState);
        int from = Recorder.get().packetsSent();
        // More than 3 * 32 = 96 new packets means over 3 s of capture at 32 packets a second.
        EcgCollectingActivityTest.waitFor(20, () -> Recorder.get().packetsSent() > from + 3 * 32);
        activity.digestPictureView.performClick();                     // stop: the .bin is written
        // Peeks without consuming the intent, so getNextStartedActivity below still returns it.
        EcgCollectingActivityTest.waitFor(20, () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcgPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        ECGData data = playback.getParcelableExtra("ecg_source_obj");
        File bin = new File(data.getEcgDataFile());
        assertTrue(bin.exists());
        // Each sample is 12 leads x 2 bytes; the bin must hold at least 3 * 32 * 16 = 1536 samples
        // and only whole 16-sample packets.
        long samples = bin.length() / (12 * 2);
        assertTrue("samples " + samples, samples >= 3 * 32 * 16 && samples % 16 == 0);
    }

    @Test
    public void aPacketLostDuringTheFactoryCaptureIsAskedForAgainAndKeepsItsPlaceInTheBin() throws Exception {
        KnxFacoryActivity activity = openedOnTheRecorder();
        activity.digestPictureView.performClick();                     // start the factory capture
        int from = Recorder.get().packetsSent();
        // Sequence numbers are taken modulo 256: with from at 250 the lost number is 266 & 0xFF =
        // 10.
        int lost = (from + 16) & 0xFF;                                 // one packet of the capture is lost
        Recorder.get().dropOnce(lost);
        // Waits until the screen has asked the Recorder for the lost packet again.
        EcgCollectingActivityTest.waitFor(20, () -> Recorder.get().lostRequests().contains(lost));
        int asked = Recorder.get().packetsSent();
        // Keeps capturing at least 16 packets past the request and past the 3 s minimum, so the
        // re-sent packet falls inside the bin.
        EcgCollectingActivityTest.waitFor(20, () -> Recorder.get().packetsSent() > Math.max(asked + 16, from + 3 * 32));
        activity.digestPictureView.performClick();                     // stop: the .bin is written
        EcgCollectingActivityTest.waitFor(20, () -> shadowOf(activity).peekNextStartedActivity() != null);

        ECGData data = shadowOf(activity).getNextStartedActivity().getParcelableExtra("ecg_source_obj");
        // Samples are read as little-endian shorts.
        ByteBuffer bin = ByteBuffer.wrap(Files.readAllBytes(new File(data.getEcgDataFile()).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int samples = bin.capacity() / (12 * 2);
        // Searches for the starting packet "first" at which every lead II sample matches
        // SyntheticEcg at 72 bpm; a gap or a misplaced packet breaks the match for every start.
        boolean unbroken = false;                                      // lead II is the recorder's signal from one packet on
        for (int first = 0; first <= Recorder.get().packetsSent() && !unbroken; first++) {
            unbroken = true;
            for (int s = 0; s < samples && unbroken; s++)
                unbroken = bin.getShort((s * 12 + 1) * 2) == SyntheticEcg.sample(1, first * 16 + s, 72);
        }
        assertTrue(unbroken);
    }

    @Test
    public void theFactoryRecordCarriesTheLocationKnownAtItsSave() {
        // GPS is on without a fix yet; the network provider knows where the phone is.
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is enabled with no last known location, so only the network provider's fix is
        // available.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        KnxFacoryActivity activity = openedOnTheRecorder();
        activity.digestPictureView.performClick();
        int from = Recorder.get().packetsSent();
        // More than 32 packets, about one second of capture, is enough for this test.
        EcgCollectingActivityTest.waitFor(20, () -> Recorder.get().packetsSent() > from + 32);
        activity.digestPictureView.performClick();
        EcgCollectingActivityTest.waitFor(20, () -> shadowOf(activity).peekNextStartedActivity() != null);

        ECGData data = shadowOf(activity).getNextStartedActivity().getParcelableExtra("ecg_source_obj");
        // The coordinates are stored in the record as strings.
        assertEquals("39.9", data.getLatitude());
        assertEquals("116.4", data.getLongitude());
    }
}
