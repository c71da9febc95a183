/*
 * Handles the "yes" button of saveDialog: it cancels the dialog and passes uploadEcgData the same
 * ECGData this listener was built with, so a retry re-sends exactly that record.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class RetryUploadListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity2 activity;
    final ECGData data;

    RetryUploadListener(EcgCollectingActivity2 activity, ECGData data) {

        super();
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onYesClick() {

        this.activity.saveDialog.cancel();
        this.activity.uploadEcgData(this.data);
    }

}
