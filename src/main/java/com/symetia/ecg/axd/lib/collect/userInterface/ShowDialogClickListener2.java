/*
 * Click handler that cancels the holter notice dialog before showing the holter collect dialog. It
 * then notifies the activity through onHolterCollectDialogShown.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class ShowDialogClickListener2 implements View.OnClickListener {
    final TestEcgCollectingActivity activity;

    ShowDialogClickListener2(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.holterNoticeDialog.cancel();
        activity.holterCollectDialog.show();
        TestEcgCollectingActivity.onHolterCollectDialogShown(activity);
    }
}
