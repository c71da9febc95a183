/*
 * Opens EnlargeActivity when a view using this listener is clicked. It sends the fixed index 6
 * under "signalInt" with the shared Cardiograph262ViewStatic's pageNumber, gridSpacing and
 * highlightedIndices, read at click time. No "calibrationScale" or "digestFre" extra is put.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph262FixedLeadListener implements View.OnClickListener {
    final Cardiograph262ViewStatic view;

    Cardiograph262FixedLeadListener(Cardiograph262ViewStatic cardiographView) {
        this.view = cardiographView;
    }

    @Override
    public final void onClick(View clicked) {
        Intent intent = new Intent(this.view.context, EnlargeActivity.class);
        intent.putExtra("signalInt", 6);
        intent.putExtra("lineIndex", this.view.pageNumber);
        intent.putExtra("smallGridWidth", this.view.gridSpacing);
        // The raw cast needs highlightedIndices to be an ArrayList at runtime.
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList)this.view.highlightedIndices);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.view.context.startActivity(intent);
    }
}
