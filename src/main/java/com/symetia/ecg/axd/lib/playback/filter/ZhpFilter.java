/*
 * Applies one fixed 10th-order IIR filter to a short array in which twelve leads are interleaved,
 * lead L of sample m being at m*12+L. Each lead is copied into a double buffer, filtered and
 * written back into the caller's array, which is also returned. Both passes use the same b and a
 * coefficients and the same x and y history arrays, cleared between passes.
 */
package com.symetia.ecg.axd.lib.playback.filter;

import android.util.Log;

public final class ZhpFilter {

    // Filters each of the 12 interleaved leads in place: the IIR filter runs forward, then backward (zero phase)
    public static short[] filter(short[] pdata) {
        Log.i("blb", "zhp filter in");

        // Samples per lead. With pdata shorter than 12 it is 0 and nothing changes, and trailing
        // values past a multiple of 12 are never touched.
        int length = pdata.length / 12;

        double[] result = new double[length];
        double[] input = new double[pdata.length / 12];

        // Numerator coefficients of the difference equation; every odd position is zero and the
        // values are antisymmetric around the middle.
        double[] b = new double[]{
                0.000255117218, 0, -0.001275586092, 0, 0.002551172184, 0, -0.002551172184, 0, 0.001275586092, 0, -0.000255117218
        };
        double[] a = new double[]{1, -8.587996466814, 33.248111341613, -76.436727269376, 115.590125194878, -120.166175502980, 86.984401581015, -43.295430838324, 14.181788043946, -2.760595197254, 0.242499113296};
        for (int lead_index = 0; lead_index < 12; lead_index++)

        {

            // Filter each lead from the input data
            for (int m = 0; m < length; m++) {
                input[m] = pdata[m * 12 + lead_index];
            }


            // --- Step 1: start the filtering using causal filter ---//

            double[] internalInput = input;

            // Index 0 holds the most recent past input (x) or output (y), index 9 the oldest.
            // Fresh arrays per lead start each lead from zero state.
            double[] x = new double[10];
            double[] y = new double[10];

            for (int m = 0; m < length; m++) {
                // Direct-form difference equation: y[m] = sum b[k]*x[m-k] - sum a[k]*y[m-k] for k
                // up to 10, with x and y supplying the delayed terms.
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


                // a[0] is 1, so the division leaves the value unchanged but keeps the normalized
                // form.
                result[m] /= a[0];

                // Shifting from the oldest slot down avoids overwriting a value before it moves.
                for (int n = 9; n > 0; n--) {
                    y[n] = y[n - 1];
                    x[n] = x[n - 1];
                }


                y[0] = result[m];
                x[0] = internalInput[m];
            }


            // --- Step 2: reverse the output of the forward pass ---//


            for (int m = 0; m < length; m++) {
                // internalInput is the same array as input, so the raw lead is overwritten here;
                // it is no longer needed after the forward pass.
                internalInput[m] = result[length - 1 - m];
            }

            // --- Step 3: reset the filter state ---//
            for (int m = 0; m < 10; m++) {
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
            // Reversing needs a copy, since reading and writing result in place would overwrite
            // values not yet read.
            System.arraycopy(result, 0, finalResult, 0, length);
            for (int m = 0; m < length; m++) {
                result[m] = finalResult[length - 1 - m];
            }

            // --- Step 6: assign result to pdata ---//

            for (int m = 0; m < length; m++) {
                // The cast drops the fraction toward zero. A result outside the short range keeps
                // only its low 16 bits after narrowing to int.
                pdata[m * 12 + lead_index] = (short) (result[m]);
            }

            // --- Step 7: copy the filtered lead back into input ---//
            for (int m = 0; m < length; m++) {
                input[m] = pdata[m * 12 + lead_index];
            }
        }
        return pdata;
    }

}
