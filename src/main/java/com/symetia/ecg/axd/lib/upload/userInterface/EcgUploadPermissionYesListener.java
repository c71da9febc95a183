/*
 * Yes handler of the upload confirm dialog. It makes the upload depend on a network check and,
 * from Android M on, on both location grants. When the network check passes, the dialog closes and
 * requestLocationAndUpload runs either at once or not at all from here. A failed check shows only
 * a toast.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.Manifest;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Confirms the upload dialog. It checks isNetworkAvailable first and, only if that is true, checks
 * location permission before uploading. Otherwise a toast is shown and the dialog stays open.
 */
final class EcgUploadPermissionYesListener implements SelfDialogs.onYesOnclickListener {
    EcgUploadPermissionYesListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick() {
        if (EcgUploadActivity.isNetworkAvailable(activity)) {
            // The confirm dialog closes before any permission prompt appears, so it does not stay
            // behind a system dialog.
            activity.uploadConfirmDialog.cancel();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Comparing with 0 matches PackageManager.PERMISSION_GRANTED. Both fine and coarse
                // must be granted, and if either is missing, both are requested.
                boolean hasFinePermission = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION) == 0;
                boolean hasCoarsePermission = ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == 0;
                if (hasFinePermission && hasCoarsePermission) {
                    activity.requestLocationAndUpload();
                } else {
                    // Nothing uploads in this branch. Request code 1005 identifies this request
                    // when the activity receives the permission result.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            1005);
                }
            } else {
                // Below M, permissions are granted at install time, so the upload starts with no
                // runtime check.
                activity.requestLocationAndUpload();
            }
        } else {
            Toast.makeText(activity, "当前网络发生异常!", Toast.LENGTH_SHORT).show();
        }
    }

    private final EcgUploadActivity activity;
}
