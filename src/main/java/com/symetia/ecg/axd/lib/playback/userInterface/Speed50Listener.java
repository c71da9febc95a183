/*
 * One of three listeners that make the speed boxes a single choice. Checking the 50 mm/s box sets
 * mUnit to 50 and unchecks the 12.5 and 25 boxes.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.ecg.axd.lib.R;

final class Speed50Listener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    Speed50Listener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Ignoring unchecks keeps the listeners of the unchecked boxes from changing mUnit.
        if (isChecked) {
            activity.mUnit = 50f;
            CheckBox speed12_5mmChoice = activity.findViewById(R.id.speed12_5mmPerS);
            speed12_5mmChoice.setChecked(false);
            CheckBox speed25mmChoice = activity.findViewById(R.id.speed25mmPerS);
            speed25mmChoice.setChecked(false);
        }
    }
}
