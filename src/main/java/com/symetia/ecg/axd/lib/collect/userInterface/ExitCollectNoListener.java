/*
 * Handles No on internetFailedDialog by cancelling it and finishing the activity, whereas
 * PreviewModeYesListener cancels the same dialog and stays on in preview mode.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ExitCollectNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
        final EcgCollectingActivity collectingActivity;

        ExitCollectNoListener(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onNoClick() {
            collectingActivity.internetFailedDialog.cancel();
            collectingActivity.finish();
        }
    }
