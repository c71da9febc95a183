/*
 * Turns the name, sex and age entered in the Holter user-info dialog into a PersonInfoFor24Hours
 * record stamped with the current local time, sends it through the activity's
 * monitorDataController, and then sets holterInfoSent.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

import java.util.Calendar;

/***
 * 点击右边按钮的监听器，将用户信息发送到设备
 */
final class HolterUserInfoSubmitListener implements HolterUserInfoDialog.RightTvEvent {
	private final EcgCollectActivity activity;
	HolterUserInfoSubmitListener(EcgCollectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void rightTvEvent(String name, String sex, String age) {
		// The dialog is closed first, so it is gone even if a later step, such as parsing the age,
		// throws.
		activity.holterUserInfoDialog.cancel();
		PersonInfoFor24Hours info = new PersonInfoFor24Hours();
		info.setName(name);
		// Only the string "1" (ignoring case) maps to 1; any other value maps to 0, and a null sex
		// throws.
		info.setSex((byte) (sex.equalsIgnoreCase("1")?1:0));
		
		Calendar calendar = Calendar.getInstance();	
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 below, which gives 1 to 12.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		
		// Each field is narrowed to a byte; the year is sent as an offset from 1980, and the byte
		// cast keeps only its low eight bits.
		info.setYear((byte) (year - 1980));
		info.setMonth((byte) (month + 1));
		info.setDay((byte) (day));
		info.setHour((byte) (hour));
		info.setMinute((byte) (minute));
		info.setSecond((byte) (second));
		
		// The birth year is the current year minus the age, sent as an offset from 1900, so an age
		// of 30 gives a value 30 below year minus 1900; parseInt throws NumberFormatException on a
		// non-numeric age before anything is sent. Month and day are fixed at 1 because only an
		// age is entered.
		info.setBirthYear((byte) (year - Integer.parseInt(age) - 1900));
		info.setBirthMonth((byte) 1);
		info.setBirthDay((byte) 1);
		activity.monitorDataController.send24HoursCmdToDevice(info);
		// Set only after send24HoursCmdToDevice returns without throwing.
		activity.holterInfoSent = true;
		Log.i("", "holter name sex, age:" + name + ", " + sex +", " + age);
	}
}
