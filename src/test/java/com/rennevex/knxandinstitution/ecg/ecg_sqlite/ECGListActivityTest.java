/*
 * Robolectric tests that drive ECGListActivity against LocalEcgList rows saved through LitePal.
 * They check that the screen lists only the rows of the doctor saved as "username", replays a row
 * in QingDanActivity, deletes a row after a confirm dialog, and uploads a row to the server from
 * StandIn.server(). An upload to a socket that never answers is tried twice before a SelfDialog is
 * shown. Each test puts its username and rows in place before the activity is set up, because the
 * list count is asserted right after setup.
 */
package com.rennevex.knxandinstitution.ecg.ecg_sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.LocalEcgList;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.symetia.ecg.axd.lib.settings.ServerSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;
import testsupport.StandIn;
import testsupport.SyntheticEcg;

/** The ECGs kept on this device (the me tab's local ECG row): replay one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class ECGListActivityTest {

    /** The row buttons ignore a click within a second of the last one, a time kept across tests. */
    @Before
    public void noRecentClick() throws Exception {
        // The field is private and static, so it is reached by reflection and set with a null
        // target; zero puts the last click far enough in the past that the first click of each
        // test passes.
        Field last = ListViewUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * Saves a LitePal record that differs from the others only by doctor and path, with fixed
     * member, length, status and creation fields.
     */
    private static LocalEcgList saved(String doctor, String path) {
        LocalEcgList ecg = new LocalEcgList();
        ecg.setDoctor_id(doctor);
        ecg.setEcg_data(path);
        ecg.setMember_id("7");
        ecg.setMember_name("张三");
        ecg.setPhys_sign("");
        ecg.setTime_length("15");
        ecg.setStatus("-1");
        ecg.setCreate_time("2026-12-17 10:00:00");
        // The record is saved before it is returned, so an activity built afterwards finds it.
        ecg.save();
        return ecg;
    }

    /** A kept recording of a stand-in member, with the fields an upload sends; returns its path. */
    private static String uploadable(String doctor, String name) {
        // Writes a real 12-second synthetic recording, so an upload has a file to send.
        String path = SyntheticEcg.writeRecording(name, 12).getAbsolutePath();
        LocalEcgList kept = saved(doctor, path);
        kept.setMember_id("30001");
        kept.setMeasure_para("{}");
        kept.setDevice_para("{}");
        kept.setPacemaker_ind("0");
        kept.setMed_history("");
        // The record was already saved by saved(), so this second save() updates the same row with
        // the upload fields instead of adding a row.
        kept.save();
        return path;
    }

    @Test
    public void listsTheDoctorsEcgsReplaysOneAndDeletesOne() {
        // Only rows whose doctor_id equals this value are listed, which is why the "another" row
        // below does not appear.
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "doc1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file is never written; the replay part checks only the path passed in the Intent.
        File bin = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local.bin");
        saved("doc1", bin.getAbsolutePath());
        saved("another", "/elsewhere.bin");

        ECGListActivity activity = Robolectric.buildActivity(ECGListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.all_order_listview1);
        // One row: the doc1 row is listed and the "another" row is left out.
        assertEquals(1, list.getAdapter().getCount());

        // getView with a null convertView builds a fresh row whose buttons carry the adapter's
        // click listeners, so clicking them acts like tapping a shown row.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tv_paly).performClick();
        // Runs work posted to the main looper before the started Intent is read.
        ShadowLooper.idleMainLooper();
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(QingDanActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(bin.getAbsolutePath(), replay.getStringExtra("dir"));
        // These are the same "dir" and "msgcen" extras that QingDanActivityTest passes to open a
        // recording.
        assertEquals("yes", replay.getStringExtra("msgcen"));

        // Delete asks first; the row is removed only after the confirm dialog's commit button is
        // clicked.
        row.findViewById(R.id.delete_ecg).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.wr_btn_commit).performClick();
        ShadowLooper.idleMainLooper();
        // Only doc1's rows are counted, so the "another" row left in the table does not affect the
        // result.
        assertEquals(0, DataSupport.where("doctor_id = ?", "doc1").find(LocalEcgList.class).size());
        // no_date1 is shown once the doctor has no rows left.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_date1).getVisibility());
    }

    @Test
    public void uploadsAKeptEcgLaterAndDropsItFromTheList() {
        StandInServer server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "doc2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        uploadable("doc2", "kept");
        // Counted before the activity exists, so the +1 asserted later comes from this upload
        // alone.
        int before = server.store.table("ecgs").size();

        ECGListActivity activity = Robolectric.buildActivity(ECGListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.all_order_listview1);
        // The ecg_data button starts the upload of that row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ecg_data).performClick();
        // The upload answer arrives off the main thread; the row disappearing from the table is
        // the sign that the answer has been handled.
        StandIn.waitFor(() -> DataSupport.where("doctor_id = ?", "doc2").find(LocalEcgList.class).isEmpty());
        assertEquals(before + 1, server.store.table("ecgs").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_date1).getVisibility());
    }

    @Test
    public void listsNoEcgOfADoctorWhoseIdContainsTheUsername() {
        // The username is a prefix of the second row's doctor_id ("doc1" and "doc10"), so listing
        // both would mean the id is matched as a substring.
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "doc1");
        saved("doc1", "/mine.bin");
        saved("doc10", "/theirs.bin");
        ECGListActivity activity = Robolectric.buildActivity(ECGListActivity.class).setup().get();
        // One row: only the exact "doc1" match is listed.
        assertEquals(1, ((ListView) activity.findViewById(R.id.all_order_listview1)).getAdapter().getCount());
    }

    @Test
    public void anUploadAnsweredAfterADeleteDropsTheUploadedEcgOnly() {
        StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "doc3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The rows kept0, kept1 and kept2 are saved in that order, and paths[i] holds the file of
        // keptI.
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            paths[i] = uploadable("doc3", "kept" + i);
        }
        ECGListActivity activity = Robolectric.buildActivity(ECGListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.all_order_listview1);
        // Rows are newest first: upload the middle one, delete the top one before the answer is handled.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ecg_data).performClick();
        // With newest first, row 0 is kept2 and row 1 is kept1. The delete is confirmed before the
        // upload of kept1 is answered, so the list has already shifted when the answer comes in.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_ecg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();
        // The wait ends at one row: one row removed by the delete and one by the upload.
        StandIn.waitFor(() -> DataSupport.where("doctor_id = ?", "doc3").find(LocalEcgList.class).size() == 1);
        // The survivor must be kept0. Any other row here would mean the upload answer removed a
        // row other than kept1.
        assertEquals(paths[0], DataSupport.where("doctor_id = ?", "doc3").find(LocalEcgList.class).get(0).getEcg_data());
    }

    @Test
    public void theRawEcgTableKeepsAnAddedEcgAndReadsItBack() {
        LocalEcgList ecg = new LocalEcgList();
        ecg.setEcg_data("/kept.bin");
        ecg.setMember_id("7");
        ecg.setMeasure_para("{}");
        ecg.setPhys_sign("");
        ecg.setPacemaker_ind("0");
        ecg.setDevice_para("{}");
        ecg.setCreate_time("2026-12-17 10:00:00");
        ecg.setStatus("-1");
        ArrayList<LocalEcgList> ecgs = new ArrayList<>();
        ecgs.add(ecg);
        // Writes and reads through SqliteUtil's own table, not through LitePal's DataSupport.
        SqliteUtil sqliteUtil = new SqliteUtil(RuntimeEnvironment.getApplication());
        sqliteUtil.addecgList(RuntimeEnvironment.getApplication(), ecgs);
        List<LocalEcgList> kept = sqliteUtil.selectEcgList();
        assertEquals(1, kept.size());
        assertEquals("/kept.bin", kept.get(0).getEcg_data());
        // The read-back row keeps both the path and the member id that were added.
        assertEquals("7", kept.get(0).getMember_id());
    }

    @Test
    public void anUploadThatTimesOutIsSentOnceMoreThenOffersARetry() throws Exception {
        StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "doc4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        uploadable("doc4", "slow");
        // A server that takes each upload and never answers, so each try times out after 30 s.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // A copy-on-write list, because the accept thread adds sockets while the test thread reads
        // the size and closes them.
        List<Socket> tries = new CopyOnWriteArrayList<>();
        // The accept loop blocks on its own thread and ends with the IOException thrown when the
        // server socket is closed in finally.
        new Thread(() -> {
            try {
                while (true) {
                    tries.add(silent.accept());
                }
            } catch (IOException e) {
                // closed at the end of the test
            }
        }).start();
        // The upload now connects to the silent socket; each connection is recorded in tries.
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + silent.getLocalPort());
        try {
            ECGListActivity activity = Robolectric.buildActivity(ECGListActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.all_order_listview1);
            list.getAdapter().getView(0, null, list).findViewById(R.id.ecg_data).performClick();
            // 80 s covers two 30 s timeouts with room to spare.
            long end = System.currentTimeMillis() + 80_000;
            // Idles the main looper every 100 ms, so callbacks posted by the upload thread run,
            // until a showing SelfDialog appears or time runs out.
            while (!(ShadowDialog.getLatestDialog() instanceof SelfDialog && ShadowDialog.getLatestDialog().isShowing())
                    && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertTrue(ShadowDialog.getLatestDialog() instanceof SelfDialog);
            // Two connections: the first try and one resend, and no third before the retry dialog.
            assertEquals(2, tries.size());
        } finally {
            // Closing the server socket ends the accept thread; the accepted sockets are closed
            // one by one.
            silent.close();
            for (Socket s : tries) {
                s.close();
            }
        }
    }
}
