/*
 * Stop button handler that leaves the exit decision to the activity by calling handleExitRequest
 * and adds no logic of its own.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class TestEcgCollectStopClickListener implements View.OnClickListener {
    final TestEcgCollectingActivity activity;

    TestEcgCollectStopClickListener(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.handleExitRequest();
    }
}
