/*
 * Handles the Apply click by passing every current playback setting held on the activity to
 * mNotifyChange, then closing the left settings drawer.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class ApplyClickListener implements View.OnClickListener {
    final EcgPlaybackActivity activity;

    ApplyClickListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A failing notifyChange is reported to the user, and the drawer stays open.
        try {
            // The arguments are the activity fields that the checkbox listeners update on each
            // tap. Whatever the user toggled in the drawer since the last apply is what gets
            // applied, even if they did not press Apply then.
            activity.mNotifyChange.notifyChange(activity.mBinFileAbsPath1, activity.mBinFileAbsPath2, activity.mCompareStatus, activity.mUnit, activity.mCalibrationScale, activity.mBaseFilter, activity.mFreFilter, activity.mMuscleFilter, activity.mBandPassFilter, activity);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(activity, "设置未能应用", Toast.LENGTH_SHORT).show();
            return;
        }

        LogUtils.i("blbabs path1:" + activity.mBinFileAbsPath1);
        // Closing with animation happens only after notifyChange returned normally.
        activity.mDrawerLayout.closeDrawer((View) activity.findViewById(R.id.leftDrawerLayout), true);
    }
}
