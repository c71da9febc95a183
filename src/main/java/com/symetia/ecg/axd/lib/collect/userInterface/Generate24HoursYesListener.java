/*
 * Confirms holter recording. It cancels holterNotSupportedDialog, fills a PersonInfoFor24Hours
 * from activity.holterUserInfo and the current local time, and sends it with
 * monitorData.send24HoursCmdToDevice. The packet text from buildHolterPacket is logged afterwards.
 * Holter24HoursYesListener does the same for EcgCollectActivity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

    /**
     * 确认后将用户信息和当前时间发送到设备
     */
final class Generate24HoursYesListener implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    Generate24HoursYesListener(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onYesClick()
    {
        activity.holterNotSupportedDialog.cancel();
        PersonInfoFor24Hours info = new PersonInfoFor24Hours();
        info.setName(activity.holterUserInfo.getUserName());
        // A sex of "1", compared without regard to case, becomes 1 and any other string becomes 0.
        // A null getSex result would throw here, before anything is sent.
        info.setSex((byte) (activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? 1 : 0));
        // The birthday is split as year-month-day, so "1985-07-03" gives 85, 7 and 3. With fewer
        // than three parts the birth fields are left unset. Non-numeric parts throw
        // NumberFormatException.
        String[] birthArray = activity.holterUserInfo.getBirthday().split("-");
        if ((birthArray != null) && (birthArray.length >= 3))
        {
            // The year is sent as an offset from 1900 in a signed byte. Birth years from 2028 on
            // exceed 127 and wrap to negative values.
            info.setBirthYear((byte)(Integer.valueOf(birthArray[0]).intValue() - 1900));
            info.setBirthMonth(Byte.valueOf(birthArray[1]));
            info.setBirthDay(Byte.valueOf(birthArray[2]));
        }
        Calendar cld = Calendar.getInstance();
        // MONTH is zero-based; 2000 is sent as 20.
        info.setYear((byte)(cld.get(Calendar.YEAR) - 1980));
        info.setMonth((byte)(1 + cld.get(Calendar.MONTH)));
        // The day, hour, minute and second are 31, 23 and 59 at most, so they fit in a byte
        // without wrapping.
        info.setDay((byte)cld.get(Calendar.DATE));
        info.setHour((byte)cld.get(Calendar.HOUR_OF_DAY));
        info.setMinute((byte)cld.get(Calendar.MINUTE));
        info.setSecond((byte)cld.get(Calendar.SECOND));
        activity.monitorData.send24HoursCmdToDevice(info);
        Log.i("blb", "generate result info:" + xEcgCollectingActivity.buildHolterPacket(info));
    }
}
