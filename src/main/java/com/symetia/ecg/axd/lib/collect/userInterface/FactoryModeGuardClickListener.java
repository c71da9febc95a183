/*
 * Leaves the factory collection screen when no capture is running.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class FactoryModeGuardClickListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    FactoryModeGuardClickListener(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void onClick(View view) {
        // Ignored while a collection is running
        if (this.activity.uiState != 1 && this.activity.uiState != 4 && this.activity.uiState != 6 && this.activity.uiState != 8) {
            // This is reached only outside states 1, 4, 6 and 8, which are the states
            // FactoryModeStateClickListener enters when it starts a capture. State 10 is not
            // excluded, so a running tutelage mode is ended here before finishing.
            if (this.activity.monitorData != null) {
                this.activity.monitorData.endTulageMode();
            }
            KnxFacoryActivity.finishCollect(this.activity);
        }
    }
}
