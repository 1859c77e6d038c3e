/*
 * Keeps integer and string settings in a private SharedPreferences file that lasts across
 * launches. Reads go straight to the file, while puts and removes wait in one shared editor until
 * synchronize commits them.
 */
package com.altero.pugpig.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.altero.pugpig.app.Application;

/**
 * Settings kept in the app's shared preferences across launches. Changes are written by synchronize.
 */
public class UserDefaults {

    private final SharedPreferences preferences = Application.context().getSharedPreferences("UserDefaults", Context.MODE_PRIVATE);
    private final SharedPreferences.Editor editor = preferences.edit();

    /**
     * A missing key reads as 0, and writes not yet committed are not seen.
     */
    public int integerForKey(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInteger(int value, String key) {
        editor.putInt(key, value);
    }

    public void setString(String value, String key) {
        editor.putString(key, value);
    }

    public void remove(String key) {
        editor.remove(key);
    }

    public void synchronize() {
        editor.commit();
    }
}
