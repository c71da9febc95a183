/*
 * Hands out one lazily created shared instance that draws random ints from 0 to 9999 and keeps the
 * latest draw, which getValue returns, or 0 before any draw.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import java.util.Random;

public class RandomIntToJudgeDisconnectedDevice {

    private int mValue = 0;
    private Random mRandomContainer = new Random();

    private RandomIntToJudgeDisconnectedDevice() {

    }

    private static RandomIntToJudgeDisconnectedDevice instance = null;

    public static RandomIntToJudgeDisconnectedDevice getInstance() {
        if (instance == null) {
            instance = new RandomIntToJudgeDisconnectedDevice();
        }
        return instance;
    }

    public int nextInt() {
        // The bound is exclusive, so 10000 itself never comes up.
        mValue = mRandomContainer.nextInt(10000);
        return mValue;
    }

    public int getValue() {
        return mValue;
    }

}
