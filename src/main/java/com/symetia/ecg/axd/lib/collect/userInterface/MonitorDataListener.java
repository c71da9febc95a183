/*
 * Turns InteractMonitorData's collection events into updates of xEcgCollectingActivity: Bluetooth
 * and connection text, battery and lead-off indicators, heart rate, countdown and saved
 * recordings. Callbacks share state through the activity's fields. connectedRemoteDevice and
 * ResolveFileInfoTask both write deviceMac, and totalPackageIndex reads elapsedTime and
 * holterFlag. sendHolterCmdResult stores cancelled, which disconnectedRemoteDevice later reads to
 * choose between the started notice and versionFailDialog. A saved file becomes an ECGData that is
 * either opened in EcgPlaybackActivity or queued in collectedData, depending on observer mode.
 * Some callbacks post UI work through runOnUiThread; the rest touch views directly on the calling
 * thread.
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
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

import java.util.List;

final class MonitorDataListener extends InteractMonitorData {

    /**
     * The activity whose views and shared fields every callback reads and writes; the nested
     * Runnable tasks reach it through this field.
     */
    final xEcgCollectingActivity activity;

    MonitorDataListener(xEcgCollectingActivity activity, Activity mContext, int timelenth, boolean isbtSocket,
                                        int screenshotCmdReference, String outPutPng, List arrayEcgLead) {
        // Passes 1 as the fourth base argument, plus the id of the knx_img_loading view looked up
        // by name; getIdentifier gives 0 if no such id exists.
        super(mContext, timelenth, isbtSocket, 1, screenshotCmdReference, outPutPng, arrayEcgLead,
                mContext.getResources().getIdentifier("knx_img_loading", "id", mContext.getPackageName()));
        this.activity = activity;
    }

    @Override
    public final void binFileIsAlreadySave(boolean saved, String fileName, String absPath, int resultType) {
        // When saved is false, only a log line is written; nothing is queued or opened.
        if (saved) {
            // The task fills deviceMac and deviceName first; the ECGData built below takes them.
            new ResolveFileInfoTask(this).run();
            String connectedDeviceMac = "";
            String connectedDeviceVersion = "";
            // Outside collect mode, the connected-device mac and version stay empty strings in the
            // ECGData.
            if (ECGGlobalSettings.getCollectMode()) {
                connectedDeviceMac = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                connectedDeviceVersion = AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion() + "";
            }

            String appVersion = "1.5.4";
            ECGData ecgData = new ECGData(fileName, absPath, System.currentTimeMillis(), connectedDeviceMac,
                    connectedDeviceVersion, Build.BRAND + "", Build.MODEL + "", appVersion,
                    this.activity.getPackageName(), "Android" + Build.VERSION.RELEASE, this.activity.deviceMac, this.activity.deviceName, xEcgCollectingActivity.getVersionCode(this.activity) + "", String.valueOf(resultType));

            // Observer mode "1" opens the recording in EcgPlaybackActivity with the upload flag
            // set. Mode "0" queues it and posts the screen refresh. Any other mode does neither,
            // though the file is still logged.
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                Intent intent = new Intent(this.activity, EcgPlaybackActivity.class);
                intent.putExtra("ecg_source_obj", ecgData);
                intent.putExtra("isuploadactivity", true);
                this.activity.startActivity(intent);
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                this.activity.collectedData.add(ecgData);
                // Posted after the add; the raw resultType decides which view
                // CollectProgressUpdater shows.
                this.activity.runOnUiThread(new CollectProgressUpdater(this, resultType));
            }

            Log.i("blb", "file name:" + fileName + ", absPath:" + absPath + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + this.activity.fileSourceType + ", " + resultType);
        } else {
            Log.i("blb", "file not exist:");
        }
    }

    @Override
    public final void connectedRemoteDevice() {
        // Takes the mac reported by the base class; ResolveFileInfoTask overwrites deviceMac
        // later, when a file is saved.
        this.activity.deviceMac = this.getRemoteDeviceMac();
        Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
        this.activity.bluetoothStatusText.setText("已连接");
        // Broadcasts the connected mac together with the send time as a millisecond string.
        this.activity.sendBroadcast(new Intent("ecg.knx.remote.connected.macAddress").putExtra("ecg_connected_mac", this.activity.deviceMac).putExtra("ecg_send_broadcast_time", System.currentTimeMillis() + ""));
        // Resets the shared package counter before the collect view is shown for this connection.
        this.activity.packageIndex = 0;
        this.activity.showCollectData();
    }

    @Override
    public final void connectedSuccess() {
        this.activity.refreshCollectView();
    }

    @Override
    public final void disconnectedRemoteDevice() {
        Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
        this.activity.bluetoothStatusText.setText("已断开");
        // Lead and power indicators drop to "---" with no icon until new status arrives.
        this.activity.leadFallStatusText.setText("---");
        this.activity.leadFallStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.activity.powerStatusText.setText("---");
        this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        try {
            // Blocks the calling thread for one second before choosing a dialog; an interrupt only
            // prints the stack trace and carries on.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        boolean retryFlag = this.activity.cancelled;

        // sendHolterCmdResult sets cancelled true after a successful Holter command. In that case
        // the started notice is shown and the activity finishes a second later; otherwise
        // versionFailDialog is shown.
        if(retryFlag) {
            this.activity.runOnUiThread(new ShowHolterStartedDialogTask(this));
        }else{
            this.activity.versionFailDialog.show();
        }
    }

    @Override
    public final void bluetoothOff() {
    }

    @Override
    public final void bluetoothOn() {
    }

    @Override
    public final void bluetoothOffing() {
        Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
        this.activity.bluetoothStatusText.setText("蓝牙关闭");
    }

    @Override
    public final void bluetoothOning() {
        Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
        this.activity.bluetoothStatusText.setText("蓝牙打开");
    }

    @Override
    public final void discoveryFinish(int result) {
        int devicesNamesSize = result;
        // Only a result of exactly 1 shows noDeviceSupportDialog; every other value is ignored.
        if (devicesNamesSize == 1) {
            this.activity.noDeviceSupportDialog.show();
        }
    }

    @Override
    public final void getVersionFailed() {
    }

    @Override
    public final void heartRateChangeCallBack(int heartRate) {
        // For example, 72 is shown as "72bpm".
        activity.heartRateText.setText(heartRate + "bpm");
    }

    @Override
    public final void refreshExtraLeftTime(int leftSeconds) {
        // Negative seconds, or a notice view that is still null, leave the text unchanged.
        if (leftSeconds >= 0 && this.activity.ecgCollectingNoticeText != null) {
            SpannableString noticeText = new SpannableString("正在采集，还剩 " + leftSeconds + " S结束");
            // The highlight starts at the space before the number. For 25 the text is "正在采集，还剩 25
            // S结束", and 7–11 covers " 25 ". For 5, range 7–10 covers " 5 ". A three-digit value
            // still uses 7–11, covering the leading space and the digits.
            if (leftSeconds >= 10) {
                noticeText.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                noticeText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                noticeText.setSpan(new RelativeSizeSpan(1.5f), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                noticeText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            this.activity.ecgCollectingNoticeText.setText(noticeText);
        }
    }

    @Override
    public final void refreshPower_LeadFall(int powerLevel, int[] leadStates) {
        // Stored even when the level is outside 0–4; then the icon and text keep their previous
        // state.
        this.activity.powerLevel = powerLevel;
        // Levels 0 to 4 map, in order, to dead, low, medium, high and full battery labels, each
        // with its own icon.
        if (powerLevel == 0) {
            Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
            this.activity.powerStatusText.setText("没电");
        } else if (powerLevel == 1) {
            Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
            this.activity.powerStatusText.setText("低电量");
        } else if (powerLevel == 2) {
            Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
            this.activity.powerStatusText.setText("中电量");
        } else if (powerLevel == 3) {
            Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
            this.activity.powerStatusText.setText("高电量");
        } else if (powerLevel == 4) {
            Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
            this.activity.powerStatusText.setText("满电量");
        }

        // names of all leads that have fallen off, each followed by a comma
        String leadNames = "";
        // Indexes 0 and 1 are named 1 and 2, and indexes 2–7 are V1–V6. A state of 1 marks the
        // lead as off, and indexes past 7 are skipped. For example, {1,0,0,1,1,0,0,0} gives
        // "1,V2,V3,".
        for (int i = 0; i < leadStates.length; ++i) {
            switch (i) {
                case 0: {
                    if (leadStates[i] == 1) {
                        leadNames = leadNames + "1,";
                    }

                    break;
                }
                case 1: {
                    if (leadStates[i] == 1) {
                        leadNames = leadNames + "2,";
                    }

                    break;
                }
                case 2: {
                    if (leadStates[i] == 1) {
                        leadNames = leadNames + "V1,";
                    }

                    break;
                }
                case 3: {
                    if (leadStates[i] == 1) {
                        leadNames = leadNames + "V2,";
                    }

                    break;
                }
                case 4: {
                    if (leadStates[i] == 1) {
                        leadNames = leadNames + "V3,";
                    }

                    break;
                }
                case 5: {
                    if (leadStates[i] == 1) {
                        leadNames = leadNames + "V4,";
                    }

                    break;
                }
                case 6: {
                    if (leadStates[i] == 1) {
                        leadNames = leadNames + "V5,";
                    }

                    break;
                }
                case 7: {
                    if (leadStates[i] == 1) {
                        leadNames = leadNames + "V6,";
                    }
                    break;
                }
            }
        }

        String statusText;
        // Taken when any lead is off. The texts below are rebuilt from leadStates, reading indexes
        // 0 through 7, so the array needs at least eight entries on this path.
        if (leadNames != null & leadNames.length() != 0) {
            leadNames.substring(0, leadNames.length() - 1);
            String chestLeads = "胸导";
            String limbLeads = "";
            // Limb leads come from indexes 0 and 1 (upper left, lower left), and chest leads V1–V6
            // from indexes 2–7. A comma goes before an entry only when its list already holds one.
            // For the example above, limbLeads becomes "肢导左上" and chestLeads "胸导V2,V3".
            int index = 0;

            while (index < 8) {
                if (index == 0) {
                    if (leadStates[index] == 1) {
                        limbLeads = "肢导左上";

                    }
                }

                if (index == 1 && leadStates[index] == 1) {
                    if (limbLeads != null && limbLeads.length() != 0) {
                        limbLeads = limbLeads + ",肢导左下";
                    } else {
                        limbLeads = limbLeads + "肢导左下";
                    }
                }

                if (index == 2 && leadStates[index] == 1) {
                    chestLeads += "V1";
                }

                if (index == 3 && leadStates[index] == 1) {
                    if (chestLeads.equals("胸导")) {
                        chestLeads += "V2";

                    } else {
                        chestLeads += ",V2";
                    }
                }

                if (index == 4 && leadStates[index] == 1) {
                    if (chestLeads.equals("胸导")) {
                        chestLeads += "V3";
                    } else {
                        chestLeads += ",V3";
                    }
                }

                if (index == 5 && leadStates[index] == 1) {
                    if (chestLeads.equals("胸导")) {
                        chestLeads += "V4";
                    } else {
                        chestLeads += ",V4";
                    }
                }

                if (index == 6 && leadStates[index] == 1) {
                    if (chestLeads.equals("胸导")) {
                        chestLeads += "V5";
                    } else {
                        chestLeads += ",V5";
                    }
                }

                if (index == 7) {
                    if (leadStates[index] == 1) {
                        if (chestLeads.equals("胸导")) {
                            chestLeads += "V6";
                        } else {
                            chestLeads += ",V6";
                        }
                    }
                }

                ++index;
            }

            String limbLeadStatus = limbLeads + "导联脱落";
            String chestLeadStatus = chestLeads + "导联脱落";
            // With no limb or no chest lead off, only the suffix remains, so that line is blanked
            // rather than showing a bare heading.
            if (limbLeadStatus.equals("导联脱落")) {
                ((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setText("");
            } else {
                ((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setText(limbLeadStatus);
            }

            if (chestLeadStatus.equals("胸导导联脱落")) {
                ((TextView) this.activity.findViewById(R.id.lead_fall_status)).setText("");
            } else {
                ((TextView) this.activity.findViewById(R.id.lead_fall_status)).setText(chestLeadStatus);
            }

            statusText = "导联异常";
            Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
            this.activity.leadFallStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
            // holterRunning is false whenever at least one lead is off, and true when none are.
            this.activity.holterRunning = false;
        } else {
            statusText = "导联正常";
            ((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setText("");
            ((TextView) this.activity.findViewById(R.id.lead_fall_status)).setText("");
            Drawable drawableUp = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
            this.activity.leadFallStatusText.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
            this.activity.holterRunning = true;
        }

        this.activity.leadFallStatusText.setText(statusText);
    }

    @Override
    public final void sendHolterCmdResult(boolean success) {
        Log.i("blb", "holter result:" + success);
        // Success sets cancelled true, which disconnectedRemoteDevice reads later. Both outcomes
        // show a notice on the UI thread, and the activity finishes a second later.
        if (success) {
            this.activity.cancelled = true;
            this.activity.runOnUiThread(new ShowHolterStartedDialogRetryTask(this));
        } else {
            this.activity.cancelled = false;
            this.activity.runOnUiThread(new ShowHolterStartFailedDialogTask(this));
        }
    }

    @Override
    public final void totalPackageIndex(int packageIndex) {
        // packageIndex is stored on every call, but nothing else changes until it reaches 5.
        this.activity.packageIndex = packageIndex;
        if(packageIndex >= 5){
            this.activity.digestPictureText.setEnabled(true);
            // holterFlag only flips from false to true here, so the switch icon is enabled just
            // once, the first time the threshold is met.
            if(!this.activity.holterFlag){
                this.activity.switchHolterRestingIcon.setEnabled(true);
                this.activity.holterFlag = !this.activity.holterFlag;
            }
            // Visibility 0 is View.VISIBLE; the factory counter runs only for file source types 6
            // and 8.
            if (this.activity.countTimerEcgText.getVisibility() == 0 && (this.activity.fileSourceType == 6 || this.activity.fileSourceType == 8)) {
                // The shown count is packageIndex minus elapsedTime. For example, 9700 − 50 =
                // 9650, which is above 9600 and so also fires an automatic click on
                // digestPictureText.
                this.activity.showFactoryCounting(xEcgCollectingActivity.formatMonitorTime((long) packageIndex - this.activity.elapsedTime));

                if ((long) packageIndex - this.activity.elapsedTime > 9600L) {
                    this.activity.digestPictureText.performClick();
                }
            }
        }
    }
}
