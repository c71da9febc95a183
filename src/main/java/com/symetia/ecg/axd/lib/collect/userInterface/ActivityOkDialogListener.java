/*
 * Forwards a tap on a dialog button to EcgCollectActivity.onUploadDialogOk for the held activity,
 * ignoring which dialog and which button fired.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

final class ActivityOkDialogListener
  implements DialogInterface.OnClickListener
{
  final EcgCollectActivity activity;
  
  ActivityOkDialogListener(EcgCollectActivity paramEcgCollectActivity)
  {
    this.activity = paramEcgCollectActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    EcgCollectActivity.onUploadDialogOk(this.activity);
  }
}
