/*
 * Confirms an unbind: it removes the entry at the row's position, refreshes the list, rewrites the
 * stored JSON and closes the dialog.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import com.symetia.ecg.axd.lib.binding.storage.SharedPrefs;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.google.gson.Gson;

final class UnbindConfirmListener implements SelfDialogs.onYesOnclickListener{
    private final UnbindClickListener unbindListener;

    UnbindConfirmListener(UnbindClickListener unbindListener){
        this.unbindListener = unbindListener;
    }

    @Override
    public final void onYesClick() {
        //点击item项删除bean后刷新容器
        unbindListener.adapter.activity.equipments.remove(unbindListener.position);
        unbindListener.adapter.notifyDataSetChanged();
        // An emptied list is saved as "[]", not as an empty string, so the next onResume parses it
        // and shows the empty view.
        String devicesInfo = new Gson().toJson(unbindListener.adapter.activity.equipments);
        SharedPrefs.saveString(unbindListener.adapter.activity, "ECGEquipmentHistory", devicesInfo);
        unbindListener.adapter.activity.unbindDialog.dismiss();
    }
}
