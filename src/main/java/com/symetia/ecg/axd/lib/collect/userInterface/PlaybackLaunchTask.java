/*
 * Opens EcgPlaybackActivity for a saved recording, passing the ECGData under ecg_source_obj with
 * isuploadactivity true. binFileIsAlreadySave posts it through runOnUiThread for observer mode
 * "0".
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;

final class PlaybackLaunchTask implements Runnable {
    final CollectDataCallback callback;
    final ECGData data;

    PlaybackLaunchTask(CollectDataCallback callback, ECGData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        Intent playbackIntent = new Intent(callback.activity, EcgPlaybackActivity.class);
        playbackIntent.putExtra("ecg_source_obj", data);
        playbackIntent.putExtra("isuploadactivity", true);
        callback.activity.startActivity(playbackIntent);
    }
}
