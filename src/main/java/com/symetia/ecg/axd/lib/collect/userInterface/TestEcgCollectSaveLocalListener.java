/*
 * Save-local handler that prepares the activity for a search, starts the monitor's device search
 * and cancels the common dialog; prepareSearch is called before startSearch so its setup is in
 * place when the search begins.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class TestEcgCollectSaveLocalListener implements CommonDialog.onSaveLocalOnclickListener {
    final TestEcgCollectingActivity activity;

    TestEcgCollectSaveLocalListener(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSaveLocalClick() {
        TestEcgCollectingActivity.prepareSearch(this.activity);
        this.activity.monitor.startSearch();
        this.activity.commonDialog.cancel();
    }
}
