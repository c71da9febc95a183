/*
 * Copies the fre filter checkbox state into mFreFilter, which the drawer reads back when it opens
 * and which Apply passes to notifyChange.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.widget.CompoundButton;

final class FreFilterListener implements CompoundButton.OnCheckedChangeListener {
    final EcgPlaybackActivity activity;

    FreFilterListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        activity.mFreFilter = isChecked;
    }
}
