package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;

import com.dallatec.lib.collect.controls.CommonDialog;

/**
 * Opens the help screen and finishes this one, so going back from help does not return to the
 * collecting screen.
 */
final class ResetUploadClickListener
  implements CommonDialog.onResetUploudOnclickListener
{
  final EcgCollectingActivity activity;
  
  ResetUploadClickListener(EcgCollectingActivity paramEcgCollectingActivity)
  {
    this.activity = paramEcgCollectingActivity;
  }
  
  public final void onResetUploudClick()
  {
    Intent localIntent = new Intent(this.activity, KnxSDKHelpActivity.class);
    this.activity.startActivity(localIntent);
    this.activity.finish();
  }
}
