/*
 * Robolectric tests of EcgCollectingActivity2. They drive the screen against the Recorder through
 * RecorderShadows' Adapter and Socket shadows. Each test starts StandIn.server(), installs a
 * Recorder beating at a given rate, and opens the screen with openedInMode. It then polls with
 * EcgCollectingActivityTest.waitFor until the recorder streams and the screen's controls are
 * enabled, clicks views, and checks fields, dialogs, toasts, the command the Recorder received or
 * the activity result. Every screen is registered through EcgCollectingActivityTest.opened, so
 * tearDown can destroy it before the Recorder is uninstalled.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.recorder.Recorder;
import standin.recorder.RecorderShadows;
import testsupport.StandIn;

/**
 * The qualifiers give every test the same landscape 820x480 dp configuration for resource
 * selection, and the two shadows apply to every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w820dp-h480dp-land", shadows = {RecorderShadows.Adapter.class, RecorderShadows.Socket.class})
public class EcgCollectingActivity2Test {

    @After
    public void tearDown() {
        // Screens are destroyed first and the Recorder removed after, so the next test starts with
        // neither left over.
        EcgCollectingActivityTest.closeScreens();
        Recorder.uninstall();
    }

    /** The second collecting screen in the given ecg_mode, searching for the stand-in recorder. */
    private static EcgCollectingActivity2 openedInMode(String mode) {
        // Passes a null user, so the intent carries a null ecg_user_info extra.
        return openedInMode(mode, null);
    }

    /** The same, for the given member (null: none). */
    private static EcgCollectingActivity2 openedInMode(String mode, EcgUserInfo user) {
        // Builds the intent the screen reads (MAC list, ecg_mode, ecg_user_info), grants the
        // location permissions, registers the controller for tearDown and runs setup(), which
        // takes the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcgCollectingActivity2.class);
        // The MAC list holds exactly one entry, the Recorder's address.
        intent.putStringArrayListExtra("device_mac_list", new ArrayList<>(Arrays.asList(Recorder.ADDRESS)));
        intent.putExtra("ecg_mode", mode);
        intent.putExtra("ecg_user_info", user);
        // Granted before setup() so that the permissions are already in place while the lifecycle
        // runs.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return EcgCollectingActivityTest.opened(Robolectric.buildActivity(EcgCollectingActivity2.class, intent)).setup().get();
    }

    @Test
    public void theSecondCollectingScreenFindsTheRecorderAndShowsItsTrace() {
        StandIn.server();
        Recorder.install(88);
        // MemberApplication's observer mode "1": no server call, the search starts at once.
        EcgCollectingActivity2 activity = openedInMode("0");

        // The non-empty check waits for a first displayed rate; without it the parseInt below
        // would be handed an empty string.
        EcgCollectingActivityTest.waitFor(60, () -> Recorder.get().isStreaming() && activity.digestPictureView.isEnabled()
                && !"".equals(activity.heartRateView.getText().toString()));

        assertEquals(Recorder.ADDRESS, activity.connectedMac);
        // Strips the unit, so a text such as "88bpm" parses to 88.
        int heartRate = Integer.parseInt(activity.heartRateView.getText().toString().replace("bpm", ""));
        // A tolerance of 3 accepts any rate from 85 to 91 for the 88 bpm recorder.
        assertTrue("heart rate " + heartRate, Math.abs(heartRate - 88) <= 3);
    }

    @Test
    public void startedWithoutAModeTheSecondScreenCollectsAsNormal() {
        StandIn.server();
        Recorder.install(70);
        EcgCollectingActivity2 activity = openedInMode(null);

        // With ecg_mode absent, the screen neither finishes nor leaves collectStatus at anything
        // but "0".
        assertFalse(activity.isFinishing());
        assertEquals("0", activity.collectStatus);
    }

    @Test
    public void aHolterStartOnARecorderBelow2_14IsTurnedAway() {
        StandIn.server();
        Recorder.install(70);
        // Sets the firmware version the Recorder reports, before the screen is opened and reads
        // it.
        Recorder.get().firmwareVersion(2, 5);
        EcgCollectingActivity2 activity = openedInMode("0");
        // 2.05 is older than the server's 2.16: the optional upgrade comes first; "暂不升级".
        EcgCollectingActivityTest.waitFor(60, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Dismisses the upgrade dialog with its cancel button, after which the screen goes on to
        // stream.
        ShadowDialog.getLatestDialog().findViewById(com.symetia.ecg.axd.lib.R.id.wr_btn_cancel).performClick();
        EcgCollectingActivityTest.waitFor(60, () -> Recorder.get().isStreaming() && activity.digestPictureView.isEnabled());

        activity.switchHolterRestingView.performClick();    // the mode panel, then "动态"
        activity.holterModeView.performClick();
        activity.digestPictureView.performClick();
        // Starting a Holter recording in this state shows unsupportedDeviceDialog instead of
        // sending anything.
        assertTrue(activity.unsupportedDeviceDialog.isShowing());
    }

    @Test
    public void aHolterStartWithAFullBatterySendsTheMembersBirthYear() {
        EcgCollectingActivity2 activity = holterStartFor("1980-01-01");
        assertFalse(activity.lowPowerDialog.isShowing());    // the stand-in's battery is full
        // The command reaches the Recorder asynchronously, so the test polls for up to 20 s.
        EcgCollectingActivityTest.waitFor(20, () -> Recorder.get().holterCommand() != null);

        assertEquals(80, Recorder.get().holterCommand()[15]);   // born 1980: the year after 1900
    }

    @Test
    public void aHolterStartForABirthdayNotInYearMonthDaySaysSoAndSendsNothing() {
        // Slashes instead of dashes make the birthday fail the screen's format check.
        holterStartFor("1980/01/01");

        assertEquals("用户生日格式不正确", ShadowToast.getTextOfLatestToast());
        // Checked at once after the start click, with no wait: by then no Holter command has
        // reached the Recorder.
        assertEquals(null, Recorder.get().holterCommand());
    }

    @Test
    public void anEpisodeCapturedOnTheSecondScreenIsReturnedWhenTheUserFinishes() {
        StandIn.server();
        Recorder.install(70);
        // Mode "3" is the one whose restart/end button captures episodes.
        EcgCollectingActivity2 activity = openedInMode("3");
        EcgCollectingActivityTest.waitFor(60, () -> Recorder.get().isStreaming() && activity.restartOrEndButtonView.isEnabled());

        activity.restartOrEndButtonView.performClick();     // capture: the button turns orange
        // The cast assumes the background is a plain ColorDrawable; 0xFFF6871B is an opaque ARGB
        // colour.
        assertEquals(0xFFF6871B, ((android.graphics.drawable.ColorDrawable) activity.restartOrEndButtonView.getBackground()).getColor());
        // One capture adds exactly one entry to ecgDataList once its file is written.
        EcgCollectingActivityTest.waitFor(60, () -> activity.ecgDataList.size() == 1);
        // The path is kept to compare with the list the screen returns as its result.
        String bin = activity.ecgDataList.get(0).getEcgDataFile();
        activity.restartOrEndButtonView.performClick();     // back to green
        assertEquals(0xFF03C874, ((android.graphics.drawable.ColorDrawable) activity.restartOrEndButtonView.getBackground()).getColor());

        activity.monitorCompleteView.performClick();        // "完成", then yes in the exit dialog
        activity.exitDialog.findViewById(com.symetia.ecg.axd.lib.R.id.wr_btn_commit).performClick();
        // Confirming exit finishes with result code 126 and returns the captured episodes under
        // "ecg_finish_data_list".
        assertEquals(126, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        ArrayList<com.symetia.ecg.axd.lib.collect.bean.ECGData> list = org.robolectric.Shadows.shadowOf(activity)
                .getResultIntent().getParcelableArrayListExtra("ecg_finish_data_list");
        assertEquals(bin, list.get(0).getEcgDataFile());
    }

    /** Opens the screen in the normal mode for a member born on birthday and starts a Holter recording. */
    private EcgCollectingActivity2 holterStartFor(String birthday) {
        StandIn.server();
        Recorder.install(70);
        EcgUserInfo user = new EcgUserInfo();
        user.setName("张三");
        user.setSex("1");
        user.setBirthday(birthday);
        // The user object travels in the intent as ecg_user_info, so the screen takes the birthday
        // from there.
        EcgCollectingActivity2 activity = openedInMode("0", user);
        EcgCollectingActivityTest.waitFor(60, () -> Recorder.get().isStreaming() && activity.digestPictureView.isEnabled());

        activity.switchHolterRestingView.performClick();    // the mode panel, then "动态", then start
        activity.holterModeView.performClick();
        activity.digestPictureView.performClick();
        return activity;
    }
}
