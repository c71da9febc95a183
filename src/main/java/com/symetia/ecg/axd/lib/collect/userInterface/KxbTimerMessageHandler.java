/*
 * Handler for KXBEcgCollectingActivity that maps message codes to UI changes: 309 shows
 * loadingDialog, 310 cancels it, and 311 updates the monitoring-time label. Code 308 and any other
 * code cause no UI change.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class KxbTimerMessageHandler extends Handler {
    final KXBEcgCollectingActivity activity;

    KxbTimerMessageHandler(KXBEcgCollectingActivity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {

        super.handleMessage(message);

        if (message.what != 308) {
            if (message.what == 309) {
                this.activity.loadingDialog.show();
            }
            else if (message.what == 310) {
                this.activity.loadingDialog.cancel();
            }
            else if (message.what == 311) {
                if (this.activity.monitorTimeText != null) {
                    // A 311 message is applied only when monitorTimeText and refreshThread both
                    // exist and retryCount equals refreshThread's hashCode; otherwise the label is
                    // left unchanged.
                    if (this.activity.refreshThread != null && this.activity.retryCount == this.activity.refreshThread.hashCode()) {
                        // message.obj must be a String holding the already formatted duration, or
                        // the cast throws.
                        String unitTime = (String) message.obj;
                        this.activity.monitorTimeText.setText("监测时长：" + unitTime);
                    }
                }
            }
            else {
                int what = message.what;
            }
        }
    }

}
