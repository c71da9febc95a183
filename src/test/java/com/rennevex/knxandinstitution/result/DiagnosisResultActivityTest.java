/*
 * Builds a diagnosis record by hand, opens the result screen with it, checks two labels the screen
 * derives from its fields, and then prints. PrintJobs is installed on the activity before the
 * print tap so that the job is recorded, and the test lays out that job's pages.
 */
package com.rennevex.knxandinstitution.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.Has_Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.PrintJobs;
import testsupport.StandIn;

/** A diagnosis as its list hands it over; printing its report image on A4 through Android's print service. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisResultActivityTest {

    @Test
    public void showsTheDiagnosisAndPrintsItsReportImage() throws Exception {
        StandIn.server();
        Has_Bean.DatasBean.ListBean ecg = new Has_Bean.DatasBean.ListBean();
        ecg.setEcg_id("9001");
        ecg.setMember_id("30001");
        ecg.setName("张三");
        ecg.setSex("男");
        ecg.setBirthday(52);
        ecg.setUsername("13800000000");
        ecg.setStatus("4");
        // The screen shows emergency "2" as the warning label asserted below.
        ecg.setEmergency("2");
        ecg.setDiagnosis("窦性心律");
        ecg.setPhys_sign("");
        // The screen shows pacemaker indicator "0" as the negative text asserted below.
        ecg.setPacemaker_ind("0");
        ecg.setRequest_time("2026-12-17 09:30:00");
        ecg.setDiag_time("2026-12-17 10:00:00");
        ecg.setImage_name("");
        ecg.setEcg_data("/ecg/file/9001.bin");

        DiagnosisResultActivity activity = Robolectric.buildActivity(DiagnosisResultActivity.class,
                new Intent().putExtra("resultData", ecg)).setup().get();
        assertEquals("预警", ((TextView) activity.findViewById(R.id.tv_emergency)).getText().toString());
        assertEquals("否", ((TextView) activity.findViewById(R.id.message_pacemaker_ind_text)).getText().toString());

        PrintJobs jobs = PrintJobs.install(activity);
        activity.findViewById(R.id.ecg_print).performClick();
        // the image's address comes from the server first, then the print question
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();
        StandIn.waitFor(() -> !jobs.names.isEmpty());
        assertTrue(jobs.names.get(0).startsWith("blb"));
        // One report image is printed, so laying out job 0 is expected to return 1.
        assertEquals(1, jobs.layOut(0));
        // Idles the main looper once more so that tasks posted during printing run before the test
        // ends.
        ShadowLooper.idleMainLooper();
    }
}
