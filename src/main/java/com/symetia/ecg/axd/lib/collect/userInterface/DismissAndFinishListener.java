/*
 * On a SelfDialogs negative button, dismisses the activity's searchDialog and then finishes
 * EcgCollectActivity, closing the screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissAndFinishListener
  implements SelfDialogs.onNoOnclickListener
{
  final EcgCollectActivity activity;
  
  DismissAndFinishListener(EcgCollectActivity paramEcgCollectActivity)
  {
    this.activity = paramEcgCollectActivity;
  }
  
  public final void onNoClick()
  {
    this.activity.searchDialog.dismiss();
    this.activity.finish();
  }
}
