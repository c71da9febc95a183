/*
 * A Dialog that consumes the back key and passes every other key to the normal Dialog handling.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyIgnoringDialog
  extends Dialog
{
  final EcgCollectActivity activity;
  
  BackKeyIgnoringDialog(EcgCollectActivity paramEcgCollectActivity, Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
    this.activity = paramEcgCollectActivity;
  }
  
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // swallow the back key
    if (paramInt == 4)
    {
      Log.i("blb", "-----key event back");
      // Returning true here, without calling the base class, keeps a back press from cancelling
      // the dialog.
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
