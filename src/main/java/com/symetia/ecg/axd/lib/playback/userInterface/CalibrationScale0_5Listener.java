/*
 * One of four listeners that make the calibration boxes a single choice. Checking the 5 mm/mV box
 * sets mCalibrationScale to 0.5, which is the mm value divided by ten, and unchecks the 0, 10 and
 * 20 boxes.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.ecg.axd.lib.R;

final class CalibrationScale0_5Listener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    CalibrationScale0_5Listener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // An uncheck is ignored, so the listeners of the boxes unchecked below do nothing.
        // Unchecking this box itself keeps 0.5.
        if (isChecked) {
            activity.mCalibrationScale = 0.5f;
            CheckBox calibration_vertical0mmPermv = activity.findViewById(R.id.vertical0mmPermv);
            calibration_vertical0mmPermv.setChecked(false);
            CheckBox calibration_vertical10mmPermv = activity.findViewById(R.id.vertical10mmPermv);
            calibration_vertical10mmPermv.setChecked(false);
            CheckBox calibration_vertical20mmPermv = activity.findViewById(R.id.vertical20mmPermv);
            calibration_vertical20mmPermv.setChecked(false);
        }
    }
}
