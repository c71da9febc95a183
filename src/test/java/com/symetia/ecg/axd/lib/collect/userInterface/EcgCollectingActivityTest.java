/*
 * Robolectric tests of EcgCollectingActivity, plus helpers that the two other collecting-screen
 * test classes reuse. A typical test starts StandIn.server(), installs a Recorder at a heart rate,
 * builds callerIntent() and opens the screen through behindTheGate. That helper sets observer mode
 * "2", SDK mode 2 and an AES-encrypted device licence, then launches the screen and checks that it
 * stayed open. Tests poll with waitFor, which advances the main looper in step with real time so
 * the Recorder's threads and the screen's timers both progress. They then check written .bin
 * sizes, result codes, commands the Recorder received and rows the server stored. opened() and
 * closeScreens() share the static SCREENS list, so each test class must call closeScreens() after
 * every test.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.userInterface.EcgUploadActivity;
import com.symetia.ecg.axd.lib.utils.AESEncrypt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.recorder.Recorder;
import standin.recorder.RecorderShadows;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w820dp-h480dp-land", shadows = {RecorderShadows.Adapter.class, RecorderShadows.Socket.class})
public class EcgCollectingActivityTest {
    // The same key encrypts the licence and travels in the intent as device_licence_key.
    private static final String LICENCE_KEY = "test-licence-key";

    @After
    public void tearDown() {
        EcgCollectingActivityTest.closeScreens();
        Recorder.uninstall();
    }

    // Without behindTheGate's settings, create() alone leaves the screen finishing and monitorData
    // never set.
    @Test
    public void fromTheStartTheScreenStopsAtTheLicenceGate() {
        // MemberApplication's settings: the placeholder app id and observer mode "1".
        EcgCollectingActivity activity = opened(Robolectric.buildActivity(EcgCollectingActivity.class, callerIntent())).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(null, activity.monitorData);
    }

    @Test
    public void withoutAnAppIdTheScreenClosesWithItsErrorAndCollectsNothing() {
        // A null app id with observer mode "2" makes the screen finish with result code 11201.
        ECGGlobalSettings.setAppId(null);
        ECGGlobalSettings.setObserverMode("2");
        EcgCollectingActivity activity = opened(Robolectric.buildActivity(EcgCollectingActivity.class, callerIntent())).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(11201, shadowOf(activity).getResultCode());
        assertEquals(null, activity.monitorData);
    }

    @Test
    public void aRestingCollectionSavesThe15sBinWithTheRecordersHeartRateAndHandsItToTheUpload() {
        standin.server.StandInServer server = StandIn.server();
        Recorder.install(75);
        // one packet is lost on the way: the screen asks for it again and reports the loss
        Recorder.get().dropOnce(200);
        // The drop is armed before the screen opens, so packet 200 is missing from the stream it
        // receives.
        EcgCollectingActivity activity = behindTheGate(callerIntent());

        waitFor(60, () -> activity.collectProgress.isEnabled() && Recorder.get().isStreaming()
                && activity.digestPictureText.isEnabled());
        // Starts the collection; its length is the 15 s from collecttotaltime in callerIntent.
        activity.collectProgress.performClick();
        waitFor(60, () -> activity.ecgDataList.size() == 1);

        ECGData data = activity.ecgDataList.get(0);
        File bin = new File(data.getEcgDataFile());
        assertTrue(bin.exists());
        // 15 s x 32 packets x 16 samples x 12 leads x 2 bytes.
        assertEquals(15 * 32 * 16 * 12 * 2, bin.length());
        int heartRate = Integer.parseInt(activity.heartRateText.getText().toString());
        assertTrue("heart rate " + heartRate, Math.abs(heartRate - 75) <= 3);
        // Packet 200 appears among the Recorder's lost-packet requests, so the screen asked for it
        // again.
        assertTrue(Recorder.get().lostRequests().contains(200));
        // The loss report shows up as a row in the server's sdk_feedback table.
        waitFor(20, () -> server.store.table("sdk_feedback").toString().contains("丢包序号"));

        // The action button starts EcgUploadActivity, handing it the finished list under
        // "ecg_finish_data_list".
        activity.findViewById(com.symetia.ecg.axd.lib.R.id.wr_collect_ecg_action).performClick();
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcgUploadActivity.class.getName(), upload.getComponent().getClassName());
        ArrayList<ECGData> list = upload.getParcelableArrayListExtra("ecg_finish_data_list");
        assertEquals(bin.getAbsolutePath(), list.get(0).getEcgDataFile());
    }

    @Test
    public void aCancelledCollectionLeftIdleClosesTheScreenAfter180sWithItsResult() {
        EcgCollectingActivity activity = startedAndCancelled();

        // Moves the looper clock 181 s, one second past the 180 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertTrue(activity.isFinishing());
        // The idle close finishes with result code 127 and an empty, present list.
        assertEquals(127, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getParcelableArrayListExtra("ecg_finish_data_list").isEmpty());
    }

    @Test
    public void aCollectionStartedAgainAfterACancelIsNotClosedByTheIdleCountdown() {
        EcgCollectingActivity activity = startedAndCancelled();
        activity.collectProgress.performClick();    // collecting again: the countdown stops

        // The same 181 s as above; here the restarted collection has stopped the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRecorderSwitchedOffWhileCollectingIsReportedAndShown() {
        standin.server.StandInServer server = StandIn.server();
        Recorder.install(75);
        EcgCollectingActivity activity = behindTheGate(callerIntent());
        waitFor(60, () -> Recorder.get().isStreaming() && activity.digestPictureText.isEnabled());

        Recorder.uninstall(); // switched off: the link drops
        // The drop is reported to the server as an ACL_DISCONNECTED feedback row before the status
        // text changes.
        waitFor(20, () -> server.store.table("sdk_feedback").toString().contains("ACL_DISCONNECTED"));
        waitFor(20, () -> "已断开".equals(activity.bluetoothStatusText.getText().toString()));
    }

    @Test
    public void aHolterStartSendsTheHolterCommandWithThePatientsData() throws Exception {
        StandIn.server();
        Recorder.install(70);
        EcgCollectingActivity activity = behindTheGate(callerIntent());
        waitFor(60, () -> activity.digestPictureText.isEnabled());

        // The mode menu, "动态", then the collect button: the recorder's notice, then the patient dialog.
        activity.holterSwitchImage.setEnabled(true);
        // Opens the mode menu; holterModeText chooses Holter and digestPictureText starts it.
        activity.holterSwitchImage.performClick();
        activity.holterModeText.performClick();
        activity.digestPictureText.performClick();
        assertTrue(activity.holterNoticeDialog.isShowing());
        activity.holterNoticeDialog.findViewById(com.symetia.ecg.axd.lib.R.id.wr_btn_confirm).performClick();
        assertTrue(activity.holterUserInfoDialog.isShowing());
        ((android.widget.EditText) activity.holterUserInfoDialog.findViewById(com.symetia.ecg.axd.lib.R.id.holter_user_name)).setText("李四");
        ((android.widget.EditText) activity.holterUserInfoDialog.findViewById(com.symetia.ecg.axd.lib.R.id.holter_user_age)).setText("46");
        activity.holterUserInfoDialog.findViewById(com.symetia.ecg.axd.lib.R.id.holter_user_right).performClick();
        // sent24HoursFlag and the Recorder's received command are both set asynchronously after
        // the dialog's confirm.
        waitFor(20, () -> activity.sent24HoursFlag && Recorder.get().holterCommand() != null);

        byte[] cmd = Recorder.get().holterCommand();
        // The command is 31 bytes long and has type 0x07 at index 2.
        assertEquals(31, cmd.length);
        assertEquals(0x07, cmd[2]);
        // The typed name is sent GBK-encoded from index 5 on.
        byte[] name = "李四".getBytes("GBK");
        assertTrue(Arrays.equals(name, Arrays.copyOfRange(cmd, 5, 5 + name.length)));
        assertEquals(80, cmd[15]);      // born 1980-05-06 (the member's birthday)
        assertEquals(5, cmd[16]);
        assertEquals(6, cmd[17]);
        assertEquals(1, cmd[18]);       // male
        // Byte 25 holds the recording length in hours.
        assertEquals(24, cmd[25]);      // 24 hours
        // The check byte at index 29 is the XOR of bytes 5 through 28: start with cmd[5], then
        // fold in cmd[6] up to cmd[28].
        byte check = cmd[5];
        for (int i = 6; i < 29; i++) {
            check ^= cmd[i];
        }
        assertEquals(check, cmd[29]);
        // the end command went out before it, so the stream stopped
        assertFalse(Recorder.get().isStreaming());
    }

    @Test
    public void aHolterStartForABirthdayNotInYearMonthDaySaysSoAndSendsNothing() {
        StandIn.server();
        Recorder.install(70);
        // Firmware 2.17 makes the screen ask for the pacing lead's confirm before it checks the
        // birthday.
        Recorder.get().firmwareVersion(2, 17);
        Intent intent = callerIntent();
        ((EcgUserInfo) intent.getParcelableExtra("ecg_user_info")).setBirthday("1980/05/06");
        EcgCollectingActivity activity = behindTheGate(intent);
        waitFor(60, () -> activity.digestPictureText.isEnabled());

        activity.holterSwitchImage.setEnabled(true);    // the mode menu, "动态", start, then the pacing lead's confirm
        activity.holterSwitchImage.performClick();
        activity.holterModeText.performClick();
        activity.digestPictureText.performClick();
        // Confirms the lead dialog, the latest one shown, which leads to the birthday check.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.symetia.ecg.axd.lib.R.id.lead_confirm).performClick();

        assertEquals("用户生日格式不正确", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, Recorder.get().holterCommand());
    }

    @Test
    public void aTrialCollectionRecordsTheSimulatedSignal() {
        StandIn.server();
        // With collect mode false the screen records its simulated signal instead of a recorder.
        ECGGlobalSettings.setCollectMode(false);
        // The adapter is enabled directly because no Recorder is installed in this test.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        try {
            EcgCollectingActivity activity = behindTheGate(callerIntent());
            waitFor(30, () -> activity.collectProgress.isEnabled());
            activity.collectProgress.performClick();
            waitFor(60, () -> activity.ecgDataList.size() == 1);

            File bin = new File(activity.ecgDataList.get(0).getEcgDataFile());
            // 15 s of assets/heartSimulation.bin: 64 packets of 8 samples a second, 12 leads x 2 bytes.
            assertEquals(15 * 64 * 8 * 12 * 2, bin.length());
        } finally {
            // The setting is global, so it is put back even if the test fails, leaving later tests
            // in collect mode.
            ECGGlobalSettings.setCollectMode(true);
        }
    }

    @Test
    public void monitorModeStreamsTheTraceAndHeartRateToTheMonitoringServer() throws Exception {
        StandIn.server();
        standin.server.MonitorSocketStandIn monitor = standin.server.MonitorSocketStandIn.start();
        // Points the screen's monitoring socket at the port of the monitor server just started.
        com.symetia.ecg.axd.lib.serverplayback.socket.util.SocketUtil.serverPort = monitor.port();
        Recorder.install(80);
        try {
            EcgCollectingActivity activity = behindTheGate(callerIntent());
            waitFor(60, () -> activity.digestPictureText.isEnabled() && activity.collectProgress.isEnabled());

            activity.holterSwitchImage.setEnabled(true);
            activity.holterSwitchImage.performClick();
            activity.tutelageModeText.performClick();
            // Choosing the tutelage mode sets currentMode to "4".
            assertEquals("4", activity.currentMode);
            activity.collectProgress.performClick();
            // Waits for more than 40 frames including at least one heart-rate frame (0x58 at index
            // 1, 0x05 at index 4).
            waitFor(30, () -> monitor.frames().size() > 40 && monitor.frames().stream()
                    .anyMatch(f -> (f[1] & 0xFF) == 0x58 && f[4] == 0x05));

            java.util.List<byte[]> frames = monitor.frames();
            byte[] mac = frames.get(0);
            // The first frame carries the MAC, with type 0x01 at index 2.
            assertEquals(0x01, mac[2]);
            // MAC 00:15:83:16:12:01, as CommandSender packs it
            assertTrue(Arrays.equals(new byte[]{0x00, 0x15, (byte) 0x83, 0x16, 0x12, 0x01}, Arrays.copyOfRange(mac, 5, 11)));
            boolean data = false;
            int heartRate = -1;
            for (byte[] f : frames) {
                // Data frames have 0x01 at index 4; a full one is 16 * 8 * 2 + 9 = 265 bytes.
                if ((f[1] & 0xFF) == 0x58 && f[4] == 0x01) {
                    data |= f.length == 16 * 8 * 2 + 9;     // one packet: 16 samples of the 8 measured leads
                } else if ((f[1] & 0xFF) == 0x58 && f[4] == 0x05) {
                    // The rate is big-endian in bytes 7 and 8: 0x00, 0x50 gives 80.
                    heartRate = ((f[7] & 0xFF) << 8) | (f[8] & 0xFF);
                }
            }
            assertTrue(data);
            assertTrue("heart rate " + heartRate, Math.abs(heartRate - 80) <= 3);
            // Stopping the collection leaves the screen in mode "4".
            activity.collectProgress.performClick();
            assertEquals("4", activity.currentMode);
        } finally {
            // The monitor is stopped even when an assertion fails.
            monitor.stop();
        }
    }

    @Test
    public void observeModeSavesTheEpisodeAroundTheTap() {
        StandIn.server();
        Recorder.install(60);
        Intent intent = callerIntent();
        // Mode "2" shows the observe controls, monitorCollectLayout and monitorCollectStartButton.
        intent.putExtra("ecg_mode", "2");
        EcgCollectingActivity activity = behindTheGate(intent);
        waitFor(60, () -> activity.monitorCollectStartButton.isEnabled()
                && activity.monitorCollectLayout.getVisibility() == android.view.View.VISIBLE
                && activity.digestPictureText.isEnabled());
        // 8 * 32 = 256 packets, about 8 s at 32 packets a second, so enough is buffered before the
        // tap for the 7 s that precede it.
        waitFor(20, () -> Recorder.get().packetsSent() > 8 * 32);

        activity.monitorCollectStartButton.performClick();
        // The tap switches currentMode to "22" while the episode is saved.
        assertEquals("22", activity.currentMode);
        waitFor(60, () -> activity.ecgDataList.size() == 1);

        File bin = new File(activity.ecgDataList.get(0).getEcgDataFile());
        // 7 s before the tap and 8 s after it.
        assertEquals(15 * 32 * 16 * 12 * 2, bin.length());
    }

    @Test
    public void aCrashIsReportedToTheFeedbackUrlAtTheNextStart() {
        standin.server.StandInServer server = StandIn.server();
        // Writes crash.txt into EcgCollectingActivity.CRASH_DIR, as the next assertion confirms.
        com.symetia.ecg.axd.lib.utils.CrashHandler.getInstance().handleException(new IllegalStateException("recorder link lost"));
        File crash = new File(EcgCollectingActivity.CRASH_DIR, "crash.txt");
        assertTrue(crash.exists());

        // The report goes out in onCreate, before the licence gate stops the screen.
        EcgCollectingActivity activity = opened(Robolectric.buildActivity(EcgCollectingActivity.class, callerIntent())).create().get();
        // The file disappears once the report has been sent, which can finish after create()
        // returns.
        waitFor(10, () -> !crash.exists());

        assertTrue(activity.isFinishing());
        com.google.gson.JsonObject report = server.store.table("sdk_feedback").get(0).getAsJsonObject();
        assertTrue(report.get("content").getAsString().contains("recorder link lost"));
        // The report goes in with feedback_type "4" and carries the exception message in its
        // content.
        assertEquals("4", report.get("feedback_type").getAsString());
        assertEquals("1.5.4", report.get("app_version").getAsString());
    }

    /** A collection started on the recorder and cancelled at once: the 180 s idle countdown runs. */
    private static EcgCollectingActivity startedAndCancelled() {
        // Same set-up as the resting test: server, a 75 bpm Recorder and a screen past the licence
        // gate.
        StandIn.server();
        Recorder.install(75);
        EcgCollectingActivity activity = behindTheGate(callerIntent());
        waitFor(60, () -> activity.collectProgress.isEnabled() && activity.digestPictureText.isEnabled());
        activity.collectProgress.performClick();
        activity.collectProgress.performClick();    // cancelled: the 180 s countdown starts
        return activity;
    }

    /** The extras CollectionOfElectrocardiogramActivity puts. */
    private static Intent callerIntent() {
        // Mode "0", a 15 s collection, one MAC and one serial, and a member whose birthday is in
        // year-month-day form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcgCollectingActivity.class);
        EcgUserInfo user = new EcgUserInfo();
        user.setName("张三");
        user.setSex("1");
        user.setBirthday("1980-05-06");
        user.setPhoneNumber("13800000000");
        user.setUserId("10001");
        intent.putExtra("ecg_mode", "0");
        // collecttotaltime is in seconds; the resting and observe tests size their bins from these
        // 15 s.
        intent.putExtra("collecttotaltime", 15);
        intent.putStringArrayListExtra("device_mac_list", new ArrayList<>(Arrays.asList(Recorder.ADDRESS)));
        intent.putStringArrayListExtra("device_sn_list", new ArrayList<>(Arrays.asList("SN16120001")));
        intent.putExtra("ecg_user_info", user);
        return intent;
    }

    /**
     * Past the gate, with what the test sets: observer mode "2" and the SDK's offline device licence
     * (SDK mode 2), a licence for the recorder made and encrypted here with a key of the test's own.
     */
    static EcgCollectingActivity behindTheGate(Intent intent) {
        // Location and storage permissions are granted before launch, before the screen runs its
        // lifecycle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ECGGlobalSettings.setObserverMode("2");
        ECGGlobalSettings.setSDKMode(2);
        // The licence lists one device, the Recorder's MAC with the serial from device_sn_list,
        // with the ecg, holter and monitor functions all set to "1".
        String licence = "{\"device\":[{\"allow_ecg_data\":\"1\",\"mac\":\"" + Recorder.ADDRESS
                + "\",\"sn\":\"SN16120001\",\"function\":{\"ecg\":\"1\",\"holter\":\"1\",\"monitor\":\"1\"}}]}";
        try {
            intent.putExtra("device_licence", AESEncrypt.encrypt(licence, LICENCE_KEY));
        } catch (Exception e) {
            // Turns the checked encryption exception into a test failure.
            throw new AssertionError(e);
        }
        intent.putExtra("device_licence_key", LICENCE_KEY);
        // setup() runs create, start and resume; the controller is registered so closeScreens can
        // destroy it.
        EcgCollectingActivity activity = opened(Robolectric.buildActivity(EcgCollectingActivity.class, intent)).setup().get();
        // Both checks confirm the gate was passed: the screen is still open and has built
        // monitorData.
        assertFalse(activity.isFinishing());
        assertNotNull(activity.monitorData);
        return activity;
    }

    // Static and shared by all three collecting-screen test classes; it only empties when
    // closeScreens runs.
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> SCREENS = new ArrayList<>();

    /** Keeps the screen so that the test's end closes it: its recorder link, timers and threads stop. */
    static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> opened(
            org.robolectric.android.controller.ActivityController<T> controller) {
        SCREENS.add(controller);
        return controller;
    }

    static void closeScreens() {
        // Screens close in the order they were opened.
        for (org.robolectric.android.controller.ActivityController<?> controller : SCREENS) {
            try {
                // The full pause, stop, destroy path stops the recorder link, timers and threads.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                controller.destroy();            // a screen that never got past onCreate
            }
        }
        // Cleared so the next test does not destroy these controllers a second time.
        SCREENS.clear();
        // Runs whatever was posted to the main looper during destroy before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock in step with the real one, until the condition holds. */
    static void waitFor(int seconds, BooleanSupplier condition) {
        // The multiplication is done in long; the deadline is on the wall clock, not the looper's.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked before each step, so one that already holds returns without
        // idling.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            // Each round moves the looper clock by 20 ms and then sleeps 20 ms of real time,
            // keeping both clocks in step; a 60 s wait allows at most about 1500 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
