/*
 * On the negative button, cancels uploadConfirmDialog and finishes EcgCollectActivity, so nothing
 * is uploaded from this dialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitNoListener
  implements SelfDialogs.onNoOnclickListener
{
  final EcgCollectActivity activity;
  
  ExitNoListener(EcgCollectActivity paramEcgCollectActivity)
  {
    this.activity = paramEcgCollectActivity;
  }
  
  public final void onNoClick()
  {
    this.activity.uploadConfirmDialog.cancel();
    this.activity.finish();
  }
}
