/*
 * No button handler for a SelfDialogs dialog in EcgCollectActivity; clicking it does nothing, and
 * the class only keeps a reference to the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class NoOpNoClickListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectActivity activity;

    NoOpNoClickListener(EcgCollectActivity ecgCollectActivity) {
        this.activity = ecgCollectActivity;
    }

    @Override
    public void onNoClick() {
    }
}
