/*
 * One of three listeners that make the speed boxes a single choice. Checking the 12.5 mm/s box
 * sets mUnit to 12.5 and unchecks the 25 and 50 boxes.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.ecg.axd.lib.R;

final class Speed12_5Listener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    Speed12_5Listener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Ignoring unchecks keeps the listeners of the unchecked boxes from changing mUnit.
        if (isChecked) {
            activity.mUnit = 12.5f;
            CheckBox speed25mmChoice = activity.findViewById(R.id.speed25mmPerS);
            speed25mmChoice.setChecked(false);
            CheckBox speed50mmChoice = activity.findViewById(R.id.speed50mmPerS);
            speed50mmChoice.setChecked(false);
        }
    }
}
