/*
 * Walks EcgDataBaseActivity for doctor 20001 through one scenario. It checks today's records and
 * per-grade counts, then the 预警 (warning) filter, then the day popup switched to yesterday. A
 * row's image button must open DiagnosisResultImagePreviewActivity, and a row tap must open its
 * report. Rows are read through StatisticsActivityTest.rows on the diagnosis field. Each tap that
 * needs a gap after an earlier one waits just over a second for the tap guard.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.result.DiagnosisResultImagePreviewActivity;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.StandIn;

/** The institution's ECG records by grade and day (ECG tab → 心电详情 / 今日 / 昨日), and the diagnosis image. */
@RunWith(RobolectricTestRunner.class)
public class EcgDataBaseActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Parses a count label as an int; a label that is not a number throws NumberFormatException
     * and fails the test.
     */
    private static int number(EcgDataBaseActivity screen, int id) {
        return Integer.parseInt(((TextView) screen.findViewById(id)).getText().toString());
    }

    @Test
    public void todayByGradeThenYesterdayFromThePopupThenTheImage() throws Exception {
        EcgDataBaseActivity screen = Robolectric.buildActivity(EcgDataBaseActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.all_order_listview1);
        StandIn.waitFor(() -> StatisticsActivityTest.rows(list, R.id.diagnosis).stream().anyMatch(d -> d.contains("窦性心动过速")));
        StandIn.waitFor(() -> number(screen, R.id.ecg_data_base_urgent_num) >= 1);
        // The all-grades count must equal ordinary + urgent + critical + not; for example, 1 + 1 +
        // 0 + 1 gives 3.
        assertEquals(number(screen, R.id.ecg_data_base_all_num), number(screen, R.id.ecg_data_base_ordinary_num)
                + number(screen, R.id.ecg_data_base_urgent_num) + number(screen, R.id.ecg_data_base_critical_num)
                + number(screen, R.id.ecg_data_base_not_num));

        // 预警 (grade 2): only the seeded tachycardia of today.
        screen.findViewById(R.id.ecg_data_base_urgent).performClick();
        StandIn.waitFor(() -> StatisticsActivityTest.rows(list, R.id.diagnosis).size() == 1);
        assertTrue(StatisticsActivityTest.rows(list, R.id.diagnosis).get(0).contains("窦性心动过速"));

        // The day popup: 昨天, all grades → the seeded infarction of yesterday.
        screen.findViewById(R.id.ecg_data_base_all).performClick();
        // Back on all grades, at least two of today's rows must be listed before the day is
        // changed.
        StandIn.waitFor(() -> StatisticsActivityTest.rows(list, R.id.diagnosis).size() >= 2);
        Thread.sleep(1050);
        screen.findViewById(R.id.select_day).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Item 1 of the popup's lv_family_member list selects 昨天 (yesterday).
        shadowOf((ListView) popup.getContentView().findViewById(R.id.lv_family_member)).performItemClick(1);
        StandIn.waitFor(() -> StatisticsActivityTest.rows(list, R.id.diagnosis).stream().anyMatch(d -> d.contains("心肌梗死")));
        List<String> rows = StatisticsActivityTest.rows(list, R.id.diagnosis);
        // Becomes the index of the first 心肌梗死 (myocardial infarction) row; the waitFor above
        // guarantees one exists.
        int infarction = 0;
        while (!rows.get(infarction).contains("心肌梗死")) {
            infarction++;
        }

        // The row's 心电图 button: its diagnosis image in the preview.
        Thread.sleep(1050);
        list.getAdapter().getView(infarction, null, list).findViewById(R.id.ecg_data).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiagnosisResultImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // A relative image name is joined to the production host, as the lookup by ecg_id does.
        assertEquals("https://www.ecgserver.example/ecg/image/9003.png", preview.getStringExtra("image_url"));
        // The preview is built from the intent just captured and must end up with a drawable whose
        // intrinsic width is 200.
        DiagnosisResultImagePreviewActivity image = Robolectric.buildActivity(DiagnosisResultImagePreviewActivity.class, preview).setup().get();
        ImageView picture = image.findViewById(R.id.preview_image);
        StandIn.waitFor(() -> picture.getDrawable() != null);
        assertEquals(200, picture.getDrawable().getIntrinsicWidth());

        // A row opens its report.
        Thread.sleep(1050);
        shadowOf(list).performItemClick(infarction);
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertNotNull(report);
        // The report intent carries the row's ecg_id, 9003, the same id as in the image name.
        assertEquals("9003", report.getStringExtra("ecg_id"));
    }
}
