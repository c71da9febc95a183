/*
 * Handles the confirmation dialog's cancel button. It closes the confirmation, shows the progress
 * dialog, then asks EcgCollectActivity to cancel collecting.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final EcgCollectActivity activity;

    CancelClickListener(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.cancelConfirmDialog.cancel();
        this.activity.progressDialog.show();
        EcgCollectActivity.cancelCollecting(this.activity);
    }
}
