/*
 * Doubles each lead's sample count by keeping every input sample and inserting the integer mean of
 * it and the next one, with the final sample repeated.
 */
package com.symetia.ecg.axd.lib.collect.bean;

public abstract class BaseCompletePackageData {
    public short[][] getleadsFrom250Hzto500Hz(short[][] leads) {
        // Every output row is twice row 0's length, so rows must be equal in length. For example,
        // the row {10, 20} becomes {10, 15, 20, 20}.
        short leads500Hz[][] = new short[leads.length][leads[0].length << 1];
        for (int j = 0; j < leads.length; j++) {
            for (int i = 0; i < leads[j].length; i++) {
                if (i + 1 < leads[j].length) {
                    leads500Hz[j][i << 1] = leads[j][i];
                    leads500Hz[j][(i << 1) + 1] = (short) ((leads[j][i] + leads[j][i + 1]) / 2);
                } else {
                    leads500Hz[j][i << 1] = leads[j][i];
                    leads500Hz[j][(i << 1) + 1] = leads[j][i];
                }
            }
        }
        return leads500Hz;
    }
}
