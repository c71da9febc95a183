/*
 * Drives the factory screen's start/stop button as a state machine on activity.uiState. Each click
 * moves between the two states of a pair: 0 and 1 for digest collection, 3 and 4 for exception
 * capture, 5 and 6 or 7 and 8 for factory-mode capture, and 9 and 10 for tutelage mode. Each move
 * calls the matching monitorData start or stop method and updates the screen. Starting a capture
 * disables restingSwitchImage and stopping re-enables it, so the mode can only be switched while
 * idle. State 2 starts nothing and instead opens a user details screen or a dialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class FactoryModeStateClickListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    FactoryModeStateClickListener(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void onClick(View view) {
        // The resting switch panel is closed on every click; a state outside 0 to 10 does nothing
        // else.
        if (this.activity.restingSwitchGroup.getVisibility() == 0) {
            this.activity.restingSwitchGroup.setVisibility(View.GONE);
        }
        SpannableString spannableString;
        if (this.activity.uiState == 0) {
            KnxFacoryActivity.showCollecting(this.activity);
            spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            // Span 7..11 covers the four characters " -- " (space, two dashes, space), enlarged
            // 1.5x and coloured.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.activity.collectingNoticeText.setText(spannableString);
            // The current epoch time in milliseconds, as a decimal string, is passed as the id of
            // this collection.
            this.activity.monitorData.startDigestECGAction("" + System.currentTimeMillis(), 15);
            // The state advances only after the start call, so the next click takes the cancel
            // branch.
            this.activity.uiState = 1;
            this.activity.restingSwitchImage.setEnabled(false);
        } else if (1 == this.activity.uiState) {
            // Stopping resets the notice to the placeholder countdown and cancels the running
            // action before returning to state 0.
            KnxFacoryActivity.showCollectData(this.activity);
            spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.activity.collectingNoticeText.setText(spannableString);
            this.activity.monitorData.cancelCurrentCollectAction();
            this.activity.uiState = 0;
            this.activity.restingSwitchImage.setEnabled(true);
        } else if (2 == this.activity.uiState) {
            // Holter support is judged from the remote device version string. requestCode 4 opens
            // UserDetailsActivity for result 10010, any other request code shows lowBatteryDialog,
            // and an unsupported device shows unsupportedDialog.
            if (InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString)) {
                if (this.activity.requestCode == 4) {
                    Intent intent = new Intent(this.activity, UserDetailsActivity.class);
                    this.activity.startActivityForResult(intent, 10010);
                } else {
                    this.activity.lowBatteryDialog.show();
                }
            } else {
                this.activity.unsupportedDialog.show();
            }
        } else if (3 == this.activity.uiState) {
            KnxFacoryActivity.showCollecting(this.activity);
            spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.activity.collectingNoticeText.setText(spannableString);
            // Follows the same flow as state 0, but starts exception capture and moves to state 4.
            this.activity.monitorData.catchExceptionAction("" + System.currentTimeMillis(), 15);
            this.activity.uiState = 4;
            this.activity.restingSwitchImage.setEnabled(false);
        } else if (4 == this.activity.uiState) {
            KnxFacoryActivity.showCatchException(this.activity);
            spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.activity.collectingNoticeText.setText(spannableString);
            this.activity.monitorData.cancelCurrentCollectAction();
            this.activity.uiState = 3;
            this.activity.restingSwitchImage.setEnabled(true);
        } else if (5 == this.activity.uiState) {
            // The value returned by the start call is kept in lastTickTime, and the time display
            // starts from 00:00:00.
            this.activity.lastTickTime = this.activity.monitorData.startFactoryModeCatchData("" + System.currentTimeMillis());
            KnxFacoryActivity.showFactoryCountdown(this.activity, "00:00:00");
            this.activity.uiState = 6;
            this.activity.restingSwitchImage.setEnabled(false);
        } else if (6 == this.activity.uiState) {
            this.activity.monitorData.stopFactoryModeCatchData();
            // Stopping returns to state 5 with the plain factory layout; states 7 and 8 behave the
            // same way but show the abnormal layout.
            this.activity.showFactoryMode();
            this.activity.uiState = 5;
            this.activity.restingSwitchImage.setEnabled(true);
        } else if (7 == this.activity.uiState) {
            this.activity.lastTickTime = this.activity.monitorData.startFactoryModeCatchData("" + System.currentTimeMillis());
            KnxFacoryActivity.showFactoryCountdown(this.activity, "00:00:00");
            this.activity.uiState = 8;
            this.activity.restingSwitchImage.setEnabled(false);
        } else if (8 == this.activity.uiState) {
            this.activity.monitorData.stopFactoryModeCatchData();
            KnxFacoryActivity.showFactoryAbnormal(this.activity);
            this.activity.uiState = 7;
            this.activity.restingSwitchImage.setEnabled(true);
        } else if (9 == this.activity.uiState) {
            // The state flips before the monitor call, and the icon switches to the stop image, so
            // the button shows what the next click will do.
            this.activity.uiState = 10;
            Toast.makeText(this.activity, "开始监护模式", Toast.LENGTH_SHORT).show();
            this.activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
            this.activity.monitorData.startTuelageMode();
        } else if (10 == this.activity.uiState) {
            this.activity.uiState = 9;
            Toast.makeText(this.activity, "结束监护模式", Toast.LENGTH_SHORT).show();
            this.activity.digestPictureView.setBackgroundResource(R.mipmap.icon_holter_star);
            this.activity.monitorData.endTulageMode();
        }
    }
}
