package com.rennevex.knxandinstitution.utils;

public class Util {
    public static String stringForTime(int time1) {
        if (time1 <= 0) {
            return "00:00";
        } else {
            int i = time1 / 1000;
            int i2 = i % 60;
            return String.format("%02d:%02d", Integer.valueOf(i / 60), Integer.valueOf(i2));
        }
    }
}
