/*
 * The upload-limit notice's yes button. It dismisses only the SelfDialogs instance it was built
 * with, and EcgUploadLimitClickListener creates a new one for each blocked click.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EcgUploadLimitDismissListener implements SelfDialogs.onYesOnclickListener {
    EcgUploadLimitDismissListener(EcgUploadLimitClickListener owner, SelfDialogs dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        dialog.dismiss();
    }

    private final EcgUploadLimitClickListener owner;
    private final SelfDialogs dialog;
}
