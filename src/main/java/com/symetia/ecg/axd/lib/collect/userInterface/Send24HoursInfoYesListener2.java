/*
 * On Yes in holterStartDialog, it builds a PersonInfoFor24Hours from the activity's holterUserInfo
 * and the current local time. It sends this to the device through
 * monitorData.send24HoursCmdToDevice and then logs its hex form from buildPersonInfoHex. The
 * dialog is cancelled before any of this runs.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

final class Send24HoursInfoYesListener2 implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    Send24HoursInfoYesListener2(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onYesClick() {

        this.activity.holterStartDialog.cancel();

        byte b;
        PersonInfoFor24Hours personInfoFor24Hours = new PersonInfoFor24Hours();
        personInfoFor24Hours.setName(this.activity.holterUserInfo.getUserName());

        // Sex becomes 1 only when the stored value is "1", ignoring case; any other value becomes
        // 0.
        if ((this.activity.holterUserInfo.getSex()).equalsIgnoreCase("1")) {
            b = (byte) 1;
        } else {
            b = (byte) 0;
        }
        personInfoFor24Hours.setSex(b);

        String string = this.activity.holterUserInfo.getBirthday();

        // birthday is expected as yyyy-MM-dd
        String[] array_of_string = string.split("-");
        // split never returns null. With fewer than three parts the birth fields are not set here,
        // and each part must parse as a number or valueOf throws.
        if (array_of_string != null && array_of_string.length >= 3) {
            Integer integer = Integer.valueOf(array_of_string[0]);
            // Birth year is stored as an offset from 1900, so a year part of 1900 + 85 becomes 85
            // before the byte cast.
            personInfoFor24Hours.setBirthYear((byte) (integer - 1900));
            personInfoFor24Hours.setBirthMonth(Byte.valueOf(array_of_string[1]));
            personInfoFor24Hours.setBirthDay(Byte.valueOf(array_of_string[2]));
        }


        Calendar calendar = Calendar.getInstance();
        // The current year is stored as an offset from 1980, unlike the birth year's 1900.
        // Calendar.MONTH is zero based, so adding 1 gives 1 to 12.
        personInfoFor24Hours.setYear((byte) (calendar.get(Calendar.YEAR) - 1980));
        personInfoFor24Hours.setMonth((byte) (calendar.get(Calendar.MONTH) + 1));
        personInfoFor24Hours.setDay((byte) (calendar.get(Calendar.DAY_OF_MONTH)));
        // HOUR_OF_DAY gives a 24-hour value from 0 to 23.
        personInfoFor24Hours.setHour((byte) (calendar.get(Calendar.HOUR_OF_DAY)));
        personInfoFor24Hours.setMinute((byte) (calendar.get(Calendar.MINUTE)));
        personInfoFor24Hours.setSecond((byte) (calendar.get(Calendar.SECOND)));
        // monitorData must already be set when this runs, since it is used without a null check.
        this.activity.monitorData.send24HoursCmdToDevice(personInfoFor24Hours);

        Log.i("blb", "generate result info:" + KXBEcgCollectingActivity.buildPersonInfoHex(personInfoFor24Hours));
    }
}
