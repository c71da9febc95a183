/*
 * Negative-button handler of the bind dialog: it only dismisses that dialog, and discovery stays
 * stopped as the item click left it.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class BindCancelListener implements SelfDialogs.onNoOnclickListener{
    private final DeviceItemClickListener itemListener;

    BindCancelListener(DeviceItemClickListener itemListener){
        this.itemListener = itemListener;
    }

    @Override
    public final void onNoClick() {
        itemListener.activity.bindDialog.dismiss();
    }
}
