/*
 * Resets the collect state, restarts the device search through monitorData, then cancels
 * searchFailDialog; these are the same steps as SaveAndSearchYesListener.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class SaveLocalClickListener
  implements CommonDialog.onSaveLocalOnclickListener
{
  final EcgCollectingActivity activity;
  
  SaveLocalClickListener(EcgCollectingActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onSaveLocalClick()
  {
    EcgCollectingActivity.resetCollectState(this.activity);
    this.activity.monitorData.startSearch();
    this.activity.searchFailDialog.cancel();
  }
}
