/*
 * Tests the ECG playback screen using recordings that the test writes through the SDK's own .bin
 * writer. writeBin builds ten one-second 8-channel packets and saves them. start opens the screen
 * and drains the main looper, and wavePixels renders a lead view and counts pixels in the wave
 * colour to prove a trace was drawn. The tests cover local files, paper speed, side-by-side
 * comparison, downloads from the server returned by StandIn.server() including failed ones, and
 * opening an enlarged lead. grantStorage runs before each test.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.RadioButton;


import com.google.gson.JsonObject;
import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import com.symetia.ecg.axd.lib.settings.ErrorMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import standin.server.StandInServer;
import testsupport.StandIn;
import testsupport.SyntheticEcg;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgPlaybackActivityTest {

    /**
     * Runs before every test: it grants storage reads and points the shared static work directory
     * into the app's external files, so written and downloaded files land there.
     */
    @Before
    public void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppBluetoothMsg.mEcgWorkDirectory = app.getExternalFilesDir(null).getPath() + "/ecg/";
    }

    /** A 10 s recording at 72 bpm, written by the SDK's own .bin writer from 8-channel packets. */
    public static String writeBin(String name) {
        // One EffectivePackageData is added per second, ten in all, giving the 10 s recording.
        List<EffectivePackageData> packages = new ArrayList<>();
        int[] channels = {0, 1, 6, 7, 8, 9, 10, 11}; // I, II, V1..V6: the recorder's channels
        for (int second = 0; second < 10; second++) {
            // Each sample row holds 8 channels of 2 bytes each, so a packet is RATE rows of 16
            // bytes.
            byte[] packet = new byte[SyntheticEcg.RATE * 16];
            for (int i = 0; i < SyntheticEcg.RATE; i++) {
                for (int c = 0; c < 8; c++) {
                    // The sample index runs on across packets (second * RATE + i), so the
                    // synthetic beats at 72 bpm stay continuous from one second into the next.
                    short v = SyntheticEcg.sample(channels[c], second * SyntheticEcg.RATE + i, 72);
                    // Samples are stored big-endian, high byte first; for row i = 2 and channel c
                    // = 3, the pair lands at bytes 38 and 39.
                    packet[i * 16 + c * 2] = (byte) (v >> 8);
                    packet[i * 16 + c * 2 + 1] = (byte) v;
                }
            }
            packages.add(new EffectivePackageData(packet));
        }
        // Returns the path of the saved file, which the tests pass as the ecg_source_bin or
        // ecg_source_bin2 extra.
        return BluetoothTools.saveToFile12LeadsSimulation(packages, name);
    }

    private static EcgPlaybackActivity start(Intent intent) {
        EcgPlaybackActivity activity = Robolectric.buildActivity(EcgPlaybackActivity.class, intent).setup().get();
        // Runs everything that setup() posted to the main looper, so loading and drawing have
        // happened before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the playback of the server's ECG ecgId, as a caller does. */
    private static EcgPlaybackActivity startServerPlayback(String ecgId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcgPlaybackActivity.class);
        intent.putExtra("source", "0");
        intent.putExtra("ecg_id", ecgId);
        return start(intent);
    }

    /** A server record of ecgId with the user, device (and its location) and measure_para sections. */
    private static JsonObject serverEcg(String ecgId) {
        JsonObject ecg = new JsonObject();
        ecg.addProperty("ecg_id", ecgId);
        ecg.add("user", new JsonObject());
        JsonObject device = new JsonObject();
        device.add("location", new JsonObject());
        ecg.add("device", device);
        ecg.add("measure_para", new JsonObject());
        return ecg;
    }

    /**
     * Draws the view into a bitmap as wide as its layout width and 400 px high, then counts pixels
     * equal to the wave colour 0xFF76F112, checking only every second column and row. A layout
     * width of zero or less makes createBitmap throw, so the view must already have a positive
     * width.
     */
    private static int wavePixels(android.view.View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, 400, Bitmap.Config.ARGB_8888);
        // The view is laid out to the bitmap's size before drawing, so it draws at exactly the
        // area being counted.
        view.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (bitmap.getPixel(x, y) == 0xFF76F112) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void playsAFileAndDrawsItsLeads() {
        String path = writeBin("play");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcgPlaybackActivity.class);
        intent.putExtra("ecg_source_bin", path);
        intent.putExtra("source", "0");
        EcgPlaybackActivity activity = start(intent);

        assertTrue(activity.mDrawEcgFlag);
        assertFalse(activity.mNotifyChange.effectivePoints.isEmpty());
        // The 12-lead page took the record's width and draws its trace in the wave colour.
        assertTrue(activity.mNotifyChange.view12.getLayoutParams().width > 0);
        // Since only one pixel in four is sampled, more than 50 hits means roughly 200 or more
        // wave-coloured pixels, so a trace was drawn and not just an empty page.
        assertTrue(wavePixels(activity.mNotifyChange.view12) > 50);
        // It opens on the 3x4+1 page: each lead is laid out as wide as its trace.
        for (int lead : new int[]{R.id.static341View1, R.id.static341View2, R.id.static341View3, R.id.static341ViewAVR,
                R.id.static341ViewAVL, R.id.static341ViewAVF, R.id.static341ViewV1, R.id.static341ViewV2,
                R.id.static341ViewV3, R.id.static341ViewV4, R.id.static341ViewV5, R.id.static341ViewV6}) {
            assertTrue(activity.findViewById(lead).getWidth() > 0);
        }
    }

    @Test
    public void theFilterDialogChangesPaperSpeed() {
        String path = writeBin("speed");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcgPlaybackActivity.class);
        intent.putExtra("ecg_source_bin", path);
        EcgPlaybackActivity activity = start(intent);
        // This is the 12-lead width at the starting speed; at 50 mm/s the same record must take
        // more width, which the last assertion checks.
        int width25 = activity.mNotifyChange.view12.getLayoutParams().width;

        activity.findViewById(R.id.playbackFilter).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RadioButton) dialog.findViewById(R.id.paperSpeed50)).setChecked(true);
        dialog.findViewById(R.id.filterConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The new speed is checked in three places: the activity's mUnit, the notifier's speed,
        // and its label text.
        assertEquals(50f, activity.mUnit, 0f);
        assertEquals(50f, activity.mNotifyChange.speed, 0f);
        assertEquals("50mm/s", activity.mNotifyChange.speedInfoText.getText().toString());
        assertTrue(activity.mNotifyChange.view12.getLayoutParams().width > width25);
    }

    @Test
    public void twoRecordingsAreComparedSideBySide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcgPlaybackActivity.class);
        intent.putExtra("ecg_source_bin", writeBin("first"));
        intent.putExtra("ecg_source_bin2", writeBin("second"));
        EcgPlaybackActivity activity = start(intent);

        ((android.widget.CheckBox) activity.findViewById(R.id.compareStatusCb)).setChecked(true);
        activity.findViewById(R.id.applyFilterSetting).performClick();
        activity.findViewById(R.id.playbackPageSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.mCompareStatus);
        assertEquals(android.view.View.VISIBLE, activity.mNotifyChange.compareView2Container.getVisibility());
        // Filled secondPoints and a positive secondView261 width show that the second file was
        // loaded and laid out, not merely that its container became visible.
        assertFalse(activity.mNotifyChange.secondPoints.isEmpty());
        assertTrue(activity.mNotifyChange.secondView261.getLayoutParams().width > 0);
    }

    @Test
    public void anEcgHeldOnTheServerPlaysAfterItsDownload() throws Exception {
        StandInServer server = StandIn.server();
        String path = writeBin("server");
        // The file is stored on the server as sdk_ecg/E900.bin and the local copy is deleted, so
        // the trace can only come from the download.
        server.store.putFile("sdk_ecg/E900.bin", Files.readAllBytes(new File(path).toPath()));
        JsonObject ecg = serverEcg("E900");
        ecg.addProperty("diagnosis", "窦性心律");
        server.store.insert("sdk_ecgs", ecg);
        new File(path).delete();

        EcgPlaybackActivity activity = startServerPlayback("E900");

        // The app posts the analysis 200 ms after the download: let the looper's clock run.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return activity.mBinFileAbsPath1 != null && !activity.mNotifyChange.effectivePoints.isEmpty();
        });
        assertTrue(activity.mBinFileAbsPath1.endsWith("E900.bin"));
        assertTrue(wavePixels(activity.mNotifyChange.view12) > 50);
        // The loading dialog must be closed once playback of the downloaded file has started.
        assertFalse(activity.mLoadingDialog.isShowing());
    }

    @Test
    public void aServerEcgWhoseFileIsMissingIsNotPlayed() throws Exception {
        JsonObject ecg = serverEcg("E901");
        // No file is stored for E901, so the download request gets the server's 404 reply.
        StandIn.server().store.insert("sdk_ecgs", ecg);

        EcgPlaybackActivity activity = startServerPlayback("E901");
        File saved = new File(AppBluetoothMsg.mEcgWorkDirectory + "E901.bin");
        // waitFor polls until the target file exists, which shows only that the download reached
        // the point of creating it.
        StandIn.waitFor(saved::exists);
        // Eight rounds of 250 ms advance both the looper clock and real time, about 2 s in all, so
        // that both posted main-thread work and the OkHttp thread get time to act before the
        // checks.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(250);
        }

        // The server's 404 page is neither kept as the recording nor handed to the analysis.
        assertEquals(0, saved.length());
        // A null mBinFileAbsPath1 means no recording path was set for playback.
        assertNull(activity.mBinFileAbsPath1);
    }

    @Test
    public void aServerReplyWithoutTheRecordsSectionsIsReportedAsNoData() {
        JsonObject ecg = new JsonObject();
        ecg.addProperty("ecg_id", "E902");      // no user, device or measure_para
        StandIn.server().store.insert("sdk_ecgs", ecg);

        EcgPlaybackActivity activity = startServerPlayback("E902");

        // Each poll advances the looper by 250 ms so that posted work runs, until the latest toast
        // is the no-data message.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ErrorMessages.noEcgDataMsg.equals(ShadowToast.getTextOfLatestToast());
        });
        assertFalse(activity.mLoadingDialog.isShowing());
    }

    @Test
    public void aDownloadThatCannotConnectIsReported() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcgPlaybackActivity.class);
        intent.putExtra("ecg_source_bin", writeBin("offline"));
        EcgPlaybackActivity activity = start(intent);
        // Binding port 0 lets the system pick a free port; closing the socket straight away leaves
        // that port with nothing listening, so the connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        // FileDownloadCallback targets E903.bin in the work directory and reports through a
        // PlaybackDownloadCallback bound to this activity.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + closedPort + "/E903.bin").build())
                .enqueue(new FileDownloadCallback(new PlaybackDownloadCallback(activity),
                        new File(AppBluetoothMsg.mEcgWorkDirectory + "E903.bin")));

        // A refused connection must reach the user as the same no-data toast that a bad server
        // reply produces.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ErrorMessages.noEcgDataMsg.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void aTappedLeadOpensEnlargedWithItsTrace() {
        String path = writeBin("enlarge");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcgPlaybackActivity.class);
        intent.putExtra("ecg_source_bin", path);
        EcgPlaybackActivity activity = start(intent);

        // Tapping extraControlView2 must start EnlargeActivity with signalInt 1.
        activity.findViewById(R.id.extraControlView2).performClick();
        Intent enlarge = shadowOf(activity).getNextStartedActivity();
        assertNotNull(enlarge);
        assertEquals(EnlargeActivity.class.getName(), enlarge.getComponent().getClassName());
        assertEquals(1, enlarge.getIntExtra("signalInt", -1));

        EnlargeActivity enlarged = Robolectric.buildActivity(EnlargeActivity.class, enlarge).setup().get();
        // Dispatching the pre-draw pass by hand and then draining the looper lets any pre-draw
        // listener on the enlarged view run before the checks.
        enlarged.enlargeView.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idle();
        // More than 1000 samples and a width over 1000 px show that the enlarged view holds and
        // spans the lead's data rather than an empty array.
        assertTrue(enlarged.sourceArray.length > 1000);
        assertTrue(enlarged.enlargeView.getWidth() > 1000);
    }
}
