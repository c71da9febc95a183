/*
 * Exercises the recorder binding screens with Bluetooth shadowed by RecorderShadows and the server
 * from StandIn.server(). The four bind steps are walked by building each next activity from the
 * intent the previous one started. The found recorder is tapped and confirmed, then the result is
 * read back from the server's bindings and from the preference list that loginType selects
 * (ECGEquipmentHistory or TESTECGEquipmentHistory). Other tests cover a scan that finds nothing,
 * unbinding one of two kept recorders, and refusals for a recorder already kept or one the server
 * does not permit for institutions. setUp resets both lists and installs the recorder before each
 * test; tearDown removes it.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.ECGEquipmentBean;
import com.rennevex.knxandinstitution.fragment.setUp.bind.BindHeartInstrumentFirstActivity;
import com.rennevex.knxandinstitution.fragment.setUp.bind.BindHeartInstrumentFourthActivity;
import com.rennevex.knxandinstitution.fragment.setUp.bind.BindHeartInstrumentSecondActivity;
import com.rennevex.knxandinstitution.fragment.setUp.bind.BindHeartInstrumentThirdActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.recorder.Recorder;
import standin.recorder.RecorderShadows;
import standin.server.StandInServer;
import testsupport.StandIn;

/** The recorders (me tab → 设备连接): bind one found by Bluetooth and confirmed by the server, list them, unbind. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecorderShadows.Adapter.class, RecorderShadows.Socket.class})
public class ECGEquipmentListActivityTest {
    // Replaced in setUp for each test; bindRefusals edits its store directly.
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        Context app = RuntimeEnvironment.getApplication();
        Sputil.save(app, "username", "20002");
        // An empty loginType makes binds go to ECGEquipmentHistory; the test-login case sets
        // "test" and expects TESTECGEquipmentHistory instead.
        Sputil.save(app, "loginType", "");
        // Both lists start empty so every count in a test begins from zero.
        Sputil.save(app, "ECGEquipmentHistory", "");
        Sputil.save(app, "TESTECGEquipmentHistory", "");
        Urls.load();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Recorder.install(75);
    }

    @After
    public void tearDown() {
        Recorder.uninstall();
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after 20 s. */
    static void runUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the looper's clock is moved on artificially and
        // cannot bound the real wait.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // Each pass moves the looper's virtual time on 100 ms, so delayed messages come due
            // even though little real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The short real sleep lets work on other threads make progress between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** ListViewUtils drops a tap that comes within a second of the one before. */
    static void clickAfterASecond(View view) throws InterruptedException {
        // 1050 ms clears the one-second window with a margin of 50 ms.
        Thread.sleep(1050);
        view.performClick();
    }

    static Intent next(Class<?> expected) {
        // Reads the application's queue of started activities, so it sees a start from any screen.
        // Each call consumes one entry, which must be of the expected class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static List<ECGEquipmentBean> kept(String key) {
        // Parses the preference as a JSON array. An empty stored string makes Gson return null,
        // not an empty list.
        return new Gson().fromJson(Sputil.get(RuntimeEnvironment.getApplication(), key, ""),
                new TypeToken<List<ECGEquipmentBean>>() {}.getType());
    }

    /** The fourth bind step: the found recorder, tapped and confirmed. */
    static void bindTheFoundRecorder(BindHeartInstrumentFourthActivity fourth) {
        ListView found = fourth.findViewById(R.id.searchList);
        runUntil(() -> found.getAdapter().getCount() == 1);
        // The item text is the recorder's name and address joined by four spaces.
        assertEquals(Recorder.NAME + "    " + Recorder.ADDRESS, found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();
    }

    @Test
    public void bindARecorderThroughTheFourSteps() throws Exception {
        // The controller is kept so the list can be paused and resumed later to show the new
        // binding.
        ActivityController<ECGEquipmentListActivity> listController = Robolectric.buildActivity(ECGEquipmentListActivity.class).setup();
        ECGEquipmentListActivity list = listController.get();
        // With nothing kept, the empty panel is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_empty).getVisibility());

        clickAfterASecond(list.findViewById(R.id.ecg_binding));
        // Turned on before the first step is built, so that step sees the GPS provider enabled.
        shadowOf((LocationManager) list.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BindHeartInstrumentFirstActivity first = Robolectric.buildActivity(BindHeartInstrumentFirstActivity.class,
                next(BindHeartInstrumentFirstActivity.class)).setup().get();
        clickAfterASecond(first.findViewById(R.id.btn_jump));
        // Bluetooth is on, so the second step goes straight on to the third.
        Robolectric.buildActivity(BindHeartInstrumentSecondActivity.class, next(BindHeartInstrumentSecondActivity.class)).setup();
        BindHeartInstrumentThirdActivity third = Robolectric.buildActivity(BindHeartInstrumentThirdActivity.class,
                next(BindHeartInstrumentThirdActivity.class)).setup().get();
        clickAfterASecond(third.findViewById(R.id.btn_next));
        BindHeartInstrumentFourthActivity fourth = Robolectric.buildActivity(BindHeartInstrumentFourthActivity.class,
                next(BindHeartInstrumentFourthActivity.class)).setup().get();

        bindTheFoundRecorder(fourth);
        // The list preference stops being empty only once the bind has gone through.
        runUntil(() -> !"".equals(Sputil.get(fourth, "ECGEquipmentHistory", "")));
        // The toast text, leading space included, must match exactly.
        assertEquals(" 成功绑定设备！", ShadowToast.getTextOfLatestToast());
        assertTrue(fourth.isFinishing());
        // The server binding carries user 20002, the username saved in setUp.
        assertEquals("20002", server.store.find("bindings", "mac_addr", Recorder.ADDRESS).get("user_id").getAsString());

        // Pausing and resuming the existing list screen makes it show the newly kept recorder.
        listController.pause().resume();
        ListView rows = list.findViewById(R.id.lv_history);
        assertEquals(1, rows.getAdapter().getCount());
        // getView with no convert view builds a fresh row whose texts can be read.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("MAC地址：" + Recorder.ADDRESS, ((TextView) row.findViewById(R.id.search_info)).getText().toString());
        assertEquals("型号：CC1612（机构版）", ((TextView) row.findViewById(R.id.ecg_mode)).getText().toString());
    }

    @Test
    public void aRecorderBoundInATestLoginShowsInItsList() {
        Sputil.save(RuntimeEnvironment.getApplication(), "loginType", "test");
        // Built straight at the fourth step, which is all a scan needs.
        BindHeartInstrumentFourthActivity fourth = Robolectric.buildActivity(BindHeartInstrumentFourthActivity.class).setup().get();
        bindTheFoundRecorder(fourth);
        runUntil(() -> !"".equals(Sputil.get(fourth, "TESTECGEquipmentHistory", "")));

        ECGEquipmentListActivity list = Robolectric.buildActivity(ECGEquipmentListActivity.class).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_history)).getAdapter().getCount());
        // A test-login bind leaves the normal list empty.
        assertEquals("", Sputil.get(fourth, "ECGEquipmentHistory", ""));
    }

    @Test
    public void aScanThatFindsNoRecorderSaysSo() {
        Recorder.uninstall(); // switched off; Bluetooth stays on
        BindHeartInstrumentFourthActivity fourth = Robolectric.buildActivity(BindHeartInstrumentFourthActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // 加载中...
        // Waits for the loading dialog to close, which happens when the scan ends with nothing
        // found.
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The no-device panel is shown and the result list hidden.
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.ecg_linear).getVisibility());
        assertEquals(View.GONE, fourth.findViewById(R.id.searchList).getVisibility());
    }

    @Test
    public void unbindRemovesOnlyThatRecorder() throws Exception {
        // Two kept recorders: the first has a model and no serial, the second a serial and no
        // model.
        Sputil.save(RuntimeEnvironment.getApplication(), "ECGEquipmentHistory",
                "[{\"Brand\":\"示例品牌\",\"Mac\":\"00:15:83:16:12:01\",\"Ecg_mode\":\"CC1612\"},"
                        + "{\"Brand\":\"示例品牌\",\"Mac\":\"00:15:83:00:16:13\",\"Ecg_sn\":\"8704381300001613\"}]");
        ECGEquipmentListActivity list = Robolectric.buildActivity(ECGEquipmentListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_history);
        assertEquals(2, rows.getAdapter().getCount());
        View second = rows.getAdapter().getView(1, null, rows);
        // Labels count from 1, so position 1 reads 当前绑定设备2.
        assertEquals("当前绑定设备2", ((TextView) second.findViewById(R.id.ecg_id)).getText().toString());
        assertEquals("序列号：8704381300001613", ((TextView) second.findViewById(R.id.ecg_sn)).getText().toString());
        // An entry with no Ecg_mode hides the model line.
        assertEquals(View.GONE, second.findViewById(R.id.ecg_mode).getVisibility());

        // Unbinds the first row, then confirms the dialog.
        clickAfterASecond(rows.getAdapter().getView(0, null, rows).findViewById(R.id.ecg_Unbound));
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();
        List<ECGEquipmentBean> left = kept("ECGEquipmentHistory");
        assertEquals(1, left.size());
        // Only the second recorder's address is left.
        assertEquals("00:15:83:00:16:13", left.get(0).getMac());
    }

    @Test
    public void bindRefusals() {
        // Already bound: the screen says so and keeps the list as it was.
        String history = "[{\"Brand\":\"示例品牌\",\"Mac\":\"" + Recorder.ADDRESS + "\"}]";
        Sputil.save(RuntimeEnvironment.getApplication(), "ECGEquipmentHistory", history);
        BindHeartInstrumentFourthActivity fourth = Robolectric.buildActivity(BindHeartInstrumentFourthActivity.class).setup().get();
        bindTheFoundRecorder(fourth);
        // Earlier dialogs in this flow may lack wr_message, so the wait needs one that is showing
        // and has it.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wr_message) != null);
        assertEquals("设备已绑定过，请选择其他设备！", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.wr_message)).getText().toString());
        // The stored list is unchanged, character for character.
        assertEquals(history, Sputil.get(fourth, "ECGEquipmentHistory", ""));

        // A recorder the server does not permit for institutions is refused and not kept.
        Sputil.save(RuntimeEnvironment.getApplication(), "ECGEquipmentHistory", "");
        // The store's object is edited in place, so the next server check sees institution "0".
        JsonObject permission = server.store.find("recorders", "mac_addr", Recorder.ADDRESS).getAsJsonObject("permission");
        permission.addProperty("institution", "0");
        try {
            BindHeartInstrumentFourthActivity again = Robolectric.buildActivity(BindHeartInstrumentFourthActivity.class).setup().get();
            bindTheFoundRecorder(again);
            // Polls until the refusal message, which contains 不支持, is shown.
            runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wr_message) != null
                    && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wr_message)).getText().toString().contains("不支持"));
            assertEquals("该设备为CC1612机构版\n不支持机构版APP绑定", ((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.wr_message)).getText().toString());
            assertEquals("", Sputil.get(again, "ECGEquipmentHistory", ""));
        } finally {
            // Restored even if an assertion fails, so the store is not left changed.
            permission.addProperty("institution", "1");
        }
    }
}
