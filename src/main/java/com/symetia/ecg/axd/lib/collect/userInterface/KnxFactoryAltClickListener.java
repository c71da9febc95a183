/*
 * Click handler that ends collection on the factory activity by passing it to the static
 * finishCollect; it keeps no state of its own.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class KnxFactoryAltClickListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    KnxFactoryAltClickListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        KnxFacoryActivity.finishCollect(this.activity);
    }
}
