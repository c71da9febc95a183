/*
 * Turns Bluetooth, connection and recording events from the InteractMonitorData base into changes
 * on a TestEcgCollectingActivity. Each callback reads and writes the activity's own fields and
 * views: Bluetooth and connection status, heart rate, battery and lead-off state, countdown text
 * and progress bar, dialogs and voice prompts. Some of these fields link the callbacks:
 * sentHolterInfo, set by sendHolterCmdResult, decides what disconnectedRemoteDevice shows, and the
 * holterCount counters raised by lead reports gate the battery and lead dialogs. When a recorded
 * file is saved, lost-packet details may be posted to a feedback URL, and then an ECGData record
 * is built and passed to the activity on the UI thread.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.utils.LogUtils;
import com.symetia.ecg.axd.lib.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Final subclass whose overridden hooks are where device events arrive; apart from the activity
 * reference it keeps no state, so all counters and flags live on the activity.
 */
final class ActivityMonitorCallback extends InteractMonitorData {
    /**
     * Activity whose views, dialogs, counters and private hooks the callbacks update; it is
     * separate from the host Activity handed to the base class.
     */
    final TestEcgCollectingActivity activity;
    
    //构造函数
    ActivityMonitorCallback(TestEcgCollectingActivity activity, Activity hostActivity, int mode, boolean autoConnect,
            int collectTime, String deviceMac, List<String> deviceMacs, int timeout) {
        // Forwards the constructor arguments in order, with the literal 1 in the fifth position;
        // the monitor activity is stored only after the base is built.
        super(hostActivity, mode, autoConnect, collectTime, 1, deviceMac, deviceMacs, timeout);
        this.activity = activity;
    }

    /**
     * Bluetooth on and off need no work here; the visible status changes are made in
     * bluetoothOning and bluetoothOffing.
     */
    @Override
    public final void bluetoothOn() {
    }

    @Override
    public final void bluetoothOff() {
    }

    @Override
    public final void bluetoothOning() {
        // Shows the open-Bluetooth icon and text; unlike bluetoothOffing, this plays no voice
        // prompt and touches no countdown.
        Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        this.activity.bluetoothStatusImage.setImageDrawable(drawable);
        this.activity.bluetoothStatusView.setText("蓝牙打开");
    }

    @Override
    public final void bluetoothOffing() {
        // Voice rule: while countdownTimes is 0 or more, any current speech is cut off so the
        // disconnect notice plays at once; at exactly -1 the notice plays only if nothing is being
        // spoken; other negative values play nothing.
        if(ECGGlobalSettings.isEcgcollectvoice()) {
            if(this.activity.countdownTimes >= 0) {
                this.activity.voiceTools.stop();
                TestEcgCollectingActivity.access$24300(this.activity, "心电采集仪断开");
            } else if(this.activity.countdownTimes == -1 && !this.activity.voiceTools.isSpeaking()) {
                TestEcgCollectingActivity.access$24300(this.activity, "心电采集仪断开");
            }
        }

        Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        this.activity.bluetoothStatusImage.setImageDrawable(drawable);
        this.activity.bluetoothStatusView.setText("蓝牙关闭");
        // A running countdown is cancelled only when both its task and its timer exist, so the
        // countdown never keeps ticking after Bluetooth goes off.
        if(this.activity.countdownTimes >= 0 && this.activity.countdownTask != null && this.activity.countdownTimer != null) {
            this.activity.countdownTask.cancel();
            this.activity.countdownTimer.cancel();
        }

    }

