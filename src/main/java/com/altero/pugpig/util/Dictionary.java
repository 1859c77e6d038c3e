package com.altero.pugpig.util;

import com.altero.pugpig.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * String keys to values, backed by a JSON object. An absent key answers null, 0 or NaN.
 */
public class Dictionary {

    protected final JSONObject json;

    /**
     * The object is kept as given, so later changes to it show through.
     */
    public Dictionary(JSONObject json) {
        this.json = json;
    }

    /**
     * Reads the JSON object in the app's asset file of that name.
     */
    protected Dictionary(String assetName) {
        try (InputStream in = Application.context().getAssets().open(assetName)) {
            // The whole file is read and decoded as UTF-8.
            json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // A missing or malformed asset is fatal rather than giving an empty dictionary.
            throw new IllegalStateException("Cannot read the asset " + assetName, e);
        }
    }

    public Object objectForKey(String key) {
        return json.opt(key);
    }

    public int integerForKey(String key) {
        // 0 when the key is absent or not a number; the string "12" gives 12.
        return json.optInt(key);
    }

    public float floatForKey(String key) {
        return (float) json.optDouble(key);
    }

    public Dictionary dictionaryForKey(String key) {
        JSONObject value = json.optJSONObject(key);
        // Null when the key is absent or not an object; the result wraps the same inner object.
        return value == null ? null : new Dictionary(value);
    }
}
