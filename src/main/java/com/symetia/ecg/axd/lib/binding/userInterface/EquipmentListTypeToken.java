/*
 * Gson type token for List<ECGEquipmentBean>; the type comes from the generic superclass, and the
 * stored listener is only set by the constructor.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import com.symetia.ecg.axd.lib.binding.bean.ECGEquipmentBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class EquipmentListTypeToken extends TypeToken<List<ECGEquipmentBean>> {
    private final BindConfirmListener bindListener;

    EquipmentListTypeToken(BindConfirmListener bindListener){
        this.bindListener = bindListener;
    }
}