    @Override
    public final void connectedRemoteDevice() {
        // Runs the activity's access$18600 hook first, then closes a search-failure dialog still
        // on screen, because a live connection makes that failure stale.
        TestEcgCollectingActivity.access$18600(this.activity);
        if(this.activity.searchFailDialog != null && this.activity.searchFailDialog.isShowing()) {
            this.activity.searchFailDialog.dismiss();
        }

        //获取当前已经连接的设备mac地址
        activity.pendingText = this.getRemoteDeviceMac();
        if ((activity.pendingText != null) && (!"".equals(activity.pendingText))) {
            if (activity.deviceMacList != null) {
                // deviceMacList and deviceSnList are read as parallel lists: the index of the
                // matching MAC picks the serial number. Every match is handled, so a duplicate MAC
                // lets the last match decide the text.
                for (int index= 0;index<activity.deviceMacList.size();index++) {
                    if (activity.deviceMacList.get(index).equals(activity.pendingText)) {
                        //获取当前mac地址对应的sn序列号
                        if ((activity.deviceSnList != null) && (activity.deviceSnList.size() > 0)) {
                            String serial = activity.deviceSnList.get(index);
                            // Puts a space after each full group of four characters, e.g.
                            // "ABCD1234EF" becomes "ABCD 1234 EF"; a length that is a multiple of
                            // four ends with a trailing space.
                            serial = serial.replaceAll("(.{4})",  "$1 ");
                            activity.bondStatusView.setText("序列号：" + serial);
                        }else {
                            // When no serial numbers are known, the serial view is hidden rather
                            // than left with old text.
                            activity.bondStatusView.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }
        //设置蓝牙状态文字及图片更新
        Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        this.activity.bluetoothStatusImage.setImageDrawable(drawable);
        this.activity.bluetoothStatusView.setText("已连接");
        // Announces the connection to other receivers with the MAC and the current time in
        // milliseconds, both sent as strings.
        this.activity.sendBroadcast((new Intent("ecg.knx.remote.connected.macAddress")).putExtra("ecg_connected_mac", this.activity.pendingText).putExtra("ecg_send_broadcast_time", "" + System.currentTimeMillis()));
        // A new connection restarts the package counter at 0; totalPackageIndex later overwrites
        // it with each package index.
        this.activity.countdownSeconds = 0;

        this.activity.refreshCollectView();

    }

    @Override
    public final void disconnectedRemoteDevice() {
        // Lead and power views are reset to "---" because, once disconnected, their last values no
        // longer describe the device.
        Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        this.activity.bluetoothStatusImage.setImageDrawable(drawable);
        this.activity.bluetoothStatusView.setText("已断开");
        this.activity.leadFallStatusView.setText("---");
        this.activity.powerStatusView.setText("---");

        // Blocks the calling thread for one second before choosing which dialog to show; an
        // interrupt only prints the trace and goes on.
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // If the start command was accepted (see sendHolterCmdResult), the started dialog is
        // posted to the UI thread. Otherwise the disconnect handling runs only when
        // searchFailDialog exists and is hidden, so it never stacks on top of a search failure.
        if(this.activity.sentHolterInfo) {
            this.activity.runOnUiThread(new ShowStartedDialog(this));
        } else if(this.activity.searchFailDialog != null && !this.activity.searchFailDialog.isShowing()) {
            if(ECGGlobalSettings.isEcgcollectvoice()) {
                if(this.activity.countdownTimes >= 0) {
                    this.activity.voiceTools.stop();
                    TestEcgCollectingActivity.access$24300(this.activity, "心电采集仪断开");
                } else if(this.activity.countdownTimes == -1 && !this.activity.voiceTools.isSpeaking()) {
                    TestEcgCollectingActivity.access$24300(this.activity, "心电采集仪断开");
                }
            }

            // The disconnect dialog is shown only when the Bluetooth-off dialog exists and is not
            // already showing, so only one of the two appears.
            if (this.activity.bluetoothOffDialog != null) {
                if (!this.activity.bluetoothOffDialog.isShowing()){
                    this.activity.disconnectDialog.show();
                }
            }
            if(this.activity.countdownTimes >= 0 && this.activity.countdownTask != null && this.activity.countdownTimer != null) {
                this.activity.countdownTask.cancel();
                this.activity.countdownTimer.cancel();
            }
        }
    }

    @Override
    public final void refreshExtraLeftTime(int timeLeft) {
        // In digest modes "0" and "1", once fewer than 2 seconds remain the progress bar is
        // disabled and drawn in its disabled style; no branch here enables it again.
        if(this.activity.digestMode.equals("0") || this.activity.digestMode.equals("1") ) {
            if(timeLeft < 2) {
                this.activity.collectProgress.setEnabled(false);
                this.activity.collectProgress.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progress_collect_noenable));
            }
        }

        if(timeLeft >= 0) {
            // The "collection complete" prompt plays once, at one second left in mode "0".
            // firstRun is cleared so later ticks cannot repeat it, and it is skipped if other
            // speech is playing.
            if(timeLeft == 1 && this.activity.firstRun && ECGGlobalSettings.isEcgcollectvoice() && this.activity.digestMode.equals("0") && !this.activity.voiceTools.isSpeaking()) {
                TestEcgCollectingActivity.access$24300(this.activity, "心电采集完毕");
                this.activity.firstRun = false;
            }

            // At one second left an open holter alert dialog is closed, but only when voice
            // prompts are on and the mode is "0" or "1".
            if(timeLeft == 1 && ECGGlobalSettings.isEcgcollectvoice() && (this.activity.digestMode.equals("0") || this.activity.digestMode.equals("1")) && this.activity.holterAlertDialog != null && this.activity.holterAlertDialog.isShowing()) {
                this.activity.holterAlertDialog.dismiss();
            }

            if(this.activity.collectingNoticeView != null) {
                // The prefix before the number is eight characters, so index 7 is the space before
                // the digits. With timeLeft 25 the text is "正在采集，还剩 25 秒结束" and the span [7, 11)
                // covers " 25 ".
                SpannableString notice = new SpannableString("正在采集，还剩 "+ timeLeft + " 秒结束");
                if(timeLeft >= 10) {
                    // Two or more digits use an end index of 11; at 100 or more the span covers
                    // the space and three digits but not the trailing space.
                    notice.setSpan(new RelativeSizeSpan(1.5F), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    notice.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // A single digit uses an end index of 10, e.g. timeLeft 5 gives the span " 5
                    // ".
                    notice.setSpan(new RelativeSizeSpan(1.5F), 7, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    notice.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }
                this.activity.collectingNoticeView.setText(notice);
                if(this.activity.modeCode.equals("00")) {
                    // In mode "00" the elapsed count is total minus remaining, e.g. total 60 and
                    // timeLeft 45 show "15" against "60 秒".
                    LogUtils.e("collecttotaltime-timeLeft-->" + (activity.collectTotalTime - timeLeft));
                    this.activity.collectTimeView.setText(TestEcgCollectingActivity.buildCountSpannable("" + (activity.collectTotalTime - timeLeft), activity.collectTotalTime + " 秒"));
                    // The bar maximum is the total time times 32 (shift by 5), e.g. 60 seconds
                    // gives 1920. The bar shows collectState, which then rises by one for each
                    // tick.
                    this.activity.collectProgress.setMax(activity.collectTotalTime << 5);
                    this.activity.collectProgress.setProgress(activity.collectState);
                    ++this.activity.collectState;
                } else {
                    // Other modes count against a fixed 8 seconds, e.g. timeLeft 3 shows "5" of "8
                    // 秒".
                    this.activity.collectTimeView.setText(TestEcgCollectingActivity.buildCountSpannable("" + (8 - timeLeft), "8 秒"));
                }
            }
        }

    }

    @Override
    public final void heartRateChangeCallBack(int heartRate) {
        Log.v("hateChangeCallBac",String.valueOf(heartRate));
        // -1 is ignored and leaves the last display. Values above 310 or below 20 show "--". From
        // 60 to 100 inclusive the text is green and the icon green, and otherwise red; e.g. 72 is
        // green, 55 red, 315 "--".
        if (heartRate != -1) {
            if (heartRate > 310 || heartRate < 20) {
                //心跳率显示为无
                this.activity.heartRateView.setText("--");
            } else {
                //心率在60到100之间为绿色，否则为红色。
                if (heartRate <= 100 && heartRate >= 60) {
                    this.activity.heartRateImage.setImageResource(R.drawable.ecg_lv);
                    TestEcgCollectingActivity.access$24500(this.activity);
                    this.activity.heartRateView.setText(String.valueOf(heartRate));
                    this.activity.heartRateView.setTextColor(Color.parseColor("#03C874"));
                } else {
                    this.activity.heartRateImage.setImageResource(R.drawable.ecg_hong);
                    TestEcgCollectingActivity.access$24500(this.activity);
                    this.activity.heartRateView.setText(String.valueOf(heartRate));
                    this.activity.heartRateView.setTextColor(Color.parseColor("#F85A46"));
                }

                // Sets the same text the branch above already set, so both colour branches end
                // with the current rate shown.
                this.activity.heartRateView.setText(String.valueOf(heartRate));
            }
        }
    }

    @Override
    public final void refreshPower_LeadFall(int powerLevel, int[] leadStates) {
        // When holterStateCode is 0, the activity hooks access$24600 and access$12300 run on every
        // power/lead report before the display is updated.
        if (this.activity.holterStateCode == 0) {
            TestEcgCollectingActivity.access$24600(this.activity);
            TestEcgCollectingActivity.access$12300(this.activity);
        }

        //设置型号及版本号显示
        StringBuffer version;

        // With a device connected, the int version gets "0" and then "." inserted after its first
        // digit, e.g. 12 becomes "1.02", shown as "型号：<mode>(1.02)_1.5.4"; without one only the
        // SDK version is shown.
        if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
            version = new StringBuffer("" + AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion());
            version.insert(1, "0");
            version.insert(1, ".");
            this.activity.sdkVersionView.setText("型号：" + AppBluetoothMsg.mCurrentMode + "(" + version + ")_1.5.4");

        } else {
            this.activity.sdkVersionView.setText("SDK版本：V1.5.4");
        }


        // Stores the raw power level in userModeType before the level is checked; only levels 0 to
        // 4 change the image and text, and any other value leaves them as they were.
        this.activity.userModeType = powerLevel;
        Drawable powerDrawable;
        //超低电量
        if(powerLevel == 0) {
            // At level 0, and also at level 1 below, the access$24700 hook runs after dialogs V2
            // to V4 are closed, but only while V1 is not showing, the activity is visible and
            // holterCountF has passed 40.
            powerDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            this.activity.powerStatusImage.setImageDrawable(powerDrawable);
            this.activity.powerStatusView.setText("超低电");
            if ((activity.connectErrorDialogV1 == null || !activity.connectErrorDialogV1.isShowing()) &&
                    activity.visibleFlag == true && activity.holterCountF > 40) {
                if (activity.connectErrorDialogV2 != null) {
                    if (activity.connectErrorDialogV2.isShowing()) {
                        activity.connectErrorDialogV2.dismiss();
                    }
                }
                if (activity.connectErrorDialogV3 != null) {
                    if (activity.connectErrorDialogV3.isShowing()) {
                        activity.connectErrorDialogV3.dismiss();
                    }
                }

                if (activity.connectErrorDialogV4 != null) {
                    if (activity.connectErrorDialogV4.isShowing()) {
                        activity.connectErrorDialogV4.dismiss();
                    }
                }

                TestEcgCollectingActivity.access$24700(activity);
            }
        } else if(powerLevel == 1) {  //低电量
            powerDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            this.activity.powerStatusImage.setImageDrawable(powerDrawable);
            this.activity.powerStatusView.setText("低电量");
            if ((activity.connectErrorDialogV1 == null || !activity.connectErrorDialogV1.isShowing()) &&
                    activity.visibleFlag == true && activity.holterCountF > 40) {
                if (activity.connectErrorDialogV2 != null) {
                    if (activity.connectErrorDialogV2.isShowing()) {
                        activity.connectErrorDialogV2.dismiss();
                    }
                }
                if (activity.connectErrorDialogV3 != null) {
                    if (activity.connectErrorDialogV3.isShowing()) {
                        activity.connectErrorDialogV3.dismiss();
                    }
                }
                if (activity.connectErrorDialogV4 != null) {
                    if (activity.connectErrorDialogV4.isShowing()) {
                        activity.connectErrorDialogV4.dismiss();
                    }
                }
                TestEcgCollectingActivity.access$24700(activity);
            }

        } else if(powerLevel == 2) {

            powerDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            this.activity.powerStatusImage.setImageDrawable(powerDrawable);
            this.activity.powerStatusView.setText("中电量");
            // At mid power a short centred toast asks for a new battery and access$13400 runs, but
            // only while collectFinished is false; it repeats on each report at this level.
            if(this.activity.collectFinished == false) {
                Toast toast = Toast.makeText(this.activity, "心电记录仪电量不足，请更换新电池", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                TestEcgCollectingActivity.access$13400(this.activity);
            }
            // Levels 2, 3 and 4 close dialog V1 if it is open; levels 0 and 1 never do.
            if(activity.connectErrorDialogV1 != null) {
                if(activity.connectErrorDialogV1.isShowing()) {
                    activity.connectErrorDialogV1.dismiss();
                }
            }

        } else if(powerLevel == 3) {

            powerDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            this.activity.powerStatusImage.setImageDrawable(powerDrawable);
            this.activity.powerStatusView.setText("高电量");
            if(activity.connectErrorDialogV1 != null) {
                if(activity.connectErrorDialogV1.isShowing()) {
                    activity.connectErrorDialogV1.dismiss();
                }
            }

        } else if(powerLevel == 4) {

            powerDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            this.activity.powerStatusImage.setImageDrawable(powerDrawable);
            this.activity.powerStatusView.setText("满电量");
            if(activity.connectErrorDialogV1 != null) {
                if(activity.connectErrorDialogV1.isShowing()) {
                    activity.connectErrorDialogV1.dismiss();
                }
            }

        }

        //导联状态处理
        String leadText = "";
        Drawable leadDrawable = null;
        // Only an array of exactly eight lead states is checked; a value of 1 marks that lead as
        // fallen. Null or any other length leaves the drawable null and the text empty, which
        // clears the lead image and text below.
        if(leadStates != null && leadStates.length == 8) {
            int lead0 = leadStates[0];
            int lead1 = leadStates[1];
            int lead2 = leadStates[2];
            int lead3 = leadStates[3];
            int lead4 = leadStates[4];
            int lead5 = leadStates[5];
            int lead6 = leadStates[6];
            int lead7 = leadStates[7];
            // Both groups faulty: leads 0–1 and at least one of leads 2–7, e.g. {1,0,0,1,0,0,0,0}.
            if((lead0 == 1 || lead1 == 1) && (lead2 == 1 || lead3 == 1 || lead4 == 1 || lead5 == 1 || lead6 == 1 || lead7 == 1 )) {
                //前两路与其余导联均有脱落
                if(activity.connectErrorDialogV1 == null || !activity.connectErrorDialogV1.isShowing()) {
                    // holterCountF counts lead reports that arrive while V1 is not showing, in
                    // every branch; the battery dialogs above wait for it to pass 40.
                    activity.holterCountF++;
                }
                TestEcgCollectingActivity.access$13600(this.activity);
                TestEcgCollectingActivity.access$13700(this.activity);
                if (this.activity.connectErrorDialogV2 != null) {
                    if (this.activity.connectErrorDialogV2.isShowing()) {
                        TestEcgCollectingActivity.access$17100(this.activity);
                        this.activity.connectErrorDialogV2.dismiss();
                    }
                }
                if (this.activity.connectErrorDialogV3 != null) {
                    if (this.activity.connectErrorDialogV3.isShowing()) {
                        TestEcgCollectingActivity.access$17200(this.activity);
                        this.activity.connectErrorDialogV3.dismiss();
                    }
                }
                // V4 opens only on the report where holterCountD is exactly 31, so a fault must
                // persist for that many reports; this line calls isShowing on V4 without a null
                // check.
                this.activity.holterCountD++;
                if (!this.activity.connectErrorDialogV4.isShowing() && this.activity.holterCountD == 31) {
                    this.activity.connectErrorDialogV4.show();
                }

                //导联异常
                leadDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                this.activity.ecgCollectRunning = false;
                this.activity.leadFallStatusView.setTextColor(Color.parseColor("#FC0E2B"));
                leadText = "导联异常";
            } else {
                // From here at most one group is faulty; holterCountE counts these reports and
                // also decides when V4 may close in the one-group cases.
                if(activity.connectErrorDialogV1 == null || !activity.connectErrorDialogV1.isShowing()) {
                    activity.holterCountF++;
                }
                this.activity.holterCountE++;
                if (lead0 != 1 && lead1 != 1) {
                    if(lead2 != 1 && lead3 != 1 && lead4 != 1 && lead5 != 1 && lead6 != 1 && lead7 != 1) {
                        // All leads fine: holterCountC counts reports while any of V2, V3 or V4 is
                        // open. Each open dialog closes, with its own hook, only when the count is
                        // exactly 31.
                        if(this.activity.connectErrorDialogV2.isShowing() || this.activity.connectErrorDialogV3.isShowing() || this.activity.connectErrorDialogV4.isShowing()) {
                            this.activity.holterCountC++;
                        }
                        if(this.activity.connectErrorDialogV2 != null) {
                            if(this.activity.connectErrorDialogV2.isShowing() && this.activity.holterCountC == 31) {
                                TestEcgCollectingActivity.access$17100(this.activity);
                                this.activity.connectErrorDialogV2.dismiss();
                            }
                        }
                        if(this.activity.connectErrorDialogV3 != null) {
                            if(this.activity.connectErrorDialogV3.isShowing() && this.activity.holterCountC == 31) {
                                TestEcgCollectingActivity.access$17200(this.activity);
                                this.activity.connectErrorDialogV3.dismiss();
                            }
                        }
                        if(this.activity.connectErrorDialogV4 != null) {
                            if(this.activity.connectErrorDialogV4.isShowing() && this.activity.holterCountC == 31) {
                                TestEcgCollectingActivity.access$17800(this.activity);
                                this.activity.connectErrorDialogV4.dismiss();
                            }
                        }
                        //导联正常
                        leadDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
                        this.activity.leadFallStatusView.setTextColor(Color.parseColor("#FFFFFF"));
                        // ecgCollectRunning is true only in this all-normal case; every faulty
                        // branch sets it to false.
                        this.activity.ecgCollectRunning = true;
                        leadText = "导联正常";
                    } else {
                        // Only leads 2–7 faulty, e.g. {0,0,1,0,0,0,0,0}: V3 closes at once, V4
                        // closes only when holterCountE is 31, and V2 opens when holterCountA
                        // reaches 31.
                        TestEcgCollectingActivity.access$13600(this.activity);
                        if(this.activity.connectErrorDialogV3 != null) {
                            if(this.activity.connectErrorDialogV3.isShowing()) {
                                TestEcgCollectingActivity.access$17200(this.activity);
                                this.activity.connectErrorDialogV3.dismiss();
                            }
                        }
                        if(this.activity.connectErrorDialogV4 != null) {
                            if(this.activity.connectErrorDialogV4.isShowing() && this.activity.holterCountE == 31) {
                                TestEcgCollectingActivity.access$17800(this.activity);
                                this.activity.connectErrorDialogV4.dismiss();
                            }
                        }
                        this.activity.holterCountA++;
                        if (!this.activity.connectErrorDialogV2.isShowing() && this.activity.holterCountA == 31) {
                            this.activity.connectErrorDialogV2.show();
                        }

                        //导联异常
                        leadDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                        this.activity.leadFallStatusView.setTextColor(Color.parseColor("#FC0E2B"));
                        this.activity.ecgCollectRunning = false;
                        leadText = "导联异常";
                    }
                } else {
                    // Only leads 0–1 faulty, e.g. {0,1,0,0,0,0,0,0}: V2 closes at once, V4 closes
                    // only when holterCountE is 31, and V3 opens when holterCountB reaches 31.
                    TestEcgCollectingActivity.access$13600(this.activity);
                    if (this.activity.connectErrorDialogV2 != null) {
                        if (this.activity.connectErrorDialogV2.isShowing()) {
                            TestEcgCollectingActivity.access$17100(this.activity);
                            this.activity.connectErrorDialogV2.dismiss();
                        }
                    }
                    if (this.activity.connectErrorDialogV4 != null) {
                        if (this.activity.connectErrorDialogV4.isShowing() && this.activity.holterCountE == 31) {
                            TestEcgCollectingActivity.access$17800(this.activity);
                            this.activity.connectErrorDialogV4.dismiss();
                        }
                    }
                    this.activity.holterCountB++;
                    if (!this.activity.connectErrorDialogV3.isShowing() && this.activity.holterCountB == 31) {
                        this.activity.connectErrorDialogV3.show();
                    }

                    //导联异常
                    leadDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                    this.activity.leadFallStatusView.setTextColor(Color.parseColor("#FC0E2B"));
                    this.activity.ecgCollectRunning = false;
                    leadText = "导联异常";
                }
            }
        }

        // Always runs, even when no valid lead array arrived, so a bad report blanks the lead
        // display.
        this.activity.leadFallStatusImage.setImageDrawable(leadDrawable);
        this.activity.leadFallStatusView.setText(leadText);
    }

    @Override
    public final void sendHolterCmdResult(boolean success) {
        Log.i("blb", "holter result:" + success);
        if(success) {
            // The flag is kept for disconnectedRemoteDevice, which picks the started dialog only
            // after a successful command; the dialogs are posted because this callback may not run
            // on the UI thread.
            this.activity.sentHolterInfo = true;
            this.activity.runOnUiThread(new ShowStartedDialogAlt(this));
        } else {
            this.activity.sentHolterInfo = false;
            this.activity.runOnUiThread(new ShowStartFailedDialog(this));
        }

    }

    @Override
    public final void totalPackageIndex(int packageIndex) {
        // The package index is stored as countdownSeconds, the same field connectedRemoteDevice
        // sets to 0.
        this.activity.countdownSeconds = packageIndex;
        // From package 5 the digest picture view is enabled. The resting switch is enabled only
        // while resumeFlag is false, and flipping the flag keeps that from happening again.
        if(packageIndex >= 5) {
            this.activity.digestPictureView.setEnabled(true);
            if(!this.activity.resumeFlag) {
                this.activity.holterRestingSwitchImage.setEnabled(true);
                this.activity.resumeFlag = !this.activity.resumeFlag;
            }

            // A visibility of 0 is View.VISIBLE; the timer hooks run only in steps 6 or 8, with
            // the package count since startMillis converted by access$24400.
            if(this.activity.countTimerEcgView.getVisibility() == 0 && (this.activity.stepCount == 6 || this.activity.stepCount == 8)) {
                TestEcgCollectingActivity.access$23500(this.activity, TestEcgCollectingActivity.access$24400((long)packageIndex - this.activity.startMillis));
                // Once more than 9600 packages have passed since startMillis, a click on the
                // digest view is simulated, e.g. start 100 and index 9701 gives 9601.
                if((long)packageIndex - this.activity.startMillis > 9600L) {
                    this.activity.digestPictureView.performClick();
                }
            }
        }

    }

    @Override
    public final void binFileIsAlreadySave(boolean exists, String fileName, String absPath, int dataType) {

        // Everything here depends on the file having been saved; otherwise only a log line is
        // written.
        if(exists) {
            if (AppBluetoothMsg.mSdkBody != null && !"".equals(AppBluetoothMsg.mSdkBody)) {
                // A lost-packet report is sent only when mSdkBody is non-empty and mNoSdkBody is
                // not "0".
                if (!"0".equals(AppBluetoothMsg.mNoSdkBody)) {
                    List<String> strings = new ArrayList<String>();
                    // Splits on the full-width comma "，", not the ASCII comma, and removes
                    // duplicates before the list is rebuilt.
                    String[] parts = AppBluetoothMsg.mSdkBody.split("，");
                    String lostIndexes = "";
                    for (int i = 0; i < parts.length; i++) {
                        strings.add(parts[i]);
                    }
                    List<String> newSt = TestEcgCollectingActivity.removeDuplicates(strings);
                    // Prepending reverses the order and leaves a trailing separator, e.g.
                    // ["3","7","9"] becomes "9，7，3，".
                    for (int j = 0; j < newSt.size(); j++) {
                        lostIndexes = newSt.get(j) + "，" + lostIndexes;
                    }

                    JSONObject jsonObject = new JSONObject();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    try {
                        // Missing app id, MAC and version are sent as empty strings so the keys
                        // are always present; if a put fails, the content holds whatever keys were
                        // added before it.
                        if (!TextUtils.isEmpty(ECGGlobalSettings.getAppId())) {
                            jsonObject.put("app_id", ECGGlobalSettings.getAppId());
                        } else {
                            jsonObject.put("app_id", "");
                        }

                        if (!TextUtils.isEmpty(AppBluetoothMsg.mTargetMac)) {
                            jsonObject.put("device_mac", AppBluetoothMsg.mTargetMac);
                        } else {
                            jsonObject.put("device_mac", "");
                        }
                        if (!TextUtils.isEmpty(AppBluetoothMsg.mCurrentVersionDetails)) {
                            jsonObject.put("device_version", AppBluetoothMsg.mCurrentVersionDetails);
                        } else {
                            jsonObject.put("device_version", "");
                        }
                        jsonObject.put("GPS", "on");
                        jsonObject.put("user_id", AppBluetoothMsg.user_id);
                        jsonObject.put("body", "丢包序号(" + lostIndexes + ");" + "未补回(" + AppBluetoothMsg.mNoSdkBody + ")。");

                        LogUtils.e(" jsonObject.toString();-->" + jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The JSON is sent as a single string under "content", next to flat form
                    // fields describing the app and the handset.
                    hashMap.put("content",jsonObject.toString());
                    hashMap.put("feedback_type", "4");
                    hashMap.put("app_type", "7");
                    hashMap.put("app_version", "1.5.4");
                    hashMap.put("terminal_brand", Build.BRAND + "");
                    hashMap.put("terminal_os", "2");
                    hashMap.put("terminal_model", Build.MODEL + "[" + Build.VERSION.RELEASE + "]");

                    // 2G and 3G are both sent as "3g", 4G as "4g", and every other result as
                    // "wifi"; the "3g" starting value is always overwritten.
                    NetworkUtil.NetWorkType networkType = NetworkUtil.getNetworkType(this.activity);
                    String networkName = "3g";

                    if (networkType == NetworkUtil.NetWorkType.NET_2_G || networkType == NetworkUtil.NetWorkType.NET_3_G) {
                        networkName = "3g";
                    } else if (networkType == NetworkUtil.NetWorkType.NET_4_G) {
                        networkName = "4g";
                    } else {
                        networkName = "wifi";
                    }
                    hashMap.put("network_type", networkName);
                    // The post is asynchronous; its result goes to LoggingNetCall, and the code
                    // below does not wait for it.
                    OkHttpUtil.getInstance().post2(ApiUrls.getFeedbackUrl(), hashMap, new LoggingNetCall(this));
                }
            }
            // Run whether or not the feedback report was sent, before the record below is built.
            new ParseDeviceInfoTask2(this).run();
            String deviceMac = "";
            String deviceVersion = "";
            // MAC and version are read from the connected device only when getCollectMode is true;
            // otherwise they stay empty strings.
            if (ECGGlobalSettings.getCollectMode()) {
                deviceMac = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                deviceVersion = AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion() + "";
            }
            String brand = Build.BRAND + "";
            String model = Build.MODEL + "";
            String appVersion = "1.5.4";
            String packageName = this.activity.getPackageName();
            String osVersion = Build.VERSION.SDK_INT + "";

            // The save time is taken now, when the callback runs, and the data type is stored as
            // its decimal string.
            ECGData ecgData = new ECGData(fileName, absPath, System.currentTimeMillis(), deviceMac, deviceVersion
                    , brand, model, appVersion, packageName, osVersion, this.activity.unusedText2, this.activity.unusedText1, "" + TestEcgCollectingActivity.getVersionCode(this.activity), String.valueOf(dataType));

            // The record is handed to the UI thread together with the raw dataType so
            // CollectResultTask can act on the result.
            this.activity.runOnUiThread(new CollectResultTask(this, ecgData, dataType));

            Log.i("blb", "file name:" + fileName + ", absPath:" + absPath + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + this.activity.stepCount + ", " + dataType);
        } else {
            Log.i("blb", "file not exist:");
        }

    }

    @Override
    public final void discoveryFinish(int result) {
        // Result 1 shows the search-failure dialog, with a voice prompt if nothing is being
        // spoken, only when the disconnect and Bluetooth-off dialogs both exist and are hidden,
        // the exit dialog is absent or hidden, and the activity is not destroyed.
        if(result == 1) {
            if(this.activity.disconnectDialog != null && !this.activity.disconnectDialog.isShowing()
                    && this.activity.bluetoothOffDialog != null && !this.activity.bluetoothOffDialog.isShowing()
                    && !this.activity.isDestroyed()
                    && (this.activity.exitConfirmDialog == null || !this.activity.exitConfirmDialog.isShowing())) {
                if(ECGGlobalSettings.isEcgcollectvoice() && !this.activity.voiceTools.isSpeaking()) {
                    TestEcgCollectingActivity.access$24300(this.activity, "未连接上心电采集仪");
                }

                this.activity.searchFailDialog.show();
            }
        } else {
            // Any other result goes to the activity's access$19600 hook.
            TestEcgCollectingActivity.access$19600(this.activity);
        }

    }

    @Override
    public final void connectedSuccess() {
        // Normal collection starts first, then a short toast asks the user to wait for a stable
        // waveform before tapping start.
        this.activity.startNormalCollect();
        Toast.makeText(this.activity, "波形稳定后再点击开始", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void getVersionFailed() {
        //弹出获取版本号失败
        SelfDialogs dialogs = new SelfDialogs(this.activity, false, "#03C874");
        // The dialog has a single acknowledge button; OnStartFailedConfirm gets the dialog itself
        // so it can act on it when tapped.
        dialogs.setNotice(false, null);
        dialogs.setMessage("获取版本号失败");
        dialogs.setPositiveButton("我知道了", new OnStartFailedConfirm(this, dialogs));
        dialogs.show();
    }
}
