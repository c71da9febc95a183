/*
 * A click handler whose onClick is empty. Setting it makes a view clickable, but each tap does
 * nothing.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.view.View;

final class NormalModeUploadNoOpClickListener implements View.OnClickListener {
    NormalModeUploadNoOpClickListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }

    private final NormalModeUploadActivity activity;
}
