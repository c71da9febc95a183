/*
 * Tests the SetUp (me) tab for doctor 20002, building a fresh FragmentActivity and tab for each
 * showTab call. One test reads the profile and ECG service labels, then inserts an ecg_packages
 * row into the server store and checks them again. Another picks a recording length in the dialog
 * and checks the stored updateTime. The last clears the cache and checks that a file and a
 * database file are gone. Taps go through clickAfterASecond so the one-second tap guard does not
 * drop them.
 */
package com.rennevex.knxandinstitution.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;
import testsupport.StandIn;

/** The me tab: own profile and the ECG service, the recording length, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SetUpTest {
    /**
     * Kept so the package test can insert its purchase row and remove it again.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20002");
        Urls.load();
    }

    /**
     * Each call builds a new host and a new tab, so the tab loads again from the server; the
     * package test relies on this to see the inserted row.
     */
    private static SetUp showTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SetUp tab = new SetUp();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "setup").commitNow();
        return tab;
    }

    private static String text(SetUp tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private static void clickAfterASecond(View view) throws InterruptedException {
        Thread.sleep(1050); // ListViewUtils drops a tap within a second of the one before
        view.performClick();
    }

    @Test
    public void profileAndTheEcgServiceWhichIsUnpaidUntilBought() {
        SetUp tab = showTab();
        StandIn.waitFor(() -> text(tab, R.id.fragment_my_name).startsWith("李医生"));
        assertEquals("李医生(13800000002)", text(tab, R.id.fragment_my_name));
        assertEquals("示例社区卫生服务中心/心电室", text(tab, R.id.fragment_my_jigou));
        // Loading the profile also stores level "1" in Sputil under "level".
        assertEquals("1", Sputil.get(tab.getActivity(), "level", ""));
        // Without a package, the status label is 次 ("times"), both counts are 0, and ecg_time is
        // GONE (checked below).
        StandIn.waitFor(() -> "次".equals(text(tab, R.id.ecg_status)) && "0".equals(text(tab, R.id.ecg_num)));
        assertEquals("0", text(tab, R.id.ecg_num1));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.ecg_time).getVisibility());

        // Only test code buys the service: a package row for this doctor.
        JsonObject paid = new JsonObject();
        paid.addProperty("doctor_id", "20002");
        paid.addProperty("total_num", "10");
        paid.addProperty("used_num", "3");
        paid.addProperty("status", "1");
        paid.addProperty("stop_date", "2027-12-31");
        server.store.insert("ecg_packages", paid);
        try {
            SetUp bought = showTab();
            // ecg_num1 is the remaining count: total_num 10 minus used_num 3 gives 7, while
            // ecg_num shows the total of 10.
            StandIn.waitFor(() -> "7".equals(text(bought, R.id.ecg_num1)));
            assertEquals("10", text(bought, R.id.ecg_num));
            assertEquals("有效期至：2027-12-31", text(bought, R.id.ecg_time));
        } finally {
            // Removed in finally, so the store is left without the purchase even when an assertion
            // above fails.
            server.store.remove("ecg_packages", paid);
        }
    }

    @Test
    public void recordingLengthOfSixMinutes() throws Exception {
        SetUp tab = showTab();
        clickAfterASecond(tab.getView().findViewById(R.id.update_time));
        Dialog lengths = ShadowDialog.getLatestDialog();
        // With no stored length, the 15 box is the one checked when the dialog opens.
        assertTrue(((CheckBox) lengths.findViewById(R.id.update_time_cb15)).isChecked());
        // Choosing update_time_300 stores 360, six minutes, under updateTime and closes the
        // dialog.
        lengths.findViewById(R.id.update_time_300).performClick();
        assertEquals(360, Sputil.gets(tab.getActivity(), "updateTime", 15));
        assertFalse(lengths.isShowing());

        clickAfterASecond(tab.getView().findViewById(R.id.update_time));
        // Reopening the dialog shows the 300 box checked, so the dialog reflects the stored value.
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.update_time_cb300)).isChecked());
        // Restores the default of 15 so the changed length does not carry into anything that reads
        // updateTime later.
        Sputil.saves(tab.getActivity(), "updateTime", 15);
    }

    @Test
    public void clearingTheCacheDeletesFilesAndDatabases() throws Exception {
        SetUp tab = showTab();
        // cached.bin goes into filesDir and old.db into the databases directory beside it; the
        // cache clear must empty both places.
        File files = tab.getActivity().getFilesDir();
        File cached = new File(files, "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
        File databases = new File(files.getParentFile(), "databases");
        databases.mkdirs();
        File database = new File(databases, "old.db");
        try (FileOutputStream out = new FileOutputStream(database)) {
            out.write(new byte[]{4});
        }

        clickAfterASecond(tab.getView().findViewById(R.id.rl_cleanccache));
        // The asserts follow the confirm click directly, so both deletions must finish within that
        // click.
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();
        assertFalse(cached.exists());
        assertFalse(database.exists());
    }
}
