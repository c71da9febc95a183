package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

/**
 * The confirm button of the connection-help dialog (version 3 devices): closes it and lets the
 * collecting screen show its prompts again.
 */
final class ConnectErrorV3CommitListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    ConnectErrorV3CommitListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.connectErrorV3Dialog != null) {
            activity.connectErrorV3Dialog.dismiss();
        }
        activity.dialogShowFlag = true;
    }
}
