/*
 * Turns callbacks from the Bluetooth ECG layer it extends into updates on one
 * EcgCollectingActivity: status icons and texts, voice prompts, dialogs, progress and counters. It
 * reads and writes the activity's fields directly, so countDownSeconds, sent24HoursFlag, the
 * seconds counters, lastPackageIndex and the dialogs are state shared with the activity. On
 * connection, connectedRemoteDevice resets lastPackageIndex and shows the data view, then
 * totalPackageIndex and refreshPower_LeadFall update controls, battery and lead-off dialogs as
 * data arrives. sendHolterCmdResult sets sent24HoursFlag, which disconnectedRemoteDevice later
 * reads. binFileIsAlreadySave may post a lost-package report, then builds an ECGData record and
 * hands it to the UI thread.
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
 * EcgCollectingActivity 监听器实现 - 侦听硬件返回的数据
 */

final class EcgMonitorCallback extends InteractMonitorData {
    /**
     * The collecting screen every callback updates; its fields are read and written directly
     * rather than through accessors.
     */
    final EcgCollectingActivity activity;
    /**
     * Two activity references arrive: the collecting activity is kept for UI work, while the plain
     * Activity goes to the superclass together with the config values and a literal 1 as its
     * fourth argument.
     */
    EcgMonitorCallback(EcgCollectingActivity ecgCollectingActivity, Activity activity, int package_countdown_config, boolean package_countdown_reset, int bind_type, String base_server_url, List targetMacsList, int package_update_timeout) {
        super(activity, package_countdown_config, package_countdown_reset, 1, bind_type, base_server_url, targetMacsList, package_update_timeout);
        this.activity = ecgCollectingActivity;
    }
    /**
     * 连接成功
     */
    @Override
    public void connectedSuccess() {
        // Normal collection starts before the toast, so in collect mode the toast appears once the
        // waveform is already running.
        activity.startNormalCollect();
        if(ECGGlobalSettings.getCollectMode()){
            Toast.makeText(activity, "波形稳定后再点击开始", Toast.LENGTH_SHORT).show();
        }
        //24小时蓝牙断开时，重新连接后，如果24小时还在运行的话，继续动态图标
        if(AppBluetoothMsg.isHolterRuning){
            // The animation timer may not exist yet, so it is started only when the activity has
            // created it.
            if(activity.countDownAnimTimer!=null){
                activity.countDownAnimTimer.start();
            }
        }
    }
    /**
     * 蓝牙关闭
     */
    @Override
    public void bluetoothOff() {
    }
    /**
     * 蓝牙开启
     */
    @Override
    public void bluetoothOn() {
    }
    /**
     * 蓝牙正在关闭
     */
    @Override
    public void bluetoothOffing() {
        // Speech depends on countDownSeconds: at 0 or above any current speech is stopped and the
        // prompt spoken at once; at exactly -1 it is spoken only if nothing is speaking; below -1
        // nothing is spoken.
        if (ECGGlobalSettings.isEcgcollectvoice()) {
            if (activity.countDownSeconds >=0 ) {
                activity.voiceTools.stop();
                EcgCollectingActivity.speak(activity, "心电采集仪断开");
            }else if(activity.countDownSeconds==-1){
                if(!activity.voiceTools.isSpeaking()){
                    EcgCollectingActivity.speak(activity, "心电采集仪断开");
                }
            }
        }
        Drawable drawableBluetooth = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusImage.setImageDrawable(drawableBluetooth);
        activity.bluetoothStatusText.setText("蓝牙关闭");
        // Both the task and the timer must exist before either is cancelled, and only while a
        // countdown is still at 0 or above.
        if (activity.countDownSeconds >= 0) {
            if (activity.countDownTask != null && activity.countDownTimer != null) {
                activity.countDownTask.cancel();
                activity.countDownTimer.cancel();
            }
        }
    }
    /**
     * 蓝牙正在开启
     */
    @Override
    public void bluetoothOning() {
        Drawable drawableBluetooth = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        activity.bluetoothStatusImage.setImageDrawable(drawableBluetooth);
        activity.bluetoothStatusText.setText("蓝牙打开");
    }
    /**
     * 搜索结束
     */
    @Override
    public void discoveryFinish(int searchSuccessOrFail) {
        // A value of 1 leads to the search-failed handling; any other value resumes collecting
        // instead.
        if (searchSuccessOrFail == 1) {
            //判断未连断开提示框和蓝牙关闭提示框是否显示
            if (activity.disconnectDialog != null && !activity.disconnectDialog.isShowing() && activity.bluetoothOffDialog != null && !activity.bluetoothOffDialog.isShowing() && !activity.isDestroyed()) {
                // An open connect-error dialog takes priority: the method returns without voice or
                // a second dialog.
                if (activity.connectErrorDialog != null && activity.connectErrorDialog.isShowing()) {
                    return;
                }
                //语音提示
                if (ECGGlobalSettings.isEcgcollectvoice()) {
                    if (!activity.voiceTools.isSpeaking()) {
                        EcgCollectingActivity.speak(activity, "未连接上心电采集仪");
                    }
                }
                //显示搜索失败框
                activity.searchFailDialog.show();
            }
        } else {
            activity.resumeCollecting();
        }
    }
    /**
     * 刷新电量和导联状态
     */
    @Override
    public void refreshPower_LeadFall(int power_code, int[] leadCountArr) {
        String leadStatus = "";
        Drawable drawable = null;
        if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
            // The device version is reformatted as text: for a version of 215 the buffer becomes
            // "2015" after inserting "0" at index 1, then "2.015" after inserting "." at index 1.
            StringBuffer sb = new StringBuffer("" + AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion());
            sb.insert(1, "0");
            sb.insert(1, ".");
            String mode = AppBluetoothMsg.mCurrentMode;
            activity.sdkVersionText.setText("型号：" + mode + "(" + sb + ")" + "_1.5.4");
        } else {
            activity.sdkVersionText.setText("SDK版本：V1.5.4");
        }

