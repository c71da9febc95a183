/*
 * Counts down a three-minute collection and raises a warning on the activity at thirty seconds
 * left. When time runs out it stops the monitor and hands a copy of the collected ECG list back as
 * the activity result. It then closes the activity a short time later through
 * FinishCollectRunnable.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.util.ArrayList;

final class CollectCountdownTimer2 extends CountDownTimer {
    final KXBEcgCollectingActivity activity;

    CollectCountdownTimer2(KXBEcgCollectingActivity kXBEcgCollectingActivity) {
        // 180000 ms in total with a tick every 1000 ms, so onTick sees about 180 remaining-time
        // values.
        super(180000, 1000);
        this.activity = kXBEcgCollectingActivity;
    }

    @Override
    public final void onTick(long j) {
        // Integer division makes any remaining time from 30000 to 30999 ms match; for example
        // 30450 / 1000 = 30.
        if (j / 1000 == 30) {
            KXBEcgCollectingActivity.onCountdownWarning(this.activity);
        }
    }

    @Override
    public final void onFinish() {
        if (this.activity.connectErrorDialogV3 != null) {
            this.activity.connectErrorDialogV3.dismiss();
        }
        if (this.activity.monitorData != null) {
            this.activity.monitorData.destroyAction();
            KXBEcgCollectingActivity.resetCollectState(this.activity);
        }
        // The items are copied into a new list before the shared list is cleared, so the result
        // extra keeps the data; the log line then reports a source size of 0.
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.activity.ecgDataList.size(); i++) {
            arrayList.add(this.activity.ecgDataList.get(i));
        }
        this.activity.ecgDataList.clear();
        Log.i("blb", "result array size:" + arrayList.size() + ", source size:" + this.activity.ecgDataList.size());
        SpannableString spannableString = new SpannableString("(0)");
        // Colours only the digit: the span runs from index 1 to length - 1 = 2, which is the "0"
        // between the brackets.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, spannableString.length() - 1, 17);
        this.activity.ecgBinFileCountText.setText(spannableString);
        this.activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", arrayList);
        this.activity.setResult(127, this.activity.resultIntent);
        // The result is set first, and the activity is finished from the handler at least 100 ms
        // later.
        this.activity.finishHandler.postDelayed(new FinishCollectRunnable(this), 100);
    }
}
