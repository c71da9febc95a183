package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
    final TestEcgCollectingActivity activity;

    RetryDialogListener(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button of this dialog calls access$25100, whichever one was pressed.
        TestEcgCollectingActivity.access$25100(activity);
    }
}
