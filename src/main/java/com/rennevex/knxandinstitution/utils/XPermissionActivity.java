/*
 * Activity base class that asks for runtime permissions and reports back through one
 * PermissionHandler. requestPermission asks only for the permissions not yet granted.
 * onRequestPermissionsResult turns the system's answer into onGranted or onDenied.
 */
package com.rennevex.knxandinstitution.utils;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 带运行时权限申请的 Activity：requestPermission(权限, 回调)，全部允许时 onGranted()，否则 onDenied()。
 */
public class XPermissionActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_PERMISSION = 0x10;
    /**
     * Only one request is tracked, so a second request made before the answer replaces the first
     * handler.
     */
    private PermissionHandler mHandler;

    public void requestPermission(String[] permissions, PermissionHandler handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, onGranted runs at once and no system prompt is shown.
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        mHandler = handler;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers with other request codes, or arriving with no pending handler, are left alone.
        if (requestCode != REQUEST_CODE_PERMISSION || mHandler == null) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                all = false;
                break;
            }
        }
        PermissionHandler handler = mHandler;
        // The handler is cleared before the callback, so a callback that asks again keeps its new
        // handler.
        mHandler = null;
        if (all) {
            handler.onGranted();
        } else {
            handler.onDenied();
        }
    }

    public static abstract class PermissionHandler {
        public abstract void onGranted();

        public void onDenied() {
        }
    }
}
