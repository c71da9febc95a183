/*
 * Drives the report tab, NewDiagnosticResultsFragment, inside a bare FragmentActivity. The server
 * comes from StandIn.server(), and the tests read its store to check what the app reported. setUp
 * saves login 20001, calls Urls.load, adds the tab with commitNow, and waits until the tab's child
 * fragment manager holds three list fragments. The helpers then reach whichever child list is not
 * hidden. The tests open a reviewed ECG and check it is marked read, widen the count to the
 * institution, and run a search with no result. They also repeat hide and show, recreate the host,
 * check the counts pager's receiver, and replay a waiting ECG from the third tab.
 */
package com.rennevex.knxandinstitution.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.ecg.EcgMessageDetailsActivity;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import testsupport.StandIn;

/** The report tab: reviewed ECGs first, mine or the institution's, search, mark as read. */
@RunWith(RobolectricTestRunner.class)
public class NewDiagnosticResultsFragmentTest {
    /**
     * Kept so tests can look rows up in its store, such as the notice whose read flag a row tap
     * must set.
     */
    private StandInServer server;
    private FragmentActivity host;
    private NewDiagnosticResultsFragment tab;

    @Before
    public void setUp() {
        server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab = new NewDiagnosticResultsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The three child lists may not all be attached when commitNow returns, so every test
        // starts only after all three exist; without them shown() would throw "no list shown".
        StandIn.waitFor(() -> tab.getChildFragmentManager().getFragments().size() == 3);
    }

