/*
 * Runs the main collect button as a toggle driven by the activity's string modeCode. "0" and "00"
 * start or cancel a timed collection. "2" and "22" start or cancel a 15-second exception capture.
 * "4" and "44" start or end tutelage, and "3" only checks whether Holter can run. Each toggling
 * branch writes the partner modeCode before touching views and the monitor, so the next click
 * takes the opposite branch. In SDK mode 2, starting a collection is gated by the licence entry
 * whose MAC equals pendingText. Any modeCode not listed does nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.DeviceLicence;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.settings.ErrorMessages;

/**
 * 点击时按当前模式切换采集状态
 */
final class CollectButtonClickListener5 implements View.OnClickListener {

    /**
     * The activity whose modeCode, views and monitor every click reads and changes.
     */
    final TestEcgCollectingActivity a;

    CollectButtonClickListener5(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onClick(View v) {
        // modeCode must be non-null, since equals is called on it directly; "0" is the idle state
        // before collection.
        if (a.modeCode.equals("0")) {
            // Only SDK mode 2 checks the licence; every other mode takes the else branch and
            // starts without a check.
            if (ECGGlobalSettings.getSDKMode() == 2){
                // With no pending MAC or no licence device list there is nothing to match, so
                // collection starts at once and the return skips the loop below.
                if ((null == a.pendingText || "".equals(a.pendingText)) || null == a.deviceLicence
                        || null == a.deviceLicence.getDevice()){
                    a.modeCode = "00";        // 开始采集
                    a.firstRun = true;
                    a.locationScreen();
                    AppBluetoothMsg.issaveData = true;
                    // The session id is the current time in milliseconds as a decimal string, and
                    // the length comes from collectTotalTime.
                    a.monitor.startDigestECGAction(System.currentTimeMillis() + "", a.collectTotalTime);
                    a.checkIsSupportHolterAction();
                    return;
                }
                // 仅当授权设备开通了心电功能时才开始采集
                for (int k = 0; k < a.deviceLicence.getDevice().size(); k++) {
                    // Every entry whose MAC equals pendingText is handled, because the loop has no
                    // break; if none matches, the click does nothing and modeCode stays "0".
                    if (a.deviceLicence.getDevice().get(k).getMac().equals(a.pendingText)) {
                        // The ECG flag must be exactly the string "1"; null or any other value
                        // counts as not authorized.
                        if (null != a.deviceLicence.getDevice().get(k).getFunction().getEcg() && "1".equals(a.deviceLicence
                                .getDevice().get(k).getFunction().getEcg())){
                            a.modeCode = "00";        // 开始采集
                            a.firstRun = true;
                            a.locationScreen();
                            AppBluetoothMsg.issaveData = true;
                            a.monitor.startDigestECGAction(System.currentTimeMillis() + "", a.collectTotalTime);
                            a.checkIsSupportHolterAction();
                        } else {
                            // Ends the activity with the unauthorized-device error instead of
                            // starting.
                            a.finishWithError(a.errorTarget, ErrorMessages.customParCode, ErrorMessages.deviceNotAuthorizedMsg);
                        }
                    }
                }
            } else {
                // The same start sequence as the licensed path, without any licence check.
                a.modeCode = "00";        // 开始采集
                a.firstRun = true;
                a.locationScreen();
                AppBluetoothMsg.issaveData = true;
                a.monitor.startDigestECGAction(System.currentTimeMillis() + "", a.collectTotalTime);
                a.checkIsSupportHolterAction();
            }
        } else if (a.modeCode.equals("00")) {          // 采集中
            // Going back to "0" first means the next click starts fresh; progress is zeroed and
            // issaveData is cleared before the monitor cancels.
            a.modeCode = "0";
            a.collectProgress.setProgress(0);
            a.showCollectingState();
            AppBluetoothMsg.issaveData = false;
            a.monitor.cancelCurrentCollectAction();
        } else if (a.modeCode.equals("2")) {
            // "2" becomes "22": hides the collect layout, turns the button orange and starts a
            // 15-second exception capture.
            a.modeCode = "22";
            a.collectProgress.setText(Html
                    .fromHtml("取&#160&#160&#160&#160&#160&#160\u6d88").toString());
            a.collectProgress.setBackgroundColor(Color.parseColor("#F6871B"));
            a.collectLayout.setVisibility(View.GONE);
            a.monitor.catchExceptionAction(System.currentTimeMillis() + "", 15);
        } else if (a.modeCode.equals("22")) {  // 采集中
            // "22" becomes "2": cancels the capture, restores the green button and layout, and
            // resets the time label to 0 of 8 seconds.
            a.modeCode = "2";
            a.collectProgress.setText(Html.fromHtml("采&#160&#160&#160&#160&#160&#160\u96c6")
                    .toString());
            a.collectProgress.setBackgroundColor(Color.parseColor("#03C874"));
            a.collectLayout.setVisibility(View.VISIBLE);
            a.monitor.cancelCurrentCollectAction();
            a.collectTimeView.setText(TestEcgCollectingActivity.buildCountSpannable("0", "8 秒"));
        } else if (a.modeCode.equals("3")) {       // holter监护
            a.countDownView.setVisibility(View.GONE);
            // While Holter runs, a one-button notice is shown whose OK only dismisses it.
            if (AppBluetoothMsg.isHolterRuning) {
                final SelfDialogs dialogs = new SelfDialogs(a, false, "#03C874");
                dialogs.setNotice(false, null);
                dialogs.setMessage("动态心电正在运行中");
                dialogs.setPositiveButton("确定", new HolterRunningDialogDismissListener(this, dialogs));
                dialogs.show();
            } else {
                // The version is parsed as a float, so "2.13" gives 2.13 < 2.14 and counts as
                // unsupported, while "2.14" and above pass; a null version skips both checks and
                // goes to showHolterFunctionDetails.
                if (null != AppBluetoothMsg.mCurrentVersionDetails &&
                        Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.14) {
                    final SelfDialogs dialogs = new SelfDialogs(a, false, "#03C874");
                    dialogs.setNotice(false, null);
                    dialogs.setMessage("该设备不支持动态心电");
                    dialogs.setPositiveButton("确定", new UnsupportedVersionDialogDismissListener(this, dialogs));
                    dialogs.show();
                } else if (null != AppBluetoothMsg.mCurrentVersionDetails &&
                        AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")) {
                    // This is a text match, so only exactly "2.17" reaches this check; "2.170"
                    // falls through to the else.
                    a.checkIsCurrentVersionSupportHolterAction();
                } else {
                    a.showHolterFunctionDetails();
                }
            }
        } else if (a.modeCode.equals("4")) {    // 开始监护
            // "4" becomes "44": starts tutelage and switches the progress drawable and the picture
            // to their stop images.
            a.modeCode = "44";
            a.collectProgress.setText(Html
                    .fromHtml("取&#160&#160&#160&#160&#160&#160\u6d88").toString());
            Toast.makeText(a, "开始监护模式", Toast.LENGTH_SHORT).show();
            a.collectProgress.setProgressDrawable(a.getResources().getDrawable(R.drawable
                    .progress_collect_stop));
            a.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
            a.monitor.startTuelageMode();
        } else if (a.modeCode.equals("44")) {   // 结束监护
            // "44" becomes "4": ends tutelage and restores the start drawable.
            a.modeCode = "4";
            a.collectProgress.setText(Html
                    .fromHtml("启&#160&#160&#160&#160&#160&#160\u52a8").toString());
            a.collectProgress.setProgressDrawable(a.getResources().getDrawable(R.drawable
                    .progress_collect_start));
            Toast.makeText(a, "结束监护模式", Toast.LENGTH_SHORT).show();
            a.monitor.endTulageMode();
        }
    }
}
