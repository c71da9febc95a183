/*
 * On Yes of startHolterDialog, packs the holter user's details and the current local time into a
 * PersonInfoFor24Hours, sends it to the device as the 24-hour command, then logs its byte form.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

final class Send24HoursInfoYesListener implements SelfDialogs.onYesOnclickListener {
        final EcgCollectingActivity collectingActivity;

        Send24HoursInfoYesListener(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onYesClick() {
            collectingActivity.startHolterDialog.cancel();
            PersonInfoFor24Hours personInfoFor24Hours = new PersonInfoFor24Hours();
            personInfoFor24Hours.setName(collectingActivity.holterUserInfo.getUserName());
            // Sex is 1 only for the text "1" in any case; every other value becomes 0, and a null
            // sex makes equalsIgnoreCase throw NullPointerException.
            personInfoFor24Hours.setSex((byte) (collectingActivity.holterUserInfo.getSex().
                    equalsIgnoreCase("1") ? 1 : 0));
            String[] birthInfo = collectingActivity.holterUserInfo.getBirthday().split("-");
            // The birthday must be year-month-day joined by '-'; with fewer than three parts the
            // birth fields stay unset, and a part that is not numeric throws
            // NumberFormatException.
            if (birthInfo!=null && birthInfo.length>=3){
                // Years are stored as byte offsets, birth year minus 1900 here and current year
                // minus 1980 below, so any offset above 127 wraps to a negative value.
                personInfoFor24Hours.setBirthYear((byte) (Integer.valueOf(birthInfo[0]) - 1900));
                personInfoFor24Hours.setBirthMonth(Byte.valueOf(birthInfo[1]));
                personInfoFor24Hours.setBirthDay(Byte.valueOf(birthInfo[2]));
            }
            Calendar calendar = Calendar.getInstance();
            personInfoFor24Hours.setYear((byte) (calendar.get(Calendar.YEAR) - 1980));
            // Calendar.MONTH counts from 0, hence the +1 to give 1 to 12; the other fields are
            // used as read in the default time zone.
            personInfoFor24Hours.setMonth((byte) (calendar.get(Calendar.MONTH) + 1));
            personInfoFor24Hours.setDay((byte) calendar.get(Calendar.DAY_OF_MONTH));
            personInfoFor24Hours.setHour((byte) calendar.get(Calendar.HOUR_OF_DAY));
            personInfoFor24Hours.setMinute((byte) calendar.get(Calendar.MINUTE));
            personInfoFor24Hours.setSecond((byte) calendar.get(Calendar.SECOND));
            collectingActivity.monitorData.send24HoursCmdToDevice(personInfoFor24Hours);
            Log.i("blb", "generate result info:"+ EcgCollectingActivity.generateResultInfoByteString(personInfoFor24Hours));
        }
    }
