/*
 * Updates the collecting screen from messages: what 309 shows the loading dialog, 310 cancels it,
 * and 311 updates the monitoring-time label. Code 308 and any unknown code are ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class CollectingMessageHandler
  extends Handler
{
  final EcgCollectingActivity activity;
  
  CollectingMessageHandler(EcgCollectingActivity activity)
  {
    super();
    this.activity = activity;
  }
  
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.what != 308)
    {
      if (message.what == 309)
      {
        this.activity.loadingDialog.show();
        return;
      }
      if (message.what == 310)
      {
        this.activity.loadingDialog.cancel();
        return;
      }
      if (message.what == 311)
      {
        // The text is applied only when both views exist and retryCount equals
        // refreshTimerThread's hash code; otherwise the message is dropped. A null obj would be
        // shown as the text "null".
        if ((this.activity.monitorTimeText != null) && (this.activity.refreshTimerThread != null) && (this.activity.retryCount == this.activity.refreshTimerThread.hashCode()))
        {
          String timeText = (String)message.obj;
          this.activity.monitorTimeText.setText("监测时长：" + String.valueOf(timeText));
          return;
        }
      }
    }
  }
}
