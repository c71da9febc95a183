/*
 * On Yes in the save dialog, cancels the dialog and then saves the ECGData captured when the
 * listener was built.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class SaveEcgYesListener2 implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;
    /**
     * Fixed at construction, so every click of this listener saves that same record.
     */
    final ECGData ecgData;

    SaveEcgYesListener2(KXBEcgCollectingActivity kXBEcgCollectingActivity, ECGData ecgData) {
        this.activity = kXBEcgCollectingActivity;
        this.ecgData = ecgData;
    }

    @Override
    public final void onYesClick() {
        this.activity.saveDialog.cancel();
        KXBEcgCollectingActivity.saveEcgData(this.activity, this.ecgData);
    }
}
