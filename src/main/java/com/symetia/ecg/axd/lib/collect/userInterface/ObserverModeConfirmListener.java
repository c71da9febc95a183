/*
 * Confirms from bluetoothOffDialog: dismisses that dialog first, then starts observing the same
 * way ObserverModeClickListener does. "1" and "2" use their own static starters, and any other
 * setting uses startObserverDefault.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeConfirmListener
  implements SelfDialogs.onYesOnclickListener
{
  final EcgCollectingActivity activity;
  
  ObserverModeConfirmListener(EcgCollectingActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onYesClick()
  {
    this.activity.bluetoothOffDialog.dismiss();
    if (ECGGlobalSettings.getObserverMode().equals("1"))
    {
      EcgCollectingActivity.startObserverOne(this.activity);
      return;
    }
    if (ECGGlobalSettings.getObserverMode().equals("2"))
    {
      EcgCollectingActivity.startObserverTwo(this.activity);
      return;
    }
    this.activity.startObserverDefault();
  }
}
