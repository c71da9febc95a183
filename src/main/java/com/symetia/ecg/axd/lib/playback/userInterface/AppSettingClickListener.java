/*
 * Handles a dialog button by sending the playback activity to goToAppSetting, whichever button was
 * pressed and whichever dialog sent it.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.content.DialogInterface;

final class AppSettingClickListener implements DialogInterface.OnClickListener {
    final EcgPlaybackActivity activity;

    AppSettingClickListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.goToAppSetting();
    }
}
