/*
 * Handles the exit dialog's confirm button by ending collection and returning every collected
 * record to the caller. It closes the dialog, tears down the monitor if one exists, moves the
 * activity's ECGData list into the result intent, resets the file-count label and finishes the
 * activity after a short delay.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.ArrayList;

final class FinishWithResultYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity2 activity;

    FinishWithResultYesListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void onYesClick() {
        activity.exitDialog.cancel();

        // The null check skips both destroyAction and onMonitorDataDestroyed when no monitor was
        // created.
        if (activity.interactMonitorData != null) {
            activity.interactMonitorData.destroyAction();
            activity.onMonitorDataDestroyed();
        }

        // Copy the collected records into the result before clearing the source list
        ArrayList<ECGData> dataList = new ArrayList<ECGData>();
        for (int i = 0; i < activity.ecgDataList.size(); i++) {
            dataList.add(activity.ecgDataList.get(i));
        }

        activity.ecgDataList.clear();

        Log.i("","result array size:"+dataList.size()+", source size:"+activity.ecgDataList.size());

        SpannableString spannableString = new SpannableString("(" + 0 + ")");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")),1,"(0)".length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.ecgBinFileCountView.setText(spannableString);

        activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", dataList);
        // Result code 127 and the list extra are set before finishing so that the caller receives
        // them. finish runs 100 ms later through DelayedFinishRunnable2.
        activity.setResult(127, activity.resultIntent);

        activity.resultHandler.postDelayed(new DelayedFinishRunnable2(this), 100);
    }
}
