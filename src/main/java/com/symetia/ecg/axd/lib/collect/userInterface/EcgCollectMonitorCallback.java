/*
 * Receives the monitoring events of an ECG Bluetooth session through InteractMonitorData and
 * applies them to the KXBEcgCollectingActivity that created it, by writing its fields and views
 * directly. When a recording is saved, a packet-loss report may be posted to the feedback URL,
 * device details are parsed, and an ECGData record is built and handed to HandleCollectedDataTask
 * on the UI thread. Countdown ticks, package counts, heart rate and power/lead reports update
 * labels, progress and dialogs. Lead dialogs are driven by counters kept on the activity, and
 * sendHolterCmdResult sets personInfoSent, which later decides which dialog a disconnect shows.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * Every callback reaches the screen only through the activity field, and several also read or
 * write shared static state in AppBluetoothMsg.
 */
final class EcgCollectMonitorCallback extends InteractMonitorData {
    /**
     * The collecting screen whose fields, dialogs and views every callback reads and writes. It is
     * kept apart from the Activity given to the superclass constructor.
     */
    final KXBEcgCollectingActivity activity;


    /**
     * Forwards activity2 and the remaining arguments to the superclass, with a fixed 1 as the
     * fifth argument, and keeps the collecting screen for the callbacks below.
     */
    EcgCollectMonitorCallback(KXBEcgCollectingActivity activity, Activity activity2, int type, boolean bool, int i, String string, List<String> list, int flag) {
        super(activity2, type, bool, i, 1, string, list, flag);
        this.activity = activity;
    }

