/*
 * Created on the first sharedConfig call and shared after that, so every getter reads the same
 * parsed JSON. If the asset cannot be read or parsed, the Dictionary constructor throws
 * IllegalStateException.
 */
package com.altero.pugpig.ui;

import com.altero.pugpig.util.Dictionary;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, read from the asset config.json. An absent switch is off.
 */
public class PPConfig extends Dictionary {

    private static PPConfig sharedConfig;

    private PPConfig() {
        super("config.json");
    }

    public static PPConfig sharedConfig() {
        // The first call must come after Application.onCreate, because reading the asset uses
        // Application.context().
        if (sharedConfig == null) {
            sharedConfig = new PPConfig();
        }
        return sharedConfig;
    }

    public List<String> arrayForKey(String key) {
        // optJSONArray gives null for an absent or non-array value, so callers get null rather
        // than an empty list.
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Non-string elements come back as their string form, for example 3 becomes "3".
            list.add(array.optString(i));
        }
        return list;
    }

    public boolean enableDocPicker() {
        return json.optBoolean("EnableDocPicker");
    }

    public boolean enableWishlist() {
        return json.optBoolean("EnableWishlist");
    }

    public boolean enableCanZoomPages() {
        return json.optBoolean("EnableCanZoomPages");
    }

    public boolean enableSearch() {
        return json.optBoolean("EnableSearch");
    }

    public boolean enableTextResize() {
        return json.optBoolean("EnableTextResize");
    }

    public boolean enableNightMode() {
        return json.optBoolean("EnableNightMode");
    }
}
