package com.torroto.plaza.activities.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Launch bookkeeping for the rating request: the first launch date, the number of launches and
 * whether the user opted out (rated, or asked never to be asked), kept in the app's preferences.
 */
public class RateThisApp {
    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    private static boolean optOut = false;

    /**
     * Called once per process start: records the first launch date, counts the launch and loads
     * the opt-out flag.
     */
    public static void onStart(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
        optOut = pref.getBoolean(KEY_OPT_OUT, false);
    }

    public static boolean alreadyRated() {
        return optOut;
    }

    public static void setOptOut(final Context context, boolean optOut) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_OPT_OUT, optOut).apply();
        RateThisApp.optOut = optOut;
    }
}
