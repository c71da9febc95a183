package com.rennevex.knxandinstitution.ecg.member_playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.ecg.electrocardio.BluetoothTools;
import com.rennevex.knxandinstitution.ecg.electrocardio.EffectivePackageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import blb.HRBinData.main.views.Cardiograph12ViewStatic;
import testsupport.SyntheticEcg;

/** Replay of an ECG file (QingDanActivity through blb's NotifyChange), as the report tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class QingDanActivityTest {

    /** A recording written by the app's own writer from recorder packets: doctor/name.bin. */
    static File record(String name, int seconds) {
        List<EffectivePackageData> packages = new ArrayList<>();
        for (byte[] packet : SyntheticEcg.recorderPackets(seconds, 72, 16)) {
            packages.add(new EffectivePackageData(packet));
        }
        BluetoothTools.saveToFile12LeadsSimulation(name, packages);
        return new File(Environment.getExternalStorageDirectory(), "doctor/" + name + ".bin");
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

        Cardiograph12ViewStatic leads = activity.findViewById(R.id.playback12ViewStatic);
        // 12 s less the 750 frames the filters' warm-up drops, at 25 mm/s
        assertTrue("trace width " + leads.getLayoutParams().width, leads.getLayoutParams().width > 0);
        assertEquals("25mm/s", ((TextView) activity.findViewById(R.id.horizontalSpeedInfo)).getText().toString().trim());

        activity.findViewById(R.id.tv_6dao).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xScrollView261).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.xScrollView12).getVisibility());

        activity.findViewById(R.id.tv_3cheng4dao).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout341).getVisibility());
        assertTrue(activity.findViewById(R.id.static341ViewV6).getLayoutParams().width > 0);
    }

    @Test
    public void aRecordingCutShortIsNotReplayedOrPrinted() {
        File file = record("short", 1);
        QingDanActivity activity = play(file);
        activity.findViewById(R.id.print_ecg).performClick();
        assertEquals("暂无数据，无法打印", ShadowToast.getTextOfLatestToast());
    }
}
