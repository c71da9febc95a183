/*
 * Click handler with the same single action: it hands the factory activity to finishCollect, so
 * both listeners end collection the same way.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class KnxFactoryClickListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    KnxFactoryClickListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        KnxFacoryActivity.finishCollect(this.activity);
    }
}
