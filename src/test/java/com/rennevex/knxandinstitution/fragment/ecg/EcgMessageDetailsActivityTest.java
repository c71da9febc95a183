/*
 * Two Robolectric tests drive the report-details screen against the server from StandIn.server(),
 * logged in as user 20001. The first opens report 9003 and waits for its text. It checks the rank,
 * the family name and the hidden review time, and that LitePal kept exactly one copy of the
 * report. It then taps commit and checks that the replay screen is started with a downloaded file
 * of the expected size. The second opens an id the server does not know and checks that tapping
 * the content explanation starts nothing.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgDetailDatasBean;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import testsupport.StandIn;

/** One report (from a row of the report tab or the records): shown, kept on the phone, its ECG replayed. */
@RunWith(RobolectricTestRunner.class)
public class EcgMessageDetailsActivityTest {

    @Test
    public void showsTheReportKeepsItAndDownloadsTheEcgForReplay() throws Exception {
        // The user is stored before Urls.load() runs, the same order every test in this document
        // keeps.
        StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        // Granted before the screen is built, since the ECG file checked at the end is written to
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EcgMessageDetailsActivity screen = Robolectric.buildActivity(EcgMessageDetailsActivity.class,
                new Intent().putExtra("ecg_id", "9003")).setup().get();
        TextView content = screen.findViewById(R.id.tv_content);
        // The report arrives asynchronously, so the test polls for a phrase of its content before
        // reading any field.
        StandIn.waitFor(() -> content.getText().toString().contains("心肌梗死"));
        assertEquals("危急", ((TextView) screen.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("张三", ((TextView) screen.findViewById(R.id.family_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_time2).getVisibility()); // not reviewed yet
        // Queries the local LitePal table: exactly one row for 9003 shows the report was stored
        // once, not once per load.
        List<EcgDetailDatasBean> kept = DataSupport.where("ecg_id = ?", "9003").find(EcgDetailDatasBean.class);
        assertEquals(1, kept.size());
        assertEquals("3", kept.get(0).getEmergency());

        // Waits past the one-second click guard, which would otherwise swallow the tap that
        // follows.
        Thread.sleep(1050);
        screen.findViewById(R.id.tv_commit).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below can still take it.
        StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent replay = shadowOf(screen).getNextStartedActivity();
        assertEquals(QingDanActivity.class.getName(), replay.getComponent().getClassName());
        File bin = new File(replay.getStringExtra("dir"));
        assertTrue(bin.getName().startsWith("n30001_"));
        // 10 × 500 = 5000, × 12 = 60000, × 2 = 120000 bytes expected in the downloaded file.
        assertEquals(10 * 500 * 12 * 2, bin.length());
    }

    @Test
    public void contentExplanationOfAReportThatDidNotLoadOpensNothing() throws Exception {
        StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        EcgMessageDetailsActivity screen = Robolectric.buildActivity(EcgMessageDetailsActivity.class,
                new Intent().putExtra("ecg_id", "999999")).setup().get(); // the server knows no such report
        // The click is made only after the server's answers are in, so it meets the state an
        // unknown id leaves behind.
        StandIn.waitForAnswers();
        Thread.sleep(1050);
        screen.findViewById(R.id.contentExplain).performClick();
        // A null next intent means the click started no activity at all.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
