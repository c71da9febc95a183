/*
 * Tests binding a recorder by scan. The test builds MipcaActivityCapture with tag "bind", calls
 * surfaceCreated by hand to start the camera, and feeds one preview frame through the camera
 * shadow. That frame holds a QR code drawn by frameShowing. After the confirm dialog shows and its
 * commit button is clicked, the device history saved through Sputil must contain the scanned code
 * and an address.
 */
package com.rennevex.knxandinstitution.ecg.scanningDevice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.ecg.scanningDevice.zxing.camera.CameraManager;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import testsupport.StandIn;

/** Binding a recorder by scanning the QR code on it (me tab → devices → bind → scan). */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    /** A camera preview frame (NV21) showing the code text, centred on a white field. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter edge; for a 640x480 preview the side is
        // 360.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is a width*height luma plane followed by width*height/2 bytes of
        // interleaved chroma; 640x480 gives 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // All white to start; only the luma plane is drawn on afterwards.
        java.util.Arrays.fill(frame, (byte) 0xFF);
        // Offsets that centre the code; for 640x480 with side 360, left is 140 and top is 60.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Each dark module becomes luma 0 at its row-major position in the luma plane.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        // 0x80 is neutral chroma, so the frame is a grey-scale image.
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        return frame;
    }

    @Test
    public void bindsTheRecorderWhoseCodeIsScanned() throws Exception {
        StandIn.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Sputil.save(RuntimeEnvironment.getApplication(), "cameraTag", "true");
        // a phone on silent: the scan vibrates without the beep
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent().putExtra("tag", "bind")).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // Called by hand, as Robolectric creates no surface; by the next lines the CameraManager
        // singleton holds an open camera.
        scanner.surfaceCreated(preview.getHolder());

        // The camera is a private field of CameraManager, so it is read by reflection.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        // The frame is built at the preview size the camera reports, so its length matches what
        // the decoder reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Delivers the frame to the preview callback the scanner registered.
        shadowOf(camera).invokePreviewCallback(frameShowing("8704381300001612", size.width, size.height));

        // Decoding and the device lookup finish off the test thread, so the test polls until a
        // dialog is showing.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();
        String history = Sputil.get(scanner, "ECGEquipmentHistory", "");
        // The history string is the failure message, so a miss shows what was saved.
        assertTrue(history, history.contains("00:15:83:16:12:01") && history.contains("8704381300001612"));
    }
}
