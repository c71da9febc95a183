/*
 * Forwards clicks on the download dialog's commit button to the dialog's yesListener, read at
 * click time and skipped when null.
 */
package com.symetia.ecg.axd.lib.upgrade.views;

import android.view.View;

final class CustomDownLoadYesClickListener implements View.OnClickListener {

    final CustomDownLoadDialog dialog;

    CustomDownLoadYesClickListener(CustomDownLoadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog.yesListener) {
            dialog.yesListener.onYesClick();
        }
    }
}
