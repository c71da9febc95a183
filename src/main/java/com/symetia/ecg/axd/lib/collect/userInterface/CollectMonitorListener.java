/*
 * Connects device-monitoring callbacks to the collection screen: each override takes the values it
 * receives and writes them into fields and views of the held EcgCollectActivity, such as heart
 * rate, battery, lead state, Bluetooth state, countdown and progress. When a recording file is
 * saved, it fills the location text, builds an ECGData record, and then either opens playback or
 * posts FinishDataRunnable to the UI thread, depending on the global observer mode. Holter command
 * results and disconnects become Runnables on the UI thread that show a notice and close the
 * activity later. State passes between callbacks through the activity's fields, e.g. holterRunning
 * is set here and read on disconnect.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * 采集时监听回调接口实现类
 */
final class CollectMonitorListener extends InteractMonitorData {
    /**
     * The collection screen whose fields and views the callbacks read and write; the posted
     * Runnables reach it through this field.
     */
    final EcgCollectActivity activity;

    /**
     * Only the first activity is kept here; activity2 and the remaining arguments, together with
     * the fixed values 1 and 1, go to InteractMonitorData unchanged.
     */
    CollectMonitorListener(EcgCollectActivity activity, Activity activity2, int seconds, boolean flag, int collectChannel, String path, List list) {
        super(activity2, seconds, flag, collectChannel, 1, path, list, 1);
        this.activity = activity;
    }

