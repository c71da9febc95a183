/*
 * Runs a two-step capture on the handler's thread. Message 101 draws the ECG wave into the
 * report's preview view, then posts message 102 on the report's draw handler 400 ms later. Message
 * 102 turns that view into a bitmap, saves it under the target file prefix, and reports success
 * with the file's absolute path, or failure.
 */
package com.symetia.ecg.axd.lib.Report.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class CaptureHandler extends Handler {

  private final EcgReport report;

  CaptureHandler(EcgReport report){
    this.report = report;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    if(msg.what == 101){
      report.mGeneratePhotoPreView.drawEcgWave(report.mEffectivePointFromCompletePackage, report.Card12MaxMinArrays, report.mPrintBeanInfo);
      report.mHandlerDrawView.sendEmptyMessageDelayed(102,400);
    }else if(msg.what == 102){
      // With no prefix set, step 102 ends without capturing and without reporting any result.
      if(report.mTargetPictureFileNamePrefix == null || report.mTargetPictureFileNamePrefix.length() == 0){
        return;
      }
      Bitmap temp = report.convertViewToBitmap(report.mGeneratePhotoPreView);
      File file = report.saveBitmap(temp, report.mTargetPictureFileNamePrefix);
      if(file!=null){
        report.generateTargetPictureResult(true,file.getAbsolutePath());
      }else{
        report.generateTargetPictureResult(false,null);
      }
    }
  }
}
