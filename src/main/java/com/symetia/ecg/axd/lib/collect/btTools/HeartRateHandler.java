/*
 * Computes heart rate from lead data posted to this Handler and reports it. A
 * CAL_HEART_RATE_SIGNAL message carries a short[][] in obj, which is passed to
 * mCalculateHeartRate4Leads. Element 1 of the result goes to heartRateChangeCallBack and, when
 * tutelageManager is set, to updateHeartRate and the alarm check. Messages with any other code are
 * ignored.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class HeartRateHandler extends Handler {
    final InteractMonitorData monitorData;

    HeartRateHandler(InteractMonitorData data) {
        monitorData = data;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == InteractMonitorData.CAL_HEART_RATE_SIGNAL) {
            short[][] dealDataArray = (short[][]) msg.obj;
            int[] resultBeatHeartRate = monitorData.mCalculateHeartRate4Leads.calculate(dealDataArray);
            // A null result skips all reporting for this message.
            if (resultBeatHeartRate != null) {
                Log.v("heart:--", resultBeatHeartRate[0] + "");
                monitorData.heartRateChangeCallBack(resultBeatHeartRate[1]);

                if (monitorData.tutelageManager != null) {
                    monitorData.tutelageManager.updateHeartRate(resultBeatHeartRate[1]);
                }

                // 心率超出范围时报警，两次报警至少间隔一分钟
                if (monitorData.tutelageManager != null) {
                    // Alarms when the rate is above 100 or below 45 and more than 60000 ms have
                    // passed since the last alarm. For example, a rate of 40 arriving 30 s after
                    // an alarm stays silent, while at 61 s it alarms. The new time is stored
                    // before sending.
                    if ((resultBeatHeartRate[1] > 100 || resultBeatHeartRate[1] < 45) && System.currentTimeMillis() - monitorData.lastAlarmTime > 60000) {
                        monitorData.lastAlarmTime = System.currentTimeMillis();
                        monitorData.tutelageManager.sendAlarm(2);
                    }
                }
            }
        }
    }
}
