package com.symetia.ecg.axd.lib.mypicker;

import java.util.ArrayList;
import java.util.List;

/** Reads "yyyy-MM-dd" (or "yyyy-M-d") into year, month and day. */
public final class DateParser {
    private DateParser() {
    }

    /** [year, month, day]; text that does not parse gives 1970-01-01. */
    public static List<Integer> parseDate(String date) {
        List<Integer> parts = new ArrayList<>();
        try {
            String[] fields = date.trim().split("-");
            parts.add(Integer.parseInt(fields[0]));
            parts.add(Integer.parseInt(fields[1]));
            parts.add(Integer.parseInt(fields[2]));
        } catch (RuntimeException e) {
            parts.clear();
            parts.add(1970);
            parts.add(1);
            parts.add(1);
        }
        return parts;
    }
}
