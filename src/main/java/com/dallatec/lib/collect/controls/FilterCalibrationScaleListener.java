/*
 * Maps the checked button of a calibration-scale radio group to a float in the FilterDialog's
 * calibrationScale field, which the confirm listener later passes on.
 */
package com.dallatec.lib.collect.controls;

import android.widget.RadioGroup;

import com.symetia.ecg.axd.lib.R;

final class FilterCalibrationScaleListener
  implements RadioGroup.OnCheckedChangeListener
{
  final FilterDialog dialog;

  FilterCalibrationScaleListener(FilterDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // The buttons map as 5 to 0.5, 10 to 1.0 and 20 to 2.0, and auto is stored as 0.0. An id that
    // matches none of the four leaves the previous value in place.
    if (checkedId == R.id.calibrationScale5)
      this.dialog.calibrationScale = 0.5F;
    else if (checkedId == R.id.calibrationScale10)
      this.dialog.calibrationScale = 1.0F;
    else if (checkedId == R.id.calibrationScale20)
      this.dialog.calibrationScale = 2.0F;
    else if (checkedId == R.id.calibrationScaleAuto)
      this.dialog.calibrationScale = 0.0F;
  }
}
