/*
 * Starts playback on the upload screen when tapped, but only when OnClickUtils.isNotFastClick()
 * returns true, so rejected taps do nothing.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.utils.OnClickUtils;

final class NormalModeStartListener implements View.OnClickListener {

    final NormalModeUploadActivity activity;

    NormalModeStartListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(OnClickUtils.isNotFastClick()){
            activity.startPlayback();
        }
    }
}
