/*
 * Forwards a view click to the TitleContentYesNoDialog's noListener through onNoClick. The
 * listener is read at click time, and when it is null the click does nothing.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class TitleContentNoClickListener
  implements View.OnClickListener
{
  final TitleContentYesNoDialog dialog;

  TitleContentNoClickListener(TitleContentYesNoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.dialog.noListener != null)
      this.dialog.noListener.onNoClick();
  }
}
