/*
 * Tests for the blood-oxygen and blood-pressure statistics screens, each loading its list from the
 * server from StandIn.server(). The oxygen test checks that the all-count equals the number of
 * listed rows and that the 偏低 tab leaves only rows in that range. The pressure test picks 昨天 from
 * the day popup and checks that the list swaps to that day's reading. The rows helper reads one
 * text view of every adapter row, so the assertions can see the list's content.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.StandIn;

/** The blood-oxygen and blood-pressure statistics of the institution's members (ECG tab tiles). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Before
    public void setUp() {
        // Each test starts from StandIn.server(), then saves the login user before Urls.load().
        StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
    }

    @Test
    public void bloodOxygenCountsAndListFilterByRange() throws Exception {
        BloodOxygenStatisticsActivity screen = Robolectric.buildActivity(BloodOxygenStatisticsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.all_order_listview1);
        // At least two rows must load, so the filter below has something to remove.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        TextView all = screen.findViewById(R.id.ecg_data_base_all_num);
        // The count shows "0" until the answer arrives, so the test waits for it to change.
        StandIn.waitFor(() -> !"0".equals(all.getText().toString()));
        // The all-count must match the rows actually listed.
        assertEquals(String.valueOf(list.getAdapter().getCount()), all.getText().toString());

        // 偏低 (90..93): the seeded 92 % and nothing from the other ranges.
        screen.findViewById(R.id.ecg_data_base_critical).performClick();
        // Both conditions must hold together: the 92 row present and the 98 row gone, so the
        // filtered answer has fully replaced the list.
        StandIn.waitFor(() -> rows(list, R.id.title).contains("92") && !rows(list, R.id.title).contains("98"));
        // Every remaining row must carry the low-range label.
        for (String indicator : rows(list, R.id.icon)) {
            assertEquals("偏低", indicator);
        }
    }

    @Test
    public void bloodPressureOfYesterdayFromTheDayPopup() throws Exception {
        BloodPressureStatisticsActivity screen = Robolectric.buildActivity(BloodPressureStatisticsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.all_order_listview1);
        // The first load shows the 150/95 reading before the day is changed.
        StandIn.waitFor(() -> rows(list, R.id.title).contains("150/95"));
        assertTrue(rows(list, R.id.icon).contains("轻度")); // the short label for 轻度高血压

        Thread.sleep(1050); // ListViewUtils drops a second tap within a second
        screen.findViewById(R.id.select_day).performClick();
        // The latest popup window is the day chooser just opened by the tap.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView days = popup.getContentView().findViewById(R.id.lv_family_member);
        shadowOf(days).performItemClick(1); // 昨天
        // The list must swap readings completely: the new one appears and the old one is gone.
        StandIn.waitFor(() -> rows(list, R.id.title).contains("120/80") && !rows(list, R.id.title).contains("150/95"));
        assertEquals("昨天", ((TextView) screen.findViewById(R.id.ecg_select_name)).getText().toString());
    }

    /** The texts of one view of every row the list's adapter holds. */
    static List<String> rows(ListView list, int id) {
        // Returns an empty list when no adapter is set yet, so waitFor predicates can call this
        // before loading ends.
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return texts;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, whatever
            // is on screen.
            View row = adapter.getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
