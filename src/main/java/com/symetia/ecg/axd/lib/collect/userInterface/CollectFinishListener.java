/*
 * Handles the finish button. It stops the monitor, returns a copy of the collected ECG list as the
 * activity result, and resets the file count display to (0). It then schedules
 * DelayedFinishRunnable3 to close the activity 100 ms later. The steps match the countdown timer's
 * finish, except that this listener dismisses connectErrorDialogV1 at the end instead of
 * connectErrorDialogV3 at the start.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

final class CollectFinishListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    CollectFinishListener(KXBEcgCollectingActivity kXBEcgCollectingActivity) {
        this.activity = kXBEcgCollectingActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.monitorData != null) {
            this.activity.monitorData.destroyAction();
            KXBEcgCollectingActivity.resetCollectState(this.activity);
        }
        // Copying before the clear keeps the returned list filled, and the log's source size then
        // reads 0.
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.activity.ecgDataList.size(); i++) {
            arrayList.add(this.activity.ecgDataList.get(i));
        }
        this.activity.ecgDataList.clear();
        Log.i("blb", "result array size:" + arrayList.size() + ", source size:" + this.activity.ecgDataList.size());
        SpannableString spannableString = new SpannableString("(0)");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, spannableString.length() - 1, 17);
        this.activity.ecgBinFileCountText.setText(spannableString);
        this.activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", arrayList);
        this.activity.setResult(127, this.activity.resultIntent);
        this.activity.finishHandler.postDelayed(new DelayedFinishRunnable3(this), 100);
        // Dismissed at once in this click, before the delayed finish runs.
        this.activity.connectErrorDialogV1.dismiss();
    }
}
