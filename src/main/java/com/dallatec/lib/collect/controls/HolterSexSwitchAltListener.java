/*
 * Flips the HolterUserInfoDialog's sex between "1" and "2" and highlights the matching button: "1"
 * selects the male button and "2" the female one. Any value other than "1" becomes "1". sex must
 * be non-null, because equalsIgnoreCase is called on it.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class HolterSexSwitchAltListener
  implements View.OnClickListener
{
  final HolterUserInfoDialog dialog;

  HolterSexSwitchAltListener(HolterUserInfoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.dialog.sex.equalsIgnoreCase("1")) {
      this.dialog.sex = "2";
      this.dialog.maleButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
      this.dialog.femaleButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
    } else {
      this.dialog.sex = "1";
      this.dialog.maleButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
      this.dialog.femaleButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
    }
  }
}
