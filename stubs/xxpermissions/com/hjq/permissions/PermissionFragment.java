// Stands in for XXPermissions 13.x (com.hjq.permissions.PermissionFragment): the invisible fragment, added to
// any activity, that asks Android for the permissions and hands the answer to the callback, then removes
// itself.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static final String KEY_PERMISSIONS = "permissions";
    private static int nextRequestCode = 1;

    private OnPermissionCallback callback;
    private int requestCode;
    private boolean requested;

    static void request(Activity activity, ArrayList<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(KEY_PERMISSIONS, permissions);
        fragment.setArguments(arguments);
        fragment.setRetainInstance(true);
        fragment.callback = callback;
        // Codes come from a counter masked to 0–255, so the 257th request reuses 0; the library
        // picks a random unused code instead.
        fragment.requestCode = nextRequestCode++ & 0xFF;
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested) {
            return;
        }
        requested = true;
        List<String> permissions = getArguments().getStringArrayList(KEY_PERMISSIONS);
        // This sends every permission to requestPermissions; the library sends special ones, such
        // as managing all files, to their settings pages instead.
        requestPermissions(permissions.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        if (code != requestCode) {
            return;
        }
        Activity activity = getActivity();
        OnPermissionCallback callback = this.callback;
        this.callback = null;
        if (activity != null) {
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        XXPermissions.deliver(activity, granted, denied, callback);
    }
}
