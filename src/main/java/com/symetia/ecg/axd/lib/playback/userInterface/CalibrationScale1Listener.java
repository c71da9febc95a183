/*
 * One of four listeners that make the calibration boxes a single choice. Checking the 10 mm/mV box
 * sets mCalibrationScale to 1 and unchecks the 0, 5 and 20 boxes.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.ecg.axd.lib.R;

final class CalibrationScale1Listener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    CalibrationScale1Listener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // An uncheck is ignored, so the listeners of the boxes unchecked below do nothing.
        // Unchecking this box itself keeps the value at 1.
        if (isChecked) {
            activity.mCalibrationScale = 1f;
            CheckBox calibration_vertical0mmPermv = activity.findViewById(R.id.vertical0mmPermv);
            calibration_vertical0mmPermv.setChecked(false);
            CheckBox calibration_vertical5mmPermv = activity.findViewById(R.id.vertical5mmPermv);
            calibration_vertical5mmPermv.setChecked(false);
            CheckBox calibration_vertical20mmPermv = activity.findViewById(R.id.vertical20mmPermv);
            calibration_vertical20mmPermv.setChecked(false);
        }
    }
}
