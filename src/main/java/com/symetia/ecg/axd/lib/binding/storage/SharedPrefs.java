package com.symetia.ecg.axd.lib.binding.storage;

import android.content.Context;

final public class SharedPrefs
{
    public static void saveString(final Context context, String s, String s2)
    {
        // commit() writes synchronously; every key shares the private "info" file.
        context.getSharedPreferences("info", 0).edit().putString(s, s2).commit();
    }

    public static String getString2(final Context context, String s, String s2)
    {
        return context.getSharedPreferences("info", 0).getString(s, s2);
    }
}
