/*
 * Applies one finished ECG recording to the collecting activity behind the handler, taking one of
 * three paths. In observer mode "1" the record is queued in ecgDataList; collectStatus "0" then
 * starts a new normal collection, and any other status resets the countdown text and shows the
 * digest view. Outside observer mode, ecgMode "1" uploads the record at once. Any other mode
 * queues the record and, when collectStatus is "0" and user info exists, hands it to
 * NormalModeUploadActivity and finishes 100 ms later; otherwise the same reset-and-digest path
 * runs.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.userInterface.NormalModeUploadActivity;

final class EcgFinishRunnable implements Runnable {
    final EcgMonitorDataHandler owner;
    final ECGData data;

    /**
     * A value of 0 or 1 picks the waitCount (0 or 3) that is set before showDigestView; any other
     * value skips the digest view but still re-enables the switch view.
     */
    final int sourceType;

    EcgFinishRunnable(EcgMonitorDataHandler owner, ECGData data, int file) {

        super();
        this.owner = owner;
        this.data = data;
        this.sourceType = file;
    }

    @Override
    public final void run() {

        // run in observer mode
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            // The record is added before the status check, so it is queued whether or not a new
            // collection starts.
            this.owner.activity.ecgDataList.add(this.data);
            if (this.owner.activity.collectStatus.equals("0")) {
                this.owner.activity.startNormalCollect();
            }
            else {
                // reset the remaining-time notice
                SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
                // Indices 7 to 11 cover the " -- " placeholder, so only that span is enlarged 1.5
                // times and coloured #FF7F50.
                spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                this.owner.activity.ecgCollectingNoticeView.setText(spannableString);

                // Source 0 sets waitCount to 0 and source 1 sets it to 3 before the digest view
                // appears; the log then shows the resulting pair, e.g. "3, 1".
                if (this.sourceType == 0) {
                    this.owner.activity.waitCount = 0;
                    this.owner.activity.showDigestView();
                }
                else if (this.sourceType == 1) {
                    this.owner.activity.waitCount = 3;
                    this.owner.activity.showDigestView();
                }

                Log.i("blb", "file source type:" + this.owner.activity.waitCount + ", " + this.sourceType);

                // Every path that reaches this point makes the switch view clickable again once
                // the result is handled.
                this.owner.activity.switchHolterRestingView.setEnabled(true);
            }
            return;
        }

        // run not in observer mode
        if (this.owner.activity.ecgMode.equals("1")) {
            // This path uploads the record directly and never adds it to ecgDataList.
            this.owner.activity.uploadEcgData(this.data);

            if (this.sourceType == 0) {
                this.owner.activity.waitCount = 0;
                this.owner.activity.showDigestView();
            }
            else if (this.sourceType == 1) {
                this.owner.activity.waitCount = 3;
                this.owner.activity.showDigestView();
            }

            Log.i("blb", "file source type:" + this.owner.activity.waitCount + ", " + this.sourceType);

            this.owner.activity.switchHolterRestingView.setEnabled(true);
        }
        else {
            this.owner.activity.ecgDataList.add(this.data);
            // Both conditions are needed: when user info is null, the code falls through to the
            // reset branch even with status "0".
            if (this.owner.activity.collectStatus.equals("0") && this.owner.activity.ecgUserInfo != null) {
                Intent intent = new Intent(this.owner.activity, NormalModeUploadActivity.class);
                intent.putExtra("ecg_user_info", this.owner.activity.ecgUserInfo);
                intent.putExtra("ecg_finish_data", this.data);
                this.owner.activity.startActivity(intent);
                // FinishActivityTask2 finishes this activity 100 ms after the upload screen is
                // launched.
                this.owner.activity.resultHandler.postDelayed(new FinishActivityTask2(this), 100);
            }
            else {
                // reset the remaining-time notice
                SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
                spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                this.owner.activity.ecgCollectingNoticeView.setText(spannableString);

                if (this.sourceType == 0) {
                    this.owner.activity.waitCount = 0;
                    this.owner.activity.showDigestView();
                }
                else if (this.sourceType == 1) {
                    this.owner.activity.waitCount = 3;
                    this.owner.activity.showDigestView();
                }

                Log.i("blb", "file source type:" + this.owner.activity.waitCount + ", " + this.sourceType);

                this.owner.activity.switchHolterRestingView.setEnabled(true);
            }
        }
    }

}
