/*
 * Drives the collect button of EcgCollectActivity through its waitCount states, using the same
 * numbering as CollectButtonClickListener3, with monitorDataController doing the device work. The
 * resting pair 0/1, exception pair 3/4, factory pairs 5/6 and 7/8 and tutelage pair 9/10 each flip
 * to their partner on a tap. State 2 never changes waitCount; it opens one of three dialogs
 * instead. Start branches disable switchHolterRestingView and stop branches enable it, so the
 * switch stays disabled while a collection runs.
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
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class LegacyCollectButtonClickListener implements View.OnClickListener{
	EcgCollectActivity activity;

	LegacyCollectButtonClickListener(EcgCollectActivity mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onClick(View v) {
		
		// Any tap first closes an open mode panel, whatever branch follows.
		if (activity.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
			activity.switchHolterRestingVG.setVisibility(View.GONE);
		}

		//常规采集-准备-开始-中断
		if (0 == activity.waitCount) {

			EcgCollectActivity.access$15400(activity);

			// indexOf(" -- ") is 7 here, so both spans cover indices 7 to 10, the placeholder,
			// with 1.5 times the size and the #FF7F50 colour. SPAN_INCLUSIVE_EXCLUSIVE lets text
			// inserted at index 7 take the same style.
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
			// Passes the current time in milliseconds, as a decimal string, and 15. waitCount
			// becomes 1 only after the call returns.
			activity.monitorDataController
					.startDigestECGAction(
							System.currentTimeMillis() + "", 15);
			activity.waitCount = 1;
			activity.switchHolterRestingView.setEnabled(false);
		} else if (1 == activity.waitCount) {
			//点击中断按钮,这时候的状态是正在采集时,需要恢复到默认状态，并取消现在正在采集的操作

			activity.showNormalCollectView();

			// The stop branch writes the same placeholder notice as the start branch, so a restart
			// begins from an identical display.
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
			activity.monitorDataController.cancelCurrentCollectAction();
			activity.waitCount = 0;
			activity.switchHolterRestingView.setEnabled(true);
		} else if (2 == activity.waitCount) {
			//动态采集-准备-开始
			if(InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString)){
				// Only a battery level of exactly 4 opens the user info dialog. For example, level
				// 3 shows batteryLowDialog, waitCount stays 2, and the next tap runs this check
				// again.
				if(activity.batteryLevel != 4){
					//低电量提示，这里只是提示
					activity.batteryLowDialog.show();
				}else {
					activity.holterUserInfoDialog.show();
				}
			}else {
				// A device whose version string fails the holter check gets the not-supported
				// dialog instead.
				activity.dynamicEcgNotSupportedDialog.show();
			}
		} else if (3 == activity.waitCount) {
			EcgCollectActivity.access$15400(activity);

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
			// Exception capture takes the same timestamp string and 15 as the resting start.
			activity.monitorDataController.catchExceptionAction(
							System.currentTimeMillis() + "", 15);
			activity.waitCount = 4;
			activity.switchHolterRestingView.setEnabled(false);
		} else if (4 == activity.waitCount) {
			// Stopping from state 4 calls access$15500, not the access$15400 used to start. It
			// then cancels through the same cancelCurrentCollectAction as state 1.
			EcgCollectActivity.access$15500(activity);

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
			activity.monitorDataController.cancelCurrentCollectAction();
			activity.waitCount = 3;
			activity.switchHolterRestingView.setEnabled(true);
		}
		//工厂模式
		else if (5 == activity.waitCount) {
			// The return of startFactoryModeCatchData is kept in elapsedTicks, and access$15600
			// receives "00:00:00" as its text.
			activity.elapsedTicks = activity.monitorDataController
					.startFactoryModeCatchData(System.currentTimeMillis() + "");
			EcgCollectActivity.access$15600(activity,"00:00:00");
			activity.waitCount = 6;
			activity.switchHolterRestingView.setEnabled(false);
		} else if (6 == activity.waitCount) {
			activity.monitorDataController.stopFactoryModeCatchData();
			activity.showFactoryModeView();
			activity.waitCount = 5;
			activity.switchHolterRestingView.setEnabled(true);
		} else if (7 == activity.waitCount) {
			activity.elapsedTicks = activity.monitorDataController
					.startFactoryModeCatchData(System.currentTimeMillis() + "");
			EcgCollectActivity.access$15600(activity,"00:00:00");
			activity.waitCount = 8;
			activity.switchHolterRestingView.setEnabled(false);
		} else if (8 == activity.waitCount) {
			activity.monitorDataController.stopFactoryModeCatchData();
			// State 8 stops the same factory capture as state 6 but then calls access$15700
			// instead of showFactoryModeView.
			EcgCollectActivity.access$15700(activity);
			activity.waitCount = 7;
			activity.switchHolterRestingView.setEnabled(true);
		} 
		//监护模式
		else if (9 == activity.waitCount) {
			// Tutelage states update waitCount before the toast, the icon and the device call, and
			// leave switchHolterRestingView untouched. Toast duration 0 equals Toast.LENGTH_SHORT.
			activity.waitCount = 10;
			Toast.makeText(activity, "开始监护模式",0).show();
			activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
			activity.monitorDataController.startTuelageMode();
		} else if (10 == activity.waitCount) {
			activity.waitCount = 9;
			Toast.makeText(activity, "结束监护模式",0).show();
			activity.digestPictureView.setBackgroundResource(R.mipmap.icon_holter_star);
			activity.monitorDataController.endTulageMode();
		} 
	}
	
}
