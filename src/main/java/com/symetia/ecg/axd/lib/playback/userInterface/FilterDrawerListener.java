/*
 * When the settings drawer opens, copies the activity's current playback settings back onto its
 * checkboxes and shows the tail of each source file path. The other three drawer callbacks do
 * nothing. Setting a box fires its listener when its state changes, so this sync runs through the
 * same listeners as the user's taps. The order of the steps can therefore change the result.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.symetia.ecg.axd.lib.R;

final class FilterDrawerListener implements DrawerLayout.DrawerListener {
    final EcgPlaybackActivity activity;

    FilterDrawerListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public final void onDrawerOpened(@NonNull View drawerView) {
        //同步更新滤波器开关
        CheckBox baseFilterCheckBox = activity.findViewById(R.id.baseFilterChoice);
        baseFilterCheckBox.setChecked(activity.mBaseFilter);
        CheckBox freFilterCheckBox = activity.findViewById(R.id.freFilterChoice);
        freFilterCheckBox.setChecked(activity.mFreFilter);

        // mMuscleFilter is matched against 0, 1 and 2. Any other value checks no muscle box and
        // leaves those boxes as they were.
        if(activity.mMuscleFilter == 0){
            CheckBox muscleFilterChoiceOff = activity.findViewById(R.id.muscleFilterChoiceOff);
            muscleFilterChoiceOff.setChecked(true);
        }else if(activity.mMuscleFilter == 1){
            CheckBox muscleFilterChoice25 = activity.findViewById(R.id.muscleFilterChoice25);
            muscleFilterChoice25.setChecked(true);
        }else if(activity.mMuscleFilter == 2){
            CheckBox muscleFilterChoice35 = activity.findViewById(R.id.muscleFilterChoice35);
            muscleFilterChoice35.setChecked(true);
        }

        // Band pass is synced after base, fre and muscle. If it becomes checked here, its listener
        // unchecks base and fre and checks muscle off, overriding the values just copied.
        CheckBox bandPassFilterCheckBox = activity.findViewById(R.id.bandPassFilterChoice);
        bandPassFilterCheckBox.setChecked(activity.mBandPassFilter);

        // The exact float comparison matches because 12.5, 25 and 50 are exactly representable.
        // Any other mUnit leaves the speed boxes unchanged.
        if(activity.mUnit == 12.5f){
            CheckBox speed12_5Checkbox = activity.findViewById(R.id.speed12_5mmPerS);
            speed12_5Checkbox.setChecked(true);
        }else if(activity.mUnit == 25f){
            CheckBox speed25Checkbox = activity.findViewById(R.id.speed25mmPerS);
            speed25Checkbox.setChecked(true);
        }else if(activity.mUnit == 50f){
            CheckBox speed50Checkbox = activity.findViewById(R.id.speed50mmPerS);
            speed50Checkbox.setChecked(true);
        }

        // Checking a box here makes its listener uncheck the other three calibration boxes. Values
        // other than 0, 0.5, 1 or 2 check nothing.
        if(activity.mCalibrationScale == 0f){
            CheckBox calibration0_0Checkbox = activity.findViewById(R.id.vertical0mmPermv);
            calibration0_0Checkbox.setChecked(true);
        }else if(activity.mCalibrationScale == 0.5f){
            CheckBox calibration0_5Checkbox = activity.findViewById(R.id.vertical5mmPermv);
            calibration0_5Checkbox.setChecked(true);
        }else if(activity.mCalibrationScale == 1f){
            CheckBox calibration1_0Checkbox = activity.findViewById(R.id.vertical10mmPermv);
            calibration1_0Checkbox.setChecked(true);
        }else if(activity.mCalibrationScale == 2f){
            CheckBox calibration2_0Checkbox = activity.findViewById(R.id.vertical20mmPermv);
            calibration2_0Checkbox.setChecked(true);
        }

        CheckBox compareStatusCb = activity.findViewById(R.id.compareStatusCb);
        compareStatusCb.setChecked(activity.mCompareStatus);

        // A null path leaves the label's previous text. A path at least
        // heart_rate_file_show_maxLength characters long is cut to its last that-many characters.
        // For example, with a limit of 20 and a 30-character path, substring(10) keeps characters
        // 10 to 29. Shorter paths show in full.
        if(activity.mBinFileAbsPath1 != null){
            String tmp = activity.mBinFileAbsPath1.length() >= activity.getResources().getInteger(R.integer.heart_rate_file_show_maxLength) ?
                    activity.mBinFileAbsPath1.substring(activity.mBinFileAbsPath1.length() - activity.getResources().getInteger(R.integer.heart_rate_file_show_maxLength)) : activity.mBinFileAbsPath1;
            TextView fileSource1Name = activity.findViewById(R.id.fileSource1Name);
            fileSource1Name.setText(tmp);
        }

        // The second path is trimmed the same way, and it is shown whether or not mCompareStatus
        // is set.
        if(activity.mBinFileAbsPath2 != null){
            String tmp = activity.mBinFileAbsPath2.length() >= activity.getResources().getInteger(R.integer.heart_rate_file_show_maxLength) ?
                    activity.mBinFileAbsPath2.substring(activity.mBinFileAbsPath2.length() - activity.getResources().getInteger(R.integer.heart_rate_file_show_maxLength)) : activity.mBinFileAbsPath2;
            TextView fileSource2Name = activity.findViewById(R.id.fileSource2Name);
            fileSource2Name.setText(tmp);
        }
    }

    @Override
    public final void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public final void onDrawerStateChanged(int newState) {

    }
}
