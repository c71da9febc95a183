/*
 * Checks the recorder binding screens: the history of bound devices kept in shared preferences,
 * unbinding through a confirm dialog, and the Bluetooth search screen. Views are looked up by
 * resource name through getIdentifier. Robolectric's shadow Bluetooth adapter and real broadcasts
 * stand in for a device found over the air. The search test walks the screen out of and back into
 * the foreground before searching, to exercise the return path.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.symetia.ecg.axd.lib.binding.storage.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ECGEquipmentListActivityTest {

    @Test
    public void listsTheBoundRecorderAndUnbindsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The history is a JSON array of objects with Brand, Mac and Date; this single entry must
        // give exactly one list row.
        SharedPrefs.saveString(app, "ECGEquipmentHistory",
                "[{\"Brand\":\"cc1612\",\"Mac\":\"00:11:22:33:44:55\",\"Date\":\"2026-12-01\"}]");
        ECGEquipmentListActivity activity = Robolectric.buildActivity(ECGEquipmentListActivity.class).setup().get();
        ListView list = activity.findViewById(app.getResources().getIdentifier("wr_lv_history", "id", app.getPackageName()));
        assertEquals(1, list.getAdapter().getCount());

        // getView builds the row outside any layout pass, so its unbind button can be clicked
        // directly.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(app.getResources().getIdentifier("wr_ecg_Unbound", "id", app.getPackageName())).performClick();
        // The confirm dialog is reached through the activity's unbindDialog field. Its commit must
        // empty both the adapter and the stored JSON, which is left as the empty array "[]".
        activity.unbindDialog.findViewById(app.getResources().getIdentifier("wr_btn_commit", "id", app.getPackageName())).performClick();

        assertEquals(0, list.getAdapter().getCount());
        assertEquals("[]", SharedPrefs.getString2(app, "ECGEquipmentHistory", ""));
    }

    @Test
    public void addingARecorderOpensTheSearch() {
        Application app = RuntimeEnvironment.getApplication();
        ECGEquipmentListActivity activity = Robolectric.buildActivity(ECGEquipmentListActivity.class).setup().get();
        activity.findViewById(app.getResources().getIdentifier("wr_ecg_binding", "id", app.getPackageName())).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothListActivity.class.getName(), search.getComponent().getClassName());

        Robolectric.buildActivity(BluetoothListActivity.class, search).setup();
        // Creating the search screen from the started intent is enough to put the default adapter
        // into discovery.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void searchingAgainAfterReturningToTheScreenFindsTheRecorder() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<BluetoothListActivity> screen = Robolectric.buildActivity(BluetoothListActivity.class).setup();
        // Pausing, stopping and restarting before the search exercises the screen's restart path
        // before the search button is pressed.
        screen.pause().stop().restart().start().resume();
        BluetoothListActivity activity = screen.get();
        activity.findViewById(app.getResources().getIdentifier("wr_searchDeice", "id", app.getPackageName())).performClick();

        BluetoothDevice recorder = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The device is made from its MAC through the default adapter and given a name on its
        // shadow before the found broadcast carries it.
        shadowOf(recorder).setName("CC1612");
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, recorder));
        // Broadcast receivers run on the main looper, so it is idled before the adapter count is
        // read.
        ShadowLooper.idleMainLooper();
        // deviceAdapter is static, so it is read through the class and holds the device found on
        // this screen.
        assertEquals(1, BluetoothListActivity.deviceAdapter.getCount());
    }
}
