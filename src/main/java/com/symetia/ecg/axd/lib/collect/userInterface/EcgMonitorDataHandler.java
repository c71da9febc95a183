/*
 * Receives callbacks from the Bluetooth ECG monitor base class and reflects them on an
 * EcgCollectingActivity2: packet progress, heart rate, battery and lead state, connection and
 * adapter changes, countdowns, holter command results and saved recordings. Beyond the activity
 * reference it adds no state. The callbacks read and write the activity's fields, such as
 * lastPackageIndex, recordFlag, holterSent and countdownValue, which other callbacks and the
 * activity then consult. Holter dialogs and finishing a recording are posted with runOnUiThread,
 * while most view updates are made directly in the callback.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

import java.util.List;

final class EcgMonitorDataHandler extends InteractMonitorData {
    final EcgCollectingActivity2 activity;

    /**
     * The collection settings go to InteractMonitorData, with the fourth argument fixed at 1.
     * hostActivity is handed to the base class, while activity is the screen that these callbacks
     * update.
     */
    EcgMonitorDataHandler(EcgCollectingActivity2 activity, Activity hostActivity, int collectTime, boolean enabled, int waitTime, String mac, List macList, int sourceType) {
        super(hostActivity, collectTime, enabled, 1, waitTime, mac, macList, sourceType);
        this.activity = activity;
    }

    @Override
    public void totalPackageIndex(int totalPackageIndex) {
        // Stores the latest packet index. From five packets on, the digest view is enabled. The
        // holter switch is enabled only once, because flipping holterSwitchEnabled stops later
        // packets from repeating it.
        activity.lastPackageIndex = totalPackageIndex;
        if (activity.lastPackageIndex >= 5) {
            activity.digestPictureView.setEnabled(true);
            if(!activity.holterSwitchEnabled) {
                activity.switchHolterRestingView.setEnabled(true);
                activity.holterSwitchEnabled = !activity.holterSwitchEnabled;
            }

            // The countdown runs only while its text is visible and waitCount is 6 or 8. It shows
            // the packets counted since elapsedTicks. Past 9600 it clicks the digest view itself:
            // index 10000 with elapsedTicks 300 gives 9700, which triggers the click.
            if(activity.countTimerEcgText.getVisibility() == View.VISIBLE && (activity.waitCount == 6 || activity.waitCount == 8)) {
                // The index is widened to long so that the subtraction below is done in long
                // arithmetic.
                long packageIndex = totalPackageIndex;
                activity.showFactoryCountdown(EcgCollectingActivity2.formatSampleTime(packageIndex - activity.elapsedTicks));
                if (packageIndex - activity.elapsedTicks > 9600) {
                    activity.digestPictureView.performClick();
                }
            }
        }
    }

    @Override
    public void heartRateChangeCallBack(int heartRate) {
        Log.v("hateChangeCallBac", String.valueOf(heartRate));
        // A reading of -1 is ignored entirely. Readings outside 20 to 310 show "--" and return
        // before the icon and colour change, so those keep their previous state.
        if (heartRate != -1) {
            if (heartRate > 310 || heartRate < 20) {
                activity.heartRateView.setText("--");
                return;
            }

            // Rates outside 60 to 100, such as 55 or 120, use ecg_hong with #F85A46. Rates from 60
            // to 100 inclusive use ecg_lv with #03C874. Both cases restart the heart-rate
            // animation.
            if (heartRate > 100 || heartRate < 60) {
                activity.heartRateImage.setImageResource(R.drawable.ecg_hong);
                activity.startHeartRateAnimation();
                activity.heartRateView.setText(String.valueOf(heartRate));
                activity.heartRateView.setTextColor(Color.parseColor("#F85A46"));
            } else {
                activity.heartRateImage.setImageResource(R.drawable.ecg_lv);
                activity.startHeartRateAnimation();
                activity.heartRateView.setText(String.valueOf(heartRate));
                activity.heartRateView.setTextColor(Color.parseColor("#03C874"));
            }

            activity.heartRateView.setText(String.valueOf(heartRate));
        }
    }
    @Override
    public void refreshPower_LeadFall(int powerLevel, int[] leadFallStatus) {
        // deviceState stores any level, but only 0 to 4 select an icon. Any other value leaves the
        // previous icon in place.
        activity.deviceState = powerLevel;
        if (activity.deviceState == 0) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            activity.powerStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerStatusView.setText("");
        } else if (activity.deviceState == 1) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            activity.powerStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerStatusView.setText("");
        } else if (activity.deviceState == 2) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            activity.powerStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerStatusView.setText("");
        } else if (activity.deviceState == 3) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            activity.powerStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerStatusView.setText("");
        } else if (activity.deviceState == 4) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            activity.powerStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerStatusView.setText("");
        }

        String leadNames = new String("");

        // leadNames grows from the entries flagged 1, and whether it ends up empty decides which
        // branch below runs.
        for (int i = 0; i < leadFallStatus.length; i ++) {
            if (leadFallStatus[i] == 1) {
                switch (i) {
                    case 0:
                        leadNames = leadNames + "1,";
                        break;
                    case 1:
                        leadNames = leadNames + "2,";
                        break;
                    case 2:
                        leadNames = leadNames + "";
                        break;
                    case 3:
                        leadNames = leadNames + "";
                        break;
                    case 4:
                        leadNames = leadNames + "";
                        break;
                    case 5:
                        leadNames = leadNames + "";
                        break;
                    case 6:
                        leadNames = leadNames + "";
                        break;
                    case 7:
                        leadNames = leadNames + "";
                        break;
                }
            }
        }

        // This branch reads indices 0 to 7 directly, so leadFallStatus needs at least eight
        // entries here. It shows icon_caijixindian_daolyichang and clears recordFlag. The else
        // branch clears both lead labels, shows icon_caijixindian_daolzhengc and sets recordFlag
        // again.
        if (leadNames != null & leadNames.length() != 0) {
            leadNames.substring(0, leadNames.length() -1);
            String limbLeads = "";
            String chestLeads = "";
            for (int i = 0; i < 8; i ++) {
                if (i == 0 && leadFallStatus[i] == 1) {
                    limbLeads = "";
                }
                if (i == 1 && leadFallStatus[i] == 1) {
                    if (limbLeads != null && limbLeads.length() != 0) {
                        limbLeads = limbLeads + "";
                    } else {
                        limbLeads = limbLeads + "";
                    }
                }
                if (i == 2 && leadFallStatus[i] == 1) {
                    chestLeads = chestLeads + "";
                }
                if (i == 3 && leadFallStatus[i] == 1) {
                    if (chestLeads.equals("")) {
                        chestLeads = chestLeads + "";
                    } else {
                        chestLeads = chestLeads + "";
                    }
                }
                if (i == 4 && leadFallStatus[i] == 1) {
                    if (chestLeads.equals("")) {
                        chestLeads = chestLeads + "";
                    } else {
                        chestLeads = chestLeads + "";
                    }
                }
                if (i == 5 && leadFallStatus[i] == 1) {
                    if (chestLeads.equals("")) {
                        chestLeads = chestLeads + "";
                    } else {
                        chestLeads = chestLeads + "";
                    }
                }
                if (i == 6 && leadFallStatus[i] == 1) {
                    if (chestLeads.equals("")) {
                        chestLeads = chestLeads + "";
                    } else {
                        chestLeads = chestLeads + "";
                    }
                }
                if (i == 7 && leadFallStatus[i] == 1) {
                    if (chestLeads.equals("")) {
                        chestLeads = chestLeads + "";
                    } else {
                        chestLeads = chestLeads + "";
                    }
                }
            }
            limbLeads = limbLeads + "";
            chestLeads = chestLeads + "";
            if (limbLeads.equals("")) {
                ((TextView)activity.findViewById(R.id.lead_fall_status_up)).setText("");
            } else {
                ((TextView)activity.findViewById(R.id.lead_fall_status_up)).setText(limbLeads);
            }

            if (chestLeads.equals("")) {
                ((TextView)activity.findViewById(R.id.lead_fall_status)).setText("");
            } else {
                ((TextView)activity.findViewById(R.id.lead_fall_status)).setText(chestLeads);
            }

            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
            activity.leadFallStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.leadFallStatusView.setText("");

            activity.recordFlag = false;
        } else {
            ((TextView)activity.findViewById(R.id.lead_fall_status_up)).setText("");
            ((TextView)activity.findViewById(R.id.lead_fall_status)).setText("");

            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
            activity.leadFallStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.leadFallStatusView.setText("");

            activity.recordFlag = true;
        }

    }
    @Override
    public void bluetoothOn() {

    }
    @Override
    public void connectedRemoteDevice() {
        // Takes the connected MAC from the base class. The broadcast below carries it along with
        // the current time in milliseconds as a string extra.
        activity.connectedMac = getRemoteDeviceMac();
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        activity.bluetoothStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusView.setText("");

        activity.sendBroadcast(new Intent("ecg.knx.remote.connected.macAddress").putExtra("ecg_connected_mac", activity.connectedMac).putExtra("ecg_send_broadcast_time", System.currentTimeMillis() + ""));

        // Resetting lastPackageIndex restarts the five-packet gate in totalPackageIndex for the
        // new connection.
        activity.lastPackageIndex = 0;

        // The digest view is shown only after the MAC is recorded and the counter is reset.
        activity.showDigestView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void disconnectedRemoteDevice() {
        // Shows the Bluetooth-off icon and puts "---" with no icon in place of the battery and
        // lead readings.
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusView.setText("");
        activity.leadFallStatusView.setText("---");
        activity.leadFallStatusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        activity.powerStatusView.setText("---");
        activity.powerStatusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Blocks the calling thread for one second before deciding what to show. If interrupted,
        // it only prints the stack trace and carries on.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If a holter command has succeeded, only the holter dialog is posted to the UI thread.
        // Otherwise the handling below runs only when commonDialog exists and is hidden.
        if (activity.holterSent) {
            activity.runOnUiThread(new HolterStartedDialogTask(this));
        } else {
            if (activity.commonDialog != null && !activity.commonDialog.isShowing()) {
                if (ECGGlobalSettings.isEcgcollectvoice()) {
                    // With an active countdown (value 0 or more), current speech is stopped so the
                    // prompt plays at once. At -1 the prompt is spoken only if nothing is playing.
                    // Any other negative value speaks nothing.
                    if (activity.countdownValue >= 0) {
                        activity.voiceTools.stop();
                        activity.speak("心电采集仪断开");
                    } else if (activity.countdownValue == -1 && !activity.voiceTools.isSpeaking()) {
                        activity.speak("心电采集仪断开");
                    }
                }

                // disconnectDialog opens only when bluetoothOffDialog exists and is not showing.
                if (activity.bluetoothOffDialog != null && !activity.bluetoothOffDialog.isShowing()) {
                    activity.disconnectDialog.show();
                }

                // An active countdown's task and timer are cancelled together, and only when both
                // exist.
                if (activity.countdownValue >= 0) {
                    if (activity.countdownTask != null && activity.countdownTimer != null) {
                        activity.countdownTask.cancel();
                        activity.countdownTimer.cancel();
                    }
                }
            }
        }
    }
    @Override
    public void bluetoothOff() {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void bluetoothOffing() {
        // Applies the same speech rules as disconnectedRemoteDevice, then shows the off icon and
        // cancels an active countdown.
        if (ECGGlobalSettings.isEcgcollectvoice()) {
            if (activity.countdownValue >= 0) {
                activity.voiceTools.stop();
                activity.speak("心电采集仪断开");
            } else if (activity.countdownValue == -1 && !activity.voiceTools.isSpeaking()) {
                activity.speak("心电采集仪断开");
            }
        }

        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusView.setText("");

        if(activity.countdownValue >= 0) {
            if (activity.countdownTask != null && activity.countdownTimer != null) {
                activity.countdownTask.cancel();
                activity.countdownTimer.cancel();
            }
        }
    }
    @Override
    public void bluetoothOning() {
        // Shows the scanning icon, the same one ResetCollectViewYesListener sets when a search
        // restarts.
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        activity.bluetoothStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusView.setText("");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void discoveryFinish(int status) {
        // Status 1 shows commonDialog, with its spoken prompt, under these conditions:
        // disconnectDialog and bluetoothOffDialog both exist and are hidden, the activity is not
        // destroyed, and exitDialog is null or hidden. Any other status resumes collecting.
        if (status == 1) {
            if (activity.disconnectDialog != null && !activity.disconnectDialog.isShowing() && activity.bluetoothOffDialog != null) {
                if (!activity.bluetoothOffDialog.isShowing() && !activity.isDestroyed()) {
                    if (activity.exitDialog == null || activity.exitDialog != null && !activity.exitDialog.isShowing()) {
                        if (ECGGlobalSettings.isEcgcollectvoice() && !activity.voiceTools.isSpeaking()) {
                            activity.speak("未连接上心电采集仪");
                        }

                        activity.commonDialog.show();
                    }
                }
            }
        } else {
            activity.resumeCollecting();
        }
    }
    @Override
    public void binFileIsAlreadySave(boolean result, String binFileName, String binFileAbsolutePath, int fileSourceType) {
        if (result) {
            // run() is called directly, not on a thread, so latitude and longitude are set before
            // ECGData reads them below.
            new ParseDeviceInfoRunnable(this).run();

            String macAddress = "";
            String deviceVersion = "";

            // Device MAC and version come from the global receiver only in collect mode; otherwise
            // both keep their initial values.
            if (ECGGlobalSettings.getCollectMode()) {
                macAddress = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                deviceVersion = "" + AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion();
            }

            ECGData ecgData = new ECGData(binFileName, binFileAbsolutePath, System.currentTimeMillis(), macAddress, deviceVersion,
                    "" + android.os.Build.BRAND, "" + android.os.Build.MODEL, "1.5.4", activity.getPackageName(), "" + Build.VERSION.SDK_INT,
                    activity.latitude, activity.longitude, "" + EcgCollectingActivity2.getVersionCode(activity), String.valueOf(fileSourceType));

            // The finished record is handed to EcgFinishRunnable on the UI thread, together with
            // its source type.
            activity.runOnUiThread(new EcgFinishRunnable(this, ecgData, fileSourceType));

            Log.i("", "file name:" + binFileName + ", absPath:" + binFileAbsolutePath + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + activity.waitCount + ", " + fileSourceType);
        } else {
            Log.i("", "file not exist:");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void refreshExtraLeftTime(int extraLeftTime) {
        // Negative times are ignored. At exactly 1 second left, the completion prompt is spoken
        // once, and clearing countdownEnabled stops it from repeating. This needs voice enabled,
        // collectMode "0" and no speech already playing.
        if (extraLeftTime >= 0) {
            if (extraLeftTime == 1) {
                if (activity.countdownEnabled && ECGGlobalSettings.isEcgcollectvoice() && activity.collectMode.equals("0") && !activity.voiceTools.isSpeaking()) {
                    activity.speak("心电采集完毕");
                    activity.countdownEnabled = false;
                }
            }

            // At 1 second left, an open notFoundDialog is also dismissed under the same voice and
            // collectMode "0" conditions.
            if (extraLeftTime == 1) {
                if (ECGGlobalSettings.isEcgcollectvoice() && activity.collectMode.equals("0") && activity.notFoundDialog != null && activity.notFoundDialog.isShowing()) {
                    activity.notFoundDialog.dismiss();
                }
            }

            if (activity.ecgCollectingNoticeView != null) {
                SpannableString spannableString = new SpannableString("正在采集，还剩 " + extraLeftTime + " 秒结束");

                // The prefix is eight characters, so each span starts at index 7, the space before
                // the number, and ends after the following space. For 12 it spans [7,11); for 9 it
                // spans [7,10).
                if (extraLeftTime >= 10) {
                    spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                activity.ecgCollectingNoticeView.setText(spannableString);

                // Elapsed seconds are shown as 15 minus the remaining time when collectStatus is
                // "0", and as 8 minus it otherwise. With 5 left, that gives 10 or 3.
                if (activity.collectStatus.equals("0")) {
                    activity.ecgCollectTimeView.setText(EcgCollectingActivity2.spanSizedText("" + (15 - extraLeftTime), ""));
                } else {
                    activity.ecgCollectTimeView.setText(EcgCollectingActivity2.spanSizedText("" + (8 - extraLeftTime), ""));
                }
            }
        }
    }

    @Override
    public void sendHolterCmdResult(boolean sendResult) {
        Log.i("", "holter result:" + sendResult);

        // disconnectedRemoteDevice reads holterSent to choose the holter dialog over the
        // disconnect prompts. The notice or failure dialog is posted to the UI thread.
        if (sendResult) {
            activity.holterSent = true;
            activity.runOnUiThread(new HolterStartedNoticeTask(this));
        } else {
            activity.holterSent = false;
            activity.runOnUiThread(new HolterStartFailedDialogTask(this));
        }
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void connectedSuccess() {
        activity.startNormalCollect();
    }

    @Override
    public void getVersionFailed(){
        // A new SelfDialogs is built on each call. Its positive button gets an ExitConfirmListener
        // holding this dialog.
        SelfDialogs selfDialogs = new SelfDialogs(activity, false, "#03C874");
        selfDialogs.setNotice(false, null);
        selfDialogs.setMessage("获取版本号失败");
        selfDialogs.setPositiveButton("",new ExitConfirmListener(this,selfDialogs));
        selfDialogs.show();

    }
}