        //保存电量等级
        activity.deviceType = power_code;
        if (power_code == 0) {
            //电量为0
            Drawable drawablePower0 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            activity.powerStatusImage.setImageDrawable(drawablePower0);
            activity.powerStatusText.setText("超低电");
            //低电量提示框未显示时才弹出
            if ((activity.lowBatteryDialog == null) || !(activity.lowBatteryDialog.isShowing())) {
                // The low-power dialog waits until dialogShowFlag is set and secondsF has passed
                // 40; secondsF only grows in the lead section below while the low-battery dialog
                // is hidden.
                if (activity.dialogShowFlag && activity.secondsF > 40) {
                    // Any open lead-off dialog is dismissed first, so only the low-power dialog is
                    // shown.
                    if (activity.xiongdaoDialog != null && activity.xiongdaoDialog.isShowing()) {
                        activity.xiongdaoDialog.dismiss();
                    }
                    if (activity.zhidaoDialog != null && activity.zhidaoDialog.isShowing()) {
                        activity.zhidaoDialog.dismiss();
                    }
                    if (activity.quanbuDialog != null && activity.quanbuDialog.isShowing()) {
                        activity.quanbuDialog.dismiss();
                    }
                    activity.showAllLeadsLowPowDialog();
                }
            }
        } else if (power_code == 1) {
            //低电
            Drawable drawablePower1 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            activity.powerStatusImage.setImageDrawable(drawablePower1);
            activity.powerStatusText.setText("低电量");
            //低电提醒
            if (activity.lowBatteryDialog == null || !activity.lowBatteryDialog.isShowing()) {
                if (activity.dialogShowFlag && activity.secondsF > 40) {
                    if (activity.xiongdaoDialog != null && activity.xiongdaoDialog.isShowing()) {
                        activity.xiongdaoDialog.dismiss();
                    }
                    if (activity.zhidaoDialog != null && activity.zhidaoDialog.isShowing()) {
                        activity.zhidaoDialog.dismiss();
                    }
                    if (activity.quanbuDialog != null && activity.quanbuDialog.isShowing()) {
                        activity.quanbuDialog.dismiss();
                    }
                    activity.showAllLeadsLowPowDialog();
                }
            }
        } else if (power_code == 2) {
            //中电量
            Drawable drawablePower3 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            activity.powerStatusImage.setImageDrawable(drawablePower3);
            activity.powerStatusText.setText("中电量");
            // The toast appears only while uploadFlag is false, and markLowPowerToastShown is
            // called right after showing it.
            if (!activity.uploadFlag) {
                //只提示一次
                Toast toast = Toast.makeText(activity, "心电记录仪电量不足，请更换新电池", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                activity.markLowPowerToastShown();
            }
            // Levels 2 to 4 close an open low-battery dialog, since the battery is no longer
            // reported low.
            if (activity.lowBatteryDialog != null && activity.lowBatteryDialog.isShowing()) {
                activity.lowBatteryDialog.dismiss();
            }
        } else if (power_code == 3) {
            //高电量
            Drawable drawablePower4 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            activity.powerStatusImage.setImageDrawable(drawablePower4);
            activity.powerStatusText.setText("高电量");
            if (activity.lowBatteryDialog != null && activity.lowBatteryDialog.isShowing()) {
                activity.lowBatteryDialog.dismiss();
            }
        } else if (power_code == 4) {
            //满电量
            Drawable drawablePower5 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            activity.powerStatusImage.setImageDrawable(drawablePower5);
            activity.powerStatusText.setText("满电量");
            if (activity.lowBatteryDialog != null && activity.lowBatteryDialog.isShowing()) {
                activity.lowBatteryDialog.dismiss();
            }
        }

        // Only an eight-entry array is evaluated; otherwise leadStatus stays empty and drawable
        // stays null, and both are still applied to the views at the end.
        if (leadCountArr != null && leadCountArr.length == 8) {
            int leadA = leadCountArr[0];
            int leadB = leadCountArr[1];
            int leadC = leadCountArr[2];
            int leadD = leadCountArr[3];
            int leadE = leadCountArr[4];
            int leadF = leadCountArr[5];
            int leadG = leadCountArr[6];
            int leadH = leadCountArr[7];
            // An entry equal to 1 is treated as abnormal. The first two entries form one group and
            // the last six another; this branch runs when at least one group has no 1, and the
            // else branch runs when both groups do.
            if ((leadA != 1 && leadB != 1) || (leadC != 1 && leadD != 1 && leadE != 1 && leadF != 1 && leadG != 1 && leadH != 1)) {
                // secondsF counts calls only while the low-battery dialog is hidden, which delays
                // the 40-call threshold of the power checks above.
                if ((activity.lowBatteryDialog == null) || !(activity.lowBatteryDialog.isShowing())) {
                    activity.secondsF++;
                }
                activity.secondsE++;
                // With both groups clear the status is normal; with only the first group clear,
                // the first dialog and secondsA are used; with only the last six clear, the second
                // dialog and secondsB are used.
                if (leadA != 1 && leadB != 1) {
                    if (leadC != 1 && leadD != 1 && leadE != 1 && leadF != 1 && leadG != 1 && leadH != 1) {
                        leadStatus = "导联正常";
                        //导联恢复正常后，计数满后关闭脱落提示框
                        if (activity.xiongdaoDialog.isShowing() || activity.zhidaoDialog.isShowing() || activity.quanbuDialog.isShowing()) {
                            activity.secondsNormal++;
                        }
                        // The test is for equality with 31, so dialogs close on the call where
                        // secondsNormal reaches 31 and not on later calls.
                        if (activity.xiongdaoDialog != null && activity.xiongdaoDialog.isShowing() && activity.secondsNormal == 31) {
                            activity.closeLeadFALL_A();
                            activity.xiongdaoDialog.dismiss();
                        }
                        if (activity.zhidaoDialog != null && activity.zhidaoDialog.isShowing() && activity.secondsNormal == 31) {
                            activity.closeLeadFALL_B();
                            activity.zhidaoDialog.dismiss();
                        }
                        if (activity.quanbuDialog != null && activity.quanbuDialog.isShowing() && activity.secondsNormal == 31) {
                            activity.closeLeadFALL_C();
                            activity.quanbuDialog.dismiss();
                        }
                        drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
                        activity.leadFallStatusText.setTextColor(Color.parseColor("#FFFFFF"));
                        // serverFlag is true only in this fully normal case; every abnormal branch
                        // sets it to false.
                        activity.serverFlag = true;
                    } else {
                        leadStatus = "导联异常";
                        activity.handleLeadFall();
                        // The other single-group dialog is closed at once, since only one group is
                        // now abnormal.
                        if (activity.zhidaoDialog != null && activity.zhidaoDialog.isShowing()) {
                            activity.closeLeadFALL_B();
                            activity.zhidaoDialog.dismiss();
                        }
                        // The all-leads dialog closes only on the call where secondsE, incremented
                        // on every partial or normal call, equals 31.
                        if (activity.quanbuDialog != null && activity.quanbuDialog.isShowing() && activity.secondsE == 31) {
                            activity.closeLeadFALL_C();
                            activity.quanbuDialog.dismiss();
                        }
                        activity.secondsA++;
                        // Equality with 31 means the dialog appears only on the call that brings
                        // secondsA to 31, for example after 31 such calls from 0, and not on later
                        // calls.
                        if (!(activity.xiongdaoDialog.isShowing()) && activity.secondsA == 31) {
                            //显示脱落A
                            activity.xiongdaoDialog.show();
                        }
                        drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                        activity.leadFallStatusText.setTextColor(Color.parseColor("#FC0E2B"));
                        activity.serverFlag = false;
                    }
                } else {
                    leadStatus = "导联异常";
                    activity.handleLeadFall();
                    if (activity.xiongdaoDialog != null && activity.xiongdaoDialog.isShowing()) {
                        activity.closeLeadFALL_A();
                        activity.xiongdaoDialog.dismiss();
                    }
                    if (activity.quanbuDialog != null && activity.quanbuDialog.isShowing() && activity.secondsE == 31) {
                        activity.closeLeadFALL_C();
                        activity.quanbuDialog.dismiss();
                    }
                    activity.secondsB++;
                    // Like secondsA above, the dialog shows only on the call where secondsB equals
                    // 31.
                    if (!(activity.zhidaoDialog.isShowing()) && (activity.secondsB == 31)) {
                        //显示脱落B
                        activity.zhidaoDialog.show();
                    }
                    drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                    activity.leadFallStatusText.setTextColor(Color.parseColor("#FC0E2B"));
                    activity.serverFlag = false;
                }
            } else {
                leadStatus = "导联异常";
                // secondsF is also counted here, so both the partial and the all-leads paths move
                // toward the low-power threshold while the low-battery dialog is hidden.
                if ((activity.lowBatteryDialog == null) || !(activity.lowBatteryDialog.isShowing())) {
                    activity.secondsF++;
                }
                activity.handleLeadFall();
                // Both the general and the all-leads fall handlers run, and both single-group
                // dialogs are closed so that only the all-leads dialog can remain.
                activity.handleAllLeadsFall();
                if (activity.xiongdaoDialog != null && activity.xiongdaoDialog.isShowing()) {
                    activity.closeLeadFALL_A();
                    activity.xiongdaoDialog.dismiss();
                }
                if (activity.zhidaoDialog != null && activity.zhidaoDialog.isShowing()) {
                    activity.closeLeadFALL_B();
                    activity.zhidaoDialog.dismiss();
                }
                activity.secondsD++;
                // The all-leads dialog appears on the call where secondsD reaches 31.
                if (!(activity.quanbuDialog.isShowing()) && (activity.secondsD == 31)) {
                    //显示脱落C
                    activity.quanbuDialog.show();
                }
                drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                activity.serverFlag = false;
                activity.leadFallStatusText.setTextColor(Color.parseColor("#FC0E2B"));
            }
        }
        activity.leadFallStatusImage.setImageDrawable(drawable);
        activity.leadFallStatusText.setText(leadStatus);
    }
    /**
     * 设备断开连接
     */
    @Override
    public void disconnectedRemoteDevice() {
        Drawable drawableBluetooth2 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusImage.setImageDrawable(drawableBluetooth2);
        activity.bluetoothStatusText.setText("已断开");
        activity.leadFallStatusText.setText("---");
        activity.powerStatusText.setText("---");
        try {
            // The calling thread pauses one second before deciding; an interruption is only
            // printed and the method carries on.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //当蓝牙断开时，判断是否启动24小时
        if (activity.sent24HoursFlag) {
            // When holter mode was started, the disconnect is expected, so the started dialog is
            // posted to the UI thread and none of the disconnect voice or dialog logic runs.
            activity.runOnUiThread(new ShowDynamicStartedDialogTask(this));
        } else {
            // Disconnect feedback is skipped while the search-failed dialog is up, so both are not
            // shown together.
            if (activity.searchFailDialog != null && !activity.searchFailDialog.isShowing()) {
                //语音提示
                if (ECGGlobalSettings.isEcgcollectvoice()) {
                    if (activity.countDownSeconds >= 0) {
                        activity.voiceTools.stop();
                        EcgCollectingActivity.speak(activity, "心电采集仪断开");
                    } else if (activity.countDownSeconds == -1) {
                        if (!activity.voiceTools.isSpeaking()) {
                            EcgCollectingActivity.speak(activity, "心电采集仪断开");
                        }
                    }
                }
                //如果蓝牙被手动关闭，蓝牙断开提示框不显示
                if (activity.bluetoothOffDialog != null && !activity.bluetoothOffDialog.isShowing()) {
                    activity.disconnectDialog.show();
                }
                //如果在倒计时结束后再关闭，不做任何响应
                if (activity.countDownSeconds >= 0) {
                    if (activity.countDownTask != null && activity.countDownTimer != null) {
                        activity.countDownTask.cancel();
                        activity.countDownTimer.cancel();
                    }
                }
            }
        }
    }
    /**
     * 蓝牙连接上设备
     */
    @Override
    public void connectedRemoteDevice() {
        //移除异常循环
        activity.cancelERROR_EXCEPTIONFlush();
        if (activity.searchFailDialog != null && activity.searchFailDialog.isShowing()) {
            activity.searchFailDialog.dismiss();
        }
        activity.hint = getRemoteDeviceMac();
        // Sizes must match because the index of the matching MAC is used to read deviceSnArray;
        // the MAC must also be non-empty.
        if (activity.targetMacs != null && activity.hint != null && !"".equals(activity.hint) && (activity.targetMacs.size() == activity.deviceSnArray.size())) {
            for (int i = 0; i < activity.targetMacs.size(); i++) {
                if (activity.targetMacs.get(i).equals(activity.hint)) {
                    //find this macAddress
                    if (activity.deviceSnArray != null && activity.deviceSnArray.size() > 0) {
                        String sn = activity.deviceSnArray.get(i);
                        // A space follows each group of four characters, so "ABCDEFGH" is shown as
                        // "ABCD EFGH " with a trailing space.
                        sn = sn.replaceAll("(.{4})", "$1 ");
                        activity.deviceSerialNumText.setText("序列号：" + sn);
                    } else {
                        //没有序列号，就赶紧隐藏
                        activity.deviceSerialNumText.setVisibility(View.GONE);
                    }
                }
            }
        }
        Drawable drawableBluetooth2 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        activity.bluetoothStatusImage.setImageDrawable(drawableBluetooth2);
        activity.bluetoothStatusText.setText("已连接");

        //广播已连接设备的MAC地址
        Intent connectedMacBroadcast = new Intent("ecg.knx.remote.connected.macAddress").putExtra("ecg_connected_mac", activity.hint).putExtra("ecg_send_broadcast_time", "" + System.currentTimeMillis());
        activity.sendBroadcast(connectedMacBroadcast);
        // The package counter restarts at 0 for each new connection; totalPackageIndex overwrites
        // it as packages arrive.
        activity.lastPackageIndex = 0;
        activity.showDataView();
    }
    /**
     * 用于更新总包序号
     */
    @Override
    public void totalPackageIndex(int total_package_index_start_zero) {
        // The counter is stored before the checks, so it tracks every index including those below
        // 5.
        activity.lastPackageIndex = total_package_index_start_zero;
        // The finish button is enabled from package index 5 on. holterSwitchEnabled makes the
        // holter switch get enabled only the first time.
        if (total_package_index_start_zero >= 5) {
            activity.digestPictureText.setEnabled(true);
            if (!activity.holterSwitchEnabled) {
                activity.holterSwitchImage.setEnabled(true);
                // This branch is only entered when the flag is false, so the toggle always sets it
                // to true.
                activity.holterSwitchEnabled = !activity.holterSwitchEnabled;
            }
            if (activity.factoryModeGroup.getVisibility() == View.VISIBLE) {
                // The factory countdown runs only while the factory group is visible and
                // currentIndex is 6 or 8.
                if (activity.currentIndex == 6 || activity.currentIndex == 8) {
                    long packageIndex = total_package_index_start_zero;
                    EcgCollectingActivity.showFactoryCountDown(activity, EcgCollectingActivity.formatDuration(packageIndex - activity.startTimeMillis));
                    //包序号超出上限后自动结束采集
                    if ((packageIndex - activity.startTimeMillis) > 9600L) {
                        activity.digestPictureText.performClick();
                    }
                }
            }
        }
    }
    /**
     * 监听该回调，根据心率判断
     */
    @Override
    public void heartRateChangeCallBack(int heart_rate) {
        Log.v("hateChangeCallBac", String.valueOf(heart_rate));
        // A value of -1 is ignored entirely and the previous display stays; other values outside
        // 20 to 310 show "--".
        if (heart_rate != -1) {
            if (heart_rate <= 310 && heart_rate >= 20) {
                // 60 to 100 inclusive gets the green image and text, any other value from 20 to
                // 310 the red one; for example 72 is green and 55 is red.
                if (heart_rate <= 100 && heart_rate >= 60) {
                    activity.heartRateImage.setImageResource(R.drawable.ecg_lv);
                    EcgCollectingActivity.startHeartAnimation(activity);
                    activity.heartRateText.setText(String.valueOf(heart_rate));
                    activity.heartRateText.setTextColor(Color.parseColor("#03C874"));
                } else {
                    activity.heartRateImage.setImageResource(R.drawable.ecg_hong);
                    EcgCollectingActivity.startHeartAnimation(activity);
                    activity.heartRateText.setText(String.valueOf(heart_rate));
                    activity.heartRateText.setTextColor(Color.parseColor("#F85A46"));
                }
                activity.heartRateText.setText(String.valueOf(heart_rate));
            } else {
                activity.heartRateText.setText("--");
            }
        }
    }
    /**
     * 获取版本号失败
     */
    @Override
    public void getVersionFailed() {
        // Each failure builds and shows a new dialog with a single positive button; the listener
        // receives both this callback and the dialog.
        final SelfDialogs getVersionFailedDialog = new SelfDialogs(activity, false, "#03C874");
        getVersionFailedDialog.setNotice(false, null);
        getVersionFailedDialog.setMessage("获取版本号失败");
        getVersionFailedDialog.setPositiveButton("我知道了", new FinishOnDialogYesListener (this, getVersionFailedDialog));
        getVersionFailedDialog.show();
    }
    /**
     * 24小时监测开启成功失败
     */
    @Override
    public void sendHolterCmdResult(boolean sendHolterCmdResult) {
        Log.i("blb", "holter result:" + sendHolterCmdResult);
        if (sendHolterCmdResult) {
            //holter began
            activity.sent24HoursFlag = true;
            activity.runOnUiThread(new ShowDynamicStartedDialogRetryTask(this));
        } else {
            //holter failed
            activity.sent24HoursFlag = false;
            activity.runOnUiThread(new ShowStartFailedDialogTask(this));
        }
    }
    /**
     * binFileSavePath isAlready save to phone or received data is NULL
     */
    @Override
    public void binFileIsAlreadySave(final boolean binFileStatus, final String fileName, final String absPath, final int fileSourceType) {
        if (binFileStatus) {
            //上传丢包序号 AppBluetoothMsg.mSdkBody
            if (AppBluetoothMsg.mSdkBody != null && !"".equals(AppBluetoothMsg.mSdkBody)) {
                // A report is sent only when the lost-package body is non-empty and the
                // not-recovered value is not the string "0".
                if (!"0".equals(AppBluetoothMsg.mNoSdkBody)) {
                    List<String> listLost = new ArrayList<>();
                    String strBroken = "";
                    // The body is split on the full-width comma, and duplicates are removed before
                    // the string is rebuilt.
                    String[] stringLostArr = AppBluetoothMsg.mSdkBody.split("，");
                    for (String lost : stringLostArr) {
                        listLost.add(lost);
                    }
                    List<String> lostList = EcgCollectingActivity.removeDuplicates(listLost);
                    for (int m = 0; m < lostList.size(); m++) {
                        String lostIndex = lostList.get(m);
                        // Each index is prepended, so the order is reversed and a trailing comma
                        // remains: for ["3", "7"] the result is "7，3，".
                        strBroken = lostIndex + "，" + strBroken;
                    }
                    String networkTypeName;
                    JSONObject jsonObject = new JSONObject();
                    HashMap<String, String> params = new HashMap<>();
                    try {
                        // Missing values are written as empty strings, so the JSON always carries
                        // the app_id, device_mac and device_version keys.
                        if(!TextUtils.isEmpty(ECGGlobalSettings.getAppId())){
                            jsonObject.put("app_id", ECGGlobalSettings.getAppId());
                        }else{
                            jsonObject.put("app_id", "");
                        }
                        if(!TextUtils.isEmpty(AppBluetoothMsg.mTargetMac)){
                            jsonObject.put("device_mac", AppBluetoothMsg.mTargetMac);
                        }else{
                            jsonObject.put("device_mac", "");
                        }
                        if(!TextUtils.isEmpty(AppBluetoothMsg.mCurrentVersionDetails)){
                            jsonObject.put("device_version", AppBluetoothMsg.mCurrentVersionDetails);
                        }else{
                            jsonObject.put("device_version", "");
                        }
                        jsonObject.put("GPS", "on");
                        jsonObject.put("user_id",AppBluetoothMsg.user_id);
                        jsonObject.put("body", "丢包序号("+strBroken+");"+"未补回("+AppBluetoothMsg.mNoSdkBody+")。");
                        LogUtils.e(" jsonObject.toString();-->" + jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If a put throws, the exception is printed and the content holds whatever was
                    // added before it.
                    params.put("content", jsonObject.toString());
                    params.put("feedback_type", "4");
                    params.put("app_type", "7");
                    params.put("app_version", "1.5.4");
                    params.put("terminal_brand", Build.BRAND + "");
                    params.put("terminal_os", "2");
                    params.put("terminal_model", Build.MODEL + "[" + Build.VERSION.RELEASE + "]");
                    //网络状况:wifi,3g,4g
                    NetworkUtil.NetWorkType networkType = NetworkUtil.getNetworkType(activity);
                    // 2G and 3G are both reported as "3g", 4G as "4g", and every other type,
                    // including none or unknown, as "wifi".
                    if (networkType == NetworkUtil.NetWorkType.NET_2_G || networkType == NetworkUtil.NetWorkType.NET_3_G) {
                        networkTypeName = "3g";
                    } else if (networkType == NetworkUtil.NetWorkType.NET_4_G) {
                        networkTypeName = "4g";
                    } else {
                        networkTypeName = "wifi";
                    }
                    params.put("network_type", networkTypeName);
                    // The report is posted asynchronously; its response is only passed to the
                    // logging callback and does not affect the record built below.
                    OkHttpUtil.getInstance().post2(ApiUrls.getFeedbackUrl(), params, new ResponseLoggingCall (this));
                }
            }
            // The location is filled in first, so the record below carries it.
            new SplitDeviceInfoTask (this).run();
            String targetMac = "";
            String deviceVersionNew = "";
            // The device MAC and version are taken from the device object only in collect mode;
            // otherwise both stay empty strings.
            if (ECGGlobalSettings.getCollectMode()){
                targetMac = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                deviceVersionNew = "" + AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion();
            }
            ECGData ecgData = new ECGData(fileName, absPath, System.currentTimeMillis(), targetMac, deviceVersionNew,  Build.BRAND + "", Build.MODEL + "", "1.5.4", activity.getPackageName(), "Android" + Build.VERSION.RELEASE, activity.latitude, activity.longitude, EcgCollectingActivity.getVersionCode(activity) + "", String.valueOf(fileSourceType));
            // The record is passed with its source type to a task on the UI thread, which receives
            // this callback along with them.
            activity.runOnUiThread(new HandleFinishedDataTask(this, ecgData, fileSourceType));
            Log.i("blb", "file name:" + fileName + ", absPath:" + absPath + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + activity.currentIndex + ", " + fileSourceType);
        } else {
            Log.i("blb", "file not exist:");
        }
    }
    /**
     * 采集剩余时间倒计时
     */
    @Override
    public void refreshExtraLeftTime(int extra_left_time) {
        if (activity.collectMode.equals("0") || activity.collectMode.equals("1")) {
            // In modes "0" and "1" the progress bar is disabled with its inactive drawable once
            // fewer than 2 seconds remain.
            if (extra_left_time < 2) {
                activity.collectProgress.setEnabled(false);
                activity.collectProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_collect_noenable));
            }
        }

        if (extra_left_time >= 0) {
            // The "collection finished" prompt plays once: voiceReady is cleared only after
            // speaking, and only in mode "0" when nothing else is speaking.
            if (extra_left_time == 1) {
                if (activity.voiceReady && ECGGlobalSettings.isEcgcollectvoice()) {
                    if (activity.collectMode.equals("0")) {
                        if (!activity.voiceTools.isSpeaking()) {
                            EcgCollectingActivity.speak(activity, "心电采集完毕");
                            activity.voiceReady = false;
                        }
                    }
                }
            }
            //关闭语音框
            if (extra_left_time == 1 && ECGGlobalSettings.isEcgcollectvoice()) {
                if (activity.collectMode.equals("0") || activity.collectMode.equals("1")) {
                    if (activity.stopCollectDialog != null && activity.stopCollectDialog.isShowing()) {
                        activity.stopCollectDialog.dismiss();
                    }
                }
            }
            //倒计时
            if (activity.ecgCollectingNoticeText != null) {
                String timeReal = "正在采集，还剩 " + extra_left_time + " 秒结束";
                SpannableString ss = new SpannableString(timeReal);
                // Offset 7 is the space before the number. For 15 the text has " 15 " at [7, 11),
                // so the enlarged colored span covers the space, both digits and the next space;
                // for 5, [7, 10) covers " 5 ".
                if (extra_left_time >= 10) {
                    ss.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(new RelativeSizeSpan(1.5f), 7, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                activity.ecgCollectingNoticeText.setText(ss);
                if (activity.currentMode.equals("00")) {
                    // This is elapsed time despite its name: with a total of 60 and 45 left it is
                    // 15, shown against "60 秒".
                    int timeLeft = activity.collectTotalTime - extra_left_time;
                    LogUtils.e("collecttotaltime-timeLeft-->" + timeLeft);
                    activity.ecgCollectTimeText.setText(EcgCollectingActivity.spanSizedText("" + timeLeft, activity.collectTotalTime + " 秒"));
                    // The maximum is the total times 32, for example 1920 for 60 seconds, while
                    // progress is exceptionCount, which grows by one per call.
                    activity.collectProgress.setMax(activity.collectTotalTime << 5);
                    activity.collectProgress.setProgress(activity.exceptionCount);
                    activity.exceptionCount++;
                } else {
                    // Outside mode "00" the display assumes an 8-second run: with 3 left it shows
                    // 5 of "8 秒".
                    activity.ecgCollectTimeText.setText(EcgCollectingActivity.spanSizedText("" + (8 - extra_left_time), "8 秒"));
                }
            }
        }
    }
}
