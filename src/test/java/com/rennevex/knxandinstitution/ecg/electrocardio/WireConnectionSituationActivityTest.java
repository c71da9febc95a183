package com.rennevex.knxandinstitution.ecg.electrocardio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.rennevex.knxandinstitution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The in-app recording screens, which nothing in the app starts: each opens with what its caller
 * hands over, and the pre-check screen leads to the lead-placement help.
 */
@RunWith(RobolectricTestRunner.class)
public class WireConnectionSituationActivityTest {

    @Test
    public void theRecordingScreensOpenWithWhatTheirCallersHandOver() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WireConnectionSituationActivity check = Robolectric.buildActivity(WireConnectionSituationActivity.class,
                new Intent().putExtra("flag", -1)).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(check.isFinishing());
        check.findViewById(R.id.wire_problem).performClick();
        assertEquals(AboutProblemActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());

        AboutProblemActivity help = Robolectric.buildActivity(AboutProblemActivity.class).setup().get();
        help.findViewById(R.id.activity_return).performClick();
        assertEquals(true, help.isFinishing());

        HeartRatePalyActivity recording = Robolectric.buildActivity(HeartRatePalyActivity.class, new Intent()
                .putExtra("snBelt", "8704381397666744").putExtra("flag", -1).putExtra("timeLength", 15)).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(recording.isFinishing());
    }
}
