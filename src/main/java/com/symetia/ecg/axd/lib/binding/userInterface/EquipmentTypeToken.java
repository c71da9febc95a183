/*
 * Gson type token that lets the equipment list screen parse its stored JSON into a list of
 * equipment beans.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import com.symetia.ecg.axd.lib.binding.bean.ECGEquipmentBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class EquipmentTypeToken extends TypeToken<List<ECGEquipmentBean>> {
    private final ECGEquipmentListActivity activity;

    EquipmentTypeToken(ECGEquipmentListActivity activity){
        this.activity = activity;
    }
}
