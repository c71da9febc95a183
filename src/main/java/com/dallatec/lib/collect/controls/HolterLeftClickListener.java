/*
 * Calls leftTvEvent on the HolterUserInfoDialog's leftListener when one is set, and logs the click
 * before and after that check. Unlike the confirm listener, it reads no input.
 */
package com.dallatec.lib.collect.controls;

import android.util.Log;
import android.view.View;

final class HolterLeftClickListener
  implements View.OnClickListener
{
  final HolterUserInfoDialog dialog;

  HolterLeftClickListener(HolterUserInfoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    Log.i("blb", "left click 1");
    if (this.dialog.leftListener != null) {
      Log.i("blb", "left click");

      this.dialog.leftListener.leftTvEvent();
    }
  }
}
