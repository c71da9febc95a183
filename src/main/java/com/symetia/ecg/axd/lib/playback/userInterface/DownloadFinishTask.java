/*
 * Runs on the playback activity's handler after a download finishes. It re-analyses the downloaded
 * bin file together with the second path, the compare status and the activity's current unit,
 * scale and filter settings, then closes the loading dialog.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import com.symetia.ecg.axd.lib.utils.LogUtils;

final class DownloadFinishTask implements Runnable {

	/**
	 * Download callback that finished the file
	 */
	final FileDownloadCallback callback;

	/**
	 * Construct this task that loads the downloaded file
	 */
	DownloadFinishTask(
			FileDownloadCallback callback
	) {

		super();
		this.callback = callback;
	}

	@Override
	public final void run() {

		// Any analysis exception is only logged, so the loading dialog below is cancelled whether
		// or not the analysis succeeded.
		try {
			callback.owner.activity.mNotifyChange.analyzeBinFiles(callback.owner.activity.mBinFileAbsPath1,
					callback.owner.activity.mBinFileAbsPath2,
					callback.owner.activity.mCompareStatus,
					callback.owner.activity.mUnit,
					callback.owner.activity.mCalibrationScale,
					callback.owner.activity.mBaseFilter,
					callback.owner.activity.mFreFilter,
					callback.owner.activity.mMuscleFilter,
					callback.owner.activity.mBandPassFilter, callback.owner.activity);
		} catch (Exception e1) {
			e1.printStackTrace();
			LogUtils.i("blbexception:" + e1.getMessage());
		}
		if (callback.owner.activity.mLoadingDialog != null &&
				callback.owner.activity.mLoadingDialog.isShowing()) {
			callback.owner.activity.mLoadingDialog.cancel();
		}
	}
}
