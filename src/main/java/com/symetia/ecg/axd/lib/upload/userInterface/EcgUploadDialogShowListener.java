/*
 * A view click handler that shows the activity's exitDialog. It reads the dialog from the activity
 * at click time, so the dialog must exist before the first click.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.view.View;

final class EcgUploadDialogShowListener implements View.OnClickListener {
    EcgUploadDialogShowListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.show();
    }

    private final EcgUploadActivity activity;
}
