/*
 * A start/stop button that toggles currentMode between "2" and "22". Entering "22" relabels the
 * button with the stop text, hides the monitor layout and starts catchExceptionAction keyed by the
 * current time. Returning to "2" hides the progress view, shows the layout, restores the start
 * label and colour, and resets the time label. It also cancels the collect action. Any other mode
 * leaves the click without effect.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.text.Html;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class StopResumeClickListener
  implements View.OnClickListener
{
  final EcgCollectingActivity activity;
  
  StopResumeClickListener(EcgCollectingActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if (this.activity.currentMode.equals("2"))
    {
      this.activity.currentMode = "22";
      this.activity.monitorCollectStartButton.setText(Html.fromHtml("停&#160止"));
      this.activity.monitorCollectStartButton.setBackgroundColor(this.activity.getResources().getColor(R.color.knx_sdk_orange_clolr));
      this.activity.monitorCollectLayout.setVisibility(View.GONE);
      this.activity.monitorData.catchExceptionAction(System.currentTimeMillis() + "", 15);
      return;
    }
    if (this.activity.currentMode.equals("22"))
    {
      this.activity.currentMode = "2";
      // The progress view is hidden only on this path; entering "22" does not show it again.
      this.activity.collectProgress.setVisibility(View.GONE);
      this.activity.monitorCollectLayout.setVisibility(View.VISIBLE);
      this.activity.monitorCollectStartButton.setText(Html.fromHtml("开&#160始"));
      this.activity.monitorCollectStartButton.setBackgroundColor(this.activity.getResources().getColor(R.color.knx_sdk_main_clolr2));
      this.activity.ecgCollectTimeText.setText(EcgCollectingActivity.spanSizedText("0", "8 秒"));
      this.activity.monitorData.cancelCurrentCollectAction();
    }
  }
}
