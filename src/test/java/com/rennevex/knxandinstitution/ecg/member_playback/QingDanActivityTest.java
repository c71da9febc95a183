package com.rennevex.knxandinstitution.ecg.member_playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;

import com.rennevex.knxandinstitution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import blb.HRBinData.main.others.PlayBackTools;
import blb.HRBinData.main.views.Cardiograph12ViewStatic;
import testsupport.StandIn;
import testsupport.SyntheticEcg;

/** Replay of an ECG file (QingDanActivity through blb's NotifyChange), as the report tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class QingDanActivityTest {

    static File record(String name, int seconds) {
        return SyntheticEcg.writeRecording(name, seconds);
    }

    private static int max(short[] lead) {
        int max = Short.MIN_VALUE;
        for (short v : lead) {
            max = Math.max(max, v);
        }
        return max;
    }

    static QingDanActivity play(File file) {
        Intent intent = new Intent().putExtra("msgcen", "yes").putExtra("dir", file.getAbsolutePath());
        ActivityController<QingDanActivity> controller = Robolectric.buildActivity(QingDanActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void replaysTheLeadsOfARecordingInEachLayout() {
        File file = record("replay", 12);
        assertEquals(12 * 500 * 12 * 2, file.length());
        QingDanActivity activity = play(file);

        // the 12 leads drawn: 12 s less the 750 frames the filters' warm-up drops, lead II with its
        // R waves (200 units at gain 1.2) and lead aVR upside down
        short[] leadII = PlayBackTools.getInstance().getTargetSourceData(1);
        short[] leadAvr = PlayBackTools.getInstance().getTargetSourceData(3);
        assertEquals(12 * 500 - 750, leadII.length);
        assertEquals(240, max(leadII), 40);
        assertTrue(max(leadAvr) < max(leadII) / 2);
        Cardiograph12ViewStatic leads = activity.findViewById(R.id.playback12ViewStatic);
        assertTrue("trace width " + leads.getLayoutParams().width, leads.getLayoutParams().width > 0);
        assertEquals("25mm/s", ((TextView) activity.findViewById(R.id.horizontalSpeedInfo)).getText().toString().trim());

        activity.findViewById(R.id.tv_6dao).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xScrollView261).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.xScrollView12).getVisibility());

        activity.findViewById(R.id.tv_3cheng4dao).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout341).getVisibility());
        // each lead of the 3x4+1 page is laid out as wide as its trace
        for (int lead : new int[]{R.id.static341View1, R.id.static341View2, R.id.static341View3, R.id.static341ViewAVR,
                R.id.static341ViewAVL, R.id.static341ViewAVF, R.id.static341ViewV1, R.id.static341ViewV2,
                R.id.static341ViewV3, R.id.static341ViewV4, R.id.static341ViewV5, R.id.static341ViewV6}) {
            assertTrue(activity.findViewById(lead).getWidth() > 0);
        }
    }

    @Test
    public void printsTheRecordingOnABluetoothReceiptPrinter() throws Exception {
        new File(AppBluetoothMsg.mEcgWorkDirectory).mkdirs();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        File file = record("ticket", 12);
        Intent intent = new Intent().putExtra("msgcen", "yes").putExtra("dir", file.getAbsolutePath());
        ActivityController<QingDanActivity> screen = Robolectric.buildActivity(QingDanActivity.class, intent).setup();
        QingDanActivity activity = screen.get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.print_ecg).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the printer turns up in the Bluetooth search
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        Constructor<BluetoothClass> printerClass = BluetoothClass.class.getDeclaredConstructor(int.class);
        printerClass.setAccessible(true);
        shadowOf(printer).setName("BT-Printer");
        shadowOf(printer).setBluetoothClass(printerClass.newInstance(BluetoothClass.Device.Major.IMAGING | 0x80));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        ShadowLooper.idleMainLooper();
        LinearLayout devices = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.linearlayoutdevices);
        assertEquals(1, devices.getChildCount());
        devices.getChildAt(0).performClick();

        StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return activity.mBt.getWritten().length > 10000 && ShadowToast.showedToast("打印成功");
        });
        // one ticket, not a second copy from the report's own callback; leaving the screen closes
        // the printer connection
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        String sent = new String(activity.mBt.getWritten(), StandardCharsets.ISO_8859_1);
        assertEquals(sent.indexOf("\u001d(H\u0006\u000000"), sent.lastIndexOf("\u001d(H\u0006\u000000"));
        screen.destroy();
        assertFalse(activity.mBt.IsOpened());
    }

    @Test
    public void aRecordingCutShortIsNotReplayedOrPrinted() {
        File file = record("short", 1);
        QingDanActivity activity = play(file);
        activity.findViewById(R.id.print_ecg).performClick();
        assertEquals("暂无数据，无法打印", ShadowToast.getTextOfLatestToast());
    }
}
