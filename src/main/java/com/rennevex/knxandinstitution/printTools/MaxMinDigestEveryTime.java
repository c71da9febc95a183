/*
 * Holds one maximum and one minimum float, fixed at construction and read through two getters;
 * both are stored exactly as given.
 */
package com.rennevex.knxandinstitution.printTools;

/**
 * 类说明：MaxMinDigestEveryTime
 */

public class MaxMinDigestEveryTime {
    private float mMaxData; //最大值
    private float mMinData; //最小值

    public MaxMinDigestEveryTime(float pMaxData, float pMinData) {

        mMaxData = pMaxData;
        mMinData = pMinData;
    }

    public float getMaxData() {
        return mMaxData;
    }

    public float getMinData() {
        return mMinData;
    }
}
