/*
 * Sends every click on its view to the activity's handleBackExit, ignoring which view fired.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class RefreshClickListener
  implements View.OnClickListener
{
  final EcgCollectingActivity activity;
  
  RefreshClickListener(EcgCollectingActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    this.activity.handleBackExit();
  }
}
