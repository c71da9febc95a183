/*
 * Runs BluetoothListActivity with the Bluetooth adapter and socket shadowed by RecorderShadows, so
 * a scan finds the one Recorder installed. Picking that recorder and confirming the dialog must
 * store it in the ECGEquipmentHistory preference and close the screen. kept and runUntil are
 * shared from ECGEquipmentListActivityTest.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import static com.rennevex.knxandinstitution.fragment.setUp.ECGEquipmentListActivityTest.kept;
import static com.rennevex.knxandinstitution.fragment.setUp.ECGEquipmentListActivityTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.ECGEquipmentBean;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.recorder.Recorder;
import standin.recorder.RecorderShadows;

/** The older bind list (started by nothing in the app): a found recorder is kept with no server call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecorderShadows.Adapter.class, RecorderShadows.Socket.class})
public class BluetoothListActivityTest {

    @After
    public void tearDown() {
        // Removes the installed recorder so it cannot carry into later tests.
        Recorder.uninstall();
    }

    @Test
    public void keepsTheRecorderPicked() {
        // Empties the stored list so exactly one entry can be expected afterwards.
        Sputil.save(RuntimeEnvironment.getApplication(), "ECGEquipmentHistory", "");
        // Granted up front so the screen finds these permissions already held when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Recorder.install(75);

        BluetoothListActivity screen = Robolectric.buildActivity(BluetoothListActivity.class).setup().get();
        ListView found = screen.findViewById(R.id.searchList);
        // The scan runs on the main looper's clock, which runUntil advances until the single
        // recorder is listed.
        runUntil(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        // Confirms the dialog that tapping the item opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();

        List<ECGEquipmentBean> kept = kept("ECGEquipmentHistory");
        assertEquals(1, kept.size());
        assertEquals(Recorder.NAME, kept.get(0).getBrand());
        assertEquals(Recorder.ADDRESS, kept.get(0).getMac());
        assertTrue(screen.isFinishing());
    }
}
