/*
 * Opens EnlargeActivity when a view using this listener is clicked. It sends the index given to
 * the constructor under "signalInt", plus the shared Cardiograph12ViewStatic's scale, sample
 * count, cell size, reference size and marker list. Those view fields are read at click time, so
 * later changes to the view are passed on.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph12LeadListener implements View.OnClickListener {
    final Cardiograph12ViewStatic view;
    /**
     * Fixed per instance and sent unchanged as "signalInt" on every click.
     */
    final int signalIndex;

    Cardiograph12LeadListener(Cardiograph12ViewStatic cardiographView, int signalIndex) {
        this.view = cardiographView;
        this.signalIndex = signalIndex;
    }

    @Override
    public final void onClick(View clicked) {
        Intent intent = new Intent(this.view.context, EnlargeActivity.class);
        intent.putExtra("calibrationScale", this.view.finalScale);
        intent.putExtra("signalInt", signalIndex);
        intent.putExtra("lineIndex", this.view.sampleCount);
        intent.putExtra("smallGridWidth", this.view.cellSize);
        intent.putExtra("digestFre", this.view.referenceSize);
        // The raw cast needs the marker list to be an ArrayList at runtime.
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList)this.view.markerPositions);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.view.context.startActivity(intent);
    }
}