    /**
     * Searches the tab's child fragments in order and uses the first one that is not hidden and
     * has a view. With one list visible at a time, that is the current list. The tab itself is
     * excluded by the check.
     */
    private View shown(int id) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment != tab && !fragment.isHidden() && fragment.getView() != null) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no list shown");
    }

    /**
     * Renders each row afresh with adapter.getView(i, null, list) and reads its tv_age_sex text,
     * instead of using the on-screen children. With no adapter yet, it returns an empty list, so
     * waitFor predicates stay false instead of throwing.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_age_sex)).getText().toString());
        }
        return names;
    }

    /**
     * An interrupted sleep becomes an AssertionError, so the test fails instead of tapping early
     * and having the tap dropped.
     */
    private static void pause() {
        try {
            Thread.sleep(1050); // ListViewUtils drops a second tap within a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void reviewedListMarksReadOpensReportAndWidensToTheInstitution() {
        ListView list = (ListView) shown(R.id.lv);
        // At least three rows must be rendered before the scan below for an unread row is
        // meaningful.
        StandIn.waitFor(() -> names(list).size() >= 3);
        // Under the own-account filter the label reads 本账号已审核：N ("reviewed by this account: N"); N
        // is parsed later to compare with the institution's total.
        String mine = ((TextView) shown(R.id.knx_ecg_result_2)).getText().toString();
        assertTrue(mine, mine.startsWith("本账号已审核："));
        assertEquals("已审核", ((TextView) tab.getView().findViewById(R.id.tv1)).getText().toString());
        // Ends as the index of the last row whose xiaoxi marker is VISIBLE; -1 means no unread row
        // was found.
        int unread = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getView(i, null, list).findViewById(R.id.xiaoxi).getVisibility() == View.VISIBLE) {
                unread = i;
            }
        }
        assertTrue("a reviewed ECG is unread", unread >= 0);

        pause();
        // Tapping the unread row must start EcgMessageDetailsActivity, whose ecg_id extra
        // identifies the notice to check on the server.
        shadowOf(list).performItemClick(unread);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(EcgMessageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        String ecgId = opened.getStringExtra("ecg_id");
        // The server's notices row for that ecg_id must have its read field set to "1", which
        // shows the tap reported the notice as read.
        StandIn.waitFor(() -> "1".equals(server.store.find("notices", "ecg_id", ecgId).get("read").getAsString()));
        // The read reply reloads my list; that answer must land before the filter changes, or it
        // would label my count as the institution's.
        StandIn.waitForAnswers();

        // Filter: the institution's reviewed ECGs add the other doctor's (seeded for doctor 20003).
        shown(R.id.shaixuan).performClick();
        // The filter menu is the application's latest PopupWindow; its "other" entry switches to
        // the institution's reviewed ECGs.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.other).performClick();
        StandIn.waitFor(() -> ((TextView) shown(R.id.knx_ecg_result_2)).getText().toString().startsWith("本机构已审核："));
        // The number follows the full-width colon: for "本账号已审核：5", indexOf finds the colon and the
        // substring after it parses to 5.
        int mineTotal = Integer.parseInt(mine.substring(mine.indexOf('：') + 1));
        String institution = ((TextView) shown(R.id.knx_ecg_result_2)).getText().toString();
        // The institution's total must be exactly one more than mine; with mine at 5, the label
        // must end in 6.
        assertEquals(mineTotal + 1, Integer.parseInt(institution.substring(institution.indexOf('：') + 1)));
    }

    @Test
    public void searchThatFindsNothingSaysSo() {
        // Waits until the first load has given the list an adapter before typing the search text.
        StandIn.waitFor(() -> ((ListView) shown(R.id.lv)).getAdapter() != null);
        ((TextView) shown(R.id.activity_main_input_edittext)).setText("没有这个人");
        shown(R.id.knx_search).performClick();
        // A search with no match shows 无结果 ("no result") in tv_message and makes the no_date view
        // visible.
        StandIn.waitFor(() -> "无结果".equals(((TextView) shown(R.id.tv_message)).getText().toString()));
        assertEquals(View.VISIBLE, shown(R.id.no_date).getVisibility());
        // The count label then begins with the search text, followed by the own-account prefix and
        // a count of 0.
        assertEquals("没有这个人本账号已审核：0", ((TextView) shown(R.id.knx_ecg_result_2)).getText().toString());
    }

    @Test
    public void showingTheTabAgainKeepsThreeListsAndReturnsToTheFirst() {
        host.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        StandIn.waitFor(() -> true);
        assertEquals(3, tab.getChildFragmentManager().getFragments().size());
        assertTrue(tab.getChildFragmentManager().findFragmentByTag("assessment").isVisible());
    }

    @Test
    public void aRecreatedHostShowsOneSetOfLists() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewDiagnosticResultsFragment()).commitNow();
        // Recreation restores the fragments from saved state; the flattened count below shows the
        // tab and its lists appear only once.
        screen.recreate();
        // Runs tasks posted to the main thread, so any fragments added after recreation are
        // included in the count.
        ShadowLooper.idleMainLooper();
        List<Fragment> screens = new ArrayList<>();
        // Collects each top-level fragment together with its direct children.
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            screens.add(fragment);
            screens.addAll(fragment.getChildFragmentManager().getFragments());
        }
        assertEquals(4, screens.size()); // the tab and its three lists
    }

    @Test
    public void theCountsPagerLetsGoOfItsRefreshReceiverWhenRemoved() {
        // Adding NewDiagnosticResults registers a receiver for the MESSAGESNUM action. Removing it
        // must unregister that receiver, as checked through the application's shadow.
        NewDiagnosticResults counts = new NewDiagnosticResults();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, counts).commitNow();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("MESSAGESNUM")));
        host.getSupportFragmentManager().beginTransaction().remove(counts).commitNow();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("MESSAGESNUM")));
    }

    @Test
    public void countsThatArriveAfterThePagerIsLeftAreDropped() {
        NewDiagnosticResults counts = new NewDiagnosticResults();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, counts).commitNow();
        host.getSupportFragmentManager().beginTransaction().hide(counts).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(counts).commitNow(); // asks for the counts
        host.getSupportFragmentManager().beginTransaction().remove(counts).commitNow();
        StandIn.waitForAnswers(); // the answer lands on a pager no longer shown
    }

    @Test
    public void theOtherTabsListTheirStatesAndAWaitingEcgIsReplayed() throws Exception {
        // The permission is granted before the replay, whose result the last check expects to be a
        // written file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab.getView().findViewById(R.id.pending_evaluation).performClick(); // 待审核: evaluated, waiting for review
        assertEquals("待审核", ((TextView) tab.getView().findViewById(R.id.tv4)).getText().toString());
        // Each tab's list is found by its child fragment tag: "wancheng" for 待审核 and "weiwancheng"
        // for 待评估.
        ListView evaluated = tab.getChildFragmentManager().findFragmentByTag("wancheng").getView().findViewById(R.id.lv);
        StandIn.waitFor(() -> names(evaluated).stream().anyMatch(n -> n.startsWith("张三")));
        tab.getView().findViewById(R.id.not_evaluated).performClick(); // 待评估: waiting for evaluation
        assertEquals("待评估", ((TextView) tab.getView().findViewById(R.id.tv7)).getText().toString());
        ListView waiting = tab.getChildFragmentManager().findFragmentByTag("weiwancheng").getView().findViewById(R.id.lv);
        StandIn.waitFor(() -> names(waiting).stream().anyMatch(n -> n.startsWith("王五")));
        // Becomes the index of the first 王五 row; the waitFor above guarantees that such a row
        // exists, so the loop ends inside the list.
        int row = 0;
        while (!names(waiting).get(row).startsWith("王五")) {
            row++;
        }
        pause();
        shadowOf(waiting).performItemClick(row);
        // The replay starts only after an answer arrives. peek leaves the intent queued for the
        // getNextStartedActivity call below.
        StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent replay = shadowOf(host).getNextStartedActivity();
        assertEquals(QingDanActivity.class.getName(), replay.getComponent().getClassName());
        // File.length is 0 for a missing file, so this also checks that the file named by the dir
        // extra exists.
        assertTrue(new java.io.File(replay.getStringExtra("dir")).length() > 0);
    }
}
