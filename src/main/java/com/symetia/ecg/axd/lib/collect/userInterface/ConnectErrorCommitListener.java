package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

/**
 * The confirm button of the connection-help dialog: closes it and lets the
 * collecting screen show its prompts again.
 */
final class ConnectErrorCommitListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    ConnectErrorCommitListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.connectErrorDialog != null) {
            activity.connectErrorDialog.dismiss();
        }
        activity.dialogShowFlag = true;
    }
}
