/*
 * Checks the hand-entry blood pressure screen against the server from StandIn.server(). One test
 * raises the heart rate, saves a reading, then follows 历史记录 to BPMeaActivity. That list's size
 * must equal the number of blood-pressure rows the server holds for the member. The other test
 * checks that a high value equal to the low value is refused with a toast. bloodPressures recounts
 * those rows so the expectation does not depend on how the store was seeded.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.bloodMeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import testsupport.StandIn;

/** Blood pressure and heart rate entered by hand, then the history screen. */
@RunWith(RobolectricTestRunner.class)
public class WeightBloodPressure1ActivityTest {
    @Test
    public void savedReadingShowsInTheHistory() throws Exception {
        StandInServer server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        Intent intent = new Intent().putExtra("member_id", "30001");
        // Counting first makes the later size check independent of rows already stored for 30001.
        int before = server.store.findAll("measurements", "member", "30001").size();
        WeightBloodPressure1Activity screen = Robolectric.buildActivity(WeightBloodPressure1Activity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.tv2)).setText("150");
        screen.findViewById(R.id.heart_rate_add).performClick();
        assertEquals("71", ((TextView) screen.findViewById(R.id.tv4)).getText().toString());
        // Waits just over a second before the next tap, the same wait clickAfterASecond uses for
        // taps that come too soon after the last.
        Thread.sleep(1050);
        screen.findViewById(R.id.save).performClick();
        StandIn.waitFor(screen::isFinishing);
        JsonArray saved = server.store.findAll("measurements", "member", "30001");
        assertEquals(before + 1, saved.size());
        // The new row lands at index before, the old size. Its first content entry carries the
        // high pressure typed into tv2.
        assertEquals("150", saved.get(before).getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject().get("value").getAsString());

        // Back on the screen, 历史记录 opens the history of the same member.
        WeightBloodPressure1Activity again = Robolectric.buildActivity(WeightBloodPressure1Activity.class, intent).setup().get();
        TextView historyLink = again.findViewById(R.id.tv_history);
        assertEquals("历史记录", historyLink.getText().toString());
        historyLink.performClick();
        // BPMeaActivity is built from the intent the link started, so it gets the same member.
        BPMeaActivity history = Robolectric.buildActivity(BPMeaActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The adapter is set only once the history has loaded.
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(bloodPressures(server) , list.getAdapter().getItemCount());
        // The newest reading heads the summary.
        assertEquals("150/80", ((TextView) history.findViewById(R.id.tv_high_pressure)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private static int bloodPressures(StandInServer server) {
        int count = 0;
        for (com.google.gson.JsonElement row : server.store.findAll("measurements", "member", "30001")) {
            // Only measure_type "1" rows count. For rows typed 1, 2, 1 the result is 2.
            count += "1".equals(row.getAsJsonObject().get("measure_type").getAsString()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void highPressureNotAboveLowPressureIsRefused() throws Exception {
        StandIn.server();
        Intent intent = new Intent().putExtra("member_id", "30001");
        WeightBloodPressure1Activity screen = Robolectric.buildActivity(WeightBloodPressure1Activity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.tv2)).setText("80");
        ((TextView) screen.findViewById(R.id.tv3)).setText("80");
        screen.findViewById(R.id.save).performClick();
        assertEquals("数值不合法,高压低于低压", ShadowToast.getTextOfLatestToast());
        // A refused save keeps the screen open.
        assertTrue(!screen.isFinishing());
    }
}
