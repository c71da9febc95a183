/*
 * Positive-button callback for EcgCollectingActivity's dataDialog: it cancels the dialog, then
 * passes the ECGData captured at construction to saveEcgData. The data is fixed when the listener
 * is built and is not read from the activity on click.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Simple YES callback that dismisses confirmDialog and saves data
 * 简单的YES回调,关闭确认对话框和保存数据
 */
final class SaveDataYesListener implements SelfDialogs.onYesOnclickListener {

    final EcgCollectingActivity activity;
    final ECGData data;

    SaveDataYesListener(EcgCollectingActivity activity, ECGData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onYesClick() {
        activity.dataDialog.cancel();
        EcgCollectingActivity.saveEcgData(activity, data);
    }
}
