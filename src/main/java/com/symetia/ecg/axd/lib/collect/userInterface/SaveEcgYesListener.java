/*
 * Confirms an upload: cancels uploadConfirmDialog and passes the ECGData captured at construction
 * to EcgCollectActivity.uploadEcgData, so the record sent is the one held when the dialog was
 * built.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class SaveEcgYesListener
  implements SelfDialogs.onYesOnclickListener
{
  final EcgCollectActivity activity;
  final ECGData data;
  
  SaveEcgYesListener(EcgCollectActivity paramEcgCollectActivity, ECGData paramECGData)
  {
    this.activity = paramEcgCollectActivity;
    this.data = paramECGData;
  }
  
  public final void onYesClick()
  {
    this.activity.uploadConfirmDialog.cancel();
    EcgCollectActivity.uploadEcgData(this.activity, this.data);
  }
}
