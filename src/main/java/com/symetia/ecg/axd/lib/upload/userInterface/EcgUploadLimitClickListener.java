/*
 * Click handler for one list row's upload button. It records the row as the activity's current
 * index. It then needs INTERNET, READ_EXTERNAL_STORAGE and ACCESS_NETWORK_STATE. With all three
 * granted, it shows either a limit notice or the upload confirm dialog. Otherwise it requests the
 * three permissions and shows no dialog.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EcgUploadLimitClickListener implements View.OnClickListener {
    EcgUploadLimitClickListener(EcgUploadActivity.EcgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // This is set first, in both branches, so currentIndex names this row whatever happens
        // next.
        adapter.activity.currentIndex = position;

        boolean internetPermission = ActivityCompat.checkSelfPermission(adapter.activity,
                Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
        boolean readPermission = ActivityCompat.checkSelfPermission(adapter.activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean networkPermission = ActivityCompat.checkSelfPermission(adapter.activity,
                Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;

        if (internetPermission && readPermission && networkPermission) {
            // The limit applies unless maxUploadNum is exactly the string Infinity. For example,
            // uploadTimes 0 with maxUploadNum 5 shows the notice, while uploadTimes 0 with
            // Infinity goes on to the confirm dialog.
            if (!adapter.activity.maxUploadNum.equals("Infinity") && adapter.activity.uploadTimes <= 0) {
                // Each blocked click builds a new notice dialog, and that dialog is handed to its
                // own dismiss listener.
                SelfDialogs limitDialog = new SelfDialogs(adapter.activity, false, "#03C874");
                limitDialog.setNotice(false, null);
                limitDialog.setMessage("已达最大上传数量");
                limitDialog.setPositiveButton("我知道了", new EcgUploadLimitDismissListener(this, limitDialog));
                limitDialog.show();
            } else {
                adapter.activity.uploadConfirmDialog.show();
            }
        } else {
            // The activity's permission result uses request code 125 to tell this request apart
            // from others.
            ActivityCompat.requestPermissions(adapter.activity, new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE
            }, 125);
        }
    }

    private final EcgUploadActivity.EcgAdapter adapter;
    private final int position;
}
