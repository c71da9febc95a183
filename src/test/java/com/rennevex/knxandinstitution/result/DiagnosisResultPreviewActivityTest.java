package com.rennevex.knxandinstitution.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.Has_Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import testsupport.PrintJobs;
import testsupport.StandIn;
import testsupport.SyntheticEcg;

/** A diagnosed ECG's report: its picture made from the .bin the server holds, then printed on A4 as the waveform PDF. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisResultPreviewActivityTest {

    /** A reviewed report of member 7, as the report list hands it to the preview. */
    private static Has_Bean.DatasBean.ListBean reportOf(String ecgId, String diagnosis, String ecgData) {
        Has_Bean.DatasBean.ListBean ecg = new Has_Bean.DatasBean.ListBean();
        ecg.setEcg_id(ecgId);
        ecg.setMember_id("7");
        ecg.setName("张三");
        ecg.setSex("男");
        ecg.setBirthday(52);
        ecg.setUsername("13800000000");
        ecg.setStatus("2");
        ecg.setSign("");
        ecg.setDiagnosis(diagnosis);
        ecg.setPhys_sign("无不适");
        ecg.setRequest_time("2026-12-17 09:30:00");
        ecg.setTop_text("十二导联心电图");
        ecg.setEcg_data(ecgData);
        return ecg;
    }

    /** Puts a synthetic recording of the given seconds on the server as name.bin and opens the preview of its report. */
    private static DiagnosisResultPreviewActivity previewOfServerEcg(String name, int seconds, String ecgId, String diagnosis) throws Exception {
        StandIn.server().store.putFile("ecg/" + name + ".bin", Files.readAllBytes(SyntheticEcg.writeRecording(name, seconds).toPath()));
        return Robolectric.buildActivity(DiagnosisResultPreviewActivity.class,
                new Intent().putExtra("resultData", reportOf(ecgId, diagnosis, "/ecg/file/" + name + ".bin"))).setup().get();
    }

    /** Taps print and its confirm, as the user does, and hands back the print jobs. */
    private static PrintJobs printed(DiagnosisResultPreviewActivity activity) throws Exception {
        PrintJobs jobs = PrintJobs.install(activity);
        activity.findViewById(R.id.ecg_print).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();
        return jobs;
    }

    @Test
    public void makesTheReportPictureAndPrintsTheWaveformOnA4() throws Exception {
        DiagnosisResultPreviewActivity activity = previewOfServerEcg("preview", 12, "31", "窦性心律\n正常心电图");
        ImageView picture = activity.findViewById(R.id.previous);
        // the picture is drawn 100 ms after the download and captured 800 ms later
        StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return picture.getDrawable() instanceof BitmapDrawable;
        });
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);

        PrintJobs jobs = printed(activity);
        assertEquals(1, jobs.adapters.size());
        assertEquals(1, jobs.layOut(0));
    }

    @Test
    public void aThreeSecondEcgGetsItsPictureAndPrints() throws Exception {
        // the second after the two skipped ones gives the scaling fewer than 51 segments
        DiagnosisResultPreviewActivity activity = previewOfServerEcg("short", 3, "33", "窦性心律");
        StandIn.waitForAnswers();
        assertEquals(1, printed(activity).layOut(0));
    }

    @Test
    public void aReportPictureThatCannotBeWrittenShowsNoPicture() throws Exception {
        DiagnosisResultPreviewActivity activity = previewOfServerEcg("blocked", 12, "34", "窦性心律");
        StandIn.waitForAnswers();
        // the picture's place in the doctor folder is taken by a folder of the same name
        File doctor = new File(Environment.getExternalStorageDirectory(), "doctor");
        for (String name : doctor.list((dir, n) -> n.startsWith("n7_") && n.endsWith(".bin"))) {
            new File(doctor, name.replace(".bin", ".png")).mkdir();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(((ImageView) activity.findViewById(R.id.previous)).getDrawable());
    }

    @Test
    public void savingWhenTheEcgCouldNotBeDownloadedSavesNothing() throws Exception {
        StandIn.server();
        Has_Bean.DatasBean.ListBean ecg = reportOf("32", "窦性心律", "/ecg/file/absent.bin");

        DiagnosisResultPreviewActivity activity = Robolectric.buildActivity(DiagnosisResultPreviewActivity.class,
                new Intent().putExtra("resultData", ecg)).setup().get();
        StandIn.waitForAnswers();
        activity.findViewById(R.id.preview_RelativeLayout).performClick();
        org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.me).performClick();
        assertEquals("下载失败，请检查网络状状态", ShadowToast.getTextOfLatestToast());
    }
}
