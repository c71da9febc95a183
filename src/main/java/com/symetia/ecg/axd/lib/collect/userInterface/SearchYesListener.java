/*
 * On the positive button, restarts the device search through monitorDataController and then
 * cancels searchDialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class SearchYesListener
  implements SelfDialogs.onYesOnclickListener
{
  final EcgCollectActivity activity;
  
  SearchYesListener(EcgCollectActivity paramEcgCollectActivity)
  {
    this.activity = paramEcgCollectActivity;
  }
  
  public final void onYesClick()
  {
    this.activity.monitorDataController.startSearch();
    this.activity.searchDialog.cancel();
  }
}
