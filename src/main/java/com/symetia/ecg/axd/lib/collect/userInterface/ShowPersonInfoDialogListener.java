package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

/**
 * Order matters here: the notice dialog closes before the collect dialog opens, and then
 * showUserInfoDialog follows.
 */
final class ShowPersonInfoDialogListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    ShowPersonInfoDialogListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.holterNoticeDialog.cancel();
        activity.dynamicCollectDialog.show();
        KnxFacoryActivity.showUserInfoDialog(activity);
    }
}
