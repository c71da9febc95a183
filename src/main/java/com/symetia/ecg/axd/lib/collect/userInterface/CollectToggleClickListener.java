/*
 * Each tap reads the activity's currentMode string and moves it to its paired state. "0" and "00"
 * start and cancel a timed ECG collection, "2" and "22" start and cancel catchExceptionAction, and
 * "4" and "44" start and end monitoring mode. "3" launches a dynamic Holter recording without
 * changing the mode, and any other value does nothing. Starting a collection sets the shared
 * AppBluetoothMsg.issaveData flag, calls startDigestECGAction with collectTotalTime and stops the
 * countdown animation. Cancelling clears the flag and restarts the countdown. In SDK mode 2 the
 * start can be gated by the device licence.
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
import com.symetia.ecg.axd.lib.settings.ErrorMessages;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class CollectToggleClickListener
  implements View.OnClickListener
{
  final EcgCollectingActivity activity;
  
  CollectToggleClickListener(EcgCollectingActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    // Index into the licence device list, used only by the loop below.
    int i = 0;
    if (this.activity.currentMode.equals("0"))
    {
      if (ECGGlobalSettings.getSDKMode() == 2)
      {
        // The licence check runs only when hint is non-empty and a licence device list exists;
        // otherwise the unchecked start sequence below is used.
        if ((this.activity.hint != null) && (!"".equals(this.activity.hint)) && (this.activity.deviceLicence != null) && (this.activity.deviceLicence.getDevice() != null))
        {
          // only licensed devices with the ECG function may start collecting
          while (i < this.activity.deviceLicence.getDevice().size())
          {
            // The entry's MAC must equal hint exactly; String.equals is case-sensitive.
            if (((DeviceLicence.DeviceBean)this.activity.deviceLicence.getDevice().get(i)).getMac().equals(this.activity.hint))
            {
              // The ECG function must be the text "1"; null or any other value ends the activity
              // with the not-authorized error code and message.
              if ((((DeviceLicence.DeviceBean)this.activity.deviceLicence.getDevice().get(i)).getFunction().getEcg() != null) && ("1".equals(((DeviceLicence.DeviceBean)this.activity.deviceLicence.getDevice().get(i)).getFunction().getEcg())))
              {
                this.activity.currentMode = "00";
                this.activity.voiceReady = true;
                EcgCollectingActivity.prepareCollectStart(this.activity);
                AppBluetoothMsg.issaveData = true;
                // The collect session is keyed by the current epoch milliseconds turned into a
                // decimal string.
                this.activity.monitorData.startDigestECGAction(System.currentTimeMillis() + "", this.activity.collectTotalTime);
                EcgCollectingActivity.startDigestUpdate(this.activity);
                if (this.activity.countDownAnimTimer != null) {
                  this.activity.countDownAnimTimer.cancel();
                }
              }
              else
              {
                this.activity.finishWithError(this.activity.resultIntent, ErrorMessages.customParCode, ErrorMessages.deviceNotAuthorizedMsg);
              }
            }
            i += 1;
          }
          // Returning here means that when no entry's MAC matches hint, nothing starts and
          // currentMode stays "0".
          return;
        }
        // Same start sequence as the licensed case, used in SDK mode 2 when there is no hint or no
        // licence device list.
        this.activity.currentMode = "00";
        this.activity.voiceReady = true;
        EcgCollectingActivity.prepareCollectStart(this.activity);
        AppBluetoothMsg.issaveData = true;
        this.activity.monitorData.startDigestECGAction(System.currentTimeMillis() + "", this.activity.collectTotalTime);
        EcgCollectingActivity.startDigestUpdate(this.activity);
        if (this.activity.countDownAnimTimer != null) {
          this.activity.countDownAnimTimer.cancel();
        }
        return;
      }
      // Outside SDK mode 2 no licence check applies at all.
      this.activity.currentMode = "00";
      this.activity.voiceReady = true;
      EcgCollectingActivity.prepareCollectStart(this.activity);
      AppBluetoothMsg.issaveData = true;
      this.activity.monitorData.startDigestECGAction(System.currentTimeMillis() + "", this.activity.collectTotalTime);
      EcgCollectingActivity.startDigestUpdate(this.activity);
      if (this.activity.countDownAnimTimer != null) {
        this.activity.countDownAnimTimer.cancel();
      }
    }
    else if (this.activity.currentMode.equals("00"))
    {
      this.activity.currentMode = "0";
      // Cancelling resets the progress to 0 and restores the start view before the save flag is
      // cleared and the collect action is cancelled.
      this.activity.collectProgress.setProgress(0);
      this.activity.showStartState();
      AppBluetoothMsg.issaveData = false;
      this.activity.monitorData.cancelCurrentCollectAction();
      if (this.activity.countDownAnimTimer != null) {
        this.activity.countDownAnimTimer.start();
      }
    }
    else if (this.activity.currentMode.equals("2"))
    {
      // Entering "22" relabels the button with the cancel text, hides ecgCollectingGroup and
      // starts catchExceptionAction keyed by the current time.
      this.activity.currentMode = "22";
      // The &#160 entities render as non-breaking spaces, which keeps the two characters spread
      // across the button.
      this.activity.collectProgress.setText(Html.fromHtml("取&#160&#160&#160&#160&#160&#160消").toString());
      this.activity.collectProgress.setBackgroundColor(Color.parseColor("#F6871B"));
      this.activity.ecgCollectingGroup.setVisibility(View.GONE);
      this.activity.monitorData.catchExceptionAction(System.currentTimeMillis() + "", 15);
    }
    else if (this.activity.currentMode.equals("22"))
    {
      // Returning to "2" restores the collect label and group, cancels the action and resets the
      // time label to 0.
      this.activity.currentMode = "2";
      this.activity.collectProgress.setText(Html.fromHtml("采&#160&#160&#160&#160&#160&#160集").toString());
      this.activity.collectProgress.setBackgroundColor(Color.parseColor("#03C874"));
      this.activity.ecgCollectingGroup.setVisibility(View.VISIBLE);
      this.activity.monitorData.cancelCurrentCollectAction();
      this.activity.ecgCollectTimeText.setText(EcgCollectingActivity.spanSizedText("0", "8 秒"));
    }
    else if (this.activity.currentMode.equals("3"))
    {
      // The Holter group is hidden before any check, so it stays hidden even when one of the
      // notice dialogs below refuses the start.
      this.activity.ecgHolterGroup.setVisibility(View.GONE);
      if (AppBluetoothMsg.isHolterRuning)
      {
        // Both notice dialogs only inform: their positive listeners just dismiss them.
        SelfDialogs dialog = new SelfDialogs(this.activity, false, "#03C874");
        dialog.setNotice(false, null);
        dialog.setMessage("动态心电正在运行中");
        dialog.setPositiveButton("确定", new DismissDialogYesListener(this, dialog));
        dialog.show();
      }
      else if ((AppBluetoothMsg.mCurrentVersionDetails != null) && (Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.14D))
      {
        SelfDialogs dialog = new SelfDialogs(this.activity, false, "#03C874");
        dialog.setNotice(false, null);
        dialog.setMessage("该设备不支持动态心电");
        dialog.setPositiveButton("确定", new DismissVersionDialogYesListener(this, dialog));
        dialog.show();
      }
      else if ((AppBluetoothMsg.mCurrentVersionDetails != null) && (AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")))
      {
        // "2.17" is matched as exact text and gets its own start routine; a null version skips
        // both checks and uses startDynamicHolter.
        EcgCollectingActivity.startDynamicHolterV217(this.activity);
      }
      else
      {
        EcgCollectingActivity.startDynamicHolter(this.activity);
      }
    }
    else if (this.activity.currentMode.equals("4"))
    {
      // Entering "44" swaps the progress drawable and picture to their stop variants and calls
      // startTuelageMode.
      this.activity.currentMode = "44";
      this.activity.collectProgress.setText(Html.fromHtml("取&#160&#160&#160&#160&#160&#160消").toString());
      Toast.makeText(this.activity, "开始监护模式", Toast.LENGTH_SHORT).show();
      this.activity.collectProgress.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progress_collect_stop));
      this.activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
      this.activity.monitorData.startTuelageMode();
    }
    else if (this.activity.currentMode.equals("44"))
    {
      // Leaving "44" restores the start label and drawable and calls endTulageMode.
      this.activity.currentMode = "4";
      this.activity.collectProgress.setText(Html.fromHtml("启&#160&#160&#160&#160&#160&#160动").toString());
      this.activity.collectProgress.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progress_collect_start));
      Toast.makeText(this.activity, "结束监护模式", Toast.LENGTH_SHORT).show();
      this.activity.monitorData.endTulageMode();
    }
  }
}
