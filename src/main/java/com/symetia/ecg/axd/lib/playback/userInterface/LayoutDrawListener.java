/*
 * Starts ECG loading once the main view has been laid out. On the first global layout it picks a
 * source: file paths through notifyChange, an ECG id through initEcgInfo, or holter playback. If
 * none is given it reports an error. It then unregisters itself and flips mDrawEcgFlag.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.symetia.ecg.axd.lib.settings.ErrorMessages;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class LayoutDrawListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final EcgPlaybackActivity activity;

    LayoutDrawListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {

        // A false flag means loading has not started. After the flip below, any later call does
        // nothing.
        if(!activity.mDrawEcgFlag) {
            if (activity.mBinFileAbsPath1 != null) {
                try {
                    activity.mNotifyChange.notifyChange(activity.mBinFileAbsPath1, activity.mBinFileAbsPath2, activity.mCompareStatus, activity.mUnit, activity.mCalibrationScale, activity.mBaseFilter, activity.mFreFilter, activity.mMuscleFilter, activity.mBandPassFilter, activity);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.i("blbget_AnalysisData_Notify" + e.getMessage());
                    activity.printPlaybackError(ErrorMessages.appEcgIdCode, ErrorMessages.noEcgDataMsg);
                }
            }else if(activity.source.equals("0") && (!TextUtils.isEmpty(activity.mEcgId) || !TextUtils.isEmpty(activity.mEcgId))){
                activity.initEcgInfo();
            }else if(activity.mHolterPlaybackFlag){
                LogUtils.i("blbholter listener");
            }
            else{
                // no ECG data source was given
                activity.printPlaybackError(ErrorMessages.appEcgIdCode, ErrorMessages.noEcgDataMsg);
            }

            // Removal and the flag flip run whether loading succeeded or failed, so a failed load
            // is not retried on later layouts.
            activity.mMainEcgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            activity.mDrawEcgFlag = !activity.mDrawEcgFlag;
        }

    }
}
