/*
 * One of three listeners that make the muscle filter boxes a single choice. Checking the off box
 * sets mMuscleFilter to 0 and unchecks the 25 and 35 boxes.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.ecg.axd.lib.R;

final class MuscleFilterOffListener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    MuscleFilterOffListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // An uncheck is ignored, so the listeners of the boxes unchecked below do nothing and the
        // cascade stops after one step.
        if (isChecked) {
            activity.mMuscleFilter = 0;
            CheckBox muscleFilterChoice25 = activity.findViewById(R.id.muscleFilterChoice25);
            muscleFilterChoice25.setChecked(false);
            CheckBox muscleFilterChoice35 = activity.findViewById(R.id.muscleFilterChoice35);
            muscleFilterChoice35.setChecked(false);
        }
    }
}
