/*
 * Receives collection and Bluetooth events through the InteractMonitorData base class and turns
 * each one into changes on the owning KnxFacoryActivity. These cover the battery, lead, Bluetooth
 * and heart-rate status views, a remaining-time notice, and several dialogs. The callbacks share
 * state only through the activity's fields: they write commandSent, isCollecting, finishFlag,
 * countdownSeconds and the location strings, which other callbacks and the activity read. After a
 * recording file is saved, an ECGData record is built and EcgPlaybackActivity is opened. The
 * Holter command result, and a disconnect after that command, hand off to small Runnable tasks
 * that show a notice and later finish the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

import java.util.List;

//数据回调
final class CollectDataCallback extends InteractMonitorData {

    /**
     * Every callback below reads and writes this activity's views and fields, and the helper tasks
     * created here reach the activity only through this field.
     */
    final KnxFacoryActivity activity;

    /**
     * Passes its arguments on to InteractMonitorData unchanged, except the fourth, which is fixed
     * at 1. The activity is kept separately for the callbacks.
     */
    CollectDataCallback(KnxFacoryActivity knxFacoryActivity, Activity handler,
                        int uiHandler, boolean refreshUI, int controlType, String permission, List fileList, int collectMode) {
        super(handler, uiHandler, refreshUI, 1, controlType, permission, fileList, collectMode);
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void binFileIsAlreadySave(boolean exists, String infoText, String showError, int pendingType) {
        // A record is only built when the file exists; otherwise the call just writes a log line.
        if (exists) {
            // The task fills latitude and longitude first; the ECGData built below
            // takes the values those fields then hold.
            new ConfigSplitTask(this).run();
            // MAC and firmware version stay empty unless ECGGlobalSettings.getCollectMode() is
            // true, in which case both are read from the global device link
            // AppBluetoothMsg.g_receiveDataFromDevice.
            String macAddress = "";
            String remoteDeviceVersion = "";
            if (ECGGlobalSettings.getCollectMode()) {
                macAddress = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                remoteDeviceVersion = "" + AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion();
            }
            // infoText and showError become the first two ECGData fields; the log line below
            // labels them file name and absolute path. The other fields describe the phone (brand,
            // model, SDK level), the app (fixed version string, package name, version code) and
            // the location that ConfigSplitTask just wrote. pendingType comes last, as a string.
            ECGData ecgData = new ECGData(infoText, showError, System.currentTimeMillis(), macAddress, remoteDeviceVersion,
                    "" + Build.BRAND,
                    "" + Build.MODEL,
                    "1.5.4", activity.getPackageName(), "" + Build.VERSION.SDK_INT,
                    activity.latitude, activity.longitude,
                    "" + KnxFacoryActivity.getVersionCode(activity),
                    String.valueOf(pendingType));
            // Observer mode "1" starts playback directly from this call, and "0" posts the same
            // start to the UI thread through PlaybackLaunchTask. Any other value opens nothing and
            // only logs. Both paths set isuploadactivity to true on the intent.
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                Intent intent = new Intent(activity, EcgPlaybackActivity.class);
                intent.putExtra("ecg_source_obj", ecgData);
                intent.putExtra("isuploadactivity", true);
                activity.startActivity(intent);
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.runOnUiThread(new PlaybackLaunchTask(this, ecgData));
            }
            Log.i("blb", "file name:" + infoText + ", absPath:" + showError + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + activity.uiState + ", " + pendingType);
        } else {
            Log.i("blb", "file not exist:");
        }
    }

    @Override
    public final void refreshExtraLeftTime(int remainingSeconds) {
        // A negative count, or a missing notice view, leaves the previous text in place.
        if (remainingSeconds >= 0 && activity.collectingNoticeText != null) {
            SpannableString spannableString = new SpannableString("正在采集，还剩 " + remainingSeconds + " 秒结束");
            if (remainingSeconds >= 10) {
                // The span starts at index 7, the space before the number. For 25 it covers
                // indices 7 to 10: space, "25", space. The widths fit one- or two-digit counts.
                spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Below 10 the number has one digit, so the span ends one index earlier: for 7 it
                // covers indices 7 to 9, which are space, "7" and space.
                spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            activity.collectingNoticeText.setText(spannableString);
        }
    }

    @Override
    public final void totalPackageIndex(int packageIndex) {
        // The incoming package index is stored in countdownSeconds, the same field
        // connectedRemoteDevice resets to 0, and is used below as the elapsed count.
        activity.countdownSeconds = packageIndex;
        // Nothing is enabled before the fifth package; from index 5 onward every call runs the
        // checks below.
        if (packageIndex >= 5) {
            activity.digestPictureView.setEnabled(true);
            // The first qualifying call with finishFlag false enables restingSwitchImage and flips
            // finishFlag to true, so later calls skip this block.
            if (!activity.finishFlag) {
                activity.restingSwitchImage.setEnabled(true);
                boolean toggledFlag = !activity.finishFlag;
                activity.finishFlag = toggledFlag;
            }
            // Visibility 0 is View.VISIBLE, so the countdown only updates while countTimerText is
            // shown, and only when uiState is 6 or 8.
            if (activity.countTimerText.getVisibility() == 0) {
                if (activity.uiState == 6 || activity.uiState == 8) {
                    // The elapsed count is packageIndex minus lastTickTime. For example, index
                    // 9700 with lastTickTime 50 displays 9650 through formatDuration and, being
                    // above 9600, triggers the click below.
                    KnxFacoryActivity.showFactoryCountdown(activity, KnxFacoryActivity.formatDuration((long) packageIndex - activity.lastTickTime));
                    // digestPictureView is clicked programmatically whenever the difference
                    // exceeds 9600. The check runs on every later call too, so the click repeats
                    // for as long as the condition holds.
                    if (((long) packageIndex) - activity.lastTickTime > 9600) {
                        activity.digestPictureView.performClick();
                    }
                }
            }
        }
    }

    @Override
    public final void heartRateChangeCallBack(int heartRate) {
        Log.v("hateChangeCallBac", String.valueOf(heartRate));
        // -1 is ignored entirely. Values above 310 or below 20 show "--" without touching the icon
        // or colour. From 60 to 100 inclusive the green icon and colour are used, and every other
        // value in range gets the red ones. For example, 45 shows red, 72 shows green and 350
        // shows "--".
        if (heartRate == -1) return;
        if (heartRate > 310 || heartRate < 20) {
            activity.heartRateText.setText("--");
        } else {
            // Both branches restart the heart animation and set the number; they differ only in
            // drawable and text colour.
            if (heartRate > 100 || heartRate < 60) {
                activity.heartRateImage.setImageResource(R.drawable.ecg_hong);
                KnxFacoryActivity.startHeartAnimation(activity);
                activity.heartRateText.setText(String.valueOf(heartRate));
                activity.heartRateText.setTextColor(Color.parseColor("#F85A46"));
            } else {
                activity.heartRateImage.setImageResource(R.drawable.ecg_lv);
                KnxFacoryActivity.startHeartAnimation(activity);
                activity.heartRateText.setText(String.valueOf(heartRate));
                activity.heartRateText.setTextColor(Color.parseColor("#03C874"));
            }
            activity.heartRateText.setText(String.valueOf(heartRate));
        }
    }

    @Override
    public final void refreshPower_LeadFall(int batteryLevel, int[] leadFrequency) {
        Drawable drawable;
        KnxFacoryActivity knxFacoryActivity = activity;
        // The battery level is stored in the activity's requestCode field.
        knxFacoryActivity.requestCode = batteryLevel;
        // Levels 0 to 4 map to the empty, low, medium, high and full icons and labels. Any other
        // value leaves powerStatusText as it was, and drawable stays unset until the lead branch
        // below assigns it.
        if (batteryLevel == 0) {
            drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerStatusText.setText("没电");
        } else if (batteryLevel == 1) {
            drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerStatusText.setText("低电量");
        } else if (batteryLevel == 2) {
            drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerStatusText.setText("中电量");
        } else if (batteryLevel == 3) {
            drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerStatusText.setText("高电量");
        } else if (batteryLevel == 4) {
            drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerStatusText.setText("满电量");
        }

        // The first pass lists the fallen leads: a 1 at index i means lead i is off, where indices
        // 0 and 1 are limb leads and 2 to 7 are V1 to V6. Only whether this list is empty decides
        // the branch below.
        String leadName = new String("");
        for (int i = 0; i < leadFrequency.length; i++) {
            if (leadFrequency[i] == 1) {
                switch (i) {
                    case 0:
                        leadName += "1,";
                        break;
                    case 1:
                        leadName += "2,";
                        break;
                    case 2:
                        leadName += "V1,";
                        break;
                    case 3:
                        leadName += "V2,";
                        break;
                    case 4:
                        leadName += "V3,";
                        break;
                    case 5:
                        leadName += "V4,";
                        break;
                    case 6:
                        leadName += "V5,";
                        break;
                    case 7:
                        leadName += "V6,";
                        break;
                }
            }
        }
        String leadText = leadName;
        if (leadText.length() != 0) {
            leadText.substring(0, leadText.length() - 1);
            leadText = "胸导";
            String limbLeads = "";
            // The second pass always reads eight entries, so the array needs at least eight
            // elements whenever any lead is off. Entries 0 and 1 go into limbLeads as the 左上 and
            // 左下 labels joined by a comma. Entries 2 to 7 are appended after the 胸导 prefix, with a
            // comma before each one after the first.
            for (int i = 0; i < 8; i++) {
                if (i == 0 && leadFrequency[i] == 1) {
                    limbLeads = "肢导左上";
                }
                if (i == 1 && leadFrequency[i] == 1) {
                    if (limbLeads == null || limbLeads.length() == 0) {
                        limbLeads = limbLeads + "肢导左下";
                    } else {
                        limbLeads = limbLeads + ",肢导左下";
                    }
                }
                if (i == 2 && leadFrequency[i] == 1) {
                    leadText = leadText + "V1";
                }
                if (i == 3 && leadFrequency[i] == 1) {
                    if (leadText.equals("胸导")) {
                        leadText = leadText + "V2";
                    } else {
                        leadText = leadText + ",V2";
                    }
                }
                if (i == 4 && leadFrequency[i] == 1) {
                    if (leadText.equals("胸导")) {
                        leadText = leadText + "V3";
                    } else {
                        leadText = leadText + ",V3";
                    }
                }
                if (i == 5 && leadFrequency[i] == 1) {
                    if (leadText.equals("胸导")) {
                        leadText = leadText + "V4";
                    } else {
                        leadText = leadText + ",V4";
                    }
                }
                if (i == 6 && leadFrequency[i] == 1) {
                    if (leadText.equals("胸导")) {
                        leadText = leadText + "V5";
                    } else {
                        leadText = leadText + ",V5";
                    }
                }
                if (i == 7 && leadFrequency[i] == 1) {
                    if (leadText.equals("胸导")) {
                        leadText = leadText + "V6";
                    } else {
                        leadText = leadText + ",V6";
                    }
                }
            }

            // Appending 导联脱落 to both groups lets the checks below spot an empty group: a bare
            // suffix means no limb lead is off, and 胸导导联脱落 means no chest lead is off, so that
            // view is cleared. For example, entries 0 and 3 set give 肢导左上导联脱落 and 胸导V2导联脱落.
            String limbLead = limbLeads + "导联脱落";
            String chestLead = leadText + "导联脱落";
            if (limbLead.equals("导联脱落")) {
                ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setText("");
            } else {
                ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setText(limbLead);
            }
            if (chestLead.equals("胸导导联脱落")) {
                ((TextView) activity.findViewById(R.id.lead_fall_status)).setText("");
            } else {
                ((TextView) activity.findViewById(R.id.lead_fall_status)).setText(chestLead);
            }
            // Any fallen lead shows the abnormal summary and clears isCollecting; the branch for
            // all leads attached sets it back to true.
            leadText = "导联异常";
            drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
            activity.isCollecting = false;
        } else {
            leadText = "导联正常";
            ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setText("");
            ((TextView) activity.findViewById(R.id.lead_fall_status)).setText("");
            drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
            activity.isCollecting = true;
        }
        activity.leadFallStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.leadFallStatusText.setText(leadText);
        // The firmware version is turned into a string, and "0" then "." are inserted at index 1,
        // so 123 becomes "1.023" and 5 becomes "5.0". The label is hidden when there is no global
        // device link.
        if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
            StringBuffer deviceEditions = new StringBuffer(""+AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion());
            deviceEditions.insert(1,"0");
            deviceEditions.insert(1,".");
            activity.deviceEditionText.setVisibility(View.VISIBLE);
            activity.deviceEditionText.setText("固件版本："+String.valueOf(deviceEditions));
        }else {
            activity.deviceEditionText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void connectedRemoteDevice() {
        // The remote MAC is stored on the activity first, so the broadcast below and later readers
        // use the same value.
        activity.deviceMac = getRemoteDeviceMac();
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // After the status text changes, a broadcast carries the MAC and the send time in
        // milliseconds, as a string.
        activity.bluetoothStatusText.setText("已连接");
        //蓝牙已连接发送广播
        activity.sendBroadcast(new Intent("ecg.knx.remote.connected.macAddress")
                .putExtra("ecg_connected_mac", activity.deviceMac)
                .putExtra("ecg_send_broadcast_time", System.currentTimeMillis() + ""));

        // Resetting countdownSeconds to 0 restarts the count that totalPackageIndex overwrites
        // with each package index.
        activity.countdownSeconds = 0;

    }


    @Override
    public final void disconnectedRemoteDevice() {
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusText.setText("已断开");
        // Lead and power views fall back to "---" with no icon.
        activity.leadFallStatusText.setText("---");
        activity.leadFallStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        activity.powerStatusText.setText("---");
        activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Blocks the calling thread for one second before choosing a dialog. An interrupt only
        // prints the stack trace, and the method carries on.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // When sendHolterCmdResult has already recorded a sent command, the loading dialog is
        // closed and HolterStartedTask shows the started notice and finishes the activity.
        // Otherwise deviceDisconnectedDialog is shown only when noDeviceDialog exists and is not
        // currently showing.
        if (activity.commandSent) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            activity.runOnUiThread(new HolterStartedTask(this));
        } else {
            if (!(activity.noDeviceDialog == null || activity.noDeviceDialog.isShowing())) {
                activity.deviceDisconnectedDialog.show();
            }
        }
    }

    @Override
    public final void bluetoothOff() {
    }

    /**
     * The status text changes while Bluetooth is turning off or on; the completed off and on
     * callbacks leave the views alone.
     */
    @Override
    public final void bluetoothOffing() {
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusText.setText("蓝牙关闭");
    }

    @Override
    public final void bluetoothOn() {
    }

    @Override
    public final void bluetoothOning() {
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusText.setText("蓝牙打开");
    }

    @Override
    public final void discoveryFinish(int discoveryFinishCmd) {
        // noDeviceDialog is shown only for result 1, and only when deviceDisconnectedDialog exists
        // but is not showing and the activity is not destroyed.
        if (discoveryFinishCmd == 1 && activity.deviceDisconnectedDialog != null && !activity.deviceDisconnectedDialog.isShowing() && !activity.isDestroyed()) {
            activity.noDeviceDialog.show();
        }
    }

    @Override
    public final void sendHolterCmdResult(boolean success) {
        // commandSent records the outcome for disconnectedRemoteDevice. Both paths post a task to
        // the UI thread that shows a notice and finishes the activity one second later.
        Log.i("blb", "holter result:" + success);
        if (success) {
            activity.commandSent = true;
            activity.runOnUiThread(new HolterStartSuccessTask(this));
        } else {
            activity.commandSent = false;
            activity.runOnUiThread(new HolterStartFailTask(this));
        }
    }

    @Override
    public final void connectedSuccess() {
        activity.enterFactoryMode();
    }

    @Override
    public final void getVersionFailed() {
        // The only button, handled by ExitDialogYesListener3, dismisses this dialog and finishes
        // the activity.
        SelfDialogs selfDialog = new SelfDialogs(activity, false, "#03C874");
        selfDialog.setNotice(false, null);
        selfDialog.setMessage("获取版本号失败");
        selfDialog.setPositiveButton("我知道了", new ExitDialogYesListener3(this, selfDialog));
        selfDialog.show();
    }
}
