/*
 * Routes one finished ECG recording to the next step of the collecting activity. The global
 * observer mode is checked first, then the activity's collectMode and currentMode. Observer mode
 * "1" with currentMode "00" queues the data and ends an observer single count, and observer mode
 * "0" goes through showFinishedDataDialog. Other observer values lead to a dynamic count end for
 * collectMode "1" or a single count end for currentMode "00". Paths that stay on this screen reset
 * the notice text, pick the data or result view by sourceType and re-enable the holter switch.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.userInterface.NormalModeUploadActivity;
import com.symetia.ecg.axd.lib.utils.LogUtils;

/**
 * Internal class handles a finished ECG collection depending on the observer and collect modes.
 * 
 */
final class HandleFinishedDataTask implements Runnable
{
    final EcgMonitorCallback holder;
    final ECGData             finishedData;
    final int                 sourceType;

    /**
     * Create a new instance of object.
     * 
     * @param holder
     *        The owning callback.
     * @param finishedData
     *        The collected data.
     * @param sourceType
     *        0 for data from the device, 1 for data from a file.
     */
    HandleFinishedDataTask(EcgMonitorCallback holder, ECGData finishedData,
                           int sourceType)
    {
        this.holder = holder;
        this.finishedData = finishedData;
        this.sourceType = sourceType;
    }

    /**
     * Execute the bulk step of the task.
     */
    @Override
    public final void run()
    {
        // In observer mode "1", currentMode "00" returns right after doObserverSingleCountEnd
        // without touching the view selection; any other mode goes through syncDataSuccessfully.
        if (ECGGlobalSettings.getObserverMode().equals("1"))
        {
            if (holder.activity.currentMode.equals("00"))
            {
                holder.activity.ecgDataList.add(finishedData);
                holder.activity.doObserverSingleCountEnd();
                return;
            }
            syncDataSuccessfully();
            return;
        }
        if (ECGGlobalSettings.getObserverMode().equals("0"))
        {
            showFinishedDataDialog();
            return;
        }
        // Reached only when the observer mode is neither "1" nor "0". Dynamic collection hands the
        // data to doDynamicCountEnd instead of adding it to ecgDataList.
        if (holder.activity.collectMode.equals("1"))
        {
            holder.activity.doDynamicCountEnd(finishedData);
            resetSelectedIndex();
            holder.activity.holterSwitchImage.setEnabled(true);
            return;
        }
        if (holder.activity.currentMode.equals("00"))
        {
            syncHeartCollectionData();
            return;
        }
        syncDataSuccessfully();
    }

    private void syncHeartCollectionData()
    {
        LogUtils.e("静息心电");
        holder.activity.ecgDataList.add(finishedData);
        holder.activity.doSingleCountEnd();
    }

    /**
     * Maps sourceType to the page shown: 0 (device) selects index 0 and the data view, and 1
     * (file) selects index 3 and the result view. Any other value leaves currentIndex unchanged,
     * and the log line then reports the old index.
     */
    private void resetSelectedIndex()
    {
        if (sourceType == 0)
        {
            holder.activity.currentIndex = 0;
            holder.activity.showDataView();
        }
        else if (sourceType == 1)
        {
            holder.activity.currentIndex = 3;
            holder.activity.showResultView();
        }
        Log.i("blb", "file source type:" + holder.activity.currentIndex + ", "
                     + sourceType);
    }

    /**
     * Queues the data, restores the notice text with the seconds shown as " -- " and reselects the
     * view; unlike the single count paths, it calls no count-end step.
     */
    private void syncDataSuccessfully()
    {
        holder.activity.ecgDataList.add(finishedData);
        String tText = "正在采集，还剩 -- 秒结束";
        SpannableString tSpannableString = new SpannableString(tText);
        // Offsets 7 to 11 cover the " -- " placeholder, with its spaces.
        tSpannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),
                                 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.activity.ecgCollectingNoticeText.setText(tSpannableString);
        resetSelectedIndex();
        holder.activity.holterSwitchImage.setEnabled(true);
    }

    /**
     * Repeats run's collectMode "1" branch; otherwise the data is queued and then either handed to
     * the upload screen or shown here as in syncDataSuccessfully.
     */
    private void showFinishedDataDialog()
    {
        if (holder.activity.collectMode.equals("1"))
        {
            holder.activity.doDynamicCountEnd(finishedData);
            resetSelectedIndex();
            holder.activity.holterSwitchImage.setEnabled(true);
            return;
        }
        holder.activity.ecgDataList.add(finishedData);
        // The upload screen opens only for currentMode "00" with user info set; both the user info
        // and the finished data travel as intent extras.
        if (holder.activity.currentMode.equals("00")
            && holder.activity.ecgUserInfo != null)
        {
            Intent mIntent = new Intent(holder.activity, NormalModeUploadActivity.class);
            mIntent.putExtra("ecg_user_info", holder.activity.ecgUserInfo);
            mIntent.putExtra("ecg_finish_data", finishedData);
            holder.activity.startActivity(mIntent);
            // Finishing is deferred 100 ms through delayHandler rather than done inline, and the
            // return skips the notice and view reset.
            holder.activity.delayHandler.postDelayed(new FinishActivityTask(this), 100);
            return;
        }
        String tText = "正在采集，还剩 -- 秒结束";
        SpannableString tSpannableString = new SpannableString(tText);
        tSpannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),
                                 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.activity.ecgCollectingNoticeText.setText(tSpannableString);
        resetSelectedIndex();
        holder.activity.holterSwitchImage.setEnabled(true);
    }
}
