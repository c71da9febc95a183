/*
 * Holds SIGNAL_CLASSES, a shared static array of two label strings.
 */
package com.rennevex.knxandinstitution.pytorchAI;

public class Constants {
    /**
     * Labels are fixed by position: index 0 is "Acceptable" and index 1 is "Unacceptable".
     */
    public static String[] SIGNAL_CLASSES = new String[] {"Acceptable", "Unacceptable"};
}
