/*
 * Toggles the start/stop button on the string modeCode. "2" becomes "22": it hides the end button,
 * recolours the start button and starts a 15-second exception capture. "22" becomes "2": it
 * cancels the capture, hides progress, restores both buttons and resets the time label to 0 of 8
 * seconds. Other values are ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.text.Html;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

class StopResumeButtonClickListener implements View.OnClickListener {

    final TestEcgCollectingActivity a;

    StopResumeButtonClickListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onClick(View v) {
        // modeCode must be non-null, since equals is called on it directly.
        if (a.modeCode.equals("2")) {
            a.modeCode = "22";
            a.collectStartButton.setText(Html.fromHtml("停&#160\u6b62"));
            a.collectStartButton.setBackgroundColor(a.getResources().getColor(R.color.knx_sdk_orange_clolr));
            a.collectEndButton.setVisibility(View.GONE);
            a.monitor.catchExceptionAction(System.currentTimeMillis() + "", 15);
        } else if (a.modeCode.equals("22")) {
            a.modeCode = "2";
            a.collectProgress.setVisibility(View.GONE);
            a.collectEndButton.setVisibility(View.VISIBLE);
            a.collectStartButton.setText(Html.fromHtml("开&#160\u59cb"));
            a.collectStartButton.setBackgroundColor(a.getResources().getColor(R.color.knx_sdk_main_clolr2));
            a.collectTimeView.setText(TestEcgCollectingActivity.buildCountSpannable("0", "8 秒"));
            a.monitor.cancelCurrentCollectAction();
        }
    }
}
