/*
 * Checks a date chosen in the date picker and writes it to the activity's date label as
 * yyyy-MM-dd, with month and day padded to two digits. Today or any earlier day is shown in dark
 * grey text. A day after today only shows a short toast and leaves the label unchanged.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.mypicker.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class BirthDateSelectedListener implements DatePickerDialog.OnDateSelectedListener {
    final UserDetailsActivity activity;

    BirthDateSelectedListener(UserDetailsActivity activit) {
        activity = activit;
    }

    /**
     * dateParts holds year, month and day in that order, and each is printed as given. For
     * example, 2020, 3, 7 becomes 2020-03-07 and 2020, 11, 25 stays 2020-11-25.
     */
    public final void onDateSelected(int dateParts[]) {
        // Today is formatted and then parsed back, so currentDate sits at midnight just like the
        // parsed selection. The before() test below therefore compares whole days and not times of
        // day.
        String dateNow = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());

        try {
            Calendar currentDate = Calendar.getInstance();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            currentDate.setTime(df.parse(dateNow));
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(df.parse(dateParts[0]
                    + "-"
                    + ((dateParts[1] > 9) ? dateParts[1]
                    : ("0" + dateParts[1])) + "-"
                    + ((dateParts[2] > 9) ? dateParts[2]
                    : ("0" + dateParts[2]))));
            if (dateNow
                    .equals(dateParts[0]
                            + "-"
                            + ((dateParts[1] > 9) ? dateParts[1]
                            : ("0" + dateParts[1])) + "-"
                            + ((dateParts[2] > 9) ? dateParts[2]
                            : ("0" + dateParts[2])))) {
                activity.dateView
                        .setText(dateParts[0]
                                + "-"
                                + ((dateParts[1] > 9) ? dateParts[1]
                                : ("0" + dateParts[1])) + "-"
                                + ((dateParts[2] > 9) ? dateParts[2]
                                : ("0" + dateParts[2])));
                activity.dateView.setTextColor(Color.parseColor("#333333"));
            } else if (currentDate.before(selectedDate)) {
                // Reached only when the selected day is later than today. For example, a pick of
                // 2099-01-01 gets the toast, and the label keeps its previous text and colour.
                Toast.makeText(activity,
                        "选择的日期有误！", Toast.LENGTH_SHORT).show();
            } else {
                activity.dateView
                        .setText(dateParts[0]
                                + "-"
                                + ((dateParts[1] > 9) ? dateParts[1]
                                : ("0" + dateParts[1])) + "-"
                                + ((dateParts[2] > 9) ? dateParts[2]
                                : ("0" + dateParts[2])));
                activity.dateView.setTextColor(Color.parseColor("#333333"));
            }
        } catch (ParseException pe) {
            // A parse failure is only printed, and the label stays as it was.
            pe.printStackTrace();
        }
    }

    /**
     * Cancelling the picker changes nothing on the activity.
     */
    public final void onCancel() {
    }

}
