/*
 * Drives the main collect button as a state machine over the activity's shared currentIndex: each
 * press runs the action for the current value and moves it to its partner state, pairing 0 and 1
 * for resting capture, 3 and 4 for abnormal-event capture, 5 and 6 for observer mode, 7 and 8 for
 * factory file capture, and 9 and 10 for tutelage mode, while 2 starts holter. Starting a capture
 * disables holterSwitchImage and stopping it re-enables it. The menu listeners in this package set
 * currentIndex to a mode's idle value, so a mode must be chosen before this button acts on it.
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

final class CollectButtonClickListener2 implements View.OnClickListener {
        final EcgCollectingActivity collectingActivity;

        CollectButtonClickListener2(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onClick(View view) {
            // Any press first closes the mode menu if it is open, so every action below starts
            // with the menu hidden.
            if (collectingActivity.holterSwitchGroup.getVisibility()==View.VISIBLE)
                collectingActivity.holterSwitchGroup.setVisibility(View.GONE);

            // Index 0 starts a resting capture: old data is cleared, the countdown text is reset,
            // digestion starts with the current time in milliseconds as its string id and 15 as
            // the second argument, and the state becomes 1.
            if (0==collectingActivity.currentIndex) {///重新采集
                collectingActivity.clearData();
                SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                // Offsets 7 to 11 cover the " -- " placeholder after the comma and before the
                // final unit character, so the countdown value is drawn 1.5 times larger and in
                // orange #FF7F50; the end offset is exclusive, so the unit character stays
                // unstyled.
                spannableString.setSpan(sizeSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
                spannableString.setSpan(foregroundColorSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                collectingActivity.ecgCollectingNoticeText.setText(spannableString);
                collectingActivity.monitorData.startDigestECGAction(""+System.currentTimeMillis(), 15);
                collectingActivity.currentIndex = 1;
                collectingActivity.holterSwitchImage.setEnabled(false);
            } else if (1==collectingActivity.currentIndex) {///取消采集
                // Index 1 cancels the running capture, shows the data view again and returns to 0;
                // the placeholder text is restored so the next start begins from a blank
                // countdown.
                collectingActivity.showDataView();
                SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                spannableString.setSpan(sizeSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
                spannableString.setSpan(foregroundColorSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                collectingActivity.ecgCollectingNoticeText.setText(spannableString);

                collectingActivity.monitorData.cancelCurrentCollectAction();
                collectingActivity.currentIndex = 0;
                collectingActivity.holterSwitchImage.setEnabled(true);
            } else if (2==collectingActivity.currentIndex) {///开启HOLTER实时采集
                // Holter support depends on the device version string parsed as a float: below
                // 2.14, for example "2.13", only an info dialog is shown; text that is not numeric
                // makes parseFloat throw NumberFormatException.
                if (AppBluetoothMsg.mCurrentVersionDetails!=null && Float.parseFloat
                        (AppBluetoothMsg.mCurrentVersionDetails)<2.14) {
                    final SelfDialogs dialogs = new SelfDialogs(collectingActivity, false, "#03C874");
                    dialogs.setNotice(false, null);
                    dialogs.setMessage("该设备不支持动态心电");
                    // A new dialog is built on each press and dismissed by its own Yes listener;
                    // currentIndex stays 2, so the next press runs this check again.
                    dialogs.setPositiveButton("确定", new DismissDialogYesListener2(CollectButtonClickListener2.this, dialogs));
                    dialogs.show();
                } else if(AppBluetoothMsg.mCurrentVersionDetails!=null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")){
                    collectingActivity.startHolterAction();
                }else {
                    collectingActivity.showRealTimeBH();
                }
            } else if (3==collectingActivity.currentIndex) {///异常事件
                // Index 3 mirrors index 0 but starts the capture through catchExceptionAction and
                // moves to 4.
                collectingActivity.clearData();
                SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                spannableString.setSpan(sizeSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
                spannableString.setSpan(foregroundColorSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                collectingActivity.ecgCollectingNoticeText.setText(spannableString);
                collectingActivity.monitorData.catchExceptionAction("" + System.currentTimeMillis(), 15);
                collectingActivity.currentIndex = 4;
                collectingActivity.holterSwitchImage.setEnabled(false);
            } else if (4==collectingActivity.currentIndex) {//停止采集异常事件
                // Index 4 cancels with the same call as index 1 but restores the abnormal-event
                // view through showAB and returns to 3.
                collectingActivity.showAB();
                SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                spannableString.setSpan(sizeSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
                spannableString.setSpan(foregroundColorSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                collectingActivity.ecgCollectingNoticeText.setText(spannableString);
                collectingActivity.monitorData.cancelCurrentCollectAction();
                collectingActivity.currentIndex = 3;
                collectingActivity.holterSwitchImage.setEnabled(true);
            } else if (5 == collectingActivity.currentIndex) {//观察模式开启监测
                // Index 5 starts observer-mode capture; the value returned by
                // startFactoryModeCatchData is kept in startTimeMillis and the elapsed display
                // starts at 00:00:00.
                collectingActivity.startTimeMillis = collectingActivity.monitorData.startFactoryModeCatchData
                        (""+System.currentTimeMillis());
                collectingActivity.showObserverModeTimeCount("00:00:00");
                collectingActivity.currentIndex = 6;
                collectingActivity.holterSwitchImage.setEnabled(false);
            } else if (6 == collectingActivity.currentIndex) {//观察模式停止采集
                // Index 6 stops the capture, ends the observer timer and goes back to 5.
                collectingActivity.monitorData.stopFactoryModeCatchData();
                collectingActivity.finishObserverModeTime();
                collectingActivity.currentIndex = 5;
                collectingActivity.holterSwitchImage.setEnabled(true);
            } else if (7 == collectingActivity.currentIndex) {//出厂模式 开启文件采集
                // Index 7 uses the same start call as index 5; it differs in moving to 8 and in
                // ending with finishFactoryModeTime when stopped.
                collectingActivity.startTimeMillis = collectingActivity.monitorData.startFactoryModeCatchData
                        (""+System.currentTimeMillis());
                collectingActivity.showObserverModeTimeCount("00:00:00");
                collectingActivity.currentIndex = 8;
                collectingActivity.holterSwitchImage.setEnabled(false);
            } else if (8 == collectingActivity.currentIndex) {//出厂模式结束文件采集
                collectingActivity.monitorData.stopFactoryModeCatchData();
                collectingActivity.finishFactoryModeTime();
                collectingActivity.currentIndex = 7;
                collectingActivity.holterSwitchImage.setEnabled(true);
            }
            else if(9==collectingActivity.currentIndex){
                // Indices 9 and 10 toggle tutelage mode; the state is switched before the toast
                // and icon change, and holterSwitchImage is left untouched in both directions.
                collectingActivity.currentIndex=10;
                Toast.makeText(collectingActivity,"开始监护模式",Toast.LENGTH_SHORT).show();
                collectingActivity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
                collectingActivity. monitorData.startTuelageMode();
            }
            else if(10==collectingActivity.currentIndex){
                // Stopping swaps the icon back to the start image and calls endTulageMode on the
                // monitor.
                collectingActivity.currentIndex=9;
                Toast.makeText(collectingActivity,"结束监护模式",Toast.LENGTH_SHORT).show();
                collectingActivity.digestPictureText.setBackgroundResource(R.mipmap.icon_holter_star);
                collectingActivity. monitorData.endTulageMode();

            }
        }
    }
