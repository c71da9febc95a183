/*
 * Click listener that forwards any click to the activity's mNotifyChange through notifyClicked,
 * whichever view was clicked.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

final class NotifyChangeClickListener implements View.OnClickListener {
    final EcgPlaybackActivity activity;

    NotifyChangeClickListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.mNotifyChange.notifyClicked();
    }
}
