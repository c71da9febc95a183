/*
 * Applies the settings chosen in the filter dialog. It closes the dialog, then re-analyses the
 * holter data with the new unit, calibration scale and filters. When mDeviceFrequencyFlag is false
 * it uses the single-file analysis; otherwise it uses the paired-file analysis with the second
 * path and the compare status.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import com.dallatec.lib.collect.controls.FilterDialog;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class FilterRightListener implements FilterDialog.RightListener {

	/**
	 * Playback activity whose filter settings are changed
	 */
	final EcgPlaybackActivity activity;

	/**
	 * Construct this RightListener for the EcgPlayback view
	 */
	FilterRightListener(
			EcgPlaybackActivity activity
	) {

		super();
        this.activity = activity;
	}
	/**
	 * Applies the settings chosen in the filter dialog and reloads the data
	 *
	 * @param unit
	 * @param calibrationScale
	 * @param bandPassFilter
	 * @param freFilter
	 * @param baseFilter
	 * @param muscleFilter
	 */
	@Override
	public final void rightListener(final float unit, final float calibrationScale,
									final boolean bandPassFilter, final boolean freFilter,
									final boolean baseFilter, final int muscleFilter) {
		activity.mFilterDialog.cancel();
		// In single-file mode the activity fields are updated before the analysis, so they keep
		// the new values even if the analysis throws.
		if (!activity.mDeviceFrequencyFlag) {
			try {
				activity.mUnit = unit;
				activity.mCalibrationScale = calibrationScale;
				activity.mBaseFilter = baseFilter;
				activity.mFreFilter = freFilter;
				activity.mMuscleFilter = muscleFilter;
				activity.mBandPassFilter = bandPassFilter;
				activity.mNotifyChange.analyzeBinFile(activity.mBinFileAbsPath1, activity.mUnit,
						activity.mCalibrationScale, activity.mBaseFilter, activity.mFreFilter,
						activity.mMuscleFilter, activity.mBandPassFilter, activity);
			} catch (Exception e1) {
				e1.printStackTrace();
				LogUtils.i("blb" + activity.TAG + ", right listener error" + e1.getMessage());
			}
		} else {
			try {

				// In paired mode the new values are passed directly and copied into the activity
				// only after analyzeBinFiles returns, so an exception leaves the previous settings
				// in place.
				activity.mNotifyChange.analyzeBinFiles(activity.mBinFileAbsPath1,
						activity.mBinFileAbsPath2,
						activity.mCompareStatus,
						unit, calibrationScale,
						baseFilter,
						freFilter, muscleFilter, bandPassFilter, activity);
				activity.mUnit = unit;
				activity.mCalibrationScale = calibrationScale;
				activity.mBaseFilter = baseFilter;
				activity.mFreFilter = freFilter;
				activity.mMuscleFilter = muscleFilter;
				activity.mBandPassFilter = bandPassFilter;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("blb" + activity.TAG + ", right listener error");
			}
		}
	}
}
