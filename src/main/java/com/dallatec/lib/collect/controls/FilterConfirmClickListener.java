/*
 * On click, hands the FilterDialog's current paperSpeed, calibrationScale, none flag, option1 and
 * option2 flags and optionMode to confirmListener.rightListener, reading them only at that moment.
 * Options 3 and 4 reach it only through optionMode. Nothing happens when no listener is set.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class FilterConfirmClickListener
  implements View.OnClickListener
{
  final FilterDialog dialog;

  FilterConfirmClickListener(FilterDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.dialog.confirmListener != null)
      this.dialog.confirmListener.rightListener(this.dialog.paperSpeed, this.dialog.calibrationScale, this.dialog.noneSelected, this.dialog.option1Selected, this.dialog.option2Selected, this.dialog.optionMode);
  }
}
