package com.torroto.plaza.activities.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the search terms as one Gson JSON string in a private preferences file, like FavoriteHelper.
 */
public class SearchHistoryHelper {

    private static final String ID = "Zoekgeschiedenis";
    private static final String KEY = "Zoekgeschiedenis";

    public static void clearHistory(final Context context) {
        context.getSharedPreferences(ID, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Never returns null, and the list is a new one the caller may change.
     */
    public static List<String> getHistory(final Context context) {
        final String string = context.getSharedPreferences(ID, Context.MODE_PRIVATE).getString(KEY, null);
        final List<String> history = new ArrayList<String>();
        final Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        final List<String> fromJson = new Gson().fromJson(string, listType);
        if (fromJson != null) {
            history.addAll(fromJson);
        }
        return history;
    }

    /**
     * Serialises at once, so a subList view may be passed.
     */
    public static void putHistory(final Context context, final List<String> history) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(ID, Context.MODE_PRIVATE).edit();
        editor.putString(KEY, new Gson().toJson(history));
        editor.commit();
    }
}
