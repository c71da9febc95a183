/*
 * Handles Yes on the exit confirmation. If there is a monitor, it stops it, then moves every
 * collected ECG item into a new list and resets the file count label to (0). It returns that list
 * in the activity's result intent with code 127 and finishes the activity after a short delay.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.ArrayList;

final class FinishDataYesListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    FinishDataYesListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onYesClick() {
        this.activity.exitConfirmDialog.cancel();

        // monitorData may be null; in that case both destroyAction and lightVoice are skipped.
        if (this.activity.monitorData != null) {
            this.activity.monitorData.destroyAction();
            this.activity.lightVoice();
        }

        // The copy must be made before clear(), so the result list keeps every item while the
        // activity's own list is emptied.
        ArrayList arrayList = new ArrayList<>();

        for (int i = 0; i < this.activity.ecgDataList.size(); i++) {
            arrayList.add(this.activity.ecgDataList.get(i));
        }

        this.activity.ecgDataList.clear();

        // The source size is read after clear(), so it logs 0.
        Log.i("blb", "result array size:" + arrayList.size() + ", source size:" + this.activity.ecgDataList.size());


        SpannableString spannableString = new SpannableString("(0)");


        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
        // The span runs from index 1 to length minus 1, which is 1 to 2, so only the digit 0 is
        // coloured and the brackets are not.
        spannableString.setSpan(foregroundColorSpan, 1, "(0)".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.activity.ecgBinFileCountText.setText(spannableString);



        // putParcelableArrayListExtra needs every element of the list to be Parcelable.
        this.activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", arrayList);

        // The result is set before finish is scheduled, so the caller receives code 127 together
        // with the list.
        this.activity.setResult(127, this.activity.resultIntent);


        // finish() runs on finishHandler no sooner than 100 ms later, through
        // FinishAfterResultRunnable.
        this.activity.finishHandler.postDelayed(new FinishAfterResultRunnable(this), 100L);
    }
}
