/*
 * Copies the band pass checkbox state into mBandPassFilter and, when band pass is switched on,
 * turns the other filters off.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.ecg.axd.lib.R;

final class BandPassFilterListener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    BandPassFilterListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        activity.mBandPassFilter = isChecked;

        // Each setChecked fires the target box's own listener if its state changes. So muscle off
        // sets mMuscleFilter to 0 and clears the 25 and 35 boxes, and unchecking base and fre sets
        // their flags false. Switching band pass off only clears its own flag.
        if (activity.mBandPassFilter) {
            CheckBox muscleFilterChoiceOff = activity.findViewById(R.id.muscleFilterChoiceOff);
            muscleFilterChoiceOff.setChecked(true);

            CheckBox baseFilterChoice = activity.findViewById(R.id.baseFilterChoice);
            baseFilterChoice.setChecked(false);

            CheckBox freFilterChoice = activity.findViewById(R.id.freFilterChoice);
            freFilterChoice.setChecked(false);
        }
    }
}
