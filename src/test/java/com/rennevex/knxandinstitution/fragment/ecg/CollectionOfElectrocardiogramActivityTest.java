/*
 * Exercises CollectionOfElectrocardiogramActivity for member 30201, with doctor 20001 logged in;
 * screen() builds it with the member's extras. Without a package, tapping start shows a dialog
 * that still offers to collect. EcgCollectingActivity then receives the mode and an EcgUserInfo
 * built from the member's history and the chosen symptom. With a package inserted into the store,
 * the collector starts with no dialog. While StandIn.errorPage runs, the screen shows a
 * network-error toast instead of failing.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.collect.userInterface.EcgCollectingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;
import testsupport.StandIn;

/** The collection start on the member page: history, symptoms, the service check, then the SDK's collector. */
@RunWith(RobolectricTestRunner.class)
public class CollectionOfElectrocardiogramActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
    }

    /**
     * The extras carry the member's id, name, sex, phone, display string, age and birthday; the
     * collector's EcgUserInfo is later checked against member_id.
     */
    private CollectionOfElectrocardiogramActivity screen() {
        Intent intent = new Intent().putExtra("member_id", "30201").putExtra("name", "王五").putExtra("sex", "男")
                .putExtra("username", "13900000021").putExtra("tempString", "王五（男/38岁）").putExtra("age", "38")
                .putExtra("birthday", "1988-03-20");
        return Robolectric.buildActivity(CollectionOfElectrocardiogramActivity.class, intent).setup().get();
    }

    @Test
    public void withoutTheServiceTheDialogOffersToCollectAndTheCollectorStopsAtItsLicenceGate() throws Exception {
        CollectionOfElectrocardiogramActivity screen = screen();
        TextView history = screen.findViewById(R.id.tv_med_history_list);
        // The history label must read 高血压/植入起搏器 (hypertension / implanted pacemaker) before the
        // symptom is chosen.
        StandIn.waitFor(() -> "高血压/植入起搏器".equals(history.getText().toString()));
        // This check box is the symptom that later appears as 胸闷、胸痛 in physSign.
        screen.findViewById(R.id.ecgHeartRate_CheckBox10).performClick();
        Thread.sleep(1050);
        screen.findViewById(R.id.electrocardiogram_startCollecting).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message says there is no ECG diagnosis service and to contact support for uploads;
        // the dialog's 去采集 button still goes on to collect.
        assertEquals("无心电诊断服务，如需上传，请联系客服。", ((TextView) dialog.findViewById(R.id.wr_message)).getText().toString());
        Button collect = dialog.findViewById(R.id.wr_btn_commit);
        assertEquals("去采集", collect.getText().toString());
        collect.performClick();

        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(EcgCollectingActivity.class.getName(), started.getComponent().getClassName());
        // ecg_mode is "0". pacemakerInd 1 matches the pacemaker entry in the history shown above.
        assertEquals("0", started.getStringExtra("ecg_mode"));
        EcgUserInfo user = started.getParcelableExtra("ecg_user_info");
        assertEquals("30201", user.getUserId());
        assertEquals(1, user.getPacemakerInd());
        assertEquals("胸闷、胸痛", user.getPhysSign());
        // Only create is run. The collector is already finishing at that point, and destroy then
        // ends its lifecycle.
        ActivityController<EcgCollectingActivity> collector = Robolectric.buildActivity(EcgCollectingActivity.class, started).create();
        assertTrue(collector.get().isFinishing());
        collector.destroy();
    }

    @Test
    public void anErrorPageInsteadOfTheHistoryAndTheServiceAnswerLeavesTheScreenUsable() throws Exception {
        // The error page is stopped in finally whatever the outcome, so it does not outlive this
        // test.
        com.sun.net.httpserver.HttpServer page = StandIn.errorPage();
        try {
            CollectionOfElectrocardiogramActivity screen = screen();
            // Both the history request and the service check get the error page; the test expects
            // no crash and the toast 网络请求异常 ("network request error").
            StandIn.waitForAnswers();
            Thread.sleep(1050);
            screen.findViewById(R.id.electrocardiogram_startCollecting).performClick();
            StandIn.waitForAnswers();
            assertEquals("网络请求异常", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void withThePaidServiceTheCollectorStartsWithoutTheDialog() throws Exception {
        JsonObject paid = new JsonObject(); // the purchase, set by test code only
        paid.addProperty("doctor_id", "20001");
        paid.addProperty("status", "1");
        paid.addProperty("total_num", "10");
        paid.addProperty("used_num", "0");
        paid.addProperty("stop_date", "2099-12-31");
        server.store.insert("ecg_packages", paid);
        CollectionOfElectrocardiogramActivity screen = screen();
        Thread.sleep(1050);
        screen.findViewById(R.id.electrocardiogram_startCollecting).performClick();
        // The collector starts only after the service answer, so the test polls with peek.
        StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(EcgCollectingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A null latest dialog means no dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
