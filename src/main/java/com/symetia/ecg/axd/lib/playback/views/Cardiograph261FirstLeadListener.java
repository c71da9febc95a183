/*
 * Opens EnlargeActivity when a view using this listener is clicked. It sends index 0 under
 * "signalInt" with the shared Cardiograph261ViewStatic's pointsPerPackage, gridUnit and marker
 * list, all read at click time. No "calibrationScale" or "digestFre" extra is put, unlike the
 * Cardiograph12 listeners.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph261FirstLeadListener implements View.OnClickListener {
    final Cardiograph261ViewStatic view;

    Cardiograph261FirstLeadListener(Cardiograph261ViewStatic cardiographView) {
        this.view = cardiographView;
    }

    @Override
    public final void onClick(View clicked) {
        Intent intent = new Intent(this.view.context, EnlargeActivity.class);
        intent.putExtra("signalInt", 0);
        intent.putExtra("lineIndex", this.view.pointsPerPackage);
        intent.putExtra("smallGridWidth", this.view.gridUnit);
        // The raw cast needs the marker list to be an ArrayList at runtime.
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList)this.view.markerPositions);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.view.context.startActivity(intent);
    }
}
