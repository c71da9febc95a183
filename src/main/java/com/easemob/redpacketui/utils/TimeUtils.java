package com.easemob.redpacketui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the record lists.
 */
public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" becomes "HH:mm" for today and "MM-dd HH:mm" otherwise. Text in another
     * form is returned as it is; null gives "".
     */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        Date parsed;
        try {
            parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return date;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(parsed);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(parsed);
    }
}
