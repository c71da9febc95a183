/*
 * Runs a fixed 180-second collection countdown for EcgCollectingActivity, ticking once per second.
 * At the 30-second mark it asks the activity to show a warning. When time runs out it closes that
 * warning, stops the monitor, moves every collected ECG item into the result Intent, resets the
 * file-count label, sets result code 127 and finishes the activity through a
 * TimerFinishActivityRunnable posted with a 100 ms delay.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.util.ArrayList;

/**
 * ECG采集倒计时定时器
 * 剩余30秒时弹出提示，倒计时结束后停止采集并返回数据
 */
final class CollectCountdownTimer extends CountDownTimer {
    final EcgCollectingActivity activity;

    /**
     * 构造函数，设置总时长180秒，每秒触发一次 onTick
     */
    CollectCountdownTimer(EcgCollectingActivity activity) {
        // 180秒
        super(180000L, 1000L);
        this.activity = activity;
    }

    /**
     * Integer division truncates, so the warning fires on any tick whose remaining time is from
     * 30000 to 30999 ms, e.g. 30400 / 1000 = 30.
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        // 剩余30秒时提示
        if (millisUntilFinished / 1000L == 30)
            EcgCollectingActivity.showCountdownWarning(activity);
    }

    @Override
    public final void onFinish() {
        if (activity.timeoutDialog != null) {
            activity.timeoutDialog.dismiss();
        }
        // Monitor shutdown runs only when a monitor exists, with destroyAction called before the
        // activity's stopMonitor.
        if (activity.monitorData != null) {
            activity.monitorData.destroyAction();
            EcgCollectingActivity.stopMonitor(activity);
        }

        // 收集所有ECG数据到列表返回给调用方
        ArrayList ecgFiles = new ArrayList<>();
        // The list is copied item by item before it is cleared, so the result list keeps the items
        // while the activity's own list is emptied; the logged source size is therefore 0.
        int ecgDataListSize = activity.ecgDataList.size();
        for (int i = 0; i < ecgDataListSize; i++) {
            ecgFiles.add(activity.ecgDataList.get(i));
        }
        activity.ecgDataList.clear();
        int fileListSize = ecgFiles.size();
        int dataListSize = activity.ecgDataList.size();
        Log.i("", "result array size:" + fileListSize + ", source size:" + dataListSize);

        // binFileCountText2
        SpannableString span2 = new SpannableString("(0)");
        // The span runs from index 1 to length-1 = 2 of "(0)", so it colours only the digit.
        span2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, "(0)".length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.ecgBinFileCountText.setText(span2);
        activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", ecgFiles);
        activity.setResult(127, activity.resultIntent);
        // Finishing is posted on the activity's handler with a 100 ms delay instead of being
        // called here.
        activity.delayHandler.postDelayed(new TimerFinishActivityRunnable(this), 100);
    }
}
