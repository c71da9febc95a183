/*
 * Forwards a view click to the TitleContentYesNoDialog's yesListener through onYesClick. The
 * listener is read at click time, and when it is null the click does nothing.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class TitleContentYesClickListener
  implements View.OnClickListener
{
  final TitleContentYesNoDialog dialog;

  TitleContentYesClickListener(TitleContentYesNoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.dialog.yesListener != null)
      this.dialog.yesListener.onYesClick();
  }
}
