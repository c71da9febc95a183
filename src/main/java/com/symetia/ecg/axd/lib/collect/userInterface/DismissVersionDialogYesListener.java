/*
 * Handles the positive button of the unsupported-version notice from CollectToggleClickListener:
 * it only dismisses that dialog, leaving mode and screen unchanged.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissVersionDialogYesListener
  implements SelfDialogs.onYesOnclickListener
{
  final CollectToggleClickListener outer;
  final SelfDialogs dialog;
  
  DismissVersionDialogYesListener(CollectToggleClickListener outer, SelfDialogs dialog)
  {
    this.outer = outer;
    this.dialog = dialog;
  }
  
  public final void onYesClick()
  {
    this.dialog.dismiss();
  }
}