    /**
     * Called after a recording file has been written; with isOk false it only logs, otherwise it
     * builds an ECGData record and routes it by the global observer mode.
     */
    @Override
    public void binFileIsAlreadySave(boolean isOk, String fileName, String binPath, int fileSourceType) {
        if (isOk) {
            // The location lookup runs first, so the record below takes its hintText and noticeText.
            new DeviceInfoSplitRunnable(this).run();
            // Device MAC and version stay empty strings unless collect mode is on, in which case
            // they are read from the shared receiver in AppBluetoothMsg.
            String mac = "";
            String deviceVersion = "";
            if (ECGGlobalSettings.getCollectMode()) {
                mac = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                deviceVersion = "" + AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion();
            }

            // The constructor takes noticeText before hintText; the location lookup above fills
            // both.
            final ECGData data = new ECGData(
                    fileName,
                    binPath,
                    System.currentTimeMillis(),
                    mac,
                    deviceVersion,
                    "" + android.os.Build.BRAND,
                    "" + android.os.Build.MODEL,
                    "1.5.4",
                    activity.getPackageName(),
                    "" + android.os.Build.VERSION.SDK_INT,
                    activity.noticeText,
                    activity.hintText,
                    EcgCollectActivity.getVersionCode(activity) + "",
                    fileSourceType+"");


            // Observer mode "1" opens the playback screen with the record and the upload flag, and
            // "0" posts FinishDataRunnable to the UI thread; any other value does neither and only
            // logs.
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                Intent intent = new Intent(activity, EcgPlaybackActivity.class);
                intent.putExtra("ecg_source_obj", data);
                intent.putExtra("isuploadactivity", true);
                activity.startActivity(intent);
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.runOnUiThread(new FinishDataRunnable(this, data, fileSourceType));
            }

            // The log shows both the activity's current fileSourceType and the type passed in,
            // because the two can differ.
            Log.i("blb", "file name:" + fileName + ", absPath:" + binPath + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + activity.fileSourceType + ", " + fileSourceType);
        } else {
            Log.i("blb", "file not exist:");
        }
    }

    /**
     * Shows the remaining collection time with the number enlarged and colored; a negative count
     * or a missing countdown view leaves the text unchanged.
     */
    @Override
    public void refreshExtraLeftTime(int leftSeconds) {
        if (leftSeconds >= 0) {
            if (activity.countdownText != null) {
                SpannableString spannableString = new SpannableString("正在采集，还剩 " + leftSeconds + " 秒结束");
                // The prefix before the number is eight characters including its trailing space,
                // so each span starts at that space: for 25 it covers indexes 7 to 10 (space, 2,
                // 5, space), and for 7 it covers 7 to 9 (space, 7, space).
                if (leftSeconds >= 10) {
                    spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                activity.countdownText.setText(spannableString);
            }
        }
    }

    /**
     * Stores the package count in remainingSeconds; from a count of 5 on, it enables the stop
     * button and, once, the Holter/resting switch.
     */
    @Override
    public void totalPackageIndex(int i) {
        activity.remainingSeconds = i;
        if (i >= 5) {
            activity.stopButton.setEnabled(true);

            // switchEnabledFlag becomes true on the first pass, so later calls skip enabling the
            // switch again.
            if (!activity.switchEnabledFlag) {
                activity.switchHolterRestingImage.setEnabled(true);
                activity.switchEnabledFlag = !activity.switchEnabledFlag;
            }

            // 0 is View.VISIBLE; progress is only tracked while the collect panel is shown and the
            // source type is 6 or 8.
            if (activity.collectPanel.getVisibility() == 0) {
                if (activity.fileSourceType == 6 || activity.fileSourceType == 8) {
                    activity.updateCollectProgress(EcgCollectActivity.calcProgressValue((long) i - activity.startPackageIndex));
                    // Counting from startPackageIndex, collection stops itself once more than 9600
                    // packages have passed: with a start of 100, i = 9701 gives 9601 and triggers
                    // a stop click.
                    if ((long) i - activity.startPackageIndex > 9600L) {
                        activity.stopButton.performClick();
                    }
                }
            }
        }
    }

    /**
     * A value of -1 leaves the display untouched; values outside 20..310 show "--" without
     * changing the icon or color.
     */
    @Override
    public void heartRateChangeCallBack(int i) {
        Log.v("hateChangeCallBac", String.valueOf(i));

        if (i != -1) {
            if (i > 310 || i < 20) {
                activity.heartRateText.setText("--");
                return;
            }

            // 60 to 100 inclusive counts as normal and shows a green icon and text; any other
            // value in range, e.g. 55 or 120, is shown red.
            if (i >= 60 && i <= 100) {
                activity.heartImage.setImageResource(R.drawable.ecg_lv);
                activity.clearHeartRateState();
                activity.heartRateText.setText(String.valueOf(i));
                activity.heartRateText.setTextColor(Color.parseColor("#03C874"));
            } else {
                activity.heartImage.setImageResource(R.drawable.ecg_hong);
                activity.clearHeartRateState();
                activity.heartRateText.setText(String.valueOf(i));
                activity.heartRateText.setTextColor(Color.parseColor("#F85A46"));
            }
            activity.heartRateText.setText(String.valueOf(i));
        }
    }

    /**
     * Records the power level and maps levels 0..4 to an icon and a label; any other level leaves
     * the battery view as it was. It then rebuilds the lead-off display from iArr, where 1 marks a
     * lead that is off.
     */
    @Override
    public void refreshPower_LeadFall(int i, int[] iArr) {
        activity.powerLevel = i;
        if (i == 0) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            activity.batteryText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.batteryText.setText("没电");
        } else if (i == 1) {
            Drawable drawable3 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            activity.batteryText.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            activity.batteryText.setText("低电量");
        } else if (i == 2) {
            Drawable drawable2 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            activity.batteryText.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
            activity.batteryText.setText("中电量");
        } else if (i == 3) {
            Drawable drawable5 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            activity.batteryText.setCompoundDrawablesWithIntrinsicBounds(drawable5, null, null, null);
            activity.batteryText.setText("高电量");
        } else if (i == 4) {
            Drawable drawable4 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            activity.batteryText.setCompoundDrawablesWithIntrinsicBounds(drawable4, null, null, null);
            activity.batteryText.setText("满电量");
        }

        boolean leadFallStatus = false;
        String status = new String("");
        // Index 0 maps to "1", index 1 to "2" and indexes 2..7 to V1..V6; entries past index 7 are
        // ignored.
        for (int j = 0; j < iArr.length; j++) {
            if (iArr[j] == 1) {
                switch (j) {
                    case 0:
                        status += "1,";
                        break;
                    case 1:
                        status += "2,";
                        break;
                    case 2:
                        status += "V1,";
                        break;
                    case 3:
                        status += "V2,";
                        break;
                    case 4:
                        status += "V3,";
                        break;
                    case 5:
                        status += "V4,";
                        break;
                    case 6:
                        status += "V5,";
                        break;
                    case 7:
                        status += "V6,";
                        break;

                    default:
                        break;
                }
            }
        }

        // A non-empty list means at least one lead is off; the trailing comma is dropped, though
        // the list is later replaced by a summary text.
        if (status != null & status.length() != 0) {
            status = status.substring(0, status.length() - 1);
            leadFallStatus = true;
        } else {
            leadFallStatus = false;
        }

        Drawable drawable7 = null;
        if (leadFallStatus) {
            String leftLeadsStatus = "";
            String chestLeadsStatus = "胸导";

            // This loop reads iArr[0] to iArr[7] directly, so when a lead is off the array must
            // hold at least eight entries.
            for (int n = 0; n < 8; n++) {
                // Limb leads 0 and 1 go into leftLeadsStatus, and chest leads 2..7 are appended
                // after the "胸导" prefix with a comma before every item except the first. Example:
                // 1 at indexes 0, 3 and 5 gives "肢导左上导联脱落" and "胸导V2,V4导联脱落".
                if (n == 0 && iArr[n] == 1)
                    leftLeadsStatus = "肢导左上";

                if (n == 1 && iArr[n] == 1) {
                    if (leftLeadsStatus != null && leftLeadsStatus.length() != 0) {
                        leftLeadsStatus += ",肢导左下";
                    } else {
                        leftLeadsStatus += "肢导左下";
                    }
                }

                if (n == 2 && iArr[n] == 1)
                    chestLeadsStatus += "V1";
                if (n == 3 && iArr[n] == 1) {
                    if (chestLeadsStatus.equals("胸导"))
                        chestLeadsStatus += "V2";
                    else
                        chestLeadsStatus += ",V2";
                }
                if (n == 4 && iArr[n] == 1) {
                    if (chestLeadsStatus.equals("胸导"))
                        chestLeadsStatus += "V3";
                    else
                        chestLeadsStatus += ",V3";
                }
                if (n == 5 && iArr[n] == 1) {
                    if (chestLeadsStatus.equals("胸导"))
                        chestLeadsStatus += "V4";
                    else
                        chestLeadsStatus += ",V4";
                }
                if (n == 6 && iArr[n] == 1) {
                    if (chestLeadsStatus.equals("胸导"))
                        chestLeadsStatus += "V5";
                    else
                        chestLeadsStatus += ",V5";
                }
                if (n == 7 && iArr[n] == 1) {
                    if (chestLeadsStatus.equals("胸导"))
                        chestLeadsStatus += "V6";
                    else
                        chestLeadsStatus += ",V6";
                }

            } // end for loop

            leftLeadsStatus += "导联脱落";
            chestLeadsStatus += "导联脱落";

            // A string holding only the suffix means no limb lead is off, so the upper label is
            // cleared and hidden.
            if (leftLeadsStatus.equals("导联脱落")) {
                ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setText("");
                ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setVisibility(View.INVISIBLE);
            } else {
                ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setText(leftLeadsStatus);
                ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setVisibility(View.VISIBLE);
            }
            // Prefix plus suffix alone means no chest lead is off; this label is then cleared but
            // stays visible.
            if (chestLeadsStatus.equals("胸导导联脱落")) {
                ((TextView) activity.findViewById(R.id.lead_fall_status)).setText("");
            } else {
                ((TextView) activity.findViewById(R.id.lead_fall_status)).setText(chestLeadsStatus);
            }


            // leadNormal records the lead state on the activity, and the status label shows a
            // summary instead of the lead list.
            drawable7 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
            activity.leadNormal = false;
            status = "导联异常";
        } else {
            status = "导联正常";
            ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setText("");
            ((TextView) activity.findViewById(R.id.lead_fall_status)).setText("");
            ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setVisibility(View.INVISIBLE);

            drawable7 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
            activity.leadNormal = true;
        }

        activity.leadStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable7, null, null, null);
        activity.leadStatusText.setText(status);
    }

    /**
     * On connection, stores the remote MAC and marks Bluetooth as connected. It broadcasts the MAC
     * with the send time in milliseconds as a string, resets remainingSeconds to 0 and returns to
     * the normal collection view.
     */
    @Override
    public void connectedRemoteDevice() {
        activity.remoteMac = getRemoteDeviceMac();

        Drawable dr = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);

        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
        activity.bluetoothStatusText.setText("已连接");

        Intent intent = new Intent("ecg.knx.remote.connected.macAddress");
        intent.putExtra("ecg_connected_mac", activity.remoteMac);
        intent.putExtra("ecg_send_broadcast_time", System.currentTimeMillis() + "");
        activity.sendBroadcast(intent);

        activity.remainingSeconds = 0;
        activity.showNormalCollectView();
    }

    /**
     * Clears the connection, lead and battery indicators, then blocks the calling thread for one
     * second before deciding what to show.
     */
    @Override
    public void disconnectedRemoteDevice() {
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);

        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusText.setText("已断开");
        activity.leadStatusText.setText("---");
        activity.leadStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        activity.batteryText.setText("---");
        activity.batteryText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // While Holter recording runs, a disconnect posts HolterStartedRunnable, which shows a
        // notice and closes the activity a second later. Otherwise the disconnect dialog opens
        // only if the reconnect dialog exists and is not showing.
        if (activity.holterRunning) {
            activity.runOnUiThread(new HolterStartedRunnable(this));
        } else {
            if (activity.reconnectDialog != null && !activity.reconnectDialog.isShowing()) {
                activity.disconnectDialog.show();
            }
        }
    }

    /**
     * Result 1 opens the reconnect dialog only when the disconnect dialog exists and is not
     * showing, the reverse of the check in disconnectedRemoteDevice.
     */
    @Override
    public void discoveryFinish(int i) {
        if (i == 1) {
            if (activity.disconnectDialog != null && !activity.disconnectDialog.isShowing()) {
                activity.reconnectDialog.show();
            }
        }
    }

    @Override
    public void bluetoothOff() {
    }

    @Override
    public void bluetoothOn() {

    }

    @Override
    public void bluetoothOffing() {
        Drawable drawable8 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable8, null, null, null);
        activity.bluetoothStatusText.setText("蓝牙关闭");
    }

    @Override
    public void bluetoothOning() {
        Drawable drawable7 = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable7, null, null, null);
        activity.bluetoothStatusText.setText("蓝牙打开");
    }

    /**
     * holterRunning is set before posting, so a later disconnect sees the new state; both outcomes
     * show a notice and finish the activity about a second later.
     */
    @Override
    public void sendHolterCmdResult(boolean isOk) {
        Log.i("blb", "holter result:" + isOk);
        if (isOk) {
            activity.holterRunning = true;
            activity.runOnUiThread(new HolterStartedAltRunnable(this));
        } else {
            activity.holterRunning = false; // 动态心电Holter启动失败
            activity.runOnUiThread(new HolterStartFailedRunnable(this));
        }
    }

    @Override
    public void connectedSuccess() {
        activity.refreshOnConnected();
    }

    /**
     * Shows a dialog whose only button dismisses it and finishes the activity.
     */
    @Override
    public void getVersionFailed() {
        SelfDialogs failDialog = new SelfDialogs(activity, false, "#03C874");
        failDialog.setNotice(false, null);
        failDialog.setMessage("获取版本号失败");
        failDialog.setPositiveButton("我知道了", new ExitDialogYesListener(this, failDialog));
        failDialog.show();
    }
}
