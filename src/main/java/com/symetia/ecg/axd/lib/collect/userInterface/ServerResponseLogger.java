/*
 * A ServerResponseResult that ignores both the success flag and the response text: it logs a fixed
 * line and always returns true.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseLogger
  implements ServerResponseResult
{
  final CollectController controller;
  
  ServerResponseLogger(CollectController paramCollectController)
  {
    this.controller = paramCollectController;
  }
  
  public final boolean responseResult(boolean paramBoolean, String paramString)
  {
    Log.i("blb", "response1:");
    return true;
  }
}
