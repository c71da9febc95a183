/*
 * Yes handler of dynamicDialog. It packs the activity's holterUserInfo and the current clock time
 * into a PersonInfoFor24Hours and sends it to the device through interactMonitorData. The same
 * object is then built into a command string only for the log line.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

final class PersonInfoSubmitListener implements SelfDialogs.onYesOnclickListener{
	EcgCollectingActivity2 activity;

	PersonInfoSubmitListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onYesClick() {
		//点击提交参数，进入下一步
		activity.dynamicDialog.cancel();
		//提交参数
		PersonInfoFor24Hours p24 = new PersonInfoFor24Hours();
		p24.setName(activity.holterUserInfo.getUserName());
		
		byte sex = 0;
		// Only a sex value of "1" maps to 1; every other value maps to 0.
		if(activity.holterUserInfo.getSex().equalsIgnoreCase("1")){
			sex = 1;
		}else{
			sex = 0;
		}
		p24.setSex(sex);
		
		String birthday = activity.holterUserInfo.getBirthday();
		String[] birthdayParts = birthday.split("-");
		// Parts 0, 1 and 2 are read as year, month and day, with the year stored minus 1900 so it
		// fits a byte. A birthday with fewer than three "-" parts leaves the birth fields unset.
		if(birthdayParts != null && birthdayParts.length >= 3){
			p24.setBirthYear((byte) (Integer.valueOf(birthdayParts[0]) - 1900));
			p24.setBirthMonth(Byte.valueOf(birthdayParts[1]));
			p24.setBirthDay(Byte.valueOf(birthdayParts[2]));
		}
		
		Calendar calendar = Calendar.getInstance();
		// The current year is stored minus 1980, and Calendar.MONTH, which counts from 0, is
		// raised by 1.
		p24.setYear((byte) (calendar.get(Calendar.YEAR) - 1980));
		p24.setMonth((byte) (calendar.get(Calendar.MONTH) + 1));
		p24.setDay((byte)calendar.get(Calendar.DAY_OF_MONTH));
		p24.setHour((byte)calendar.get(Calendar.HOUR_OF_DAY));
		p24.setMinute((byte)calendar.get(Calendar.MINUTE));
		p24.setSecond((byte)calendar.get(Calendar.SECOND));
		activity.interactMonitorData.send24HoursCmdToDevice(p24);
		Log.i("blb", "generate result info:" + EcgCollectingActivity2.buildHolterCommand(p24));
	}

}
