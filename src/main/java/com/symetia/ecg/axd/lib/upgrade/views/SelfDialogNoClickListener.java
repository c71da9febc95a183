/*
 * Forwards clicks on the confirm dialog's cancel button to its noListener, read at click time and
 * skipped when null.
 */
package com.symetia.ecg.axd.lib.upgrade.views;

import android.view.View;

final class SelfDialogNoClickListener implements View.OnClickListener {

    final SelfDialogMix dialog;

    SelfDialogNoClickListener(SelfDialogMix dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog.noListener) {
            dialog.noListener.onNoClick();
        }
    }
}
