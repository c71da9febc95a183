/*
 * Runs on the UI thread after a recording is queued in observer mode 0. It resets the collecting
 * notice to a placeholder, picks the activity's view by result type, and re-enables the
 * Holter/resting switch icon.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

final class CollectProgressUpdater implements Runnable {

    final MonitorDataListener listener;
    final int resultType;

    CollectProgressUpdater(MonitorDataListener listener, int resultType) {
        this.listener = listener;
        this.resultType = resultType;
    }

    @Override
    public final void run() {
        // The text reads "Collecting, -- seconds left". Span 7–11 covers " -- " (space, two
        // dashes, space) at 1.5× size and coral colour, the same range refreshExtraLeftTime
        // highlights for a two-digit countdown.
        SpannableString noticeText = new SpannableString("正在采集，还剩 -- 秒结束");
        noticeText.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        noticeText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.listener.activity.ecgCollectingNoticeText.setText(noticeText);
        // Result 0 sets source type 0 and shows data. Result 1, an exception capture, sets type 3
        // and shows the exception view with the count of such files.
        // Other values change neither.
        if (this.resultType == 0) {
            this.listener.activity.fileSourceType = 0;
            this.listener.activity.showCollectData();
        } else if(this.resultType == 1) {
            this.listener.activity.fileSourceType = 3;
            this.listener.activity.showCatchException();
        }
        Log.i("blb", "file source type:" + this.listener.activity.fileSourceType + ", " + this.resultType);
        // Re-enabled for every result type, including values the branches above ignore.
        this.listener.activity.switchHolterRestingIcon.setEnabled(true);
    }
}
