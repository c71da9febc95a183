/*
 * Takes the name, sex and age entered in the holter user info dialog, cancels that dialog, calls
 * showLoadingDialog, sends a 24 hour command built from the values and the current time to the
 * device, and then sets commandSent.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

import java.util.Calendar;

final class HolterInfoRightTvListener implements HolterUserInfoDialog.RightTvEvent {
    final KnxFacoryActivity activity;

    HolterInfoRightTvListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void rightTvEvent(String realName, String sex, String age) {
        activity.holterUserInfoDialog.cancel();
        KnxFacoryActivity.showLoadingDialog(activity);
        PersonInfoFor24Hours personInfo = new PersonInfoFor24Hours();
        personInfo.setName(realName);
        // Only "1" in any case gives sex 1; any other value gives 0.
        personInfo.setSex((byte) (sex.equalsIgnoreCase("1") ? 1 : 0));
        Calendar cal = Calendar.getInstance();
        // Year is an offset from 1980 (2024 gives 44); MONTH is zero-based, hence the +1 on the
        // next line.
        personInfo.setYear((byte) (cal.get(Calendar.YEAR) - 1980));
        personInfo.setMonth((byte) (cal.get(Calendar.MONTH) + 1));
        personInfo.setDay((byte) cal.get(Calendar.DATE));
        personInfo.setHour((byte) cal.get(Calendar.HOUR_OF_DAY));
        personInfo.setMinute((byte) cal.get(Calendar.MINUTE));
        personInfo.setSecond((byte) cal.get(Calendar.SECOND));
        // Birth year is year minus age minus 1900, so 2024 and age 30 give 94, with month and day
        // fixed at 1; a non-numeric age throws here, before anything is sent.
        personInfo.setBirthYear((byte) (cal.get(Calendar.YEAR) - Integer.parseInt(age) - 1900));
        personInfo.setBirthMonth((byte) 1);
        personInfo.setBirthDay((byte) 1);
        activity.monitorData.send24HoursCmdToDevice(personInfo);
        activity.commandSent = true;
        Log.i("blb", "holter name sex, age:" + realName + ", " + sex + ", " + age);
    }
}
