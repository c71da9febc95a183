/*
 * Small platform helpers: packing an int into a byte array, and detecting a MediaTek chipset from
 * a system property read by reflection.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

public final class PlatformUtils {
    public static boolean writeUnsignedInt(int integer, byte[] byteArray) {
        boolean result = false;

        if (integer < Math.pow(2.0D, 32.0D)) {
            // Writes the low byte to index 4 through the high byte at index 7, so the array needs
            // at least 8 bytes; for 0x01020304, indexes 4 to 7 get 04, 03, 02, 01.
            int i = 3;
            while (i >= 0) {
                byteArray[(i + 4)] = ((byte)(integer >> (i << 3)));
                i--;
            }
            result = true;
        }
        return result;
    }

    // reads a system property through the hidden android.os.SystemProperties class
    private static String getSystemProperty(String propName) {
        String value = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // Any failure other than IllegalArgumentException leaves the empty default.
            value = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, new String(propName));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
        }
        return value;
    }

    public static boolean isMediaTekPlatform()
    {
        boolean isMediaTekPlatform = false;

        String platform = getSystemProperty("ro.mediatek.platform");

        // An empty property gives false, since it starts with neither prefix.
        if ((platform != null) && ((platform.startsWith("MT")) || (platform.startsWith("mt")))) {
            isMediaTekPlatform = true;
        }
        return isMediaTekPlatform;
    }
}
