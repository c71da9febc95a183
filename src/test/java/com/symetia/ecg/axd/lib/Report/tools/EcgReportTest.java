/*
 * Checks the 80 mm report picture that EcgReport draws from a bin file through a
 * Generate80mmPhotoPreView. Robolectric's native graphics mode makes the drawing and the PNG
 * decoding real. drawReport writes the bin, mounts the view under a fixed id and fills a
 * PrintBeanInfo. It then captures what generateTargetPictureResult receives. The tests check the
 * written PNG, the failure when the output folder is missing, and the texts drawn for the axis and
 * QRS values.
 */
package com.symetia.ecg.axd.lib.Report.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.Report.views.Generate80mmPhotoPreView;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgReportTest {

    /** Draws the 80 mm report of a 10 s bin file with every text field "1" but those given; returns its result. */
    private static String drawReport(Activity host, String workDirectory, String qrsWidth, String axis,
                                     Generate80mmPhotoPreView preview) throws Exception {
        // The work directory points at the app's ecg folder only while writeBin creates the file.
        // It is then set to the directory under test, so the failure test can aim the picture at a
        // missing folder while the bin still exists.
        AppBluetoothMsg.mEcgWorkDirectory = host.getExternalFilesDir(null).getPath() + "/ecg/";
        String bin = EcgPlaybackActivityTest.writeBin("report");
        AppBluetoothMsg.mEcgWorkDirectory = workDirectory;
        // The same id is passed to the EcgReport constructor below, so the report and the mounted
        // view share it.
        preview.setId(0x7f0a7001);
        FrameLayout root = new FrameLayout(host);
        root.addView(preview, new ViewGroup.LayoutParams(100, 100));
        host.setContentView(root);

        PrintBeanInfo info = new PrintBeanInfo();
        // Sets every public setter that takes a single String to "1" by reflection, so no text
        // field is left null. The two fields under test are overridden afterwards.
        for (Method m : info.getClass().getMethods()) {
            if (m.getName().startsWith("set") && m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class) {
                m.invoke(info, "1");
            }
        }
        info.setQRSWaveWidth(qrsWidth);
        info.setP_R_T_Electric_Axis(axis);
        final String[] result = new String[1];
        // The anonymous subclass turns the callback into one string: the folder path on success,
        // "failed" otherwise.
        EcgReport report = new EcgReport(host, 0x7f0a7001) {
            @Override
            public void generateTargetPictureResult(boolean picResultStatus, String ecgFolderPath) {
                result[0] = picResultStatus ? ecgFolderPath : "failed";
            }
        };
        report.generateTargetPicture(info, bin, "report_picture");
        // Runs 500 ms of main-looper work for the drawing and the callback; if they take longer,
        // result stays null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return result[0];
    }

    @Test
    public void theReportPictureOfABinFileIsWritten() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String result = drawReport(host, host.getExternalFilesDir(null).getPath() + "/ecg/", "1", "1",
                new Generate80mmPhotoPreView(host, null));

        assertTrue(result, result.endsWith("report_picture.png"));
        byte[] png = java.nio.file.Files.readAllBytes(new File(result).toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The strip is exactly 640 pixels high, and for 10 s of signal it is more than 6000 pixels
        // wide.
        assertTrue(picture.getWidth() > 6000 && picture.getHeight() == 640);
        assertTrue(png.length > 1000);
    }

    @Test
    public void aPictureThatCannotBeWrittenIsReportedAsFailed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The missing folder is never created, so writing the picture there fails.
        String missingFolder = host.getExternalFilesDir(null).getPath() + "/missing/";

        assertEquals("failed", drawReport(host, missingFolder, "1", "1", new Generate80mmPhotoPreView(host, null)));
    }

    @Test
    public void theAxisRowShowsTheElectricAxis() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> texts = new ArrayList<>();
        Generate80mmPhotoPreView preview = new Generate80mmPhotoPreView(host, null) {
            @Override
            protected void onDraw(Canvas canvas) {
                // onDraw is handed a Canvas over a fresh bitmap of the layout size, 100 by 100
                // here. Its drawText only records the string, so every text the view draws ends up
                // in texts.
                super.onDraw(new Canvas(Bitmap.createBitmap(getLayoutParams().width, getLayoutParams().height,
                        Bitmap.Config.RGB_565)) {
                    @Override
                    public void drawText(String text, float x, float y, Paint paint) {
                        texts.add(text);
                    }
                });
            }
        };
        drawReport(host, host.getExternalFilesDir(null).getPath() + "/ecg/", "96", "60/45/30", preview);

        assertTrue(texts.toString(), texts.contains("60/45/30"));
        // The QRS width 96 must be drawn exactly once; a second copy would mean another row showed
        // it as well.
        assertEquals(1, texts.stream().filter("96"::equals).count());
    }
}
