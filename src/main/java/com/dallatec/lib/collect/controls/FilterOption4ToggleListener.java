/*
 * Toggles option 4, which excludes option 3 and none, and records the choice in optionMode: 2 for
 * option 4, 1 for option 3 and 0 for neither. Button backgrounds are updated to match each flag
 * that changes.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class FilterOption4ToggleListener
  implements View.OnClickListener
{
  final FilterDialog dialog;

  FilterOption4ToggleListener(FilterDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.option4Selected = (!this.dialog.option4Selected);
    if (this.dialog.option4Selected) {
      this.dialog.option4Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
      this.dialog.noneSelected = false;
      this.dialog.noneButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
      // Selecting 4 sets optionMode to 2 and turns option 3 off, because the two cannot both be
      // on.
      this.dialog.optionMode = 2;
      this.dialog.option3Selected = false;
      this.dialog.option3Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
    } else {
      this.dialog.option4Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
      // optionMode falls back to 0 only when option 3 is off as well.
      if (!this.dialog.option3Selected)
        this.dialog.optionMode = 0;
    }
  }
}
