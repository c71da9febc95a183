/*
 * Records the paper speed picked in the FilterDialog's radio group as 12.5, 25 or 50 in
 * paperSpeed, which the confirm listener later passes on.
 */
package com.dallatec.lib.collect.controls;

import android.util.Log;
import android.widget.RadioGroup;

import com.symetia.ecg.axd.lib.R;

final class FilterPaperSpeedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final FilterDialog dialog;

  FilterPaperSpeedListener(FilterDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    if (checkedId == R.id.paperSpeed12_5)
      this.dialog.paperSpeed = 12.5F;
    else if (checkedId == R.id.paperSpeed25)
      this.dialog.paperSpeed = 25.0F;
    else if (checkedId == R.id.paperSpeed50) {
      this.dialog.paperSpeed = 50.0F;
    }
    // This logs every change together with the dialog's logTag, including an id that matches no
    // button, which leaves paperSpeed unchanged.
    Log.i("blb", this.dialog.logTag + " checkedId:" + checkedId + ", " + R.id.paperSpeed12_5 + ", , " + R.id.paperSpeed25 + ", " + R.id.paperSpeed50);
  }
}
