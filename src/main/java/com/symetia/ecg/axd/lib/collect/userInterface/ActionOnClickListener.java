/*
 * Dialog button listener that passes any click, whatever button index arrives in which, to the
 * activity's openAction.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

final class ActionOnClickListener implements  DialogInterface.OnClickListener{

    final KXBEcgCollectingActivity activity;

    ActionOnClickListener(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        activity.openAction();
    }
}
