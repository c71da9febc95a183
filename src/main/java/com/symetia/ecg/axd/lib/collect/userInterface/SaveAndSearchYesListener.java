/*
 * Resets the collect state, restarts the device search through monitorData, then cancels
 * searchFailDialog; SaveLocalClickListener performs the same three steps.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class SaveAndSearchYesListener
  implements CommonDialog.onYesOnclickListener
{
  final EcgCollectingActivity activity;
  
  SaveAndSearchYesListener(EcgCollectingActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onYesClick()
  {
    EcgCollectingActivity.resetCollectState(this.activity);
    this.activity.monitorData.startSearch();
    this.activity.searchFailDialog.cancel();
  }
}
