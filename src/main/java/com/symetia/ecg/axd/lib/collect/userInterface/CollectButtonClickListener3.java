/*
 * Handles taps on the collect button by reading and rewriting the waitCount field it shares with
 * EcgCollectingActivity2. Other listeners in this package set that field when a mode is picked.
 * Each start branch shows a view, starts work on interactMonitorData, advances waitCount and
 * disables switchHolterRestingView. The matching stop branch cancels or stops that work, steps
 * waitCount back and enables the switch again. The resting and exception branches reset the notice
 * text to a placeholder with a styled gap.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;

/**
 * Drives the collect button through the activity's waitCount states. States flip in pairs: 0↔1,
 * 3↔4, 5↔6, 7↔8, 9↔10. State 2 only calls startHolterIfSupported and stays at 2. Any other value only hides
 * the mode panel.
 */
final class CollectButtonClickListener3 implements View.OnClickListener{
	EcgCollectingActivity2 activity;

	CollectButtonClickListener3(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onClick(View v) {
		
		// The panel is closed before the state check, so it also closes on a tap that starts or
		// stops a collection.
		if (activity.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
			activity.switchHolterRestingVG.setVisibility(View.GONE);
		}

		if (0 == activity.waitCount) {

			activity.showCollectingView();

			final String preMsg = "正在采集，还剩 -- 秒结束";
			// In this text indexOf(" -- ") is 7, so both spans cover indices 7 to 10, the
			// space-dash-dash-space placeholder. Those characters get 1.5 times the size and the
			// #FF7F50 colour. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at index 7 takes on the
			// same style.
			SpannableString msp = new SpannableString(preMsg);
			msp.setSpan(new RelativeSizeSpan(1.5f),
					preMsg.indexOf(" -- "),
					preMsg.indexOf(" -- ") + 4,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),
					preMsg.indexOf(" -- "),
					preMsg.indexOf(" -- ") + 4,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			activity.ecgCollectingNoticeView.setText(msp);
			// Resting start passes the current time in milliseconds, as a decimal string, and 15
			// to startDigestECGAction. waitCount moves to 1 only after the call returns, so a
			// throw leaves the state at 0.
			activity.interactMonitorData
					.startDigestECGAction(
							System.currentTimeMillis() + "", 15);
			activity.waitCount = 1;
			// switchHolterRestingView stays disabled until the matching stop branch enables it
			// again.
			activity.switchHolterRestingView.setEnabled(false);
		} else if (1 == activity.waitCount) {
			activity.showDigestView();

			// Resetting the notice to the same placeholder means a later restart begins from the
			// display that state 0 sets.
			final String preMsg = "正在采集，还剩 -- 秒结束";
			SpannableString msp = new SpannableString(preMsg);
			msp.setSpan(new RelativeSizeSpan(1.5f),
					preMsg.indexOf(" -- "),
					preMsg.indexOf(" -- ") + 4,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),
					preMsg.indexOf(" -- "),
					preMsg.indexOf(" -- ") + 4,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			activity.ecgCollectingNoticeView.setText(msp);
			// cancelCurrentCollectAction is shared by the two stop branches for states 1 and 4.
			activity.interactMonitorData.cancelCurrentCollectAction();
			activity.waitCount = 0;
			activity.switchHolterRestingView.setEnabled(true);
		} else if (2 == activity.waitCount) {
			activity.startHolterIfSupported();
		} else if (3 == activity.waitCount) {
			activity.showCollectingView();

			final String preMsg = "正在采集，还剩 -- 秒结束";
			SpannableString msp = new SpannableString(preMsg);
			msp.setSpan(new RelativeSizeSpan(1.5f),
					preMsg.indexOf(" -- "),
					preMsg.indexOf(" -- ") + 4,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),
					preMsg.indexOf(" -- "),
					preMsg.indexOf(" -- ") + 4,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			activity.ecgCollectingNoticeView.setText(msp);
			// Exception start mirrors the resting start, with the same timestamp string and 15,
			// but calls catchExceptionAction.
			activity.interactMonitorData.catchExceptionAction(
							System.currentTimeMillis() + "", 15);
			activity.waitCount = 4;

			activity.switchHolterRestingView.setEnabled(false);
		} else if (4 == activity.waitCount) {
			// Stopping an exception run shows showExceptionView, not the digest view that stopping
			// state 1 shows.
			activity.showExceptionView();

			final String preMsg = "正在采集，还剩 -- 秒结束";
			SpannableString msp = new SpannableString(preMsg);
			msp.setSpan(new RelativeSizeSpan(1.5f),
					preMsg.indexOf(" -- "),
					preMsg.indexOf(" -- ") + 4,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),
					preMsg.indexOf(" -- "),
					preMsg.indexOf(" -- ") + 4,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			activity.ecgCollectingNoticeView.setText(msp);
			activity.interactMonitorData.cancelCurrentCollectAction();
			activity.waitCount = 3;

			activity.switchHolterRestingView.setEnabled(true);
		} else if (5 == activity.waitCount) {
			// Factory starts keep the return of startFactoryModeCatchData in elapsedTicks and
			// reset the countdown to "00:00:00". States 5 and 7 differ only in the notice their
			// stop branch shows.
			activity.elapsedTicks = activity.interactMonitorData
					.startFactoryModeCatchData(System.currentTimeMillis() + "");
			activity.showFactoryCountdown("00:00:00");
			activity.waitCount = 6;

			activity.switchHolterRestingView.setEnabled(false);
		} else if (6 == activity.waitCount) {
			activity.interactMonitorData.stopFactoryModeCatchData();
			activity.showFactoryNotice();
			activity.waitCount = 5;

			activity.switchHolterRestingView.setEnabled(true);
		} else if (7 == activity.waitCount) {
			activity.elapsedTicks = activity.interactMonitorData
					.startFactoryModeCatchData(System.currentTimeMillis() + "");
			activity.showFactoryCountdown("00:00:00");
			activity.waitCount = 8;

			activity.switchHolterRestingView.setEnabled(false);
		} else if (8 == activity.waitCount) {
			// State 8 stops the same capture as state 6 but shows the abnormal notice, the one
			// ObserverModeStartClickListener shows on entering state 7.
			activity.interactMonitorData.stopFactoryModeCatchData();
			activity.showFactoryAbnormalNotice();
			activity.waitCount = 7;

			activity.switchHolterRestingView.setEnabled(true);
		}  else if (9 == activity.waitCount) {
			// Tutelage states set waitCount first and leave switchHolterRestingView as it is. The
			// Toast duration 0 equals Toast.LENGTH_SHORT, and the digestPictureView background
			// swaps between two mipmap icons.
			activity.waitCount = 10;

			Toast.makeText(activity, "开始监护模式",0).show();
			activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);

			activity.interactMonitorData.startTuelageMode();
		} else if (10 == activity.waitCount) {
			activity.waitCount = 9;
			Toast.makeText(activity, "结束监护模式",0).show();
			activity.digestPictureView.setBackgroundResource(R.mipmap.icon_holter_star);
			
			activity.interactMonitorData.endTulageMode();
		} 
	
	}
}
