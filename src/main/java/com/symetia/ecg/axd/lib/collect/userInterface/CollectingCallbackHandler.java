/*
 * Receives messages on the Looper of the thread that created it and forwards collect results to
 * the activity: what 301 delivers a data bundle with a status code, and what 302 signals
 * completion; other codes are ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CollectingCallbackHandler
  extends Handler
{
  final EcgCollectingActivity activity;
  
  CollectingCallbackHandler(EcgCollectingActivity activity)
  {
    super();
    this.activity = activity;
  }
  
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.what == 301)
    {
      // Old collect data is cleared before the new status code and bundle are stored, so
      // handleCollectData works on fresh state only.
      EcgCollectingActivity.clearCollectData(this.activity);
      this.activity.statusCode = message.arg1;
      EcgCollectingActivity.handleCollectData(this.activity, message.getData());
      Log.i("blb", "receive message");
      return;
    }
    if (message.what == 302)
    {
      EcgCollectingActivity.onCollectFinished(this.activity);
    }
  }
}
