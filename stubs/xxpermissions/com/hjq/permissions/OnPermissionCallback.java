// Stands in for XXPermissions 13.x (com.hjq.permissions.OnPermissionCallback), which no registry serves.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions granted; all is true when every one asked for was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions refused; never is true when one of them was refused for good (no more asking). */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
