/*
 * Runs the firmware upgrade screen against a recorder that RecorderShadows puts in place of the
 * Bluetooth adapter and socket, with the version list and firmware file coming from the server.
 * The first test reaches the screen through the device list, picks the found recorder and accepts
 * the upgrade. It then compares the bytes the recorder received with the .bin file in the store.
 * The second test opens the screen directly with a recorder already on 2.50 and expects a notice
 * and no bytes. tearDown calls Recorder.uninstall after each test, pairing the Recorder.install
 * each test makes.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import static com.rennevex.knxandinstitution.fragment.setUp.ECGEquipmentListActivityTest.clickAfterASecond;
import static com.rennevex.knxandinstitution.fragment.setUp.ECGEquipmentListActivityTest.next;
import static com.rennevex.knxandinstitution.fragment.setUp.ECGEquipmentListActivityTest.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.recorder.Recorder;
import standin.recorder.RecorderShadows;
import standin.server.StandInServer;
import testsupport.StandIn;

/**
 * Firmware upgrade (me tab → 设备连接 → 固件升级): the recorder's version over Bluetooth, the version list
 * from the server, the .bin download and its 128-byte blocks with CRC16 written to the recorder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecorderShadows.Adapter.class, RecorderShadows.Socket.class})
public class UpgradeActivityTest {

    @After
    public void tearDown() {
        Recorder.uninstall();
    }

    @Test
    public void anOlderRecorderTakesTheNewFirmware() throws Exception {
        StandInServer server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20002");
        Urls.load();
        // The first test also grants storage for the download; the second test, which has no
        // download, leaves storage out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Recorder.install(75);
        // The minor part is two digits, so (2, 9) is 2.09 and (2, 50) in the other test is 2.50.
        Recorder recorder = Recorder.get().firmwareVersion(2, 9);

        ECGEquipmentListActivity list = Robolectric.buildActivity(ECGEquipmentListActivity.class).setup().get();
        // clickAfterASecond and next come from ECGEquipmentListActivityTest; the upgrade intent is
        // taken from the device list's tap rather than built here.
        clickAfterASecond(list.findViewById(R.id.tv_upgrade));
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, next(UpgradeActivity.class)).setup().get();
        ListView found = screen.findViewById(R.id.searchList);
        // Two waits: first the adapter holds the one recorder, then the ListView has laid out the
        // child view that performItemClick is given.
        runUntil(() -> found.getAdapter().getCount() == 1);
        runUntil(() -> found.getChildCount() == 1);
        found.performItemClick(found.getChildAt(0), 0, 0);

        // 2.09 < 2.5 (2.50) on the server, not forced: the tool asks; yes.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.wr_btn_commit).performClick();
        // Another Bluetooth device (a headset) dropping off does not stop the upgrade.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66")));

        // The recorder flags completion once the last block is in, and only then are its bytes
        // compared.
        runUntil(recorder::isFirmwareComplete);
        byte[] firmware = server.store.file("firmware/cc1612_v2.5.bin");
        byte[] received = recorder.receivedFirmware();
        // received can be longer than the file because whole 128-byte blocks are sent; its prefix
        // must match the file byte for byte.
        assertArrayEquals(firmware, Arrays.copyOf(received, firmware.length));
        // For example, a 1000-byte file fills 8 blocks, or 1024 bytes, which leaves 24 padding
        // bytes for this loop to check.
        for (int i = firmware.length; i < received.length; i++) {
            assertTrue(received[i] == 0x1A); // the last block is filled up with 1A
        }
        runUntil(screen::isFinishing); // the recorder disconnects after the upgrade
    }

    @Test
    public void aRecorderOnTheNewestFirmwareNeedsNoUpgrade() throws Exception {
        StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20002");
        Urls.load();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Recorder.install(75);
        Recorder recorder = Recorder.get().firmwareVersion(2, 50); // 2.50, the server's 2.5

        // Built without the device-list intent; the test expects the screen to search and list the
        // recorder all the same.
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        ListView found = screen.findViewById(R.id.searchList);
        runUntil(() -> found.getChildCount() == 1);
        found.performItemClick(found.getChildAt(0), 0, 0);

        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wr_titleMessage) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wr_titleMessage)).getText().length() > 0);
        assertEquals("心电记录仪的固件已经是最新版本，不需要升级。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wr_titleMessage)).getText().toString());
        // wr_bt_commit is the notice's single button, not the wr_btn_commit of the ask dialog in
        // the first test.
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_bt_commit).performClick();
        runUntil(screen::isFinishing);
        // An empty array shows that no firmware bytes reached the recorder.
        assertEquals(0, recorder.receivedFirmware().length);
    }
}
