/*
 * Handles a finished ECG recording on the activity. It picks a path from the global observer mode
 * ("1", "0", or anything else), the activity's digestMode and its modeCode. Depending on the path,
 * it appends finishData to ecgDataList, passes it to access$24200, opens NormalModeUploadActivity,
 * or calls access$22800 or access$22900. The remaining paths reset the countdown notice and set
 * stepCount from sourceType. Every path that resets the notice also re-enables
 * holterRestingSwitchImage.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.userInterface.NormalModeUploadActivity;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class CollectResultTask implements Runnable {
    final ActivityMonitorCallback holder;
    /**
     * The recording just collected. Depending on the branch below, it is appended to ecgDataList,
     * handed to access$24200, or both.
     */
    final ECGData finishData;
    /**
     * Only the values 0 and 1 change stepCount: 0 sets it to 0 and calls refreshCollectView, and 1
     * sets it to 3 and calls access$24100. Any other value leaves stepCount as it was.
     */
    final int sourceType;

    CollectResultTask(ActivityMonitorCallback holder, ECGData finishData, int sourceType) {
        this.holder = holder;
        this.finishData = finishData;
        this.sourceType = sourceType;
    }

    @Override
    public final void run() {
        // In observer mode "1", finishData is always appended to ecgDataList before modeCode is
        // checked.
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            holder.activity.ecgDataList.add(this.finishData);
            // With modeCode "00" the task stops after access$22800. The notice, stepCount and the
            // switch image are left untouched.
            if (holder.activity.modeCode.equals("00")) {
                TestEcgCollectingActivity.access$22800(holder.activity);
            } else {
                // Indices 7 to 11 (end exclusive) cover the space, the two dashes and the space
                // before 秒. That span is enlarged 1.5 times and coloured #FF7F50.
                SpannableString str = new SpannableString("正在采集，还剩 -- 秒结束");
                str.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.activity.collectingNoticeView.setText(str);
                if (sourceType == 0) { holder.activity.stepCount = 0; holder.activity.refreshCollectView(); }
                else if (sourceType == 1) { holder.activity.stepCount = 3; TestEcgCollectingActivity.access$24100(holder.activity); }
                Log.i("blb", "file source type:" + holder.activity.stepCount + ", " + sourceType);
                holder.activity.holterRestingSwitchImage.setEnabled(true);
            }
        } else if (ECGGlobalSettings.getObserverMode().equals("0")) {
            if (holder.activity.digestMode.equals("1")) { TestEcgCollectingActivity.access$24200(holder.activity, this.finishData);
                if (sourceType == 0) { holder.activity.stepCount = 0; holder.activity.refreshCollectView(); }
                else if (sourceType == 1) { holder.activity.stepCount = 3; TestEcgCollectingActivity.access$24100(holder.activity); }
                Log.i("blb", "file source type:" + holder.activity.stepCount + ", " + sourceType);
                holder.activity.holterRestingSwitchImage.setEnabled(true);
            } else {
                holder.activity.ecgDataList.add(this.finishData);
                // The upload screen opens only when modeCode is "00" and ecgUserInfo is set. A
                // null ecgUserInfo falls through to the notice reset, even for "00".
                if (holder.activity.modeCode.equals("00") && holder.activity.ecgUserInfo != null) {
                    Intent intent = new Intent(holder.activity, NormalModeUploadActivity.class);
                    intent.putExtra("ecg_user_info", holder.activity.ecgUserInfo);
                    intent.putExtra("ecg_finish_data", this.finishData);
                    holder.activity.startActivity(intent);
                    // FinishRunnable closes this activity 100 ms after the upload activity has
                    // been started.
                    holder.activity.delayHandler.postDelayed(new FinishRunnable(this), (long) 100);
                } else {
                    SpannableString str = new SpannableString("正在采集，还剩 -- 秒结束");
                    str.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.activity.collectingNoticeView.setText(str);
                    if (sourceType == 0) { holder.activity.stepCount = 0; holder.activity.refreshCollectView(); }
                    else if (sourceType == 1) { holder.activity.stepCount = 3; TestEcgCollectingActivity.access$24100(holder.activity); }
                    Log.i("blb", "file source type:" + holder.activity.stepCount + ", " + sourceType);
                    holder.activity.holterRestingSwitchImage.setEnabled(true);
                }
            }
        } else {
            // For any other observer mode, digestMode "1" follows the same steps as in mode "0".
            if (holder.activity.digestMode.equals("1")) { TestEcgCollectingActivity.access$24200(holder.activity, this.finishData);
                if (sourceType == 0) { holder.activity.stepCount = 0; holder.activity.refreshCollectView(); }
                else if (sourceType == 1) { holder.activity.stepCount = 3; TestEcgCollectingActivity.access$24100(holder.activity); }
                Log.i("blb", "file source type:" + holder.activity.stepCount + ", " + sourceType);
                holder.activity.holterRestingSwitchImage.setEnabled(true);
            } else if (holder.activity.modeCode.equals("00")) {
                LogUtils.e("静息心电");
                holder.activity.ecgDataList.add(this.finishData);
                TestEcgCollectingActivity.access$22900(holder.activity);
            } else {
                holder.activity.ecgDataList.add(this.finishData);
                SpannableString str = new SpannableString("正在采集，还剩 -- 秒结束");
                str.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.activity.collectingNoticeView.setText(str);
                if (sourceType == 0) { holder.activity.stepCount = 0; holder.activity.refreshCollectView(); }
                else if (sourceType == 1) { holder.activity.stepCount = 3; TestEcgCollectingActivity.access$24100(holder.activity); }
                Log.i("blb", "file source type:" + holder.activity.stepCount + ", " + sourceType);
                holder.activity.holterRestingSwitchImage.setEnabled(true);
            }
        }
    }
}
