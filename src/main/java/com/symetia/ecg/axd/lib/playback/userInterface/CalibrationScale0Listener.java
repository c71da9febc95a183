/*
 * One of four listeners that make the calibration boxes a single choice. Checking the 0 mm/mV box
 * sets mCalibrationScale to 0 and unchecks the 5, 10 and 20 boxes.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.ecg.axd.lib.R;

final class CalibrationScale0Listener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    CalibrationScale0Listener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // An uncheck is ignored, so the listeners of the boxes unchecked below do nothing.
        // Unchecking this box itself leaves mCalibrationScale unchanged.
        if (isChecked) {
            activity.mCalibrationScale = 0f;
            CheckBox calibration_vertical5mmPermv = activity.findViewById(R.id.vertical5mmPermv);
            calibration_vertical5mmPermv.setChecked(false);
            CheckBox calibration_vertical10mmPermv = activity.findViewById(R.id.vertical10mmPermv);
            calibration_vertical10mmPermv.setChecked(false);
            CheckBox calibration_vertical20mmPermv = activity.findViewById(R.id.vertical20mmPermv);
            calibration_vertical20mmPermv.setChecked(false);
        }
    }
}
