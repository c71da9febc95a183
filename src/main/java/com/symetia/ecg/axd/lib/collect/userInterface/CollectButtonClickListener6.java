/*
 * Drives the collect button as a state machine over activity.collectMode. Modes 0, 3, 5 and 7
 * start a capture through monitorData, switch the view, disable switchHolterRestingIcon and move
 * to 1, 4, 6 and 8. Clicking in those running modes cancels or stops the capture, restores the
 * view, re-enables the icon and moves back. Mode 2 leaves collectMode unchanged and only opens one
 * of three holter dialogs. Values outside 0 to 8 do nothing apart from closing the switcher panel.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

/**
 * 按当前采集模式开始或取消采集
 */
final class CollectButtonClickListener6 implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    CollectButtonClickListener6(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // Any click first closes an open mode-switcher panel, then acts on the current mode.
        if (activity.switchHolterRestingVg.getVisibility() == View.VISIBLE)
        {
            activity.switchHolterRestingVg.setVisibility(View.GONE);
        }
        if (activity.collectMode == 0)
        {
            activity.showEcgCollecting();
            // Indices 7 to 11 cover the space-padded "--" between 还剩 and S. Only that part is
            // drawn 1.5 times larger and in colour. SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at
            // index 7 keep the style.
            SpannableString text = new SpannableString("正在采集，还剩 -- S结束");
            text.setSpan(new RelativeSizeSpan(1.5F), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.ecgCollectingNoticeText.setText(text);
            // The current epoch milliseconds are passed as a decimal string, made by concatenating
            // with "", together with 15.
            activity.monitorData.startDigestECGAction(System.currentTimeMillis() + "", 15);
            // Adding 1 turns 0 into 1, so the next click takes the cancel branch below.
            activity.collectMode += 1;
            // The switch icon stays disabled until the matching stop branch for mode 1, 4, 6 or 8
            // re-enables it.
            activity.switchHolterRestingIcon.setEnabled(false);
        }
        else if (1 == activity.collectMode)
        {
            activity.showCollectData();
            SpannableString text = new SpannableString("正在采集，还剩 -- S结束");
            text.setSpan(new RelativeSizeSpan(1.5F), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.ecgCollectingNoticeText.setText(text);
            // Cancelling returns collectMode to 0 and the collect-data view, so a later click
            // starts again.
            activity.monitorData.cancelCurrentCollectAction();
            activity.collectMode -= 1;
            activity.switchHolterRestingIcon.setEnabled(true);
        }
        else if (2 == activity.collectMode)
        {
            // The holter check runs on the connected device's version string. If it passes, a
            // retryCount of exactly 4 goes straight to holterUserInfoDialog. Any other retryCount
            // shows batteryWarningDialog first, and HolterDialogNoListener can then continue from
            // it to the same user-info dialog.
            if (InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString))
            {
                if (activity.retryCount != 4) {
                    activity.batteryWarningDialog.show();
                } else {
                    activity.holterUserInfoDialog.show();
                }
            }
            else {
                // If the version check fails, only this notice is shown; CancelYesListener2 closes
                // it.
                activity.noDeviceSupportDialog.show();
            }
        }
        else if (3 == activity.collectMode)
        {
            activity.showEcgCollecting();
            SpannableString text = new SpannableString("正在采集，还剩 -- S结束");
            text.setSpan(new RelativeSizeSpan(1.5F), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.ecgCollectingNoticeText.setText(text);
            // Mode 3 starts through catchExceptionAction instead of startDigestECGAction and jumps
            // to 4. Mode 4 below cancels and returns to 3.
            activity.monitorData.catchExceptionAction(System.currentTimeMillis() + "", 15);
            activity.collectMode = 4;
            activity.switchHolterRestingIcon.setEnabled(false);
        }
        else if (4 == activity.collectMode)
        {
            activity.showCatchException();
            SpannableString text = new SpannableString("正在采集，还剩 -- S结束");
            text.setSpan(new RelativeSizeSpan(1.5F), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.ecgCollectingNoticeText.setText(text);
            activity.monitorData.cancelCurrentCollectAction();
            activity.collectMode = 3;
            activity.switchHolterRestingIcon.setEnabled(true);
        }
        else if (5 == activity.collectMode)
        {
            // The value returned by startFactoryModeCatchData is kept in elapsedTime, and the
            // counter starts at "00:00:00". Mode 6 stops the capture and returns to 5.
            activity.elapsedTime = activity.monitorData.startFactoryModeCatchData(System.currentTimeMillis() + "");
            activity.showFactoryCounting("00:00:00");
            activity.collectMode = 6;
            activity.switchHolterRestingIcon.setEnabled(false);
        }
        else if (6 == activity.collectMode)
        {
            activity.monitorData.stopFactoryModeCatchData();
            activity.showFactoryMode();
            activity.collectMode = 5;
            activity.switchHolterRestingIcon.setEnabled(true);
        }
        else if (7 == activity.collectMode)
        {
            // Mode 7 starts the same factory capture as mode 5 but moves to 8 instead of 6.
            activity.elapsedTime = activity.monitorData.startFactoryModeCatchData(System.currentTimeMillis() + "");
            activity.showFactoryCounting("00:00:00");
            activity.collectMode = 8;
            activity.switchHolterRestingIcon.setEnabled(false);
        }
        else if (8 == activity.collectMode)
        {
            // Mode 8 stops like mode 6 but redraws through showFactoryAbnormal instead of
            // showFactoryMode.
            activity.monitorData.stopFactoryModeCatchData();
            activity.showFactoryAbnormal();
            activity.collectMode = 7;
            activity.switchHolterRestingIcon.setEnabled(true);
        }
    }
}
