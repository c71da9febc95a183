/*
 * Runs a loop between the main thread and a decode thread: the camera's one-shot callback sends a
 * frame to decodeHandler, decode runs zxing on it and posts success or failure back to this
 * main-thread handler, and a failure asks CameraManager for the next frame. The loop ends at the
 * first success or at quitSynchronously, both of which clear running so later messages are
 * ignored. CameraManager.init and openDriver must have run first: without init get() is null, and
 * without a camera startPreview and requestPreviewFrame do nothing, so no frame ever arrives.
 */
package com.rennevex.knxandinstitution.ecg.scanningDevice.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rennevex.knxandinstitution.ecg.scanningDevice.MipcaActivityCapture;
import com.rennevex.knxandinstitution.ecg.scanningDevice.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan of MipcaActivityCapture: starts the preview, decodes one preview frame at a time
 * on a worker thread with zxing, and hands the first code read to handleDecode. A frame without a
 * code asks for the next one. formats null reads every format zxing knows.
 */
public final class CaptureActivityHandler extends Handler {
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only on the decode thread after the constructor sets its hints.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // An empty vector is treated like null: no POSSIBLE_FORMATS hint is set, so zxing tries
        // every format.
        if (formats != null && !formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The crop is the whole frame from 0,0 at full width and height, with no mirroring;
            // the source reads the first width*height bytes as luminance, 307200 for a 640x480
            // frame.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Runs after every frame, found or not, because decodeWithState keeps state between
            // calls.
            reader.reset();
        }
        // Results go back through this handler, so handleDecode runs on the main thread.
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            // Cleared before handleDecode, so a second success already queued cannot deliver
            // another result.
            running = false;
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == DECODE_FAILED) {
            // The camera callback is one-shot, so each failure must ask again; without this
            // request decoding stops after one frame.
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    private void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        // quit drops messages still waiting for the decode thread; join waits at most 500 ms for a
        // decode in progress, and a result that decode posts later is ignored because running is
        // already false.
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Removes results the decode thread had already posted to the main thread.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
