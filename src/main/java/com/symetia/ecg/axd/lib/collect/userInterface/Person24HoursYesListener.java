/*
 * Handles the Yes button of the holter collect dialog. It closes the dialog, packs the holter
 * user's name, sex and birthday plus the current local time into a PersonInfoFor24Hours, sends
 * that to the device through the monitor, and logs it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

final class Person24HoursYesListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    Person24HoursYesListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onYesClick() {
        activity.holterCollectDialog.cancel();
        PersonInfoFor24Hours personinfofor24hours = new PersonInfoFor24Hours();
        personinfofor24hours.setName(activity.holterUserInfo.getUserName());
        byte byte0;
        // A sex value of "1" maps to 1; every other value maps to 0.
        if (activity.holterUserInfo.getSex().equalsIgnoreCase("1")) {
            byte0 = 1;
        } else {
            byte0 = 0;
        }
        personinfofor24hours.setSex(byte0);
        String as[] = activity.holterUserInfo.getBirthday().split("-");
        // The birthday is split on dashes into year, month and day. If there are fewer than three
        // parts, the birth fields are left unset. A non-numeric part throws NumberFormatException.
        if (as != null && as.length >= 3) {
            // The birth year is stored as an offset from 1900, so a part of 2000 gives 100.
            personinfofor24hours.setBirthYear((byte) (Integer.valueOf(as[0]).intValue() - 1900));
            personinfofor24hours.setBirthMonth(Byte.valueOf(as[1]));
            personinfofor24hours.setBirthDay(Byte.valueOf(as[2]));
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar field 1 is YEAR, stored as an offset from 1980, so 2000 gives 20. Field 2 is
        // the zero-based MONTH, hence the +1.
        personinfofor24hours.setYear((byte) (calendar.get(1) - 1980));
        personinfofor24hours.setMonth((byte) (1 + calendar.get(2)));
        personinfofor24hours.setDay((byte) calendar.get(5));
        // Fields 11, 12 and 13 are HOUR_OF_DAY (0-23), MINUTE and SECOND.
        personinfofor24hours.setHour((byte) calendar.get(11));
        personinfofor24hours.setMinute((byte) calendar.get(12));
        personinfofor24hours.setSecond((byte) calendar.get(13));
        activity.monitor.send24HoursCmdToDevice(personinfofor24hours);
        Log.i("blb", (new StringBuilder()).append("generate result info:").append(TestEcgCollectingActivity.personInfoToString(personinfofor24hours)).toString());
    }
}
