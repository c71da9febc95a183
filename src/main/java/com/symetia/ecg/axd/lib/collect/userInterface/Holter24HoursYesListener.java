/*
 * Confirms holter recording for EcgCollectActivity. It cancels holter24HoursDialog, builds a
 * PersonInfoFor24Hours from holterUserInfo and the clock, and sends it through
 * monitorDataController. The steps and encodings are the same as in Generate24HoursYesListener.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

    /**
     * 确认后将用户信息和当前时间发送到设备
     */
final class Holter24HoursYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectActivity activity;

    Holter24HoursYesListener(EcgCollectActivity activity) {
        this.activity = activity;
    }

    public void onYesClick() {
        activity.holter24HoursDialog.cancel();
        PersonInfoFor24Hours info = new PersonInfoFor24Hours();
        info.setName(activity.holterUserInfo.getUserName());
        info.setSex((byte) (activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? 1 : 0));
        // "1985-07-03" yields birth fields 85, 7 and 3. A birthday with fewer than three
        // dash-separated parts sends no birth date.
        String[] birthArray = activity.holterUserInfo.getBirthday().split("-");
        if ((birthArray != null) && (birthArray.length >= 3)) {
            info.setBirthYear((byte) (Integer.valueOf(birthArray[0]).intValue() - 1900));
            info.setBirthMonth(Byte.valueOf(birthArray[1]));
            info.setBirthDay(Byte.valueOf(birthArray[2]));
        }
        Calendar cld = Calendar.getInstance();
        // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DATE, HOUR_OF_DAY, MINUTE and
        // SECOND. The year goes out as an offset from 1980 (2024 as 44), and the zero-based month
        // is shifted up by one.
        info.setYear((byte) (cld.get(1) - 1980));
        info.setMonth((byte) (1 + cld.get(2)));
        info.setDay((byte) cld.get(5));
        info.setHour((byte) cld.get(11));
        info.setMinute((byte) cld.get(12));
        info.setSecond((byte) cld.get(13));
        activity.monitorDataController.send24HoursCmdToDevice(info);
        Log.i("blb", "generate result info:" + EcgCollectActivity.access$11000(info));
    }
}
