/*
 * Application subclass used as the app's shared settings store: strings and ints go to one private
 * SharedPreferences file named "settings". The favourite counter is kept there and is moved up or
 * down by one through read-then-write calls. Example texts come from a string array resource and
 * are used as markers on database rows.
 */
package com.garveren.lugati.data;

import android.app.Application;
import android.content.SharedPreferences;

import com.garveren.lugati.R;

/**
 * The application: keeps the settings (chosen table, favourite count) in SharedPreferences.
 */
public class GlobalVariable extends Application {
    private static final String KEY_FAV_COUNT = "i_key_fav_count";

    private SharedPreferences preferences() {
        return getSharedPreferences("settings", MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply() writes to disk in the background, but the new value is visible to later reads at
        // once.
        preferences().edit().putString(key, value).apply();
    }

    public String loadString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /** The count FavoritesFragment stores after each load, raised and lowered by the word sheet. */
    public int getFavoriteCount() {
        return preferences().getInt(KEY_FAV_COUNT, 0);
    }

    public void onFavoriteAdded() {
        // Reads and rewrites the stored count, so two calls made at the same time can overwrite
        // each other's result.
        saveInt(KEY_FAV_COUNT, getFavoriteCount() + 1);
    }

    public void onFavoriteRemoved() {
        saveInt(KEY_FAV_COUNT, getFavoriteCount() - 1);
    }

    /** The n-th (from 1) example text: 1 marks a dictionary word, 2 a word the user added. */
    public String getExampleText(int n) {
        // n counts from 1: n = 1 reads index 0 and n = 2 reads index 1; an n outside the array
        // throws.
        return getResources().getStringArray(R.array.example_texts)[n - 1];
    }
}
