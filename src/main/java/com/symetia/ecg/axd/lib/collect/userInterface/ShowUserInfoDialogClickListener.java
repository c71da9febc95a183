/*
 * Click handler that cancels holterNoticeDialog, shows holterStartDialog and then calls
 * showHolterUserInfoDialog, so the start dialog is opened first.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class ShowUserInfoDialogClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    ShowUserInfoDialogClickListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onClick(View view) {

        this.activity.holterNoticeDialog.cancel();

        this.activity.holterStartDialog.show();

        this.activity.showHolterUserInfoDialog();
    }
}
