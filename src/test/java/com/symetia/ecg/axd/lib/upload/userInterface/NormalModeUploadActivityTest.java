/*
 * Opens the other upload screen with one recording from EcgPlaybackActivityTest.writeBin and a
 * user that has only a name set. The test ticks a symptom, confirms the upload in the dialog, and
 * waits for the info dialog to show the server's refusal text. Location permissions are granted
 * and the work directory is set before the recording is written.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StandIn;

/** The SDK's other upload screen: symptoms, then sdk.upload, which the server's licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class NormalModeUploadActivityTest {

    @Test
    public void uploadsAfterTheSymptomsAndShowsTheRefusal() throws Exception {
        StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The work directory is a shared static, so it is set here before writeBin places the file
        // in it.
        AppBluetoothMsg.mEcgWorkDirectory = app.getExternalFilesDir(null).getPath() + "/ecg/";
        String path = EcgPlaybackActivityTest.writeBin("1700000001000");
        // The timestamp in the file name matches the record's time; the other string arguments are
        // fixed test values.
        ECGData data = new ECGData("1700000001000.bin", path, 1700000001000L, "00:11:22:33:44:55", "1.0", "brand",
                "mode", "1.5.4", "app", "android", "", "", "1.0", "0");
        EcgUserInfo user = new EcgUserInfo();
        user.setName("李四");
        user.setPacemakerInd(-1);
        Intent intent = new Intent(app, NormalModeUploadActivity.class)
                .putExtra("ecg_user_info", user).putExtra("ecg_finish_data", data);
        NormalModeUploadActivity activity = Robolectric.buildActivity(NormalModeUploadActivity.class, intent).setup().get();

        // Ticking symptom 3 and pressing the start button opens the confirmation dialog checked on
        // the next line.
        activity.findViewById(R.id.ecgHeartRate_CheckBox3).performClick();
        activity.findViewById(R.id.electrocardiogram_startCollecting).performClick();
        assertTrue(activity.dialog.isShowing());
        Thread.sleep(1000); // the buttons drop taps closer than a second apart
        // As on the other upload screen, the commit button's id is looked up by name in the app
        // package.
        activity.dialog.findViewById(app.getResources().getIdentifier("wr_btn_commit", "id", app.getPackageName())).performClick();

        // The reply arrives asynchronously, so the test polls until the info dialog exists and is
        // showing before reading its notice.
        StandIn.waitFor(() -> activity.uploadInfoDialog != null && activity.uploadInfoDialog.isShowing());
        TextView notice = activity.uploadInfoDialog.findViewById(app.getResources().getIdentifier("wr_notice_content", "id", app.getPackageName()));
        assertEquals("app_id或app_secret错误", notice.getText().toString());
    }
}
