/*
 * On click, puts signal 11 together with the view's page number, grid spacing and highlighted
 * indices into an intent, and starts EnlargeActivity from the view's context.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

/**
 * Opens EnlargeActivity for the last chest lead, V6 (signal 11), as Cardiograph262FixedLeadListener
 * does for V1.
 */
final class Cardiograph262EnlargeListener implements View.OnClickListener {
    final Cardiograph262ViewStatic view;

    Cardiograph262EnlargeListener(Cardiograph262ViewStatic cardiographView) {
        this.view = cardiographView;
    }

    @Override
    public final void onClick(View clicked) {
        Intent intent = new Intent(this.view.context, EnlargeActivity.class);
        intent.putExtra("signalInt", 11);
        intent.putExtra("lineIndex", this.view.pageNumber);
        intent.putExtra("smallGridWidth", this.view.gridSpacing);
        // The indices are cast to a raw ArrayList, so they must hold an ArrayList at click time or
        // the cast throws.
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList) this.view.highlightedIndices);
        // The view's context need not be an activity, and starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.view.context.startActivity(intent);
    }
}
