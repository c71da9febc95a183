/*
 * One of three listeners that make the muscle filter boxes a single choice. Checking the 35 box
 * sets mMuscleFilter to 2 and unchecks the off and 25 boxes.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.ecg.axd.lib.R;

final class MuscleFilter35Listener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    MuscleFilter35Listener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // An uncheck is ignored, so the listeners of the boxes unchecked below do nothing and the
        // cascade stops after one step.
        if (isChecked) {
            activity.mMuscleFilter = 2;
            CheckBox muscleFilterChoiceOff = activity.findViewById(R.id.muscleFilterChoiceOff);
            muscleFilterChoiceOff.setChecked(false);
            CheckBox muscleFilterChoice25 = activity.findViewById(R.id.muscleFilterChoice25);
            muscleFilterChoice25.setChecked(false);
        }
    }
}
