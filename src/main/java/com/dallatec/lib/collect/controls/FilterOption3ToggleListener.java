/*
 * Toggles option 3, which excludes option 4 and none, and records the choice in optionMode: 1 for
 * option 3, 2 for option 4 and 0 for neither. Button backgrounds are updated to match each flag
 * that changes.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class FilterOption3ToggleListener
  implements View.OnClickListener
{
  final FilterDialog dialog;

  FilterOption3ToggleListener(FilterDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.option3Selected = (!this.dialog.option3Selected);
    if (this.dialog.option3Selected) {
      this.dialog.option3Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
      this.dialog.noneSelected = false;
      this.dialog.noneButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
      // Selecting 3 sets optionMode to 1 and turns option 4 off, because the two cannot both be
      // on.
      this.dialog.optionMode = 1;
      this.dialog.option4Selected = false;
      this.dialog.option4Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
    } else {
      this.dialog.option3Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
      // optionMode falls back to 0 only when option 4 is off as well.
      if (!this.dialog.option4Selected)
        this.dialog.optionMode = 0;
    }
  }
}
