/*
 * On a click, ends a collection by hand. It releases the monitor if there is one and hands the
 * collected ECG records to the caller in resultIntent with result code 127. It then closes
 * connectErrorDialogV1 and finishes the activity 100 ms later via DelayedFinishRunnable5. The
 * steps match CollectResultUiRunnable, except that no scheduler is cancelled, stopCollecting is
 * not called, and the result code differs.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;

import java.util.ArrayList;

final class FinishCollectClickListener implements View.OnClickListener {
    final TestEcgCollectingActivity activity;

    FinishCollectClickListener(TestEcgCollectingActivity activit) {
        activity = activit;
    }

    public final void onClick(View view) {
        if (activity.monitor != null) {
            activity.monitor.destroyAction();
            activity.updateBleButtonState();
        }

        // The records are copied before the clear, so the list sent back survives the activity's
        // list being emptied.
        ArrayList<ECGData> newDataList = new ArrayList<ECGData>();
        for (int i0 = 0; i0 < activity.ecgDataList.size(); i0++) {
            newDataList.add(activity.ecgDataList.get(i0));
        }
        activity.ecgDataList.clear();
        Log.i("blb", "result array size:" + newDataList.size() + ", source size:" + activity.ecgDataList.size());

        // Always shows (0), since the list is already empty at this point, with only the digit
        // coloured.
        SpannableString ss = new SpannableString("(" + activity.ecgDataList.size() + ")");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
        ss.setSpan(colorSpan, 1, ("(" + activity.ecgDataList.size() + ")").length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.ecgBinFileCountView.setText(ss);
        activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", newDataList);
        activity.setResult(127, activity.resultIntent);
        activity.delayHandler.postDelayed(new DelayedFinishRunnable5(this), 100);
        activity.connectErrorDialogV1.dismiss();
    }
}
