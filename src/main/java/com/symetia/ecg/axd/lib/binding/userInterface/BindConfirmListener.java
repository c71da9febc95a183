/*
 * Handles confirmation of binding a scanned device. It builds an equipment bean from the brand,
 * the MAC and the current time, and stores it as JSON under "ECGEquipmentHistory", the preference
 * the equipment list screen reads. Both success paths clear the list before adding, so the stored
 * list holds only the newly bound device. A device whose MAC is already stored is refused with a
 * separate dialog instead. The bind dialog is dismissed on every path.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.widget.Toast;

import com.symetia.ecg.axd.lib.binding.storage.SharedPrefs;
import com.symetia.ecg.axd.lib.binding.bean.ECGEquipmentBean;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

final class BindConfirmListener implements SelfDialogs.onYesOnclickListener {
    /**
     * Package-visible so that AlreadyBoundOkListener can reach the activity through it.
     */
    final DeviceItemClickListener itemListener;

    private final String brand;
    private final String mac;

    BindConfirmListener(DeviceItemClickListener itemListener, String brand, String mac){
        this.itemListener = itemListener;
        this.brand = brand;
        this.mac = mac;
    }

    @Override
    public final void onYesClick() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String date = formatter.format(new Date());
        ECGEquipmentBean eb ;
        eb = new ECGEquipmentBean();
        eb.setBrand(brand);
        eb.setMac(mac);
        eb.setDate(date);
        // An empty string means nothing was ever stored; an emptied list is stored as "[]" and
        // takes the else branch.
        if("".equals(SharedPrefs.getString2(itemListener.activity, "ECGEquipmentHistory", ""))){
            itemListener.activity.devices.clear();
            itemListener.activity.devices.add(eb);
            String devicesInfo = new Gson().toJson(itemListener.activity.devices);
            SharedPrefs.saveString(itemListener.activity, "ECGEquipmentHistory", devicesInfo);
            Toast.makeText(itemListener.activity, " 成功绑定设备！", Toast.LENGTH_SHORT).show();
            itemListener.activity.finish();
        }else{
            itemListener.activity.devices = new Gson().fromJson(SharedPrefs.getString2(itemListener.activity, "ECGEquipmentHistory", ""), new EquipmentListTypeToken(this).getType());
            // count tallies stored entries whose MAC differs, and it equals the size only when
            // none matches. Example: with stored [A], binding B gives 1 of 1, so B replaces A;
            // binding A gives 0 of 1, so the dialog shows.
            int count = 0;
            for(int i = 0; i< itemListener.activity.devices.size(); i++){
                String tempMac = itemListener.activity.devices.get(i).getMac();
                if(!tempMac.equals(mac)){
                    count++;
                }
            }
            if(count == itemListener.activity.devices.size()){
                itemListener.activity.devices.clear();
                itemListener.activity.devices.add(eb);
                String devicesInfo = new Gson().toJson(itemListener.activity.devices);
                SharedPrefs.saveString(itemListener.activity, "ECGEquipmentHistory", devicesInfo);
                Toast.makeText(itemListener.activity, " 成功绑定设备！", Toast.LENGTH_SHORT).show();
                itemListener.activity.finish();
            }else{
                itemListener.activity.alreadyBoundDialog = new SelfDialogs( itemListener.activity, false, "#03C874");
                itemListener.activity.alreadyBoundDialog.setMessage("设备已绑定过，请选择其他设备！");
                itemListener.activity.alreadyBoundDialog.setPositiveButton( "我知道了", new AlreadyBoundOkListener(this));
                if(itemListener.activity.alreadyBoundDialog != null){
                    itemListener.activity.alreadyBoundDialog.show();
                }
            }
        }
        itemListener.activity.bindDialog.dismiss();
    }

}
