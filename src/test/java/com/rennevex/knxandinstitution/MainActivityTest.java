/*
 * Drives MainActivity after a full start through the launcher splash, with the server from StandIn
 * answering its requests. startWithSavedLogin seeds preferences so the splash logs in by itself,
 * then follows it to MainActivity. The tests read views of fragments that MainActivity keeps in
 * static fields and answer Android's permission requests through Robolectric's result shadow. A
 * version row inserted into the server's store brings up the update dialog. Data arrives
 * asynchronously, so each check waits with StandIn.waitFor.
 */
package com.rennevex.knxandinstitution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.result.DiagnosisResultImagePreviewActivity;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Its store is read and changed directly to seed data and to inspect what the app sent.
     */
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        server = StandIn.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** The app started with a saved login: the splash logs in by itself and opens the main screen. */
    private MainActivity startWithSavedLogin() {
        // commit() writes synchronously, so the value is in place before the splash reads it.
        // Together with the saved user, phone, password and autologin flag, it lets the splash log
        // in without showing the login screen.
        app.getSharedPreferences("ecg2", Context.MODE_PRIVATE).edit().putInt("countLogin", 2).commit();
        Sputil.save(app, "username", "20001");
        Sputil.save(app, "phone", "13800000001");
        Sputil.save(app, "psd", "Abc12345");
        Sputil.saveBoolean(app, "autologin", true);
        Activity splash = AppScreens.launch();
        // The splash finishes after its own login; follow then fails unless the next activity it
        // asked for is MainActivity.
        StandIn.waitFor(splash::isFinishing);
        return AppScreens.follow(MainActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void selectTab(int index) {
        // Takes the tab layout's first child as the row holding one view per tab. Clicking a view
        // and idling lets that tab's fragment show.
        ViewGroup tabs = (ViewGroup) MainActivity.tabLayout.getChildAt(0);
        tabs.getChildAt(index).performClick();
        AppScreens.idle();
    }

    @Test
    public void theFourTabsShowTheirFirstData() {
        // Tab 0 is shown after start; the other tabs are visited in the order 2, 3, 1, each read
        // once its data has arrived.
        startWithSavedLogin();

        View ecg = MainActivity.ecgA.getView();
        StandIn.waitFor(() -> text(ecg, R.id.fragment_my_name).length() > 0);
        assertEquals("王医生(13800000001)", text(ecg, R.id.fragment_my_name));
        assertEquals("示例社区卫生服务中心/全科", text(ecg, R.id.fragment_my_jigou));
        assertEquals(View.GONE, ecg.findViewById(R.id.fragment_my_number).getVisibility());

        selectTab(2);
        View members = MainActivity.insP.getView();
        StandIn.waitFor(() -> text(members, R.id.fragment_vip_tv).length() > 0);
        // Requires a positive count with no leading zero, whatever number of members the store
        // holds.
        assertTrue(text(members, R.id.fragment_vip_tv).matches("本账号所有人员：[1-9]\\d*人"));
        ListView rows = members.findViewById(R.id.rank_listview);
        assertTrue(rows.getAdapter().getCount() > 0);

        selectTab(3);
        View me = MainActivity.setup.getView();
        StandIn.waitFor(() -> text(me, R.id.fragment_my_name).length() > 0 && text(me, R.id.ecg_num).length() > 0);
        assertEquals("王医生(13800000001)", text(me, R.id.fragment_my_name));
        assertEquals("0", text(me, R.id.ecg_num));

        selectTab(1);
        assertTrue(MainActivity.diaR.isVisible());
    }

    /** 心电图 on a reviewed row: the app asks for storage; allowed, the ECG's image opens. */
    @Test
    public void theReportTabsEcgAsksForStorageAndOpensTheImage() {
        MainActivity main = startWithSavedLogin();
        selectTab(1);
        ListView rows = MainActivity.diaR.getChildFragmentManager().findFragmentByTag("assessment").getView().findViewById(R.id.lv);
        StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Builds row 0's view straight from the adapter, instead of finding it on screen, and
        // clicks its item_yes view.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_yes).performClick();

        // Android's permission dialog: the user allows.
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // Robolectric shows a permission request as an activity started for result with the
        // REQUEST_PERMISSIONS action. The app's callback sees the permission as granted only after
        // the names are granted on the application and returned with their results as extras.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));

        Intent[] preview = new Intent[1];
        // nextStarted pops each intent, so other intents are dropped while polling. The match is
        // kept in a one-element array the lambda can write to.
        StandIn.waitFor(() -> {
            Intent next = AppScreens.nextStarted();
            if (next != null && next.getComponent() != null
                    && DiagnosisResultImagePreviewActivity.class.getName().equals(next.getComponent().getClassName())) {
                preview[0] = next;
            }
            return preview[0] != null;
        });
        // Only the URL's shape is checked, since the image id comes from the server's data.
        assertTrue(preview[0].getStringExtra("image_url").matches(".*/ecg/image/\\d+\\.png"));
    }

    @Test
    public void theVersionCheckOffersANewerVersionAndTheAppLogIsKept() {
        // Granting storage beforehand lets the confirm start the download service directly, with
        // no permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Counted before the start, so the log row this run adds is the one at index logs.
        int logs = server.store.table("app_logs").size();
        JsonObject newer = offerNewerVersion();
        try {
            startWithSavedLogin();
            StandIn.waitFor(() -> updaterDialog() != null);
            Dialog dialog = updaterDialog();
            assertEquals("版本：1.1", text(dialog.getWindow().getDecorView(), R.id.tv_version));
            assertEquals("修复了一些问题", text(dialog.getWindow().getDecorView(), R.id.tv_content));

            // Robolectric records a started service without running it, so only its class is
            // checked.
            dialog.findViewById(R.id.tv_confirm).performClick();
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(download);
            assertEquals("com.king.app.updater.service.DownloadService", download.getComponent().getClassName());
        } finally {
            // Removing the row in finally keeps the newer version out of the store after this
            // test, even when an assertion failed.
            server.store.remove("app_versions", newer);
        }
        // The app log is awaited separately, after the version row is removed, since it may land
        // later than the dialog.
        StandIn.waitFor(() -> server.store.table("app_logs").size() > logs);
        JsonElement log = server.store.table("app_logs").get(logs);
        assertEquals("20001", log.getAsJsonObject().get("user_id").getAsString());
        assertEquals("2", log.getAsJsonObject().get("terminal_os").getAsString());
    }

    /** Storage refused for the update once Android shows no more requests ("don't ask again"): the app says why and does not ask again at once. */
    @Test
    public void refusingStorageForTheUpdateIsNotAskedAgainAtOnce() {
        JsonObject newer = offerNewerVersion();
        try {
            MainActivity main = startWithSavedLogin();
            StandIn.waitFor(() -> updaterDialog() != null);
            updaterDialog().findViewById(R.id.tv_confirm).performClick();
            // Storage was not granted in this test, so the confirm raises a permission request.
            // The answer marks the results as denied, and nothing is granted on the application.
            Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
            assertEquals("请您允许以下请求权限，进行app升级", ShadowToast.getTextOfLatestToast());
            // Peeks without removing, and checks that what follows is not a second permission
            // request.
            assertNotEquals("asked again", "android.content.pm.action.REQUEST_PERMISSIONS",
                    shadowOf(main).peekNextStartedActivityForResult().intent.getAction());
        } finally {
            server.store.remove("app_versions", newer);
        }
    }

    /**
     * Inserts a version row for app 6 with version name 1.1 and the memo the dialog shows; the
     * caller removes the returned object in finally.
     */
    private JsonObject offerNewerVersion() {
        JsonObject newer = new JsonObject();
        newer.addProperty("app", "6");
        newer.addProperty("version_no", "2");
        newer.addProperty("version_name", "1.1");
        newer.addProperty("key_ind", "0");
        newer.addProperty("memo", "修复了一些问题");
        newer.addProperty("url", "https://www.host.example/download/sKNXInstitution.apk");
        server.store.insert("app_versions", newer);
        return newer;
    }

    @Test
    public void theSameVersionOffersNoUpdate() {
        startWithSavedLogin();
        // Runs 1.5 s of wall time in 50 ms looper steps, so server replies and delayed posts both
        // get their turn before the test asserts that no dialog appeared.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            AppScreens.idleFor(50);
        }
        assertNull(updaterDialog());
    }

    /**
     * Finds the updater dialog by its tv_version view, or returns null when no showing dialog has
     * one.
     */
    private static Dialog updaterDialog() {
        for (Dialog dialog : AppScreens.dialogs()) {
            if (dialog.findViewById(R.id.tv_version) != null) {
                return dialog;
            }
        }
        return null;
    }
}
