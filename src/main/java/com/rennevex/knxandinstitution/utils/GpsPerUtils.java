/*
 * Builds an XXPermissionsDialog from the given title and message and shows it. Both buttons close
 * the dialog, and the confirm button first starts the system location-settings screen.
 */
package com.rennevex.knxandinstitution.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.rennevex.knxandinstitution.dialog.XXPermissionsDialog;

/**
 * Asks the user to switch location services on: 去设置 opens the system location settings.
 */
public class GpsPerUtils {
    public static void setPresentationDialog(final Context context, String title, String messageStr1) {
        // The dialog is captured by both button listeners so each can close it.
        XXPermissionsDialog xxDialog = new XXPermissionsDialog(context);
        xxDialog.setTitle(title);
        xxDialog.setmessageMsg1(messageStr1);
        xxDialog.setYesOnclickListener("去设置", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK lets the settings screen start even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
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
