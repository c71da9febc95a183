/*
 * Routes any click on its view to EcgCollectActivity.handleCollectClick with the held activity,
 * exactly as CollectButtonClickListener does.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class CollectButtonAltClickListener
  implements View.OnClickListener
{
  final EcgCollectActivity activity;
  
  CollectButtonAltClickListener(EcgCollectActivity paramEcgCollectActivity)
  {
    this.activity = paramEcgCollectActivity;
  }
  
  public final void onClick(View paramView)
  {
    EcgCollectActivity.handleCollectClick(this.activity);
  }
}
