/*
 * Opens KnxSDKHelpActivity from the CommonDialog's reset-upload button and finishes the current
 * collecting screen, so going back from the help screen does not return to it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;

import com.dallatec.lib.collect.controls.CommonDialog;

final class ResetUploadClickListener
  implements CommonDialog.onResetUploudOnclickListener
{
  final EcgCollectingActivity activity;
  
  ResetUploadClickListener(EcgCollectingActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onResetUploudClick()
  {
    this.activity.startActivity(new Intent(this.activity, KnxSDKHelpActivity.class));
    this.activity.finish();
  }
}
