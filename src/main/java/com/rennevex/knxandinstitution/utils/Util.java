/*
 * Formats a millisecond duration as minutes and seconds, e.g. 125000 ms becomes 02:05, and zero or
 * negative input gives 00:00.
 */
package com.rennevex.knxandinstitution.utils;

public class Util {
    public static String stringForTime(int millis) {
        if (millis <= 0) {
            return "00:00";
        } else {
            int totalSeconds = millis / 1000;
            int seconds = totalSeconds % 60;
            // Minutes are not capped at 59, so 3700000 ms gives 61:40.
            return String.format("%02d:%02d", Integer.valueOf(totalSeconds / 60), Integer.valueOf(seconds));
        }
    }
}
