/*
 * Turns the dialog's name, sex and age strings plus the current time into a PersonInfoFor24Hours.
 * It sends the result with monitorData.send24HoursCmdToDevice and then sets activity.cancelled to
 * true. The dialog is cancelled before parsing, so bad input closes it even when nothing is sent.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

import java.util.Calendar;

    /**
     * holter用户信息框右侧按钮：把填写的姓名、性别、年龄和当前时间发送到设备
     */
final class HolterRightListener implements HolterUserInfoDialog.RightTvEvent {
    final xEcgCollectingActivity activity;

    HolterRightListener(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    public void rightTvEvent(String name, String sex, String age) {
        activity.holterUserInfoDialog.cancel();
        PersonInfoFor24Hours info = new PersonInfoFor24Hours();
        info.setName(name);
        // Only "1", in any case, maps to 1; every other sex string maps to 0.
        info.setSex((byte) (sex.equalsIgnoreCase("1") ? 1 : 0));
        Calendar cld = Calendar.getInstance();
        info.setYear((byte) (cld.get(Calendar.YEAR) - 1980));
        info.setMonth((byte) (1 + cld.get(Calendar.MONTH)));
        info.setDay((byte) cld.get(Calendar.DATE));
        info.setHour((byte) cld.get(Calendar.HOUR_OF_DAY));
        info.setMinute((byte) cld.get(Calendar.MINUTE));
        info.setSecond((byte) cld.get(Calendar.SECOND));
        // Only the age is known, so the birth date is set to January 1 of the current year minus
        // the age. For example, year 2024 with age "40" gives 1984, sent as 84. A non-numeric age
        // throws here, before the send.
        info.setBirthYear((byte) (cld.get(Calendar.YEAR) - Integer.parseInt(age) - 1900));
        info.setBirthMonth((byte) 1);
        info.setBirthDay((byte) 1);
        activity.monitorData.send24HoursCmdToDevice(info);
        // cancelled is set only after the command has been handed to monitorData.
        activity.cancelled = true;
        Log.i("blb", "holter name sex, age:" + name + ", " + sex + ", " + age);
    }
}
