/*
 * Handles a dialog button by finishing the playback activity, whichever button was pressed.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.content.DialogInterface;

final class FinishClickListener2 implements DialogInterface.OnClickListener {
    final EcgPlaybackActivity activity;

    FinishClickListener2(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
