/*
 * Handles Yes on finishConfirmDialog by dismissing that dialog only; the activity stays open and
 * no collection state changes.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissHDialogYesListener implements SelfDialogs.onYesOnclickListener {
        final EcgCollectingActivity collectingActivity;

        DismissHDialogYesListener(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onYesClick() {
            collectingActivity.finishConfirmDialog.dismiss();
        }
    }
