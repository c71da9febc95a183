/*
 * One of four listeners that make the calibration boxes a single choice. Checking the 20 mm/mV box
 * sets mCalibrationScale to 2 and unchecks the 0, 5 and 10 boxes.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.ecg.axd.lib.R;

final class CalibrationScale2Listener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    CalibrationScale2Listener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // An uncheck is ignored, so the listeners of the boxes unchecked below do nothing.
        // Unchecking this box itself keeps the value at 2.
        if (isChecked) {
            activity.mCalibrationScale = 2f;
            CheckBox calibration_vertical0mmPermv = activity.findViewById(R.id.vertical0mmPermv);
            calibration_vertical0mmPermv.setChecked(false);
            CheckBox calibration_vertical5mmPermv = activity.findViewById(R.id.vertical5mmPermv);
            calibration_vertical5mmPermv.setChecked(false);
            CheckBox calibration_vertical10mmPermv = activity.findViewById(R.id.vertical10mmPermv);
            calibration_vertical10mmPermv.setChecked(false);
        }
    }
}
