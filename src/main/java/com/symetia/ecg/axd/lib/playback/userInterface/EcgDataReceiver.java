/*
 * Handles the broadcasts that announce a holter bin file or report that none exists. On the file
 * broadcast it closes the loading dialog, records the path and the device frequency mode, then
 * analyses the file either alone or paired with the second path. On the no-data broadcast it shows
 * the activity's no-data dialog.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symetia.ecg.axd.lib.utils.LogUtils;

final class EcgDataReceiver extends BroadcastReceiver {

	/**
	 * Playback activity that receives the holter data
	 */
	final EcgPlaybackActivity activity;

	/**
	 * Construct this BroadcastReceiver for the EcgPlayback view
	 * 
	 * @param activity the playback activity to signal
	 */
	EcgDataReceiver(EcgPlaybackActivity activity) {

		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equalsIgnoreCase("com.symetia.holter.time.fixed.ecg")) {
			LogUtils.i("blbbin file is already receive");
			if (activity.mLoadingDialog != null && activity.mLoadingDialog.isShowing()) {
				activity.mLoadingDialog.cancel();
			}
			String path = intent.getStringExtra("ecg_local_holter_bin_path");
			String hz = intent.getStringExtra("ecg_local_holter_bin_hz");
			// The hz extra picks the mode: only "1" (ignoring case) clears mDeviceFrequencyFlag.
			// Any other value, including a missing extra (null), sets it, so the paired-file
			// analysis runs.
			if ("1".equalsIgnoreCase(hz)) {
				activity.mDeviceFrequencyFlag = false;
			} else {
				activity.mDeviceFrequencyFlag = true;
			}
			activity.mBinFileAbsPath1 = path;
			// With the flag cleared only the single file is analysed; otherwise mBinFileAbsPath2
			// and mCompareStatus are passed as well. In both cases exceptions are logged and not
			// rethrown.
			if (!activity.mDeviceFrequencyFlag) {
				try {
					activity.mNotifyChange.analyzeBinFile(
							activity.mBinFileAbsPath1,
							activity.mUnit, activity.mCalibrationScale,
							activity.mBaseFilter, activity.mFreFilter,
							activity.mMuscleFilter, activity.mBandPassFilter, activity);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.v("get_AnalysisData_Notify1" + e.getMessage());
				}
			} else {
				try {
					activity.mNotifyChange.analyzeBinFiles(
							activity.mBinFileAbsPath1, activity.mBinFileAbsPath2,
							activity.mCompareStatus, activity.mUnit,
							activity.mCalibrationScale, activity.mBaseFilter,
							activity.mFreFilter, activity.mMuscleFilter, activity.mBandPassFilter, activity);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.v("get_AnalysisData_Notify2" + e.getMessage());
				}
			}
		}
		if (action.equalsIgnoreCase("com.symetia.holter.time.fixed.ecg.no.data")) {
			activity.mNoHolterDataDialog.show();
		}
	}
}
