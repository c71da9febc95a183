/*
 * Builds and shows a permission-explanation dialog whose confirm button opens the system settings
 * screen for the given permissions through XXPermissions. Each call creates a fresh
 * XXPermissionsDialog, fills in its text, wires a green confirm button and a grey cancel button,
 * then shows it. Both buttons dismiss the dialog when tapped. The second variant fills two
 * subtitle and message pairs instead of the single message used by the first.
 */
package com.rennevex.knxandinstitution.utils;

import android.content.Context;

import com.rennevex.knxandinstitution.dialog.XXPermissionsDialog;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PerUtils {
    /**
     * context is used both to build and show the dialog and to launch the settings screen, so it
     * must be able to host a dialog; permissions is read only when the confirm button is tapped.
     */
    public static void setPresentationDialog(final List<String> permissions, final Context context, String title, String messageStr1) {
        XXPermissionsDialog xxDialog = new XXPermissionsDialog(context);
        xxDialog.setTitle(title);
        xxDialog.setmessageMsg1(messageStr1);
        xxDialog.setYesOnclickListener("去设置", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The settings screen is launched before dismiss, and the dialog closes whether or
                // not anything is granted there.
                XXPermissions.startPermissionActivity(context, permissions);
                xxDialog.dismiss();
            }
        });
        xxDialog.setNoOnclickListener("取消", "#999999", true, new XXPermissionsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                xxDialog.dismiss();
            }
        });
        xxDialog.show();
    }

    /**
     * Follows the same flow as setPresentationDialog, but titleStr1 with messageStr1 and titleStr2
     * with messageStr2 fill two separate text sections.
     */
    public static void setPresentationDialogT(final List<String> permissions, final Context context, String title, String titleStr1, String messageStr1, String titleStr2, String messageStr2) {
        XXPermissionsDialog xxDialog = new XXPermissionsDialog(context);
        xxDialog.setTitle(title);
        xxDialog.setTitleStr1(titleStr1);
        xxDialog.setTitleStr2(titleStr2);
        xxDialog.setmessageMsg1(messageStr1);
        xxDialog.setmessageMsg2(messageStr2);
        xxDialog.setYesOnclickListener("去设置", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                XXPermissions.startPermissionActivity(context, permissions);
                xxDialog.dismiss();
            }
        });
        xxDialog.setNoOnclickListener("取消", "#999999", true, new XXPermissionsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                xxDialog.dismiss();
            }
        });
        xxDialog.show();
    }
}
