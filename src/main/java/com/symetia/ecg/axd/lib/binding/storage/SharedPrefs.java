/*
 * Reads and writes string values in the private preferences file named "info"; saveString uses
 * commit, so the write finishes synchronously before the method returns.
 */
package com.symetia.ecg.axd.lib.binding.storage;

import android.content.Context;

final public class SharedPrefs
{
    public static void saveString(final Context context, String key, String value)
    {
        context.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString2(final Context context, String key, String defaultValue)
    {
        return context.getSharedPreferences("info", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
