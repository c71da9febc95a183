/*
 * Toggles the FilterDialog's option1 flag and the background of its button. Turning it on also
 * turns none off. Turning it off changes nothing else, so every choice can end up unselected.
 * Option 1 never changes optionMode.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class FilterOption1ToggleListener
  implements View.OnClickListener
{
  final FilterDialog dialog;

  FilterOption1ToggleListener(FilterDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.option1Selected = (!this.dialog.option1Selected);
    if (this.dialog.option1Selected) {
      this.dialog.option1Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
      this.dialog.noneSelected = false;
      this.dialog.noneButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
    } else {
      this.dialog.option1Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
    }
  }
}
