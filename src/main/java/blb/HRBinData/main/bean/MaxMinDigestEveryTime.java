/*
 * Holds a float maximum and minimum fixed at construction; nothing checks that the maximum is not
 * below the minimum.
 */
package blb.HRBinData.main.bean;

public class MaxMinDigestEveryTime {
    private float mMaxData;
    private float mMinData;

    public MaxMinDigestEveryTime(float maxData, float minData) {
        mMaxData = maxData;
        mMinData = minData;
    }

    /**
     * get the max value
     */
    public float getMaxData() {
        return mMaxData;
    }

    /**
     * get the min value
     */
    public float getMinData() {
        return mMinData;
    }


}
