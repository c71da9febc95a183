/*
 * No-button listener with an empty body, so pressing No changes no state. The stored activity
 * reference is never read.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DialogNoNoopListener implements SelfDialogs.onNoOnclickListener
{
  final KXBEcgCollectingActivity activity;

  DialogNoNoopListener(KXBEcgCollectingActivity paramKXBEcgCollectingActivity)
  {
    this.activity = paramKXBEcgCollectingActivity;
  }

  public final void onNoClick()
  {
  }
}
