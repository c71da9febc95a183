/*
 * Holds a 10th-order IIR filter with its own coefficient set, applied to a short array in which
 * twelve leads are interleaved sample by sample. Each lead is gathered into a double buffer and
 * filtered through per-lead x and y history arrays. The result is written back into the caller's
 * array, which is then returned. toLogString trims each logged buffer to 200 values.
 */
package com.symetia.ecg.axd.lib.playback.filter;

import android.util.Log;

public final class ZhpFilterDebug {

    // Filters each of the 12 interleaved leads in place: the IIR filter runs forward, then backward (zero phase),
    // logging each lead before and after
    public static short[] filter(short[] pdata) {
        Log.i("blb", "zhp filter in");

        // Samples per lead, so 1200 values give 100; leftovers after a multiple of 12 are not
        // filtered.
        int length = pdata.length / 12;

        double[] result = new double[length];
        double[] input = new double[pdata.length / 12];

        // Eleven numerator taps with zeros at odd positions and antisymmetric values; a below
        // supplies the matching eleven feedback taps.
        double[] b = new double[]{
                0.004932731512, 0, -0.02466365756, 0, 0.04932731512, 0, -0.04932731512, 0, 0.02466365756, 0, -0.004932731512
        };
        double[] a = new double[]{1, -7.172347264629, 23.197104156794, -44.736758286256, 57.182004686747, -50.739515574428, 31.679952261034, -13.738723903486, 3.959054526248, -0.684596489705, 0.053825887734};

        for (int lead_index = 0; lead_index < 12; lead_index++)

        {

            // Filter each lead from the input data
            for (int m = 0; m < length; m++) {
                input[m] = pdata[m * 12 + lead_index];
            }

            // Logs the raw lead before any pass changes the buffer.
            Log.i("blb", "filter from string:" + toLogString(input));
            // --- Step 1: start the filtering using causal filter ---//

            double[] internalInput = input;

            // Delay lines of the last ten inputs and outputs, newest at index 0. They are
            // allocated per lead, so no state carries over between leads.
            double[] x = new double[10];
            double[] y = new double[10];

            for (int m = 0; m < length; m++) {
                result[m] = (
                        b[0] * internalInput[m]
                                + b[1] * x[0] + b[2] * x[1]
                                + b[3] * x[2] + b[4] * x[3]
                                + b[5] * x[4] + b[6] * x[5]
                                + b[7] * x[6] + b[8] * x[7]
                                + b[9] * x[8] + b[10] * x[9]
                                - a[1] * y[0] - a[2] * y[1]
                                - a[3] * y[2] - a[4] * y[3]
                                - a[5] * y[4] - a[6] * y[5]
                                - a[7] * y[6] - a[8] * y[7]
                                - a[9] * y[8] - a[10] * y[9]
                );


                // Dividing by a[0], which is 1, keeps the equation normalized.
                result[m] /= a[0];

                // Moves each delayed value one slot older, starting from slot 9 so none is lost.
                for (int n = 9; n > 0; n--) {
                    y[n] = y[n - 1];
                    x[n] = x[n - 1];
                }


                y[0] = result[m];
                x[0] = internalInput[m];
            }


            // --- Step 2: reverse the output of the forward pass ---//


            for (int m = 0; m < length; m++) {
                // Writes the reversed forward output over input itself, because internalInput
                // refers to that array.
                internalInput[m] = result[length - 1 - m];
            }

            // --- Step 3: reset the filter state ---//
            for (int m = 0; m < 10; m++) {
                // The backward pass must start from zero history, as the forward pass did.
                x[m] = 0;
                y[m] = 0;
            }

            // --- Step 4: reverse run filter ---//
            for (int m = 0; m < length; m++) {
                result[m] = (
                        b[0] * internalInput[m]
                                + b[1] * x[0] + b[2] * x[1]
                                + b[3] * x[2] + b[4] * x[3]
                                + b[5] * x[4] + b[6] * x[5]
                                + b[7] * x[6] + b[8] * x[7]
                                + b[9] * x[8] + b[10] * x[9]
                                - a[1] * y[0] - a[2] * y[1]
                                - a[3] * y[2] - a[4] * y[3]
                                - a[5] * y[4] - a[6] * y[5]
                                - a[7] * y[6] - a[8] * y[7]
                                - a[9] * y[8] - a[10] * y[9]
                );

                result[m] /= a[0];

                for (int n = 9; n > 0; n--) {
                    y[n] = y[n - 1];
                    x[n] = x[n - 1];
                }


                y[0] = result[m];
                x[0] = internalInput[m];
            }


            // --- Step 5: reverse the output  ---//

            double[] finalResult = new double[length];
            // A copy is taken first because result is both source and target of the reversal.
            System.arraycopy(result, 0, finalResult, 0, length);
            for (int m = 0; m < length; m++) {
                result[m] = finalResult[length - 1 - m];
            }

            // --- Step 6: assign result to pdata ---//

            for (int m = 0; m < length; m++) {
                // Narrowing truncates toward zero, and a value beyond the short range keeps only
                // its low 16 bits.
                pdata[m * 12 + lead_index] = (short) (result[m]);
            }




            // --- Step 7: copy the filtered lead back into input ---//
            for (int m = 0; m < length; m++) {
                input[m] = pdata[m * 12 + lead_index];
            }

            // Input now holds the filtered lead, so this logs the output rather than the raw
            // samples.
            Log.i("blb", "filter result string:" + toLogString(input));
        }
        return pdata;
    }

    // Joins at most the first 200 values for logging
    private static String toLogString(double [] input){
        String res = "";
        // Each value gets a trailing comma, so a non-empty result ends with one; an empty array
        // yields an empty string.
        for(int i = 0; i < 200 && i < input.length; i ++){
            res += input[i] + ",";
        }
        return res;
    }

}
