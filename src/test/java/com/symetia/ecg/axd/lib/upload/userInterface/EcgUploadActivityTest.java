/*
 * Tests the ECG upload screen opened with one recording, a user and an upload limit of 3. open
 * grants network, storage and location permissions, writes a recording with
 * EcgPlaybackActivityTest.writeBin, passes it with the user in the intent, and lays out the list
 * so its row exists. One test picks a body condition on the selection screen and hands its result
 * back. The other sends an upload to the server from StandIn.server() and checks that the refusal
 * is shown while nothing is counted as uploaded.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dallatec.lib.collect.controls.SelfDialogs;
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

import java.util.ArrayList;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class EcgUploadActivityTest {

    private static EcgUploadActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppBluetoothMsg.mEcgWorkDirectory = app.getExternalFilesDir(null).getPath() + "/ecg/";
        // The same timestamp names the .bin file and is passed as the record's time, so the file
        // name and record agree.
        long time = 1700000000000L;
        String path = EcgPlaybackActivityTest.writeBin(String.valueOf(time));
        ArrayList<ECGData> list = new ArrayList<>();
        // One ECGData entry is built from the written file; the remaining string arguments are
        // fixed test values.
        list.add(new ECGData(time + ".bin", path, time, "00:11:22:33:44:55", "1.0", "brand", "mode",
                "1.5.4", "app", "android", "", "", "1.0", "0"));
        EcgUserInfo user = new EcgUserInfo();
        user.setName("张三");
        user.setSex("1");
        user.setBirthday("1980-01-01");
        user.setPhoneNumber("13800000000");
        // The value starts at -1, so a pacemakerInd of "1" later can only come from the selection
        // screen's result.
        user.setPacemakerInd(-1);

        Intent intent = new Intent(app, EcgUploadActivity.class);
        intent.putExtra("ecg_user_info", user);
        // The limit arrives as a string extra and appears later as uploadTimes, which the refusal
        // test expects to stay at 3.
        intent.putExtra("max_upload_num", "3");
        intent.putExtra("ecg_finish_data_list", list);
        EcgUploadActivity activity = Robolectric.buildActivity(EcgUploadActivity.class, intent).setup().get();
        // RecyclerView creates its rows only when it is measured and laid out; an exact 800 by
        // 1200 pass makes row 0 available through getChildAt.
        activity.ecgRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        activity.ecgRecyclerView.layout(0, 0, 800, 1200);
        return activity;
    }

    @Test
    public void theBodyConditionPickedIsShownAndKeptForTheUpload() {
        EcgUploadActivity activity = open();
        activity.findViewById(R.id.body_condition_group).performClick();
        // The tap must start SelectBodyConditionActivity for a result, and its intent is reused to
        // build that screen.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectBodyConditionActivity.class.getName(), pick.getComponent().getClassName());

        SelectBodyConditionActivity select = Robolectric.buildActivity(SelectBodyConditionActivity.class, pick).setup().get();
        select.findViewById(R.id.ecgHeartRate_CheckBox5).performClick();
        ((android.widget.RadioButton) select.findViewById(R.id.yes)).setChecked(true);
        // Checkbox 5 and the yes option are chosen and confirmed, and the screen answers with
        // result code 151.
        select.findViewById(R.id.electrocardiogram_startCollecting).performClick();
        assertEquals(151, shadowOf(select).getResultCode());
        // Robolectric does not pass results between separately built activities, so the result is
        // delivered to the upload screen by hand.
        shadowOf(activity).receiveResult(pick, 151, shadowOf(select).getResultIntent());

        // The chosen symptom's label is shown, ending with its full-width separator, and the yes
        // answer becomes pacemakerInd "1".
        assertEquals("呼吸困难；", ((TextView) activity.findViewById(R.id.body_condition_content)).getText().toString());
        assertEquals("1", activity.pacemakerInd);
    }

    @Test
    public void sdkUploadShowsTheServersRefusalOfTheAppKey() {
        StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        EcgUploadActivity activity = open();

        View row = activity.ecgRecyclerView.getChildAt(0);
        row.findViewById(R.id.upload_ecg).performClick();
        assertTrue(activity.uploadConfirmDialog.isShowing());
        // The current failed dialog is kept so that a new one created for the server's answer can
        // be told apart from it.
        SelfDialogs firstFailedDialog = activity.uploadFailedDialog;
        // The dialog's commit button is found by name through getIdentifier in the app package
        // instead of through R.
        activity.uploadConfirmDialog.findViewById(app.getResources().getIdentifier("wr_btn_commit", "id", app.getPackageName())).performClick();

        // The answer arrives on OkHttp's thread and is shown from the main thread.
        StandIn.waitFor(() -> activity.uploadFailedDialog != firstFailedDialog && activity.uploadFailedDialog.isShowing());
        assertNotSame(firstFailedDialog, activity.uploadFailedDialog);
        TextView notice = activity.uploadFailedDialog.findViewById(app.getResources().getIdentifier("wr_notice_content", "id", app.getPackageName()));
        // The notice must show the server's refusal text exactly as it arrived.
        assertEquals("app_id或app_secret错误", notice.getText().toString());
        // Nothing is marked uploaded and the remaining count stays.
        assertTrue(activity.uploadResponses.isEmpty());
        assertEquals(3, activity.uploadTimes);
        assertEquals(View.VISIBLE, row.findViewById(R.id.upload_ecg).getVisibility());
    }
}
