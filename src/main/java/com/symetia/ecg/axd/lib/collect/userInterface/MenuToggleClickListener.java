/*
 * Toggles the mode menu and, when opening it, refreshes it from shared state: the entry for the
 * current mode is highlighted, the monitor entry is hidden in observer mode, and the tutelage
 * entry is shown only for one app id. Closing performs no refresh, so what the menu shows always
 * reflects the state at its last opening.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class MenuToggleClickListener implements View.OnClickListener {
        final EcgCollectingActivity collectingActivity;

        MenuToggleClickListener(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onClick(View view) {
            // Only VISIBLE and GONE are handled; a group left INVISIBLE by other code does not
            // react to this click.
            if (collectingActivity.holterSwitchGroup.getVisibility()==View.VISIBLE){
                collectingActivity.holterSwitchGroup.setVisibility(View.GONE);
            }else if (collectingActivity.holterSwitchGroup.getVisibility()==View.GONE){
                // After the colours are set, the monitor entry is hidden when the observer setting
                // equals "1" and shown otherwise, and the tutelage entry is visible only when
                // getAppId equals the literal id compared; both settings are read on every
                // opening.
                collectingActivity.holterSwitchGroup.setVisibility(View.VISIBLE);
                //根据mode确定颜色
                if (collectingActivity.currentIndex==0 || collectingActivity.currentIndex==5){
                    // Green #79D47F goes to the entry of the current mode and grey #595959 to the
                    // rest: 0 or 5 highlight resting, 2 holter, 3 or 7 monitor, 9 or 10 tutelage.
                    // Running states 1, 4, 6 and 8 match no branch and keep the previous colours.
                    collectingActivity. restingModeText.setTextColor(Color.parseColor("#79D47F"));
                    collectingActivity.monitorModeText.setTextColor(Color.parseColor("#595959"));
                    collectingActivity.holterModeText.setTextColor(Color.parseColor("#595959"));
                    collectingActivity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
                }else if (collectingActivity.currentIndex==2){
                    collectingActivity.restingModeText.setTextColor(Color.parseColor("#595959"));
                    collectingActivity.monitorModeText.setTextColor(Color.parseColor("#595959"));
                    collectingActivity. holterModeText.setTextColor(Color.parseColor("#79D47F"));
                    collectingActivity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
                }else if (collectingActivity.currentIndex==3 ||
                        collectingActivity.currentIndex==7){
                    collectingActivity. restingModeText.setTextColor(Color.parseColor("#595959"));
                    collectingActivity.monitorModeText.setTextColor(Color.parseColor("#79D47F"));
                    collectingActivity.holterModeText.setTextColor(Color.parseColor("#595959"));
                    collectingActivity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
                }else if(collectingActivity.currentIndex==9 || collectingActivity.currentIndex==10){
                    collectingActivity. restingModeText.setTextColor(Color.parseColor("#595959"));
                    collectingActivity.monitorModeText.setTextColor(Color.parseColor("#595959"));
                    collectingActivity.holterModeText.setTextColor(Color.parseColor("#595959"));
                    collectingActivity.tutelageModeText.setTextColor(Color.parseColor("#79D47F"));
                }
                //先判断观察模式
                if ("1".equals(ECGGlobalSettings.getObserverMode())){
                    //观察模式
                    collectingActivity.monitorModeText.setVisibility(View.GONE);
                }else{
                    //非观察模式
                    collectingActivity. monitorModeText.setVisibility(View.VISIBLE);
                }
                //判断APP来显示不同的菜单
                if ("YOUR_APP_ID".equals(ECGGlobalSettings.getAppId())){
                    //显示监护模式
                  collectingActivity.  tutelageModeText.setVisibility(View.VISIBLE);
                }else{
                    ///不显示监护模式
               collectingActivity.   tutelageModeText.setVisibility(View.GONE);
                }
            }
        }
    }
