/*
 * The exit dialog's yes button. It closes the dialog, finishes the activity, and then broadcasts
 * all collected upload responses in one intent.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.Intent;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EcgUploadFinishYesListener implements SelfDialogs.onYesOnclickListener {
    EcgUploadFinishYesListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick() {
        activity.exitDialog.cancel();
        activity.finish();
        // setPackage limits delivery to receivers in this app. The list sent is uploadResponses,
        // which EcgUploadResponseRunnable adds to after each successful upload.
        Intent intent = new Intent("com.dallatec.collect_upload.result");
        intent.setPackage(activity.getPackageName());
        intent.putParcelableArrayListExtra("ecg_upload_finish_notice", activity.uploadResponses);
        activity.sendBroadcast(intent);
    }

    private final EcgUploadActivity activity;
}
