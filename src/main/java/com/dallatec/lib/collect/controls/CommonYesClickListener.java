/*
 * Forwards a view click to the CommonDialog's yesListener through onYesClick. The listener is read
 * at click time, and when it is null the click does nothing.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class CommonYesClickListener
  implements View.OnClickListener
{
  final CommonDialog dialog;

  CommonYesClickListener(CommonDialog dialog)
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
