/*
 * Handles CAL_HEART_RATE_SIGNAL messages that carry per-lead short samples. It runs
 * mCalculateHeartRate4Leads on them, passes result[1] to heartRateChangeCallBack and to the
 * tutelage manager, and raises an alarm when the value is out of range. Other message codes and a
 * null result do nothing.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class HeartRateHandler extends Handler {
    
    HeartRateHandler(InteractMonitorData monitorData) {
        this.monitorData = monitorData;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == InteractMonitorData.CAL_HEART_RATE_SIGNAL) {
            // message.obj must be a short[][]; the cast fails otherwise.
            short[][] leadData = (short[][])message.obj;
            int[] result = this.monitorData.mCalculateHeartRate4Leads.calculateHeartRate(leadData);
            if(result != null) {
                Log.v("heart:--", "" + result[0]);
                this.monitorData.heartRateChangeCallBack(result[1]);
                if(this.monitorData.tutelageManager != null) {
                    this.monitorData.tutelageManager.updateHeartRate(result[1]);
                }

                // Alarm on an abnormal heart rate, at most once a minute
                if(this.monitorData.tutelageManager != null && (result[1] > 100 || result[1] < 45)) {
                    // The bounds are exclusive, so 45 and 100 raise no alarm. A rate of 120 with
                    // the last alarm 30 seconds ago sends nothing; with the last alarm 90 seconds
                    // ago it sends sendAlarm(2) and stamps lastAlarmTime.
                    if(System.currentTimeMillis() - this.monitorData.lastAlarmTime > 60000L) {
                        this.monitorData.lastAlarmTime = System.currentTimeMillis();
                        this.monitorData.tutelageManager.sendAlarm(2);
                    }
                }
            }
        }

    }

    final InteractMonitorData monitorData;
}
