/*
 * Yes handler for the start dialog with the same steps as the save-local handler: prepareSearch,
 * then the monitor's startSearch, then cancelling the common dialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class TestEcgCollectingStartYesListener implements CommonDialog.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    TestEcgCollectingStartYesListener(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        TestEcgCollectingActivity.prepareSearch(this.activity);
        this.activity.monitor.startSearch();
        this.activity.commonDialog.cancel();
    }
}
