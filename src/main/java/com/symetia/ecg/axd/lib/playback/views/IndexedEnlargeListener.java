/*
 * Builds the intent when the click happens. The signal index is fixed when the listener is made,
 * but the page number, grid spacing and highlighted indices are read from the view at click time,
 * so later changes to the view reach the extras.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

/**
 * Opens EnlargeActivity for the chest lead at the given signal index (7 to 10: V2 to V5).
 */
final class IndexedEnlargeListener implements View.OnClickListener {
    final Cardiograph262ViewStatic view;
    final int signalIndex;

    IndexedEnlargeListener(Cardiograph262ViewStatic cardiographView, int signalIndex) {
        this.view = cardiographView;
        this.signalIndex = signalIndex;
    }

    @Override
    public final void onClick(View clicked) {
        Intent intent = new Intent(this.view.context, EnlargeActivity.class);
        intent.putExtra("signalInt", signalIndex);
        intent.putExtra("lineIndex", this.view.pageNumber);
        intent.putExtra("smallGridWidth", this.view.gridSpacing);
        // The raw cast requires highlightedIndices to be an ArrayList at run time; any other List
        // type throws ClassCastException here.
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList) this.view.highlightedIndices);
        // This flag lets startActivity run even when view.context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.view.context.startActivity(intent);
    }
}
