/*
 * Click handler for a row's playback button. With WRITE_EXTERNAL_STORAGE granted, it selects the
 * row and starts playback. Otherwise it asks for write and read storage and does not start
 * playback.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

final class EcgUploadStorageClickListener implements View.OnClickListener {
    EcgUploadStorageClickListener(EcgUploadActivity.EcgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean writePermission = ActivityCompat.checkSelfPermission(adapter.activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (writePermission) {
            adapter.activity.currentIndex = position;
            adapter.activity.startPlayback();
        } else {
            ActivityCompat.requestPermissions(adapter.activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 123);
            // The row is recorded even without permission, so currentIndex already names it when
            // the answer to request code 123 arrives.
            adapter.activity.currentIndex = position;
        }
    }

    private final EcgUploadActivity.EcgAdapter adapter;
    private final int position;
}
