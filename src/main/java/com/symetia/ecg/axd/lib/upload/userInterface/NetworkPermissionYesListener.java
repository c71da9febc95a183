/*
 * Starts the record upload when Yes is tapped, after a click gate, a network check and a
 * location-permission check.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.utils.AndroidUtils;
import com.symetia.ecg.axd.lib.utils.OnClickUtils;

final class NetworkPermissionYesListener implements SelfDialogs.onYesOnclickListener {

    final NormalModeUploadActivity activity;

    NetworkPermissionYesListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        // Taps rejected by OnClickUtils.isNotFastClick() are ignored entirely and leave the dialog
        // open.
        if (OnClickUtils.isNotFastClick()) {
            // With no network a toast is shown and the dialog stays up for another try.
            if (AndroidUtils.judgeNetWorkStatus(activity)) {
                activity.dialog.cancel();
                // Runtime permissions exist from API 23; below that, permissions are granted at
                // install, so the upload starts directly.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        activity.uploadRecord();
                    } else {
                        // Both location permissions must be granted; otherwise they are requested
                        // together, nothing is uploaded here, and the answer arrives in the
                        // activity's permission-result callback with request code 1005.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1005);
                    }
                } else {
                    activity.uploadRecord();
                }
            } else {
                Toast.makeText(activity, "当前网络发生异常!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
