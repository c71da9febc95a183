/*
 * Forwards a view click to the SelfDialogs' noListener through onNoClick. The listener is read at
 * click time, and when it is null the click does nothing.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class SelfDialogNoClickListener
  implements View.OnClickListener
{
  final SelfDialogs dialogs;

  SelfDialogNoClickListener(SelfDialogs dialogs)
  {
    this.dialogs = dialogs;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.dialogs.noListener != null)
      this.dialogs.noListener.onNoClick();
  }
}
