/*
 * Stores a product list as one Gson JSON string under a single key of a private preferences file,
 * so each change reads the whole list, edits it in memory and writes it all back. getFavorite
 * decodes, putFavorite encodes and replaces, delete chains them around indexOf, and clearList
 * empties the file. Products are matched only by id.
 */
package com.torroto.plaza.activities.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torroto.model.ProductModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last seen products as one Gson JSON string in a private preferences file, with the
 * same API as FavoriteHelper.
 */
public class LastSeenHelper {

    /**
     * The file name and the key are the same string, so clearList, which clears the file, drops
     * this key too.
     */
    private final static String FAV ="LaatstBekeken";
    private static final String ID ="LaatstBekeken";

    public static void clearList(final Context context) {
        final SharedPreferences sp = context.getSharedPreferences(ID, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Only the first product with the same id is removed; nothing is written when none matches.
     */
    public static void delete(Context context, ProductModel model) {
        final List<ProductModel> favorite = getFavorite(context);
            final int i = indexOf(favorite, model);
            if(i!=-1) {
                favorite.remove(i);
                putFavorite(context,favorite);
            }
    }
    public static List<ProductModel> getFavorite(final Context context){
        final SharedPreferences sp = context.getSharedPreferences(ID, Context.MODE_PRIVATE);
        final String string = sp.getString(FAV, null);
        final List<ProductModel> favorite = new ArrayList<ProductModel>();
        final Type listType = new TypeToken<ArrayList<ProductModel>>() {
        }.getType();
        // With nothing stored, string is null and Gson returns null, so the caller gets an empty
        // new list.
        final List<ProductModel> fromJson = new Gson().fromJson(string, listType);
        if(fromJson!=null){
            favorite.addAll(fromJson);
        }
        return favorite;
    }


    private static int indexOf(final List<ProductModel> favorite, final ProductModel model) {
        if(favorite!=null && model!=null) {
            for (int i = 0; i < favorite.size(); i++) {
                ProductModel p = favorite.get(i);
                // A model with a null id matches nothing, since equals(null) is false.
                if (p != null && p.getId() != null && p.getId().equals(model.getId())) {
                    return i;
                }
            }
        }
        return -1;

    }


    public static void putFavorite(final Context context,final List<ProductModel> favorite){
        final SharedPreferences sp = context.getSharedPreferences(ID, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        final Gson gson = new Gson();
        final String json= gson.toJson(favorite);
        editor.putString(FAV, json);
        // commit writes synchronously, so a getFavorite right after sees the new list.
        editor.commit();
    }
}
