/*
 * Forwards clicks on the download dialog's cancel button to the dialog's noListener, read at click
 * time and skipped when null.
 */
package com.symetia.ecg.axd.lib.upgrade.views;

import android.view.View;

final class CustomDownLoadNoClickListener implements View.OnClickListener {

    final CustomDownLoadDialog dialog;

    CustomDownLoadNoClickListener(CustomDownLoadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog.noListener) {
            dialog.noListener.onNoClick();
        }
    }
}
