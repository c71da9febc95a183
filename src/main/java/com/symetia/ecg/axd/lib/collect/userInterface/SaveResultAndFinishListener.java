/*
 * Handles the Yes button of the exit confirmation dialog. It stops the monitor, moves the
 * collected ECG data into the result intent, and resets the count view to "(0)". It then sets
 * result code 127 and finishes the activity 100 ms later.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.ArrayList;

final class SaveResultAndFinishListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    SaveResultAndFinishListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onYesClick() {
        activity.exitConfirmDialog.cancel();
        // The monitor may be absent; destroyAction and onMonitorDestroyed run only when it exists.
        if (activity.monitor != null) {
            activity.monitor.destroyAction();
            TestEcgCollectingActivity.onMonitorDestroyed(activity);
        }

        // The data is copied before the clear, so the result keeps every entry while the
        // activity's list ends up empty. For that reason the log always reports a source size of
        // 0.
        ArrayList arraylist = new ArrayList();
        for (int i = 0; i < activity.ecgDataList.size(); i++) {
            arraylist.add(activity.ecgDataList.get(i));
        }

        activity.ecgDataList.clear();
        Log.i("blb", (new StringBuilder()).append("result array size:").append(arraylist.size()).append(", source size:").append(activity.ecgDataList.size()).toString());
        SpannableString spannablestring = new SpannableString((new StringBuilder()).append("(").append(0).append(")").toString());
        // The span runs from index 1 to length minus 1, which covers only the digit in "(0)". Flag
        // 17 is SPAN_INCLUSIVE_EXCLUSIVE.
        spannablestring.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, (new StringBuilder()).append("(").append(0).append(")").toString().length() - 1, 17);
        activity.ecgBinFileCountView.setText(spannablestring);
        activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", arraylist);
        activity.setResult(127, activity.resultIntent);
        activity.delayHandler.postDelayed(new FinishOwnerRunnable(this), 100L);
    }
}
