/*
 * Forwards a view click to the SelfDialogs' yesListener through onYesClick. The listener is read
 * at click time, and when it is null the click does nothing.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class SelfDialogYesClickListener
  implements View.OnClickListener
{
  final SelfDialogs dialogs;

  SelfDialogYesClickListener(SelfDialogs dialogs)
  {
    this.dialogs = dialogs;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.dialogs.yesListener != null)
      this.dialogs.yesListener.onYesClick();
  }
}
