/*
 * Chooses an observer start routine from the global observer mode setting: "1" and "2" each have
 * their own static starter, and any other value falls through to startObserverDefault. The clicked
 * view is ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener
  implements View.OnClickListener
{
  final EcgCollectingActivity activity;
  
  ObserverModeClickListener(EcgCollectingActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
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
