/*
 * Toggles the FilterDialog's none choice and keeps the button backgrounds in step with the flags.
 * With the four option toggle listeners it keeps none and the numbered options from being on
 * together after a click. Each option listener clears none when that option turns on, and this
 * listener clears all four when none turns on. All of this state lives in shared FilterDialog
 * fields, which the confirm listener reads.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class FilterNoneToggleListener
  implements View.OnClickListener
{
  final FilterDialog dialog;

  FilterNoneToggleListener(FilterDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // None excludes the numbered options. Turning it on clears 1 to 4 and resets optionMode to 0.
    // Turning it off changes only its own highlight.
    this.dialog.noneSelected = (!this.dialog.noneSelected);
    if (this.dialog.noneSelected) {
      this.dialog.noneButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
      this.dialog.option1Selected = false;
      this.dialog.option1Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
      this.dialog.option2Selected = false;
      this.dialog.option2Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
      this.dialog.optionMode = 0;
      this.dialog.option3Selected = false;
      this.dialog.option4Selected = false;
      this.dialog.option4Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
      this.dialog.option3Button.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
    } else {
      this.dialog.noneButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
    }
  }
}
