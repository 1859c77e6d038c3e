package com.altero.pugpig.products.settings;

import com.altero.pugpig.ui.PPConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings menu's options, in the order of the config's "SettingsMenu" list of {"id", "title"}.
 */
public class MenuOptions {

    public static class Item {

        public final String id;
        public final String title;

        Item(String id, String title) {
            this.id = id;
            this.title = title;
        }

        @Override
        public String toString() {
            // The title is the text a list that shows items through toString displays.
            return title;
        }
    }

    private final List<Item> items = new ArrayList<>();

    public MenuOptions() {
        // An absent "SettingsMenu" gives an empty menu. A value that is not an array throws
        // ClassCastException.
        JSONArray options = (JSONArray) PPConfig.sharedConfig().objectForKey("SettingsMenu");
        for (int i = 0; options != null && i < options.length(); i++) {
            // Each entry must be a JSON object.
            JSONObject option = options.optJSONObject(i);
            // A missing id or title becomes "".
            items.add(new Item(option.optString("id"), option.optString("title")));
        }
    }

    public List<Item> list() {
        // The live list, not a copy.
        return items;
    }

    /**
     * The option at the position, or null outside the list.
     */
    public Item get(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
