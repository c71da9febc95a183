/*
 * Return handler of the equipment list: it sends back the bound MAC list, as rebuilt from storage
 * in the latest onResume, with result code 128, then closes the screen.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.content.Intent;
import android.view.View;

final class ConfirmResultListener implements View.OnClickListener{
    private final ECGEquipmentListActivity activity;

    ConfirmResultListener(ECGEquipmentListActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 返回已绑定设备的mac地址列表
        Intent intent = new Intent();
        intent.putStringArrayListExtra("bind_mac_list", activity.boundMacs);
        activity.setResult(128,intent);
        activity.finish();
    }
}
