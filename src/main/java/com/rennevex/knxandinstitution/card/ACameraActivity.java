/*
 * Opens the system camera as soon as it is created, and when a thumbnail comes back compresses it
 * to JPEG, posts it on a new thread and reports back on the UI thread.
 */
package com.rennevex.knxandinstitution.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * Takes a picture of an ID card with the system camera, sends it to the scan service and returns
 * the service's XML as the "result" extra (RESULT_OK); without a picture it returns
 * RESULT_CANCELED.
 */
public class ACameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no app handles image capture; starting the intent then
        // would throw, so the activity cancels at once.
        if (capture.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, a null intent or missing extras all leave picture null and fall to
        // the cancel branch.
        Bitmap picture = (resultCode == RESULT_OK && data != null && data.getExtras() != null)
                ? (Bitmap) data.getExtras().get("data") : null;
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 of 100; the bytes go into a final array so the worker thread can capture
        // them.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final byte[] bytes = jpeg.toByteArray();
        // The network call runs off the main thread, which Android does not allow network on;
        // setResult and finish go back through runOnUiThread.
        new Thread(() -> {
            final String result = HttpUtil.send(HttpUtil.getSendXML("idcard.scan", "jpg"), bytes);
            runOnUiThread(() -> {
                Intent reply = new Intent();
                reply.putExtra("result", result);
                // HttpUtil.send returns null on an IOException, which becomes RESULT_CANCELED.
                setResult(result == null ? RESULT_CANCELED : RESULT_OK, reply);
                finish();
            });
        }).start();
    }
}
