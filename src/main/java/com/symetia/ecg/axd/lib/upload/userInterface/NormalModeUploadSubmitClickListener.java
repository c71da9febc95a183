/*
 * Submit button handler that opens the activity's upload confirm dialog, but only when
 * OnClickUtils.isNotFastClick allows the tap.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.utils.OnClickUtils;

final class NormalModeUploadSubmitClickListener implements View.OnClickListener {
    NormalModeUploadSubmitClickListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, so one press cannot call showUploadConfirmDialog twice.
        if (OnClickUtils.isNotFastClick()) {
            activity.showUploadConfirmDialog();
        }
    }

    private final NormalModeUploadActivity activity;
}
