package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Message 301 carries a page index in arg1 and data in the bundle. Message 302 signals that
 * collection finished. Other codes are ignored.
 */
final class CollectingCallbackHandler
  extends Handler
{
  final EcgCollectingActivity activity;
  
  CollectingCallbackHandler(EcgCollectingActivity paramEcgCollectingActivity)
  {
    super();
    this.activity = paramEcgCollectingActivity;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage.what == 301)
    {
      // Previous data is cleared before arg1 becomes the page index and the bundle is handled.
      EcgCollectingActivity.clearCollectData(this.activity);
      this.activity.statusCode = paramMessage.arg1;
      Bundle localBundle = paramMessage.getData();
      EcgCollectingActivity.handleCollectData(this.activity, localBundle);
      Log.i("blb", "receive message");
      return;
    }
    if (paramMessage.what == 302)
    {
      EcgCollectingActivity.onCollectFinished(this.activity);
    }
  }
}
