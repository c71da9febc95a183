/*
 * Message handler for the collecting screen that shows the progress dialog on 309, cancels it on
 * 310 and sets the monitoring duration text on 311; 308 and all other codes are ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class TestEcgCollectingHandler extends Handler {
    final TestEcgCollectingActivity activity;

    TestEcgCollectingHandler(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 308) {
            if (msg.what == 309) {
                this.activity.progressDialog.show();
            } else if (msg.what == 310) {
                this.activity.progressDialog.cancel();
            } else if (msg.what == 311) {
                // only update while the tracked object is still the current one
                if (this.activity.monitorDurationText != null && this.activity.trackedObject != null
                        && this.activity.trackedHashCode == this.activity.trackedObject.hashCode()) {
                    // The text is the fixed label followed by msg.obj as a String, so obj
                    // "00:05:12" gives 监测时长：00:05:12, and a null obj shows as "null".
                    this.activity.monitorDurationText.setText("监测时长：".concat(String.valueOf((String) msg.obj)));
                }
            }
        }
    }
}
