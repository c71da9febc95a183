/*
 * Runs the mode button through the activity's integer stepCount, which holds both the chosen mode
 * and whether it is running. The pairs 0/1 (resting collection), 3/4 (monitor capture), 5/6 and
 * 7/8 (factory capture) and 9/10 (tutelage) each move to their partner value on a click. Step 2
 * (Holter) never changes stepCount and only checks the firmware version. The switch image is
 * disabled when a run starts and re-enabled when it stops, except in the tutelage pair. Values
 * outside 0 to 10 do nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;

class CollectModeButtonClickListener implements View.OnClickListener {

    final TestEcgCollectingActivity a;

    CollectModeButtonClickListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onClick(View v) {
        // Every click first closes an open mode picker, before the step is acted on.
        if (a.holterRestingSwitchGroup.getVisibility() == View.VISIBLE) {
            a.holterRestingSwitchGroup.setVisibility(View.GONE);
        }
        if (a.stepCount == 0) { // 开始采集
            a.prepareCollectingScreen();
            SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            // Characters 7 to 10 (end 11 is exclusive) are the " -- " placeholder for the
            // countdown; they are enlarged 1.5 times and coloured.
            spannableString.setSpan(new RelativeSizeSpan((float) 1.5), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            a.collectingNoticeView.setText(spannableString);
            // A fixed 15-second collection with a millisecond timestamp string as id; step 1 makes
            // the next click cancel it.
            a.monitor.startDigestECGAction(System.currentTimeMillis() + "", 15);
            a.stepCount = 1;
            a.holterRestingSwitchImage.setEnabled(false);
        } else if (1 == a.stepCount) {  // 取消采集
            // The notice is reset to the same placeholder, so a later start shows "--" instead of
            // a stale count.
            a.refreshCollectView();
            SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan((float) 1.5), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            a.collectingNoticeView.setText(spannableString);
            a.monitor.cancelCurrentCollectAction();
            a.stepCount = 0;
            a.holterRestingSwitchImage.setEnabled(true);
        } else if (2 == a.stepCount) {  // 动态心电
            // The same test as the collect button: a parsed version below 2.14 shows the
            // unsupported notice, and a null version goes straight to showHolterFunctionDetails.
            if (null != AppBluetoothMsg.mCurrentVersionDetails &&
                    Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.14) {
                final SelfDialogs dialogs = new SelfDialogs(a, false, "#03C874");
                dialogs.setNotice(false, null);
                dialogs.setMessage("该设备不支持动态心电");
                dialogs.setPositiveButton("确定", new VersionUnsupportedDialogDismissListener(this, dialogs));
                dialogs.show();
            } else if (null != AppBluetoothMsg.mCurrentVersionDetails &&
                    AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")) {
                a.checkIsCurrentVersionSupportHolterAction();
            } else {
                a.showHolterFunctionDetails();
            }
        } else if (3 == a.stepCount) {  // 监护模式，开始采集
            a.prepareCollectingScreen();
            SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan((float) 1.5), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            a.collectingNoticeView.setText(spannableString);
            // Monitor mode uses catchExceptionAction instead of startDigestECGAction, also for 15
            // seconds.
            a.monitor.catchExceptionAction(System.currentTimeMillis() + "", 15);
            a.stepCount = 4;
            a.holterRestingSwitchImage.setEnabled(false);
        } else if (4 == a.stepCount) {  // 监护模式，取消采集
            a.showMonitorModeView();
            SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan((float) 1.5), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            a.collectingNoticeView.setText(spannableString);
            a.monitor.cancelCurrentCollectAction();
            a.stepCount = 3;
            a.holterRestingSwitchImage.setEnabled(true);
        } else if (5 == a.stepCount) {  // 工厂模式，开始采集数据
            // The start time returned by the monitor is kept in startMillis, and the title starts
            // at "00:00:00".
            a.startMillis = a.monitor.startFactoryModeCatchData(System.currentTimeMillis() + "");
            a.startLocationScreenWithTitle("00:00:00");
            a.stepCount = 6;
            a.holterRestingSwitchImage.setEnabled(false);
        } else if (6 == a.stepCount) {  // 工厂模式，停止采集数据
            a.monitor.stopFactoryModeCatchData();
            // Steps 6 and 8 differ only in the reset call: stopLocationScreenWithTitle goes back
            // to step 5, and stopLocationScreenWithTitle2 goes back to step 7.
            a.stopLocationScreenWithTitle();
            a.stepCount = 5;
            a.holterRestingSwitchImage.setEnabled(true);
        } else if (7 == a.stepCount) {  // 开始采集数据
            a.startMillis = a.monitor.startFactoryModeCatchData(System.currentTimeMillis() + "");
            a.startLocationScreenWithTitle("00:00:00");
            a.stepCount = 8;
            a.holterRestingSwitchImage.setEnabled(false);
        } else if (8 == a.stepCount) {  // 停止采集数据
            a.monitor.stopFactoryModeCatchData();
            a.stopLocationScreenWithTitle2();
            a.stepCount = 7;
            a.holterRestingSwitchImage.setEnabled(true);
        } else if (9 == a.stepCount) {  // 辅导模式，开始监护
            // Unlike the other pairs, the tutelage steps leave the switch image's enabled state
            // alone.
            a.stepCount = 10;
            Toast.makeText(a, "开始监护模式", Toast.LENGTH_SHORT).show();
            a.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
            a.monitor.startTuelageMode();
        } else if (10 == a.stepCount) { // 辅导模式，结束监护
            a.stepCount = 9;
            Toast.makeText(a, "结束监护模式", Toast.LENGTH_SHORT).show();
            // Puts the picture back to its start image once tutelage ends.
            a.digestPictureView.setBackgroundResource(R.mipmap.icon_holter_star);
            a.monitor.endTulageMode();
        }
    }
}
