/*
 * Handles Yes on the activity's dynamicEcgNotSupportedDialog by cancelling that dialog. Unlike the
 * exit listeners, it leaves the activity open.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EcgCollectYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectActivity activity;

    EcgCollectYesListener(EcgCollectActivity activ) {
        activity = activ;
    }

    public final void onYesClick() {
        activity.dynamicEcgNotSupportedDialog.cancel();
    }
}
