/*
 * Handles the "yes" button of disconnectDialog, with the same mode routing as the
 * bluetoothOffDialog handler: "1" and "2" start their static modes, and any other value calls
 * finishWithCollectedData.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ModeSwitchYesListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    ModeSwitchYesListener(KXBEcgCollectingActivity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {

        // The dialog is dismissed before routing, so it closes whichever path follows.
        this.activity.disconnectDialog.dismiss();
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            KXBEcgCollectingActivity.startObserverMode(this.activity);
        }
        else if (ECGGlobalSettings.getObserverMode().equals("2")) {
            KXBEcgCollectingActivity.startTutelageMode(this.activity);
        }
        else {
            this.activity.finishWithCollectedData();
        }
    }

}
