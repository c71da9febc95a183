/*
 * Acts on the main collect button according to the activity's currentMode string, which works as a
 * toggle. Starting flips a mode to its doubled form and cancelling flips it back, in the pairs
 * 0/00, 2/22 and 4/44. Starting a normal collection sets AppBluetoothMsg.issaveData, resets the
 * status machine, digests ECG for collectTotalTime and cancels the countdown timer. Cancelling
 * reverses these steps and restarts the timer. Mode 3 leaves the mode as it is and only checks the
 * Holter state and the firmware version before it sends a command.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.DeviceLicence;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.settings.ErrorMessages;

final class CollectToggleClickListener2 implements View.OnClickListener {
	final KXBEcgCollectingActivity activity;

	CollectToggleClickListener2(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		// currentMode must be non-null, because equals is called on it. A mode that matches no
		// branch makes the click do nothing.
		if (this.activity.currentMode.equals("0")) {
			// SDK mode 2 checks the device licence before starting, but only when a pending device
			// MAC and a licence device list are both present.
			if (ECGGlobalSettings.getSDKMode() == 2) {
				// 判断已授权设备是否具有心电功能
				if (this.activity.pendingNotice != null
						&& !"".equals(this.activity.pendingNotice)
						&& this.activity.deviceLicence != null
						&& this.activity.deviceLicence.getDevice() != null) {
					// Walks every licensed device. Each entry whose MAC equals pendingNotice
					// either starts collection, when its ECG function flag is "1", or finishes the
					// activity with the not-authorised error. A MAC listed twice is handled once
					// per entry.
					for (int i = 0; i < this.activity.deviceLicence.getDevice()
							.size(); i++) {
						if (this.activity.deviceLicence.getDevice().get(i)
								.getMac().equals(this.activity.pendingNotice)) {
							if (this.activity.deviceLicence.getDevice().get(i)
									.getFunction().getEcg() != null
									&& "1".equals(this.activity.deviceLicence
											.getDevice().get(i).getFunction()
											.getEcg())) {
								this.activity.currentMode = "00";
								this.activity.countdownActive = true;
								this.activity
										.InitCurrentStatusMachineClassStatus();
								AppBluetoothMsg.issaveData = true;
								this.activity.monitorData
										.startDigestECGAction("" + System.currentTimeMillis(), this.activity.collectTotalTime);
								this.activity.showCollectStartedView();
								if (this.activity.countdownTimer != null)
									this.activity.countdownTimer.cancel();
							} else {
								// A matched device whose ECG flag is null or anything other than
								// "1" ends the activity with the not-authorised error codes in
								// resultIntent.
								this.activity.finishWithError(
										this.activity.resultIntent,
										ErrorMessages.customParCode,
										ErrorMessages.deviceNotAuthorizedMsg);
							}
						}
					}
					// This returns even when no entry matched, so a pending MAC absent from the
					// licence list leaves the mode at "0" and nothing starts.
					return;
				}
				// Reached in SDK mode 2 only when pendingNotice is null or empty, or when no
				// licence device list exists, so collection starts unchecked.
				this.activity.currentMode = "00";
				this.activity.countdownActive = true;
				this.activity.InitCurrentStatusMachineClassStatus();
				AppBluetoothMsg.issaveData = true;
				this.activity.monitorData.startDigestECGAction("" + System.currentTimeMillis(), this.activity.collectTotalTime);
				this.activity.showCollectStartedView();
				if (this.activity.countdownTimer != null)
					this.activity.countdownTimer.cancel();
				return;
			} else {
				// SDK modes other than 2 start collection with no licence check.
				this.activity.currentMode = "00";
				this.activity.countdownActive = true;
				this.activity.InitCurrentStatusMachineClassStatus();
				AppBluetoothMsg.issaveData = true;
				this.activity.monitorData.startDigestECGAction("" + System.currentTimeMillis(), this.activity.collectTotalTime);
				this.activity.showCollectStartedView();
			}
			// Only the start path outside SDK mode 2 reaches this line. The mode-2 starts cancel the
			// countdown timer themselves before they return.
			if (this.activity.countdownTimer == null)
				return;
			this.activity.countdownTimer.cancel();
			return;
		} else if (this.activity.currentMode.equals("00")) {
			// Cancels a running collection. It resets the mode and the progress to 0, shows the
			// collecting view again and clears AppBluetoothMsg.issaveData before it cancels the
			// collect action.
			this.activity.currentMode = "0";
			this.activity.collectProgress.setProgress(0);
			this.activity.showCollectingView();
			AppBluetoothMsg.issaveData = false;
			this.activity.monitorData.cancelCurrentCollectAction();
			// The countdown restarts only if a timer was created; otherwise the cancel ends here.
			if (this.activity.countdownTimer == null)
				return;
			this.activity.countdownTimer.start();

		} else if (this.activity.currentMode.equals("2")) {
			// Mode 2 starts exception capture with 15 as its length argument. It relabels the
			// button to cancel on orange and hides the monitor collect layout.
			this.activity.currentMode = "22";
			// The &#160 entities are non-breaking spaces that pad the two-character label, and
			// toString() keeps them.
			this.activity.collectProgress
					.setText(Html.fromHtml("取&#160&#160&#160&#160&#160&#160消")
							.toString());
			this.activity.collectProgress.setBackgroundColor(Color
					.parseColor("#F6871B"));
			this.activity.monitorCollectLayout.setVisibility(View.GONE);
			this.activity.monitorData.catchExceptionAction(""
					+ System.currentTimeMillis(), 15);
		} else if (this.activity.currentMode.equals("22")) {
			// Mode 22 reverses mode 2. It restores the green collect label, shows the monitor
			// layout again, cancels the capture and resets the time text to "0" of "8 秒".
			this.activity.currentMode = "2";
			this.activity.collectProgress
					.setText(Html.fromHtml("采&#160&#160&#160&#160&#160&#160集")
							.toString());
			this.activity.collectProgress.setBackgroundColor(Color
					.parseColor("#03C874"));
			this.activity.monitorCollectLayout.setVisibility(View.VISIBLE);
			this.activity.monitorData.cancelCurrentCollectAction();
			this.activity.ecgCollectTimeText
					.setText(KXBEcgCollectingActivity.formatRatioText("0", "8 秒"));
		} else if (this.activity.currentMode.equals("3")) {
			// Mode 3 hides the hint and never changes currentMode; it only alerts or sends a
			// Holter command.
			this.activity.collectHintView.setVisibility(View.GONE);
			// While a Holter recording runs, a one-button alert is shown and nothing is sent; its
			// listener only dismisses the dialog.
			if (AppBluetoothMsg.isHolterRuning) {
				final SelfDialogs alert = new SelfDialogs(activity,false, "#03C874");
				alert.setNotice(false, null);
				alert.setMessage("动态心电正在运行中");
				alert.setPositiveButton("确定",
						new HolterRunningDismissListener(this, alert));
				alert.show();
				return;
			} else if (AppBluetoothMsg.mCurrentVersionDetails != null
					&& Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.14) {
				// Firmware whose version string parses below 2.14 gets an unsupported alert. A
				// version string that is not numeric makes Float.parseFloat throw
				// NumberFormatException before any branch runs.
				final SelfDialogs alert = new SelfDialogs(activity, false,
						"#03C874");
				alert.setNotice(false, null);
				alert.setMessage("该设备不支持动态心电");
				alert.setPositiveButton("确定",
						new UnsupportedDeviceDismissListener(this, alert));
				alert.show();
				return;
			} else {
				if (AppBluetoothMsg.mCurrentVersionDetails != null
						&& AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")) {
					// Only a version string exactly equal to "2.17" gets the factory-mode
					// parameter command; any other supported version requests the Holter status.
					activity.sendFactoryModeParameterCmd();
				} else {
					activity.sendCmdRequestHolterStatus();
				}
			}

		} else if (this.activity.currentMode.equals("4")) {
			// Mode 4 enters tutelage mode. The label switches to cancel, a toast reports the
			// start, and the progress drawable and picture switch to their stop images.
			this.activity.currentMode = "44";
			this.activity.collectProgress
					.setText(Html.fromHtml("取&#160&#160&#160&#160&#160&#160消")
							.toString());
			Toast.makeText(this.activity, "开始监护模式", Toast.LENGTH_SHORT).show();
			this.activity.collectProgress.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progress_collect_stop));
			this.activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
			this.activity.monitorData.startTuelageMode();
		} else if (this.activity.currentMode.equals("44")) {
			// Mode 44 restores the start label and drawable, reports the end with a toast and
			// leaves tutelage mode.
			this.activity.currentMode = "4";
			this.activity.collectProgress
					.setText(Html.fromHtml("启&#160&#160&#160&#160&#160&#160动")
							.toString());
			this.activity.collectProgress.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progress_collect_start));
			Toast.makeText(this.activity, "结束监护模式", Toast.LENGTH_SHORT).show();
			this.activity.monitorData.endTulageMode();
		}
	}
}
