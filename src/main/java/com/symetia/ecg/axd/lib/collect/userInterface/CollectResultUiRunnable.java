/*
 * Ends a timed collection on the UI thread. It cancels the scheduler, stops collecting and
 * releases the monitor if there is one. It then moves the collected ECG records into the result
 * intent with result code 13069 and finishes the activity 100 ms later through
 * ResultFinishRunnable.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;

import java.util.ArrayList;

final class CollectResultUiRunnable implements Runnable {
    final TimerTickTask outer;

    CollectResultUiRunnable(TimerTickTask task) {
        outer = task;
    }

    public final void run() {
        outer.activity.scheduler.cancel();

        outer.activity.stopCollecting();
        if (outer.activity.monitor != null) {
            outer.activity.monitor.destroyAction();
            outer.activity.updateBleButtonState();
        }

        // The records are copied to a new list before the activity's list is cleared. The result
        // therefore keeps them while the activity's own list starts empty.
        ArrayList<ECGData> newDataList = new ArrayList<ECGData>();
        for (int i0 = 0; i0 < outer.activity.ecgDataList.size(); i0++) {
            newDataList.add(outer.activity.ecgDataList.get(i0));
        }
        outer.activity.ecgDataList.clear();
        Log.i("blb", "result array size:" + newDataList.size() + ", source size:" + outer.activity.ecgDataList.size());

        // The list was just cleared, so the count label always reads (0) here. The span from 1 to
        // length-1 colours only the text between the brackets, which is 1..2 for "(0)".
        SpannableString ss = new SpannableString("(" + outer.activity.ecgDataList.size() + ")");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
        ss.setSpan(colorSpan, 1, ("(" + outer.activity.ecgDataList.size() + ")").length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        outer.activity.ecgBinFileCountView.setText(ss);
        outer.activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", newDataList);
        outer.activity.setResult(13069, outer.activity.resultIntent);
        // ResultFinishRunnable reaches the activity through this runnable's outer TimerTickTask.
        outer.activity.delayHandler.postDelayed(new ResultFinishRunnable(this), 100);
    }
}
