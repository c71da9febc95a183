/*
 * Yes-button listener for the activity's finish dialog. It only dismisses finishDialog, which must
 * already be non-null when the button is pressed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DialogDismissYesListener implements SelfDialogs.onYesOnclickListener
{
  final KXBEcgCollectingActivity activity;

  DialogDismissYesListener(KXBEcgCollectingActivity paramKXBEcgCollectingActivity)
  {
    this.activity = paramKXBEcgCollectingActivity;
  }

  public final void onYesClick()
  {
    this.activity.finishDialog.dismiss();
  }
}
