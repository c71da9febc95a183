/*
 * Completes a collection on EcgCollectingActivity when the button is clicked. It stops the monitor
 * if one exists, moves every item of ecgDataList into a new list stored in resultIntent under
 * ecg_finish_data_list, resets binFileCountText2 to (0) and sets result code 127. It then posts a
 * FinishActivityRunnable4 to finish after 100 ms and dismisses resultDialog. It follows the same
 * steps as CollectCountdownTimer.onFinish, triggered by a click instead of the timeout.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * 结果确认弹窗 -- 完成按钮点击监听器
 * <p>
 * 依赖：
 * <ul>
 *     <li>monitorData — InteractMonitorData, 停止监控</li>
 *     <li>ecgDataList — 心电数据列表, 打包并清空</li>
 *     <li>binFileCountText2 — 文件数显示标签, 重置为"0"</li>
 *     <li>resultIntent / setResult(127) — 返回结果给调用方</li>
 *     <li>resultDialog — 确认弹窗, 关闭</li>
 *     <li>delayHandler — 延迟关闭Activity</li>
 * </ul>
 */
final class FinishClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    FinishClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.monitorData != null) {
            activity.monitorData.destroyAction();
            EcgCollectingActivity.stopMonitor(activity);
        }

        // 收集文件列表 ecgFiles
        ArrayList ecgFiles = new ArrayList<>();
        // The list is copied before clear(), so the result list keeps all items while the activity
        // list becomes empty, and the log shows the copied count and a source size of 0.
        int ecgDataListSize = activity.ecgDataList.size();
        for (int i = 0; i < ecgDataListSize; i++) {
            ecgFiles.add(activity.ecgDataList.get(i));
        }
        activity.ecgDataList.clear();
        int fileListSize = ecgFiles.size();
        int dataListSize = activity.ecgDataList.size();
        Log.i("", "result array size:" + fileListSize + ", source size:" + dataListSize);

        // 更新文件计数，退出界面
        SpannableString span2 = new SpannableString("(0)");
        // The span covers index 1 to 2 of "(0)", colouring only the digit.
        span2.setSpan(new ForegroundColorSpan(Color.parseColor("")), 1, "(0)".length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.binFileCountText2.setText(span2);
        activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", ecgFiles);
        activity.setResult(127, activity.resultIntent);
        // The finish is only posted here; resultDialog.dismiss() on the next line runs right away.
        activity.delayHandler.postDelayed(new FinishActivityRunnable4(this), 100);
        activity.resultDialog.dismiss();
    }
}
