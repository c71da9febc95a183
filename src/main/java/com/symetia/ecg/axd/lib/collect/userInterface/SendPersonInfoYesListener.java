/*
 * Yes handler for the dynamic collect dialog: it cancels the dialog, builds person info from the
 * stored holter user and the current time, sends it to the device as a 24 hour command and logs
 * the built command.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

final class SendPersonInfoYesListener implements SelfDialogs.onYesOnclickListener {
    final KnxFacoryActivity activity;

    SendPersonInfoYesListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.dynamicCollectDialog.cancel();
        PersonInfoFor24Hours personInfo = new PersonInfoFor24Hours();
        personInfo.setName(activity.holterUserInfo.getUserName());
        // Sex is 1 only for "1" in any case, else 0.
        personInfo.setSex((byte) (activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? 1 : 0));
        String[] timeString = activity.holterUserInfo.getBirthday().split("-");
        // The birthday is split on "-", so "1990-05-20" gives birth year 90, month 5 and day 20;
        // with fewer than three parts the birth fields stay unset, and a non-numeric part throws
        // NumberFormatException.
        if (timeString != null && timeString.length >= 3) {
            personInfo.setBirthYear((byte) (Integer.valueOf(timeString[0]).intValue() - 1900));
            personInfo.setBirthMonth(Byte.valueOf(timeString[1]));
            personInfo.setBirthDay(Byte.valueOf(timeString[2]));
        }
        Calendar cal = Calendar.getInstance();
        // MONTH is zero-based, hence +1 to give 1..12. The year is an offset from 1980.
        personInfo.setYear((byte) (cal.get(Calendar.YEAR) - 1980));
        personInfo.setMonth((byte) (cal.get(Calendar.MONTH) + 1));
        personInfo.setDay((byte) cal.get(Calendar.DATE));
        personInfo.setHour((byte) cal.get(Calendar.HOUR_OF_DAY));
        personInfo.setMinute((byte) cal.get(Calendar.MINUTE));
        personInfo.setSecond((byte) cal.get(Calendar.SECOND));
        activity.monitorData.send24HoursCmdToDevice(personInfo);
        Log.i("blb", "generate result info:" + KnxFacoryActivity.buildHoursCommandFor(personInfo));
    }
}
