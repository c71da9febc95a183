/*
 * Forwards a view click to the CommonDialog's noListener through onNoClick. The listener is read
 * at click time, and when it is null the click does nothing.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class CommonNoClickListener
  implements View.OnClickListener
{
  final CommonDialog dialog;

  CommonNoClickListener(CommonDialog dialog)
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
