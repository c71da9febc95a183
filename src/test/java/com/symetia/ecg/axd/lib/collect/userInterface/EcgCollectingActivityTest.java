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
@Config(shadows = {RecorderShadows.Adapter.class, RecorderShadows.Socket.class})
public class EcgCollectingActivityTest {
    private static final String LICENCE_KEY = "test-licence-key";

    @After
    public void tearDown() {
        Recorder.uninstall();
    }

    @Test
    public void fromTheStartTheScreenStopsAtTheLicenceGate() {
        // MemberApplication's settings: the placeholder app id and observer mode "1".
        EcgCollectingActivity activity = Robolectric.buildActivity(EcgCollectingActivity.class, callerIntent()).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(null, activity.monitorData);
    }

    @Test
    public void aRestingCollectionSavesThe15sBinWithTheRecordersHeartRateAndHandsItToTheUpload() {
        StandIn.server();
        Recorder.install(75);
        EcgCollectingActivity activity = behindTheGate(callerIntent());

        waitFor(60, () -> activity.collectProgress.isEnabled() && Recorder.get().isStreaming()
                && activity.digestPictureText.isEnabled());
        activity.collectProgress.performClick();
        waitFor(60, () -> activity.ecgDataList.size() == 1);

        ECGData data = activity.ecgDataList.get(0);
        File bin = new File(data.getEcgDataFile());
        assertTrue(bin.exists());
        // 15 s x 32 packets x 16 samples x 12 leads x 2 bytes.
        assertEquals(15 * 32 * 16 * 12 * 2, bin.length());
        int heartRate = Integer.parseInt(activity.heartRateText.getText().toString());
        assertTrue("heart rate " + heartRate, Math.abs(heartRate - 75) <= 3);

        activity.findViewById(com.symetia.ecg.axd.lib.R.id.wr_collect_ecg_action).performClick();
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcgUploadActivity.class.getName(), upload.getComponent().getClassName());
        ArrayList<ECGData> list = upload.getParcelableArrayListExtra("ecg_finish_data_list");
        assertEquals(bin.getAbsolutePath(), list.get(0).getEcgDataFile());
    }

    /** The extras CollectionOfElectrocardiogramActivity puts. */
    private static Intent callerIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcgCollectingActivity.class);
        EcgUserInfo user = new EcgUserInfo();
        user.setName("张三");
        user.setSex("1");
        user.setBirthday("1980-05-06");
        user.setPhoneNumber("13800000000");
        user.setUserId("10001");
        intent.putExtra("ecg_mode", "0");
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ECGGlobalSettings.setObserverMode("2");
        ECGGlobalSettings.setSDKMode(2);
        String licence = "{\"device\":[{\"allow_ecg_data\":\"1\",\"mac\":\"" + Recorder.ADDRESS
                + "\",\"sn\":\"SN16120001\",\"function\":{\"ecg\":\"1\",\"holter\":\"1\",\"monitor\":\"1\"}}]}";
        try {
            intent.putExtra("device_licence", AESEncrypt.encrypt(licence, LICENCE_KEY));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        intent.putExtra("device_licence_key", LICENCE_KEY);
        EcgCollectingActivity activity = Robolectric.buildActivity(EcgCollectingActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.monitorData);
        return activity;
    }

    /** Runs the main looper, its clock in step with the real one, until the condition holds. */
    static void waitFor(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
