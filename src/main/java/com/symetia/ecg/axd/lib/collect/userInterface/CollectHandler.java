/*
 * Dispatches messages for EcgCollectingActivity2 by their what code. 309 shows the loading dialog
 * and 310 cancels it. 311 writes a time string into monitorTimeView. 308 and any other code do
 * nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

/**
 * EcgCollectingActivity2 的消息处理 Handler
 */
final class CollectHandler extends Handler {
    final EcgCollectingActivity2 activity;
    CollectHandler(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    // 处理handler消息的分发方法
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 308) {
            // 308 不做处理
        } else if (msg.what == 309) {
            // 显示加载对话框
            activity.loadingDialog.show();
        } else if (msg.what == 310) {
            // 关闭加载对话框
            activity.loadingDialog.cancel();
        } else if (msg.what == 311) {
            // 仅当消息对应的仍是当前对象时才更新文字
            if (activity.monitorTimeView != null && activity.refreshTimer != null
                    && activity.pendingCount == activity.refreshTimer.hashCode()) {
                // The guard above drops stale 311 messages: pendingCount has to equal the current
                // refreshTimer's hashCode, so text from a replaced timer is ignored. msg.obj must
                // be a String or null, or the cast throws.
                String text = (String) msg.obj;
                // String.valueOf turns a null obj into the text "null".
                activity.monitorTimeView.setText("".concat(String.valueOf(text)));
            }
        }
    }
}
