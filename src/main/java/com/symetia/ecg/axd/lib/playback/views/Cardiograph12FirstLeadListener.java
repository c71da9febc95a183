/*
 * Opens EnlargeActivity when a view using this listener is clicked. It sends the fixed index 0
 * under "signalInt", plus five fields of the shared Cardiograph12ViewStatic as extras. The fields
 * are read on each click, not when the listener is built, so later changes to the view are passed
 * on.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph12FirstLeadListener implements View.OnClickListener {
    final Cardiograph12ViewStatic view;

    Cardiograph12FirstLeadListener(Cardiograph12ViewStatic cardiographView) {
        this.view = cardiographView;
    }

    @Override
    public final void onClick(View clicked) {
        Intent intent = new Intent(this.view.context, EnlargeActivity.class);
        intent.putExtra("signalInt", 0);
        intent.putExtra("calibrationScale", this.view.finalScale);
        intent.putExtra("lineIndex", this.view.sampleCount);
        intent.putExtra("smallGridWidth", this.view.cellSize);
        intent.putExtra("digestFre", this.view.referenceSize);
        // The raw cast needs the marker list to be an ArrayList at runtime, or a
        // ClassCastException is thrown.
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList)this.view.markerPositions);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.view.context.startActivity(intent);
    }
}
