/*
 * Tests the examinee tab, InspectionPersonnel, in two ways: through a full app start with a saved
 * login, and by adding the fragment to a bare FragmentActivity. The expected counts come from the
 * members table of StandInServer via count(), so the assertions follow the server's data. The
 * tests cover listing, the filter popup, search and opening a row; the MemberList offline copy
 * reloading on pull-up once the network returns; and leaving before the pull's delayed work runs.
 */
package com.rennevex.knxandinstitution.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.rennevex.knxandinstitution.AppScreens;
import com.rennevex.knxandinstitution.MainActivity;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList;
import com.rennevex.knxandinstitution.fragment.inspetions.InspetionNewsActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.adapter.InspectionAdapter;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.view.SwipeRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.server.StandInServer;
import testsupport.StandIn;

/** The examinee tab: the doctor's own members, the institution's, a search, the offline copy, a row opened. */
@RunWith(RobolectricTestRunner.class)
public class InspectionPersonnelTest {
    /** The app started with a saved login: the splash logs in by itself and opens the main screen. */
    static MainActivity startWithSavedLogin() {
        // The login is saved in preferences before the splash starts, so the splash finds it.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ecg2", Context.MODE_PRIVATE).edit().putInt("countLogin", 2).commit();
        Sputil.save(app, "username", "20001");
        Sputil.save(app, "phone", "13800000001");
        Sputil.save(app, "psd", "Abc12345");
        // With autologin on, the splash logs in without any input.
        Sputil.saveBoolean(app, "autologin", true);
        Activity splash = AppScreens.launch();
        // The splash finishing marks the end of the login; only then is MainActivity followed.
        StandIn.waitFor(splash::isFinishing);
        return AppScreens.follow(MainActivity.class);
    }

    @Test
    public void listsFiltersSearchesAndOpensAMember() {
        StandInServer server = StandIn.server();
        // Both counts are taken from the server before the app starts.
        int mine = count(server, "doctor_id", "20001");
        int institution = count(server, "hospital", "示例社区卫生服务中心");
        MainActivity main = startWithSavedLogin();
        ((ViewGroup) MainActivity.tabLayout.getChildAt(0)).getChildAt(2).performClick();
        AppScreens.idle();
        // insP is a static field of MainActivity holding the tab's fragment.
        View tab = MainActivity.insP.getView();
        ListView list = tab.findViewById(R.id.rank_listview);

        // Mine first (李四 belongs to another doctor of the same institution); the offline copy follows.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == mine);
        // The offline copy saved to MemberList has as many rows as the doctor's own list.
        assertEquals(mine, DataSupport.findAll(MemberList.class).size());
        // The tab loads my list more than once as it is built and shown; a later answer must not
        // land after the institution's.
        StandIn.waitForAnswers();

        // The filter's second item lists the institution's members.
        tab.findViewById(R.id.shaixuan).performClick();
        // The filter opens as a PopupWindow, found through the application shadow.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.other).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() == institution);

        ((EditText) tab.findViewById(R.id.activity_main_input_edittext)).setText("李");
        // Searching "李" leaves one row to open.
        tab.findViewById(R.id.knx_search).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);

        // A throwaway View is passed only so the pause runs before the row click.
        AppScreens.clickAfterPause(new View(main)); // waits out the row's double-tap filter
        // Runs the list's item listener for position 0, the single search result.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InspetionNewsActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen gets the member id of the row.
        assertEquals("30002", opened.getStringExtra("member_id"));
    }

    @Test
    public void pullingUpOnTheOfflineCopyOnceOnlineLoadsTheList() throws Exception {
        StandInServer server = StandIn.server();
        int mine = count(server, "doctor_id", "20001");
        Context app = RuntimeEnvironment.getApplication();
        Sputil.save(app, "username", "20001");
        Urls.load();
        // One offline member is saved before the tab is built; with no network, it is all the list
        // shows.
        new MemberList("30001", "张三", "男", "13900000001", "", "35").save();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the tab see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InspectionPersonnel tab = new InspectionPersonnel();
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.rank_listview);
        assertEquals(1, list.getAdapter().getCount()); // the offline copy

        // The network is back and the user pulls up for more.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The load listener is private, so it is fetched by reflection and called as a pull-up
        // would.
        Field onLoad = SwipeRefreshView.class.getDeclaredField("mOnLoadListener");
        onLoad.setAccessible(true);
        ((SwipeRefreshView.OnLoadListener) onLoad.get(tab.getView().findViewById(R.id.srl))).onLoad();
        // Runs the work the pull-up posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // The adapter is replaced by an InspectionAdapter once the server list arrives, ending the
        // offline view.
        StandIn.waitFor(() -> list.getAdapter() instanceof InspectionAdapter);
        assertEquals(mine, list.getAdapter().getCount());
    }

    @Test
    public void leavingWithinThePullsDelayReloadsNothing() throws Exception {
        StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InspectionPersonnel tab = new InspectionPersonnel();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Waits for the first loads to be answered, so only the pulls below remain pending.
        StandIn.waitForAnswers();
        SwipeRefreshView pull = tab.getView().findViewById(R.id.srl);
        // mListener is a private field of SwipeRefreshLayout, reached by reflection.
        Field onRefresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        onRefresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) onRefresh.get(pull)).onRefresh(); // pulled down
        Field onLoad = SwipeRefreshView.class.getDeclaredField("mOnLoadListener");
        onLoad.setAccessible(true);
        ((SwipeRefreshView.OnLoadListener) onLoad.get(pull)).onLoad(); // pulled up
        // The fragment is removed before either pull's delay has passed.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        // This test has no assertion: it passes if running the delayed work after removal raises
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
    }

    private static int count(StandInServer server, String field, String value) {
        int count = 0;
        // findAll returns the members whose field equals the value; the loop counts them one by
        // one.
        for (JsonElement ignored : server.store.findAll("members", field, value)) {
            count++;
        }
        return count;
    }
}