    /**
     * 采集的文件被底层是否保存成功
     */
    @Override
    public final void binFileIsAlreadySave(boolean flag, String file_name, String abs_file_path, int sign) {
        // When flag is false, only a log line is written. Otherwise three steps run in order: an
        // optional packet-loss report, ParseDeviceInfoTask run synchronously on the calling
        // thread, and then the saved-file record built and posted to the UI thread.
        if (flag) {
            // The report is sent only when a loss list exists and the unrecovered count is not
            // "0". A null count also passes, because "0".equals(null) is false.
            if (AppBluetoothMsg.mSdkBody != null && !"".equals(AppBluetoothMsg.mSdkBody) && !"0".equals(AppBluetoothMsg.mNoSdkBody)) {
                List<String> list = new ArrayList<>();
                String strs = "";
                // Entries are split on the full-width comma, the same separator used when the list
                // is rebuilt below.
                String[] str = AppBluetoothMsg.mSdkBody.split("，");
                for (int n = 0; n < str.length; n++) {
                    list.add(str[n]);
                }
                List<String> list1 = KXBEcgCollectingActivity.removeDuplicates(list);
                // Each entry is prepended, so the rebuilt string is reversed and ends with a
                // separator. For example, ["3","7"] becomes "3，" and then "7，3，".
                for (int i = 0; i < list1.size(); i++) {
                    strs = list1.get(i) + "，" + strs;
                }
                JSONObject jsonObject = new JSONObject();
                Map<String, String> paramsObj = new HashMap<>();
                // If a put fails, the exception is only printed. The content sent below then holds
                // whatever keys were added before the failure.
                try {
                    // Null or empty values are replaced by "", so the app_id, device_mac and
                    // device_version keys are present in every report that gets that far.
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
                    jsonObject.put("body", "丢包序号(" + strs + ");未补回(" + AppBluetoothMsg.mNoSdkBody + ")。");
                    LogUtils.e(" jsonObject.toString();-->" + jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The JSON text travels as a single form field next to fixed code values and the
                // phone's brand, model and OS release.
                paramsObj.put("content", jsonObject.toString());
                paramsObj.put("feedback_type", "4");
                paramsObj.put("app_type", "7");
                paramsObj.put("app_version", "1.5.4");
                paramsObj.put("terminal_brand", Build.BRAND + "");
                paramsObj.put("terminal_os", "2");
                paramsObj.put("terminal_model", Build.MODEL + "[" + Build.VERSION.RELEASE + "]");

                // Both 2G and 3G are reported as "3g" and 4G as "4g". Every other network type,
                // including none, falls back to "wifi".
                NetworkUtil.NetWorkType netType = NetworkUtil.getNetworkType(activity);
                String netName = "wifi";
                if (netType == NetworkUtil.NetWorkType.NET_2_G || netType == NetworkUtil.NetWorkType.NET_3_G) {
                    netName = "3g";
                } else if (netType == NetworkUtil.NetWorkType.NET_4_G) {
                    netName = "4g";
                }
                paramsObj.put("network_type", netName);
                // The response only reaches HttpResponseLogCallback. Nothing below depends on the
                // upload's outcome.
                OkHttpUtil.getInstance().post2(ApiUrls.getFeedbackUrl(), paramsObj, new HttpResponseLogCallback(this));
            }
            // run() is called directly, not on a new thread, so the task finishes before the
            // record below is built.
            new ParseDeviceInfoTask(this).run();
            String deviceMac = "";
            String oid = "";
            // The MAC and version come from the connected device only in this collect mode.
            // Otherwise both stay empty strings in the record.
            if (ECGGlobalSettings.getCollectMode()) {
                deviceMac = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                oid = AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion() + "";
            }
            // The timestamp is taken when the save is reported, not when recording started. sign
            // is stored as text alongside the activity's two result tags.
            final ECGData binFile = new ECGData(file_name, abs_file_path, System.currentTimeMillis(), deviceMac, oid, android.os.Build.BRAND + "", android.os.Build.MODEL + "", "1.5.4", activity.getPackageName(), "Android" + Build.VERSION.RELEASE, activity.resultTag2, activity.resultTag, KXBEcgCollectingActivity.getVersionCode(activity) + "", String.valueOf(sign));
            // runOnUiThread runs the task immediately if this is already the UI thread, and
            // otherwise queues it there.
            activity.runOnUiThread(new HandleCollectedDataTask(this, binFile, sign));
            Log.i("blb", "file name:" + file_name + ", absPath:" + abs_file_path + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + activity.secondsElapsed + ", " + sign);
        } else {
            Log.i("blb", "file not exist:");
        }
    }

    @Override
    public final void refreshExtraLeftTime(int remainingTime) {
        // This check sits outside the remainingTime >= 0 guard, so a negative value also disables
        // the bar in modes "0" and "1".
        if (activity.collectMode.equals("0") || activity.collectMode.equals("1")) {
            if (remainingTime < 2) {
                activity.collectProgress.setEnabled(false);
                activity.collectProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_collect_noenable));
            }
        }
        if (remainingTime >= 0) {
            // The prompt plays only on the tick showing 1, in mode "0", while countdownActive is
            // set. Clearing countdownActive keeps it from repeating. If speech is already playing
            // on that tick, the prompt is skipped.
            if (remainingTime == 1) {
                if (activity.countdownActive && ECGGlobalSettings.isEcgcollectvoice()) {
                    if (activity.collectMode.equals("0")) {
                        if (!activity.voiceTools.isSpeaking()) {
                            KXBEcgCollectingActivity.speakVoice(activity, "心电采集完毕");
                            activity.countdownActive = false;
                        }
                    }
                }
            }
            // Closing the notice dialog at 1 second depends on the voice setting as well as the
            // mode, so with voice off it stays open.
            if (remainingTime == 1) {
                if (ECGGlobalSettings.isEcgcollectvoice()) {
                    if (activity.collectMode.equals("0") || activity.collectMode.equals("1")) {
                        if (activity.noticeDialog != null && activity.noticeDialog.isShowing()) {
                            activity.noticeDialog.dismiss();
                        }
                    }
                }
            }

            if (activity.ecgCollectingNoticeText != null) {
                // The prefix before the number is 8 characters long, and index 7 is its trailing
                // space. For 25 the span 7–11 covers " 25 ", and for 5 the span 7–10 covers " 5 ".
                // A value of 100 or more would leave its final digit outside the span.
                SpannableString ss = new SpannableString("正在采集，还剩 " + remainingTime + " 秒结束");
                if (remainingTime >= 10) {
                    ss.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 设置字体大小（1.5f表示大小的倍数）
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(new RelativeSizeSpan(1.5f), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 设置字体大小（1.5f表示大小的倍数）
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                activity.ecgCollectingNoticeText.setText(ss);
                // Mode "00" counts up against the configured total. For example, with a total of
                // 30 and 25 remaining, "5" is shown against "30 秒" and the bar max is 960.
                if (activity.currentMode.equals("00")) {
                    LogUtils.e("collecttotaltime-timeLeft-->" + (activity.collectTotalTime - remainingTime));
                    activity.ecgCollectTimeText.setText(KXBEcgCollectingActivity.formatRatioText((activity.collectTotalTime - remainingTime) + "", activity.collectTotalTime + " 秒"));
                    activity.collectProgress.setMax((activity.collectTotalTime) << 5);//采集总时长*32
                    // The progress is set before collectState is incremented, so the bar shows the
                    // count from before this tick. It grows by one per call.
                    activity.collectProgress.setProgress(activity.collectState);//progress-会展累加至max
                    activity.collectState++;
                } else {
                    // Other modes use a fixed 8-second window, so 3 remaining shows 5 of 8.
                    activity.ecgCollectTimeText.setText(KXBEcgCollectingActivity.formatRatioText((8 - remainingTime) + "", "8 秒"));
                }
            }
        }
    }

    @Override
    public final void totalPackageIndex(int i) {
        activity.remainingSeconds = i;
        if (i >= 5) {
            activity.digestPictureView.setEnabled(true);
            // Flipping connectionLost to true makes the holter switch enabling happen once, until
            // something sets the flag back to false.
            if (!activity.connectionLost) {
                activity.holterSwitchImage.setEnabled(true);
                activity.connectionLost = !activity.connectionLost;
            }

            if (activity.countTimerEcgText.getVisibility() == View.VISIBLE) {
                // Only in the 6 or 8 modes is the gap since lastTime displayed. Once the gap
                // exceeds 150*64 = 9600, the digest view is clicked programmatically on every call
                // while the gap stays above that value.
                if (activity.secondsElapsed == 6 || activity.secondsElapsed == 8) {
                    activity.displayTimeLeft(KXBEcgCollectingActivity.formatElapsedTime((long) i - activity.lastTime));
                    if (((long) i - activity.lastTime) > 150 * 64) {
                        activity.digestPictureView.performClick();
                    }
                }
            }
        }
    }

    @Override
    public final void heartRateChangeCallBack(int i) {
        Log.v("hateChangeCallBac", String.valueOf(i));
        if (i != -1) {
            if (i > 310 || i < 20) {
                activity.heartRateText.setText("--");
            } else {
                if (i > 100 || i < 60) {
                    activity.heartRateImage.setImageResource(R.drawable.ecg_hong);
                    KXBEcgCollectingActivity.onHeartRateUpdated(activity);
                    activity.heartRateText.setText(String.valueOf(i));
                    activity.heartRateText.setTextColor(Color.parseColor("#F85A46"));
                } else {
                    activity.heartRateImage.setImageResource(R.drawable.ecg_lv);
                    KXBEcgCollectingActivity.onHeartRateUpdated(activity);
                    activity.heartRateText.setText(String.valueOf(i));
                    activity.heartRateText.setTextColor(Color.parseColor("#03C874"));
                }
                activity.heartRateText.setText(String.valueOf(i));
            }
        }

    }

    @Override
    public final void refreshPower_LeadFall(int i, int[] appLeadFallValues) {
        if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
            // The version number is reformatted by inserting after its first digit. For example,
            // "123" becomes "1023" and then "1.023".
            StringBuffer strBufSDKVersion = new StringBuffer(AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion() + "");
            strBufSDKVersion.insert(1, "0");
            strBufSDKVersion.insert(1, ".");
            activity.sdkVersionText.setText("型号：" + AppBluetoothMsg.mCurrentMode + "(" + strBufSDKVersion + ")_1.5.4");
        } else {
            activity.sdkVersionText.setText("SDK版本：V1.5.4");
        }
        // Levels outside 0–4 only update the version label and deviceMode, and leave the power
        // icon and text unchanged.
        activity.deviceMode = i;

        // For levels 0 and 1, the low-power dialog replaces any open lead dialog only after
        // errorShown is set and more than 40 lead reports have been counted in sendCount. It also
        // needs the connection-error dialog to be closed.
        if (i == 0) {
            Drawable leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            activity.powerStatusImage.setImageDrawable(leftDrawable);
            activity.powerStatusText.setText("超低电");
            if ((activity.connectErrorDialogV1 == null || !activity.connectErrorDialogV1.isShowing())) {
                if (activity.errorShown && activity.sendCount > 40) {
                    if (activity.gifDialogXiongdao != null && activity.gifDialogXiongdao.isShowing()) {
                        activity.gifDialogXiongdao.dismiss();
                    }
                    if (activity.gifDialogZhidao != null && activity.gifDialogZhidao.isShowing()) {
                        activity.gifDialogZhidao.dismiss();
                    }
                    if (activity.gifDialogQuanbu != null && activity.gifDialogQuanbu.isShowing()) {
                        activity.gifDialogQuanbu.dismiss();
                    }
                    KXBEcgCollectingActivity.showLowPowerDialog(activity);
                }
            }
        } else if (i == 1) {
            Drawable leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            activity.powerStatusImage.setImageDrawable(leftDrawable);
            activity.powerStatusText.setText("低电量");
            if ((activity.connectErrorDialogV1 == null || !activity.connectErrorDialogV1.isShowing())) {
                if (activity.errorShown && activity.sendCount > 40) {
                    if (activity.gifDialogXiongdao != null && activity.gifDialogXiongdao.isShowing()) {
                        activity.gifDialogXiongdao.dismiss();
                    }
                    if (activity.gifDialogZhidao != null && activity.gifDialogZhidao.isShowing()) {
                        activity.gifDialogZhidao.dismiss();
                    }
                    if (activity.gifDialogQuanbu != null && activity.gifDialogQuanbu.isShowing()) {
                        activity.gifDialogQuanbu.dismiss();
                    }
                    KXBEcgCollectingActivity.showLowPowerDialog(activity);
                }
            }
        } else if (i == 2) {
            Drawable leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            activity.powerStatusImage.setImageDrawable(leftDrawable);
            activity.powerStatusText.setText("中电量");
            // The toast repeats on every level-2 report for as long as finishRequested stays
            // false.
            if (!activity.finishRequested) {
                Toast toast = Toast.makeText(activity, "心电记录仪电量不足，请更换新电池", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                KXBEcgCollectingActivity.onLowBatteryToastShown(activity);
            }
            if (activity.connectErrorDialogV1 != null && activity.connectErrorDialogV1.isShowing()) {
                activity.connectErrorDialogV1.dismiss();
            }
        } else if (i == 3) {
            Drawable leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            activity.powerStatusImage.setImageDrawable(leftDrawable);
            activity.powerStatusText.setText("高电量");
            if (activity.connectErrorDialogV1 != null && activity.connectErrorDialogV1.isShowing()) {
                activity.connectErrorDialogV1.dismiss();
            }
        } else if (i == 4) {
            Drawable leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            activity.powerStatusImage.setImageDrawable(leftDrawable);
            activity.powerStatusText.setText("满电量");
            if (activity.connectErrorDialogV1 != null && activity.connectErrorDialogV1.isShowing()) {
                activity.connectErrorDialogV1.dismiss();
            }
        }
        // When the array is null or not exactly 8 long, the icon is cleared to null and the text
        // to "" at the end of this method.
        Drawable leftDrawable = null;
        String leadFallState = "";
        if (appLeadFallValues != null && appLeadFallValues.length == 8) {
            final int IN1 = appLeadFallValues[0];
            final int IN2 = appLeadFallValues[1];
            final int IN3 = appLeadFallValues[2];
            final int IN4 = appLeadFallValues[3];
            final int IN5 = appLeadFallValues[4];
            final int IN6 = appLeadFallValues[5];
            final int IN7 = appLeadFallValues[6];
            final int IN8 = appLeadFallValues[7];
            // A value of 1 marks a faulty contact. Index 0–1 form the first group and 2–7 the
            // second. Both groups clean is the normal case. A fault only in the second group takes
            // the chest branch, for example [0,0,0,0,1,0,0,0]. A fault only in the first group
            // takes the limb branch. A fault in both groups falls to the else branch below.
            if ((IN1 != 1 && IN2 != 1) || (IN3 != 1 && IN4 != 1 && IN5 != 1 && IN6 != 1 && IN7 != 1 && IN8 != 1)) {
                // sendCount counts lead reports while the connection-error dialog is closed. It is
                // the value compared with 40 in the power section.
                if (activity.connectErrorDialogV1 == null || !activity.connectErrorDialogV1.isShowing()) {
                    activity.sendCount++;
                }
                // faultCount is raised only in the normal, chest and limb cases, not when both
                // groups fail.
                activity.faultCount++;
                if (IN1 != 1 && IN2 != 1) {
                    if (IN3 != 1 && IN4 != 1 && IN5 != 1 && IN6 != 1 && IN7 != 1 && IN8 != 1) {//导联正常
                        // The recovery count rises only while some lead dialog is open. Dialogs
                        // close only on the exact 31st count, and this method never resets the
                        // counters, so later counts neither show nor dismiss anything.
                        if (activity.gifDialogXiongdao.isShowing() || activity.gifDialogZhidao.isShowing() || activity.gifDialogQuanbu.isShowing()) {
                            activity.leadRecoverCount++;
                        }
                        if (activity.gifDialogXiongdao != null && activity.gifDialogXiongdao.isShowing() && activity.leadRecoverCount == 31) {
                            KXBEcgCollectingActivity.onXiongdaoDialogDismissed(activity);
                            activity.gifDialogXiongdao.dismiss();
                        }
                        if (activity.gifDialogZhidao != null && activity.gifDialogZhidao.isShowing() && activity.leadRecoverCount == 31) {
                            KXBEcgCollectingActivity.onZhidaoDialogDismissed(activity);
                            activity.gifDialogZhidao.dismiss();
                        }
                        if (activity.gifDialogQuanbu != null && activity.gifDialogQuanbu.isShowing() && activity.leadRecoverCount == 31) {
                            KXBEcgCollectingActivity.onQuanbuDialogDismissed(activity);
                            activity.gifDialogQuanbu.dismiss();
                        }
                        leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
                        activity.leadFallStatusText.setTextColor(Color.parseColor("#FFFFFF"));
                        // stopped is true only in the normal lead case and false for every fault
                        // case.
                        activity.stopped = true;
                        leadFallState = "导联正常";
                    } else {//胸导不良
                        KXBEcgCollectingActivity.onLeadFallDetected(activity);
                        if (activity.gifDialogZhidao != null && activity.gifDialogZhidao.isShowing()) {
                            KXBEcgCollectingActivity.onZhidaoDialogDismissed(activity);
                            activity.gifDialogZhidao.dismiss();
                        }
                        if (activity.gifDialogQuanbu != null && activity.gifDialogQuanbu.isShowing()) {
                            // In fault branches, the all-leads dialog closes only when faultCount
                            // equals exactly 31.
                            if (activity.faultCount == 31) {
                                KXBEcgCollectingActivity.onQuanbuDialogDismissed(activity);
                                activity.gifDialogQuanbu.dismiss();
                            }
                        }
                        // The chest dialog appears only at the 31st chest-fault report, when it is
                        // not already showing.
                        activity.xiongdaoFallCount++;
                        if (!activity.gifDialogXiongdao.isShowing()) {
                            if (activity.xiongdaoFallCount == 31) {
                                activity.gifDialogXiongdao.show();
                            }
                        }
                        leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                        activity.leadFallStatusText.setTextColor(Color.parseColor("#FC0E2B"));
                        activity.stopped = false;
                        leadFallState = "导联异常";
                    }
                } else {//肢导不良
                    KXBEcgCollectingActivity.onLeadFallDetected(activity);
                    if (activity.gifDialogXiongdao != null && activity.gifDialogXiongdao.isShowing()) {
                        KXBEcgCollectingActivity.onXiongdaoDialogDismissed(activity);
                        activity.gifDialogXiongdao.dismiss();
                    }
                    if (activity.gifDialogQuanbu != null && activity.gifDialogQuanbu.isShowing()) {
                        if (activity.faultCount == 31) {
                            KXBEcgCollectingActivity.onQuanbuDialogDismissed(activity);
                            activity.gifDialogQuanbu.dismiss();
                        }
                    }
                    // normalCount is the counter for first-group faults. Its 31st report opens the
                    // limb dialog.
                    activity.normalCount++;
                    if (!activity.gifDialogZhidao.isShowing()) {
                        if (activity.normalCount == 31) {
                            activity.gifDialogZhidao.show();
                        }
                    }
                    leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                    activity.leadFallStatusText.setTextColor(Color.parseColor("#FC0E2B"));
                    activity.stopped = false;
                    leadFallState = "导联异常";
                }
            } else {
                // In the both-groups case, the chest and limb dialogs close immediately and the
                // all-leads dialog opens on the 31st report counted in factoryCount.
                if (activity.connectErrorDialogV1 == null || !activity.connectErrorDialogV1.isShowing()) {
                    activity.sendCount++;
                }
                KXBEcgCollectingActivity.onLeadFallDetected(activity);
                KXBEcgCollectingActivity.onAllLeadsFallDetected(activity);
                if (activity.gifDialogXiongdao != null && activity.gifDialogXiongdao.isShowing()) {
                    KXBEcgCollectingActivity.onXiongdaoDialogDismissed(activity);
                    activity.gifDialogXiongdao.dismiss();
                }
                if (activity.gifDialogZhidao != null && activity.gifDialogZhidao.isShowing()) {
                    KXBEcgCollectingActivity.onZhidaoDialogDismissed(activity);
                    activity.gifDialogZhidao.dismiss();
                }
                activity.factoryCount++;//心电线全部接触不良
                if (!activity.gifDialogQuanbu.isShowing()) {
                    if (activity.factoryCount == 31) {
                        activity.gifDialogQuanbu.show();
                    }
                }
                leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                activity.stopped = false;
                activity.leadFallStatusText.setTextColor(Color.parseColor("#FC0E2B"));
                leadFallState = "导联异常";
            }
        }
        // Applied on every call, so a malformed array blanks the lead status.
        activity.leadFallStatusImage.setImageDrawable(leftDrawable);
        activity.leadFallStatusText.setText(leadFallState);
    }

    @Override
    public final void connectedRemoteDevice() {
        KXBEcgCollectingActivity.startPercentAnimation(activity);
        if (activity.searchFailDialog != null && activity.searchFailDialog.isShowing()) {
            activity.searchFailDialog.dismiss();
        }
        String mac = getRemoteDeviceMac();
        activity.pendingNotice = mac;
        // The serial number is taken from the same index as the matching MAC, so this lookup runs
        // only when both lists are the same size.
        if (activity.deviceMacList != null && activity.pendingNotice != null && !"".equals(activity.pendingNotice) && activity.deviceMacList.size() == activity.deviceSnList.size()) {
            for (int i = 0; i < activity.deviceMacList.size(); i++) {
                if (activity.deviceMacList.get(i).equals(activity.pendingNotice)) {
                    if (activity.deviceSnList != null && activity.deviceSnList.size() > 0) {
                        // A space is inserted after every 4 characters. For example, "ABCD1234EF"
                        // becomes "ABCD 1234 EF", and an 8-character serial ends with a space.
                        String deviceSn = activity.deviceSnList.get(i).replaceAll("(.{4})", "$1 ");
                        activity.bondStatusText.setText("序列号：" + deviceSn);
                    } else {
                        activity.bondStatusText.setVisibility(View.GONE);
                    }
                }
            }
        }

        Drawable leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        activity.bluetoothStatusImage.setImageDrawable(leftDrawable);
        activity.bluetoothStatusText.setText("已连接");

        Intent intent = new Intent("ecg.knx.remote.connected.macAddress");
        intent.putExtra("ecg_connected_mac", activity.pendingNotice);
        intent.putExtra("ecg_send_broadcast_time", System.currentTimeMillis() + "");
        activity.sendBroadcast(intent);
        // Resetting this value restarts the count that totalPackageIndex compares against 5.
        activity.remainingSeconds = 0;
        activity.refreshStatusViews();
    }

    @Override
    public final void disconnectedRemoteDevice() {
        Drawable leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusImage.setImageDrawable(leftDrawable);
        activity.bluetoothStatusText.setText("已断开");
        activity.leadFallStatusText.setText("---");
        activity.powerStatusText.setText("---");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (activity.personInfoSent) {
            activity.runOnUiThread(new ShowEcgStartedDialogTask(this));
        } else {
            // This branch only runs when the search-fail dialog exists and is not showing, so a
            // visible search-fail dialog suppresses the prompt and the disconnect dialog.
            if (activity.searchFailDialog != null && !activity.searchFailDialog.isShowing()) {
                if (ECGGlobalSettings.isEcgcollectvoice()) {
                    // When countdownFrom is 0 or more, any current speech is cut off and the
                    // prompt is spoken. At -1 the prompt plays only if nothing is speaking, and
                    // other negative values stay silent.
                    if (activity.countdownFrom >= 0) {
                        activity.voiceTools.stop();
                        KXBEcgCollectingActivity.speakVoice(activity, "心电采集仪断开");
                    } else if (activity.countdownFrom == -1) {
                        if (!activity.voiceTools.isSpeaking()) {
                            KXBEcgCollectingActivity.speakVoice(activity, "心电采集仪断开");
                        }
                    }
                }
                // The disconnect dialog opens only when the Bluetooth-off dialog exists and is
                // closed.
                if (activity.bluetoothOffDialog != null && !activity.bluetoothOffDialog.isShowing()) {
                    activity.disconnectDialog.show();
                }
                // The refresh timer is cancelled only while a countdown is set (countdownFrom >=
                // 0), and only if both the task and the timer exist.
                if (activity.countdownFrom >= 0) {
                    if (activity.refreshTask != null && activity.refreshTimer != null) {
                        activity.refreshTask.cancel();
                        activity.refreshTimer.cancel();
                    }
                }
            }
        }

    }

    @Override
    public final void bluetoothOffing() {
        if (ECGGlobalSettings.isEcgcollectvoice()) {
            if (activity.countdownFrom >= 0) {
                activity.voiceTools.stop();
                KXBEcgCollectingActivity.speakVoice(activity, "心电采集仪断开");
            } else if (activity.countdownFrom == -1) {
                if (!activity.voiceTools.isSpeaking()) {
                    KXBEcgCollectingActivity.speakVoice(activity, "心电采集仪断开");
                }
            }
        }
        Drawable leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusImage.setImageDrawable(leftDrawable);
        activity.bluetoothStatusText.setText("蓝牙关闭");
        if (activity.countdownFrom >= 0) {
            if (activity.refreshTask != null && activity.refreshTimer != null) {
                activity.refreshTask.cancel();
                activity.refreshTimer.cancel();
            }
        }
    }

    /**
     * The finished on/off notifications do nothing. Only the in-progress states update the screen.
     */
    @Override
    public final void bluetoothOff() {
    }

    @Override
    public final void bluetoothOn() {
    }

    @Override
    public final void bluetoothOning() {
        Drawable leftDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        activity.bluetoothStatusImage.setImageDrawable(leftDrawable);
        activity.bluetoothStatusText.setText("蓝牙打开");
    }

    @Override
    public final void discoveryFinish(int finishFlag) {
        if (finishFlag == 1) {
            if (activity.disconnectDialog != null && !activity.disconnectDialog.isShowing() && activity.bluetoothOffDialog != null && !activity.bluetoothOffDialog.isShowing() && !activity.isDestroyed() && (activity.exitConfirmDialog == null || !activity.exitConfirmDialog.isShowing())) {
                if (ECGGlobalSettings.isEcgcollectvoice()) {
                    if (!activity.voiceTools.isSpeaking()) {
                        KXBEcgCollectingActivity.speakVoice(activity, "未连接上心电采集仪");
                    }
                }

                activity.searchFailDialog.show();
            }
        } else {
            KXBEcgCollectingActivity.onDiscoveryFailed(activity);
        }
    }

    @Override
    public final void sendHolterCmdResult(boolean OperationSuccessful) {
        Log.i("blb", "holter result:" + OperationSuccessful);
        if (OperationSuccessful) {
            activity.personInfoSent = true;
            activity.runOnUiThread(new ShowEcgStartedDialogAltTask(this));
        } else {
            activity.personInfoSent = false;
            activity.runOnUiThread(new ShowEcgStartFailedDialogTask(this));
        }
    }

    @Override
    public final void connectedSuccess() {
        activity.startNormalCollect();
        if (ECGGlobalSettings.getCollectMode()) {
            Toast.makeText(activity, "波形稳定后再点击开始", Toast.LENGTH_SHORT).show();
        }
        if (AppBluetoothMsg.isHolterRuning) {
            if (activity.countdownTimer != null) {
                activity.countdownTimer.start();
            }
        }
    }

    @Override
    public final void getVersionFailed() {
        SelfDialogs getVerFailTipDialog = new SelfDialogs(activity, false, "#03C874");
        getVerFailTipDialog.setNotice(false, null);
        getVerFailTipDialog.setMessage("获取版本号失败");
        getVerFailTipDialog.setPositiveButton("我知道了", new DismissDialogAndFinishClickListener(this, getVerFailTipDialog));
        getVerFailTipDialog.show();
    }
}
