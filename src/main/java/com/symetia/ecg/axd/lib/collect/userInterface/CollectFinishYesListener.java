/*
 * Handles confirmation of exitConfirmDialog after collection: it releases the monitor, hands the
 * collected ECG records back to the caller and closes the activity after a short delay. The
 * records travel in resultIntent under the key ecg_finish_data_list with result code 127.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.ArrayList;

final class CollectFinishYesListener implements SelfDialogs.onYesOnclickListener {
                    final EcgCollectingActivity collectingActivity;

                    CollectFinishYesListener(EcgCollectingActivity collectingActivity) {
                        this.collectingActivity = collectingActivity;
                    }

                    @Override
                    public void onYesClick() {
                        collectingActivity.exitConfirmDialog.cancel();
                        // monitorData may be null here, and onMonitorDataDestroyed is only called
                        // when destroyAction actually ran.
                        if (collectingActivity.monitorData!=null) {
                            collectingActivity.monitorData.destroyAction();
                            collectingActivity.onMonitorDataDestroyed();
                        }
                        // The records are copied before ecgDataList is cleared, because clearing
                        // the shared list would otherwise empty what is passed back; the log line
                        // therefore always reports a source size of 0.
                        ArrayList resultList = new ArrayList<>();
                        for (int i = 0; i < collectingActivity.ecgDataList.size(); i++) {
                            resultList.add(collectingActivity.ecgDataList.get(i));
                        }
                        collectingActivity.ecgDataList.clear();
                        Log.i("blb", "result array size:" + resultList.size()+", source size:"+collectingActivity.ecgDataList.size());
                        SpannableString emptyFileCountString = new SpannableString("(0)");
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
                        // The span runs from 1 to length minus 1, that is offsets 1 to 2,
                        // colouring only the 0 inside the brackets.
                        emptyFileCountString.setSpan(foregroundColorSpan, 1, "(0)".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        collectingActivity.ecgBinFileCountText.setText(emptyFileCountString);
                        collectingActivity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
                        collectingActivity.setResult(127, collectingActivity.resultIntent);
                        // finish runs 100 ms later through FinishActivityRunnable2 rather than
                        // immediately.
                        collectingActivity.  delayHandler.postDelayed(new FinishActivityRunnable2(CollectFinishYesListener.this), 100);
                    }
                }
