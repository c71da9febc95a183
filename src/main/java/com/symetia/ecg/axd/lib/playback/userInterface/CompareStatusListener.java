/*
 * Copies the compare checkbox state into mCompareStatus, which the drawer reads back when it opens
 * and which Apply passes to notifyChange.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CompoundButton;

final class CompareStatusListener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    CompareStatusListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        activity.mCompareStatus = isChecked;
    }
}
