/*
 * Applies one finished ECGData packet to the collecting screen. It branches first on the global
 * observer mode ("1", "0" or any other value), then on collectMode and currentMode. Depending on
 * the branch, it appends the packet to ecgDataList, redraws the Holter or resting view, opens the
 * upload screen, or resets the countdown prompt. sourceType decides the starting second and which
 * set of status views refreshes. Because it changes views, it has to run on the UI thread.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.userInterface.NormalModeUploadActivity;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class HandleCollectedDataTask implements Runnable{

    final EcgCollectMonitorCallback activityRef;

    final ECGData data;
    /**
     * sourceType 0 resets secondsElapsed to 0 and refreshes the normal status views. sourceType 1
     * sets secondsElapsed to 3 and refreshes the Holter status views. Any other value changes
     * neither.
     */
    final int sourceType;

    HandleCollectedDataTask(EcgCollectMonitorCallback activityRef, ECGData data, int sourceType) {
        this.activityRef = activityRef;
        this.data = data;
        this.sourceType = sourceType;
    }

    @Override
    final public void run() {
        String hsit = ECGGlobalSettings.getObserverMode();
        // In observer mode "1" the packet is always appended. With currentMode "00" the measured
        // info is handled; otherwise the countdown prompt is reset.
        if (hsit.equals("1")) {
            activityRef.activity.ecgDataList.add(data);
            if (activityRef.activity.currentMode.equals("00")){
                activityRef.activity.handleMeasuredECGInfo();
            }else {
                //收到数据，改变提示内容
                SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
                // Span range 7 to 11 covers the four characters " -- " in the prompt: index 7 is
                // the space after 还剩, and index 11 is 秒. Only the seconds placeholder is enlarged
                // 1.5 times and drawn in the given colour. INCLUSIVE_EXCLUSIVE means text inserted
                // at index 7 takes the span, while text inserted at 11 does not.
                spannableString.setSpan(new RelativeSizeSpan(1.5f),7,11,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),7,11,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                activityRef.activity.ecgCollectingNoticeText.setText(spannableString);
                if (sourceType == 0){//初始化秒数
                    activityRef.activity.secondsElapsed = 0;
                    activityRef.activity.refreshStatusViews();
                }else if (sourceType == 1){
                    activityRef.activity.secondsElapsed = 3;
                    activityRef.activity.refreshHolterStatusViews();
                }
                Log.i("blb","file source type:" + activityRef.activity.secondsElapsed + ", " + sourceType);
                // Receiving a packet on this path enables the Holter switch image.
                activityRef.activity.holterSwitchImage.setEnabled(true);
            }
        } else if (hsit.equals("0")) {
            // In observer mode "0" with collectMode "1", the packet goes to the Holter view and is
            // not added to ecgDataList.
            if (activityRef.activity.collectMode.equals("1")) {
                //holter模式
                activityRef.activity.refreshHolterView(data);
                if (sourceType == 0){//初始化秒数
                    activityRef.activity.secondsElapsed = 0;
                    activityRef.activity.refreshStatusViews();
                }else if (sourceType == 1){
                    activityRef.activity.secondsElapsed = 3;
                    activityRef.activity.refreshHolterStatusViews();
                }
                Log.i("blb","file source type:" + activityRef.activity.secondsElapsed + ", " + sourceType);
                activityRef.activity.holterSwitchImage.setEnabled(true);
            }else {
                activityRef.activity.ecgDataList.add(data);
                // The upload path needs both currentMode "00" and a non-null userInfo. If userInfo
                // is null, the packet falls through to the countdown prompt instead.
                if (activityRef.activity.currentMode.equals("00") && activityRef.activity.userInfo != null){
                    //打开上传界面，传入用户信息和测量数据
                    Intent intent = new Intent(activityRef.activity, NormalModeUploadActivity.class);
                    intent.putExtra("ecg_user_info",activityRef.activity.userInfo);
                    intent.putExtra("ecg_finish_data",data);
                    activityRef.activity.startActivity(intent);

                    //上传后，延迟100毫秒，发出结束当前activity通知
                    activityRef.activity.finishHandler.postDelayed(new FinishActivityTask3(this),100);
                }else {
                    //收到数据，改变提示内容
                    SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
                    spannableString.setSpan(new RelativeSizeSpan(1.5f),7,11,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),7,11,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    activityRef.activity.ecgCollectingNoticeText.setText(spannableString);
                    if (sourceType == 0){//初始化秒数
                        activityRef.activity.secondsElapsed = 0;
                        activityRef.activity.refreshStatusViews();
                    }else if (sourceType == 1){
                        activityRef.activity.secondsElapsed = 3;
                        activityRef.activity.refreshHolterStatusViews();
                    }
                    Log.i("blb","file source type:" + activityRef.activity.secondsElapsed + ", " + sourceType);
                    activityRef.activity.holterSwitchImage.setEnabled(true);
                }
            }
        } else {
            // Any other observer mode value behaves like "0", with one exception: currentMode "00"
            // refreshes the resting ECG view in place instead of opening the upload screen.
            if (activityRef.activity.collectMode.equals("1")) {
                //holter模式
                activityRef.activity.refreshHolterView(data);
                if (sourceType == 0){//初始化秒数
                    activityRef.activity.secondsElapsed = 0;
                    activityRef.activity.refreshStatusViews();
                }else if (sourceType == 1){
                    activityRef.activity.secondsElapsed = 3;
                    activityRef.activity.refreshHolterStatusViews();
                }
                Log.i("blb","file source type:" + activityRef.activity.secondsElapsed + ", " + sourceType);
                activityRef.activity.holterSwitchImage.setEnabled(true);
            }else {
                if (activityRef.activity.currentMode.equals("00")) {//静息心电数据包
                    LogUtils.e("静息心电");
                    activityRef.activity.ecgDataList.add(data);
                    activityRef.activity.refreshRestingECGView();
                }else {
                    activityRef.activity.ecgDataList.add(data);
                    //收到数据，改变提示内容
                    SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
                    spannableString.setSpan(new RelativeSizeSpan(1.5f),7,11,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),7,11,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    activityRef.activity.ecgCollectingNoticeText.setText(spannableString);
                    if (sourceType == 0){//初始化秒数
                        activityRef.activity.secondsElapsed = 0;
                        activityRef.activity.refreshStatusViews();
                    }else if (sourceType == 1){
                        activityRef.activity.secondsElapsed = 3;
                        activityRef.activity.refreshHolterStatusViews();
                    }
                    Log.i("blb","file source type:" + activityRef.activity.secondsElapsed + ", " + sourceType);
                    activityRef.activity.holterSwitchImage.setEnabled(true);
                }
            }
        }
    }

}
