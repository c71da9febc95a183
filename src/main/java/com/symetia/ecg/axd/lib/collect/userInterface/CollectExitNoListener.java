/*
 * On a CommonDialog's negative button, dismisses the activity's searchFailDialog and then finishes
 * EcgCollectingActivity, closing the screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class CollectExitNoListener
  implements CommonDialog.onNoOnclickListener
{
  final EcgCollectingActivity activity;
  
  CollectExitNoListener(EcgCollectingActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onNoClick()
  {
    this.activity.searchFailDialog.dismiss();
    this.activity.finish();
  }
}
