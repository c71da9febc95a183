/*
 * Runs the real replay under Robolectric. It writes a synthetic recording, opens QingDanActivity
 * on it and clicks one lead's control, then checks the intent for EnlargeActivity. It builds that
 * activity from the same intent, forces a pre-draw and checks the trace width. Finally it clicks
 * print and checks that the picture file holds data.
 */
package blb.HRBinData.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import testsupport.SyntheticEcg;

/** A lead tapped in the app's replay (QingDanActivity, blb's views) opens enlarged with its trace. */
@RunWith(RobolectricTestRunner.class)
public class EnlargeActivityTest {

    @Test
    public void aTappedLeadOfTheReplayOpensEnlargedWithItsTrace() {
        File file = SyntheticEcg.writeRecording("enlarge", 12);
        Intent play = new Intent().putExtra("msgcen", "yes").putExtra("dir", file.getAbsolutePath());
        QingDanActivity replay = Robolectric.buildActivity(QingDanActivity.class, play).setup().get();
        // Idling runs the work the replay posted while loading, so the views are filled before the
        // click.
        ShadowLooper.idleMainLooper();

        replay.findViewById(R.id.extraControlView2).performClick();
        Intent enlarge = shadowOf(replay).getNextStartedActivity();
        assertEquals(EnlargeActivity.class.getName(), enlarge.getComponent().getClassName());
        // The extraControlView2 control must give signal index 1.
        assertEquals(1, enlarge.getIntExtra("signalInt", -1));

        // The activity is built from the captured intent, so it gets exactly the extras the click
        // produced.
        EnlargeActivity enlarged = Robolectric.buildActivity(EnlargeActivity.class, enlarge).setup().get();
        View trace = enlarged.findViewById(R.id.enLargeView);
        // Fires the pre-draw listeners by hand, and the idle that follows runs what they post.
        trace.getViewTreeObserver().dispatchOnPreDraw();
        ShadowLooper.idleMainLooper();
        // The trace is laid out as wide as the lead's samples: seconds × 25 mm/s × 3 small squares.
        assertTrue("trace width " + trace.getWidth(), trace.getWidth() > 1000);

        // 保存 writes the enlarged trace as a picture
        File picture = new File(Environment.getExternalStorageDirectory(), "doctor/heartrate.jpg");
        enlarged.findViewById(R.id.printView).performClick();
        // Advances one second of looper time so that delayed work from the save can run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A missing file has length 0, so this checks both that the file exists and that it has
        // content.
        assertTrue(picture.length() > 0);
    }
}
