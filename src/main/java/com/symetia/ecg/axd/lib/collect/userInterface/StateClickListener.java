/*
 * Drives the main collect button of EcgCollectingActivity2 as a state machine on the string
 * collectStatus. "0" turns on the countdown, cancels the running collection and starts a digest
 * collection. "3" and "4" toggle into each other, starting or cancelling an exception capture. "2"
 * hides the countdown and completion views and shows the digest view. "9" and "10" toggle
 * monitoring mode on and off. Any other status makes the click do nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;

/**
 * 采集按钮点击监听器（核心逻辑）
 *
 * 根据当前的collectStatus状态采取不同的响应处理。
 * 支撑采集流程的继续 开始 结束 下一步操作等.
 *
 * 依赖：
 *     collectStatus — 当前采集状态
 *     interactMonitorData — 设备数据交互
 *     restartOrEndButtonView / ecgCollectTimeView / digestPictureView — 按钮/数据/图片显示
 */
final class StateClickListener implements View.OnClickListener {

    final EcgCollectingActivity2 activity;

    StateClickListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // collectStatus must be non-null, since equals is called on it.
        if (activity.collectStatus.equals("0")) {
            // 取消当前采集，开始摘要采集
            activity.countdownEnabled = true;
            // The running collection is cancelled before the digest collection starts, which is
            // passed the current time in milliseconds as a string and 15.
            activity.interactMonitorData.cancelCurrentCollectAction();
            activity.interactMonitorData.startDigestECGAction("" + System.currentTimeMillis(), 15);
        } else if (activity.collectStatus.equals("3")) {
            // 状态3切换到4
            activity.collectStatus = "4";
            activity.restartOrEndButtonView.setText(Html.fromHtml(""));
            activity.restartOrEndButtonView.setBackgroundColor(Color.parseColor("#F6871B"));
            activity.monitorCompleteView.setVisibility(View.GONE);
            // The capture gets the same current-time string and 15 as the digest start in status
            // "0".
            activity.interactMonitorData.catchExceptionAction("" + System.currentTimeMillis(), 15);
        } else if (activity.collectStatus.equals("4")) {
            // 状态4切换回3，取消当前采集
            activity.collectStatus = "3";
            activity.restartOrEndButtonView.setText(Html.fromHtml(""));
            activity.restartOrEndButtonView.setBackgroundColor(Color.parseColor("#03C874"));
            activity.monitorCompleteView.setVisibility(View.VISIBLE);
            activity.interactMonitorData.cancelCurrentCollectAction();
            // Going back to "3" cancels the capture started on entering "4" and resets the
            // collect-time label.
            activity.ecgCollectTimeView.setText(EcgCollectingActivity2.spanSizedText("", ""));
        } else if (activity.collectStatus.equals("2")) {
            // 继续采集调用的
            activity.countDownTimerView.setVisibility(View.GONE);
            activity.monitorCompleteView.setVisibility(View.GONE);
            // Status "2" is not changed here, so a second click repeats the same view changes.
            activity.showDigestView();
        } else if (activity.collectStatus.equals("9")) {
            // 开始监护的调用
            activity.collectStatus = "10";
            activity.restartOrEndButtonView.setText(Html.fromHtml(""));
            Toast.makeText(activity, "开始监护模式", Toast.LENGTH_SHORT).show();
            activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
            // Entering "10" sets the stop icon before startTuelageMode; the "10" branch below
            // calls endTulageMode but does not reset digestPictureView.
            activity.interactMonitorData.startTuelageMode();
        } else if (activity.collectStatus.equals("10")) {
            // 结束监护的调用
            activity.collectStatus = "9";
            activity.restartOrEndButtonView.setText(Html.fromHtml(""));
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            activity.interactMonitorData.endTulageMode();
        }
    }
}
