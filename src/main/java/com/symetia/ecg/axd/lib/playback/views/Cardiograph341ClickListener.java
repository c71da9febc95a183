/*
 * Handles a tap on one lead of a Cardiograph341ViewStatic. The view's timestamp field is shared
 * state, read and then rewritten on every click. A click that follows the previous one quickly
 * launches EnlargeActivity with the view's scale, lead index, grid width and marked indexes. Every
 * click, quick or not, then posts the listener's two ids to the view's selectHandler.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

/**
 * Every click shows the lead in the selected view; a second click within 400 ms opens
 * EnlargeActivity for it.
 */
final class Cardiograph341ClickListener implements View.OnClickListener {
    final Cardiograph341ViewStatic view;
    /**
     * Sent as arg1 of every select message, with selectedBgId as arg2.
     */
    final int selectedId;
    final int selectedBgId;

    Cardiograph341ClickListener(Cardiograph341ViewStatic view, int selectedId, int selectedBgId) {
        this.view = view;
        this.selectedId = selectedId;
        this.selectedBgId = selectedBgId;
    }

    @Override
    public final void onClick(View clicked) {
        long now = System.currentTimeMillis();
        // A gap of 400 ms or less counts as a double tap. For example, clicks at 1000 and 1350 ms
        // give 350, so the enlarged view opens.
        if (now - view.timestamp <= 400) {
            Intent intent = new Intent(view.context, EnlargeActivity.class);
            intent.putExtra("calibrationScale", view.amplitudeScale);
            intent.putExtra("signalInt", view.guideIndex);
            intent.putExtra("smallGridWidth", view.gridSize);
            // putIntegerArrayListExtra needs an ArrayList, so the marked indexes are copied into a
            // new one.
            intent.putIntegerArrayListExtra("lPIndex", new ArrayList<>(view.markedIndexes));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.context.startActivity(intent);
        }
        // This is written after the check, so each click is compared with the one just before it.
        // Three taps 300 ms apart open EnlargeActivity twice.
        view.timestamp = now;
        Message message = view.selectHandler.obtainMessage();
        message.arg1 = selectedId;
        message.arg2 = selectedBgId;
        view.selectHandler.sendMessage(message);
    }
}
