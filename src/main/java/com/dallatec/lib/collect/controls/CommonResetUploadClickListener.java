/*
 * Forwards a view click to the CommonDialog's resetUploadListener through onResetUploudClick. The
 * listener is read at click time, so a null one makes the click do nothing.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class CommonResetUploadClickListener
  implements View.OnClickListener
{
  final CommonDialog dialog;

  CommonResetUploadClickListener(CommonDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.dialog.resetUploadListener != null)
      this.dialog.resetUploadListener.onResetUploudClick();
  }
}
