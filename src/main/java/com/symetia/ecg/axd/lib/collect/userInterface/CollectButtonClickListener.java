/*
 * Routes any click on its view to EcgCollectActivity.handleCollectClick with the held activity;
 * the clicked view itself is ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class CollectButtonClickListener
  implements View.OnClickListener
{
  final EcgCollectActivity activity;
  
  CollectButtonClickListener(EcgCollectActivity paramEcgCollectActivity)
  {
    this.activity = paramEcgCollectActivity;
  }
  
  public final void onClick(View paramView)
  {
    EcgCollectActivity.handleCollectClick(this.activity);
  }
}
