/*
 * Calls showDiscardDialog on the upload screen when the submit view is tapped, gated by
 * OnClickUtils.isNotFastClick() so rejected taps are ignored.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.utils.OnClickUtils;

final class NormalModeSubmitListener implements View.OnClickListener {

    final NormalModeUploadActivity activity;

    NormalModeSubmitListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(OnClickUtils.isNotFastClick()) {
            activity.showDiscardDialog();
        }
    }
}
