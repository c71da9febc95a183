/*
 * Handles the "yes" button of bluetoothOffDialog. It dismisses the dialog, then routes on the
 * global observer mode setting: "1" starts observer mode, "2" starts tutelage mode, and any other
 * value finishes with the collected data.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ModeSwitchConfirmListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    ModeSwitchConfirmListener(KXBEcgCollectingActivity activity) {

        super();
        this.activity = activity;
    }

    @Override  // com.dallatec.lib.collect.controls.SelfDialogs.onYesOnclickListener
    public final void onYesClick() {

        this.activity.bluetoothOffDialog.dismiss();
        // The setting is read again for each comparison, so the "2" check uses a second call.
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            KXBEcgCollectingActivity.startObserverMode(this.activity);
        } else if (ECGGlobalSettings.getObserverMode().equals("2")) {
            KXBEcgCollectingActivity.startTutelageMode(this.activity);
        } else {
            // Any value other than "1" or "2", including an unexpected one, ends the session here.
            this.activity.finishWithCollectedData();
        }
    }

}
