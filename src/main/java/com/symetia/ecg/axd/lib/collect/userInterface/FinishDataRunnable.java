/*
 * Runs on the UI thread after a recording file is saved and decides what the collection screen
 * does next with the new ECGData. With the activity's observerMode "1", the data goes to
 * handleFinishedData. Otherwise the data is added to ecgDataList and either sent on to the upload
 * screen or the screen resets its countdown. The val field, the saved file's source type, chooses
 * the next mode: 0 returns to normal collection and 1 starts Holter collection.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.upload.userInterface.NormalModeUploadActivity;

final class FinishDataRunnable implements Runnable {
    final CollectMonitorListener listener;
    final ECGData data;
    final int val;

    FinishDataRunnable(CollectMonitorListener listener, ECGData data, int val) {
        this.listener = listener;
        this.data = data;
        this.val = val;
    }

    @Override
    public void run() {
        if (listener.activity.observerMode.equals("1")) {
            listener.activity.handleFinishedData(data);
            // Any val other than 0 or 1 changes neither fileSourceType nor the view.
            if (val == 0) {
                listener.activity.fileSourceType = 0;
                listener.activity.showNormalCollectView();
            } else if (val == 1) {
                listener.activity.fileSourceType = 3;
                listener.activity.startHolterCollect();
            }

            Log.i("blb", "file source type:" + listener.activity.fileSourceType + ", " + val);
            listener.activity.switchHolterRestingImage.setEnabled(true);
        } else {
            listener.activity.ecgDataList.add(data);
            // The upload screen opens only for a normal recording (source type 0) with user info
            // present; otherwise the screen stays on collection.
            if (listener.activity.fileSourceType == 0 && listener.activity.ecgUserInfo != null) {
                Intent intent = new Intent(listener.activity, NormalModeUploadActivity.class);
                intent.putExtra("ecg_user_info", listener.activity.ecgUserInfo);
                intent.putExtra("ecg_finish_data", data);
                listener.activity.startActivity(intent);

                // The activity is finished 100 ms after the upload screen is started, through the
                // activity's delayHandler.
                listener.activity.delayHandler.postDelayed(new FinishActivityRunnable(this), 100L);
            } else {
                // The "--" sits at indexes 8 and 9, so the 7 to 11 span covers the space, both
                // dashes and the trailing space, as for a two-digit count.
                SpannableString spannableString = new SpannableString("正在采集，还剩 --" + " 秒结束");
                spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                listener.activity.countdownText.setText(spannableString);

                if (val == 0) {
                    listener.activity.fileSourceType = 0;
                    listener.activity.showNormalCollectView();
                } else if (val == 1) {
                    listener.activity.fileSourceType = 3;
                    listener.activity.startHolterCollect();
                }

                Log.i("blb", "file source type:" + listener.activity.fileSourceType + ", " + val);
                listener.activity.switchHolterRestingImage.setEnabled(true);
            }
        }
    }
}
