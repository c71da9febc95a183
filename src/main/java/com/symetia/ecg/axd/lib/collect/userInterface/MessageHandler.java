/*
 * Handler that turns message codes into EcgCollectActivity UI changes: 309 shows its loading
 * dialog, 310 cancels it, 311 writes the String payload after a fixed label into durationText, and
 * 308 or any other code is ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final EcgCollectActivity activity;

    MessageHandler(EcgCollectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what != 308) {
            if (message.what == 309) {
                activity.loadingDialog.show();
            } else if (message.what == 310) {
                activity.loadingDialog.cancel();
            } else if (message.what == 311) {
                // A 311 update is dropped unless durationText and refreshTimerThread both exist
                // and refreshTimerHash equals that thread's hashCode.
                if (activity.durationText == null || activity.refreshTimerThread == null || activity.refreshTimerHash != activity.refreshTimerThread.hashCode()) {
                    return;
                }
                String str = (String) message.obj;
                activity.durationText.setText("监测时长：" + str);
            }
        }
    }
}
