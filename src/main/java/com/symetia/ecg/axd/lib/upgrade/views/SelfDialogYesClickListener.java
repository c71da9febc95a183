/*
 * Forwards clicks on the confirm dialog's commit button to its yesListener, read at click time and
 * skipped when null.
 */
package com.symetia.ecg.axd.lib.upgrade.views;

import android.view.View;

final class SelfDialogYesClickListener implements View.OnClickListener {

    final SelfDialogMix dialog;

    SelfDialogYesClickListener(SelfDialogMix dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog.yesListener) {
            dialog.yesListener.onYesClick();
        }
    }
}
