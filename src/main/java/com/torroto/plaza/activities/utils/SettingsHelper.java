package com.torroto.plaza.activities.utils;

import android.content.Context;

/**
 * Keeps single settings as strings in a private preferences file; an unset key reads as null.
 */
public class SettingsHelper {

    private static final String ID = "Settings";

    public static String getSettings(Context context, String key) {
        return context.getSharedPreferences(ID, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putSettings(Context context, String key, String value) {
        context.getSharedPreferences(ID, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
