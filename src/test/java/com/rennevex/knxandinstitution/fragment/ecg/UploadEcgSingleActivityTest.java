/*
 * Tests for the upload screen shown after an ECG collection, against the server from
 * StandIn.server(). setUp writes a synthetic twelve-channel recording to a temporary file, and
 * screen() starts the activity with that file and a patient's details as intent extras. The tests
 * cover an upload while the institution holds a service package, a failed upload answered with an
 * error page, saving the recording in the local LitePal table, and the no-service path that still
 * stores the ECG on the server unassessed. uploadOf finds the uploaded row in the server's ecgs
 * table, and tests remove the rows they create so later tests start clean.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.LocalEcgList;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import testsupport.StandIn;
import testsupport.SyntheticEcg;

/** After a collection: the ECG uploaded for diagnosis, or kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class UploadEcgSingleActivityTest {
    /**
     * Used to insert packages and to read the uploaded rows and files.
     */
    private StandInServer server;
    /**
     * The temporary recording passed to the screen as the ECG data path.
     */
    private File bin;
    /**
     * The exact bytes written to bin, compared later with what the server received.
     */
    private byte[] bytes;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One second of samples: 12 channels times RATE samples, 2 bytes each.
        bytes = new byte[2 * 12 * SyntheticEcg.RATE];
        for (int i = 0; i < bytes.length / 2; i++) {
            // i % 12 picks the channel and i / 12 the sample index, so i = 13 gives channel 1,
            // sample 1.
            short v = SyntheticEcg.sample(i % 12, i / 12, 70);
            // Each sample is written low byte first, then high byte, into bytes 2i and 2i+1.
            bytes[2 * i] = (byte) v;
            bytes[2 * i + 1] = (byte) (v >> 8);
        }
        bin = File.createTempFile("ecg", ".bin");
        Files.write(bin.toPath(), bytes);
    }

    private UploadEcgSingleActivity screen() {
        EcgUserInfo user = new EcgUserInfo();
        user.setUserId("30001");
        user.setName("张三");
        user.setSex("男");
        user.setAge("66");
        user.setPhysSign("胸闷、胸痛");
        // The patient's details here are what the upload sends; phys_sign is later used to find
        // the uploaded row.
        user.setPacemakerInd(-1);
        user.setService_ecg("1");
        ArrayList<ECGData> data = new ArrayList<>();
        // The recording is passed by its absolute path, which the local-save test later expects to
        // be stored unchanged.
        data.add(new ECGData("ecg", bin.getAbsolutePath(), System.currentTimeMillis(), "00:15:83:00:16:12", "2.5",
                "brand", "model", "1.0", "app", "Android", "", "", "1.0", "0"));
        Intent intent = new Intent().putParcelableArrayListExtra("ecg_finish_data_list", data).putExtra("ecg_user_info", user);
        return Robolectric.buildActivity(UploadEcgSingleActivity.class, intent).setup().get();
    }

    private static JsonObject uploadOf(StandInServer server, String member, String physSign) {
        // Returns the first row matching member and symptoms that also has device_para, or null if
        // none matches yet, so it can be polled.
        for (JsonElement e : server.store.table("ecgs")) {
            JsonObject ecg = e.getAsJsonObject();
            // The has() checks keep rows without these fields from throwing during the scan.
            if (member.equals(ecg.get("member_id").getAsString()) && ecg.has("phys_sign")
                    && physSign.equals(ecg.get("phys_sign").getAsString()) && ecg.has("device_para")) {
                return ecg;
            }
        }
        return null;
    }

    @Test
    public void uploadsForDiagnosisWhenTheInstitutionHasTheService() throws Exception {
        // The package is active, has 10 uses with none used, and ends far in the future.
        JsonObject paid = new JsonObject(); // the purchase, set by test code only
        paid.addProperty("doctor_id", "20001");
        paid.addProperty("status", "1");
        paid.addProperty("total_num", "10");
        paid.addProperty("used_num", "0");
        paid.addProperty("stop_date", "2099-12-31");
        server.store.insert("ecg_packages", paid);
        // The finally block removes the package even if the test fails, since the no-service test
        // needs the store without it.
        try {
            UploadEcgSingleActivity screen = screen();
            Thread.sleep(1050);
            screen.findViewById(R.id.btn_upload_ecg).performClick();
            // The upload is asynchronous, so the test polls until the row shows up.
            StandIn.waitFor(() -> uploadOf(server, "30001", "胸闷、胸痛") != null);
            JsonObject ecg = uploadOf(server, "30001", "胸闷、胸痛");
            assertEquals("0", ecg.get("status").getAsString()); // waiting for evaluation
            assertEquals("1", ecg.get("ecg_reason").getAsString());
            // The stored file must equal, byte for byte, what setUp wrote.
            assertArrayEquals(bytes, server.store.file("ecg/" + ecg.get("file").getAsString()));
            // The same inserted object is updated by the server, showing one use was counted.
            assertEquals("1", paid.get("used_num").getAsString());
            // Removed so a later test cannot match this row.
            server.store.remove("ecgs", ecg);
        } finally {
            server.store.remove("ecg_packages", paid);
        }
    }

    @Test
    public void anErrorPageInsteadOfTheUploadAnswerShowsTheFailureDialog() throws Exception {
        UploadEcgSingleActivity screen = screen();
        // While this page is up the upload is answered by an error page, and it is always stopped
        // in finally.
        com.sun.net.httpserver.HttpServer page = StandIn.errorPage();
        try {
            Thread.sleep(1050);
            screen.findViewById(R.id.btn_upload_ecg).performClick();
            // The app_message null check keeps other dialogs from making the cast and text
            // comparison fail.
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.app_message) != null
                    && "上传失败".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.app_message)).getText().toString()));
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void keepsTheEcgOnThePhone() throws Exception {
        // Saved before the screen is built; the local-save path is then tested with level "0".
        Sputil.save(RuntimeEnvironment.getApplication(), "level", "0");
        UploadEcgSingleActivity screen = screen();
        Thread.sleep(1050);
        screen.findViewById(R.id.save).performClick();
        // The save button writes to the local table at once, so the query needs no waiting.
        List<LocalEcgList> kept = DataSupport.where("member_id = ?", "30001").find(LocalEcgList.class);
        assertEquals(1, kept.size());
        assertEquals(bin.getAbsolutePath(), kept.get(0).getEcg_data());
        // A locally kept recording has status "-1".
        assertEquals("-1", kept.get(0).getStatus());
        assertNotNull(kept.get(0).getDevice_para());
    }

    @Test
    public void withoutTheServiceTheEcgIsKeptInTheReportsUnassessed() throws Exception {
        // No package is inserted, so the upload meets the no-service answer.
        UploadEcgSingleActivity screen = screen();
        Thread.sleep(1050);
        screen.findViewById(R.id.btn_upload_ecg).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.app_message) != null
                && "无服务".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.app_message)).getText().toString()));
        // Another wait past the click guard, since the dialog's button follows the earlier tap.
        Thread.sleep(1050);
        ShadowDialog.getLatestDialog().findViewById(R.id.app_btn_commit).performClick(); // 保存
        StandIn.waitFor(() -> uploadOf(server, "30001", "胸闷、胸痛") != null);
        JsonObject ecg = uploadOf(server, "30001", "胸闷、胸痛");
        // Compared with the paid upload: reason 2 instead of 1, and status 4 instead of 0.
        assertEquals("2", ecg.get("ecg_reason").getAsString());
        assertEquals("4", ecg.get("status").getAsString());
        assertEquals("4", ecg.get("emergency").getAsString());
        // Removed so later tests do not match this row.
        server.store.remove("ecgs", ecg);
    }
}
