/*
 * Drives the mode-switch button by reading the activity's secondsElapsed field as a state code
 * rather than a time. Each click runs the action for the current code and moves to its partner, in
 * the pairs 0/1, 3/4, 5/6, 7/8 and 9/10. Codes 0, 3, 5 and 7 start a capture and disable
 * holterSwitchImage; their partners stop it and enable the image again. Code 9 enters and code 10
 * leaves tutelage mode without touching the image. Code 2 only checks firmware and sends a Holter
 * command, and unlisted codes do nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterStateClickListener implements View.OnClickListener {
	final KXBEcgCollectingActivity activity;

	HolterStateClickListener(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		// Every click first closes an open mode menu and then acts on the current code.
		if (this.activity.restingSwitchGroup.getVisibility() == View.VISIBLE) {
			this.activity.restingSwitchGroup.setVisibility(View.GONE);
		}

		// State 0 stops the current device test, shows the countdown notice with its "--"
		// placeholder and starts ECG digestion keyed by the current time, with 15 as its length.
		if (0 == this.activity.secondsElapsed) {
			this.activity.sendCmdStopTest();
			SpannableString ss = new SpannableString("正在采集，还剩 -- 秒结束");
			// In "正在采集，还剩 -- 秒结束", indices 7 to 10 hold " -- ", so the end index 11 stops just
			// before 秒. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at index 7 takes the
			// larger orange style.
			ss.setSpan(new RelativeSizeSpan(1.5F), 7, 11, 17);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7,11, 17);
			this.activity.ecgCollectingNoticeText.setText(ss);
			this.activity.monitorData.startDigestECGAction("" + System.currentTimeMillis(), 15);
			this.activity.secondsElapsed = 1;
			this.activity.holterSwitchImage.setEnabled(false);

		} else if (1 == this.activity.secondsElapsed) {
			// State 1 stops the capture that state 0 started. It refreshes the status views,
			// resets the notice, cancels the collect action and re-enables the switch.
			this.activity.refreshStatusViews();
			SpannableString ss = new SpannableString("正在采集，还剩 -- 秒结束");
			ss.setSpan(new RelativeSizeSpan(1.5F), 7, 11, 17);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7,11, 17);
			this.activity.ecgCollectingNoticeText.setText(ss);
			this.activity.monitorData.cancelCurrentCollectAction();
			this.activity.secondsElapsed = 0;
			this.activity.holterSwitchImage.setEnabled(true);

		} else if (2 == this.activity.secondsElapsed) {

			// State 2 keeps its code. Firmware that parses below 2.14 gets an unsupported alert,
			// and a non-numeric version string throws NumberFormatException here.
			if (AppBluetoothMsg.mCurrentVersionDetails != null
					&& Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.14) {
				final SelfDialogs alert = new SelfDialogs(activity, false, "#03C874");
				alert.setNotice(false, null);
				alert.setMessage("该设备不支持动态心电");
				alert.setPositiveButton("确定", new UnsupportedHolterDismissListener(this, alert));
				alert.show();
				return;
			} else {
				if (AppBluetoothMsg.mCurrentVersionDetails != null
						&& AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")) {
				  // Only the exact version "2.17" sends the factory-mode parameter command; other
				  // supported versions request the Holter status.
				  activity.sendFactoryModeParameterCmd();
				} else {
					activity.sendCmdRequestHolterStatus();
				}
			}

		} else if (3 == this.activity.secondsElapsed) {
			// State 3 starts a capture through catchExceptionAction rather than through ECG
			// digestion.
			this.activity.sendCmdStopTest();
			SpannableString ss = new SpannableString("正在采集，还剩 -- 秒结束");
			ss.setSpan(new RelativeSizeSpan(1.5F), 7, 11, 17);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7,11, 17);
			this.activity.ecgCollectingNoticeText.setText(ss);

			this.activity.monitorData.catchExceptionAction(""+ System.currentTimeMillis(), 15);
			this.activity.secondsElapsed = 4;
			this.activity.holterSwitchImage.setEnabled(false);
		} else {

			if (4 == this.activity.secondsElapsed) {
				// State 4 undoes state 3 by sending the Holter stop command rather than the plain
				// test stop.
				this.activity.sendCmdStopHolterTest();
				SpannableString ss = new SpannableString("正在采集，还剩 -- 秒结束");
				ss.setSpan(new RelativeSizeSpan(1.5F), 7, 11, 17);
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7,11, 17);
				this.activity.ecgCollectingNoticeText.setText(ss);
				this.activity.monitorData.cancelCurrentCollectAction();
				this.activity.secondsElapsed = 3;
				this.activity.holterSwitchImage.setEnabled(true);
			} else {

				if (5 == this.activity.secondsElapsed) {
					// State 5 starts a factory-mode capture keyed by the current time, keeps its
					// return value in lastTime and restarts the status clock at 00:00:00.
					this.activity.lastTime = this.activity.monitorData
							.startFactoryModeCatchData(""+ System.currentTimeMillis());
					this.activity.refreshHolterStatusTime("00:00:00");
					this.activity.secondsElapsed = 6;
					this.activity.holterSwitchImage.setEnabled(false);

				} else if (6 == this.activity.secondsElapsed) {
					// State 6 stops the factory capture and refreshes the Holter status views.
					this.activity.monitorData.stopFactoryModeCatchData();
					this.activity.refreshHolterStatusViews();
					this.activity.secondsElapsed = 5;
					this.activity.holterSwitchImage.setEnabled(true);

				} else {
					if (7 == this.activity.secondsElapsed) {
						// State 7 starts the same capture as state 5; its stop in state 8
						// refreshes the simple status views instead.
						this.activity.lastTime = this.activity.monitorData.startFactoryModeCatchData(""+ System.currentTimeMillis());
						this.activity.refreshHolterStatusTime("00:00:00");
						this.activity.secondsElapsed = 8;
						this.activity.holterSwitchImage.setEnabled(false);
					} else if (8 == this.activity.secondsElapsed) {
						this.activity.monitorData.stopFactoryModeCatchData();
						this.activity.refreshSimpleStatusViews();
						this.activity.secondsElapsed = 7;
						this.activity.holterSwitchImage.setEnabled(true);
					} else {
						if (9 == this.activity.secondsElapsed) {
							// The code changes before the toast and the tutelage start. State 10
							// later restores the Holter start picture.
							this.activity.secondsElapsed = 10;
							Toast.makeText(this.activity, "开始监护模式", Toast.LENGTH_SHORT).show();
							this.activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
							this.activity.monitorData.startTuelageMode();
						} else if (10 == this.activity.secondsElapsed) {
							this.activity.secondsElapsed = 9;
							Toast.makeText(this.activity, "结束监护模式", Toast.LENGTH_SHORT).show();
							this.activity.digestPictureView.setBackgroundResource(R.mipmap.icon_holter_star);
							this.activity.monitorData.endTulageMode();
						}
					}
				}
			}
		}
	}
}
