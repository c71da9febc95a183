/*
 * Handles Yes on the save dialog. It cancels the dialog, then calls requestBriefDiagnose with the
 * ECGData record given at construction. The activity stays open, unlike on the No path.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class SaveEcgYesListener3 implements SelfDialogs.onYesOnclickListener {
    final ECGData ecgData;
    final TestEcgCollectingActivity activity;

    SaveEcgYesListener3(TestEcgCollectingActivity activit, ECGData ecgD) {
        activity = activit;
        ecgData = ecgD;
    }

    public final void onYesClick() {
        activity.saveDialog.cancel();
        activity.requestBriefDiagnose(ecgData);
    }
}
