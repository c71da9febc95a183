/*
 * Forwards a view click to the CommonDialog's saveLocalListener through onSaveLocalClick. The
 * listener is read at click time, and when it is null the click does nothing.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class CommonSaveLocalClickListener
  implements View.OnClickListener
{
  final CommonDialog dialog;

  CommonSaveLocalClickListener(CommonDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.dialog.saveLocalListener != null)
      this.dialog.saveLocalListener.onSaveLocalClick();
  }
}
