/*
 * Created on the first currentTheme call and read by key after that. Sizes given in dp are turned
 * into pixels with the display density. styleSettingsMenuItems builds keys from a prefix: colours
 * use "Menu.Activated.BackgroundColor" when activated and "Menu.BackgroundColor" otherwise, while
 * the font, spacing and divider keys always use the plain prefix.
 */
package com.altero.pugpig.ui;

import android.graphics.Color;
import android.graphics.Typeface;

import com.altero.pugpig.app.Application;
import com.altero.pugpig.products.settings.SettingsListItem;
import com.altero.pugpig.util.Dictionary;
import com.altero.pugpig.util.StringUtils;

import org.json.JSONObject;

/**
 * The app's look, read from the asset theme.json: colours as "#RRGGBB" or "#AARRGGBB", fonts as
 * {"Name": family, "Size": dp}, sizes in dp.
 */
public class PPTheme extends Dictionary {

    private static PPTheme currentTheme;

    private PPTheme() {
        super("theme.json");
    }

    public static PPTheme currentTheme() {
        if (currentTheme == null) {
            currentTheme = new PPTheme();
        }
        return currentTheme;
    }

    public static boolean isTablet() {
        // Uses the smallest width, which stays the same when the device rotates, so the result
        // does not flip between orientations.
        return Application.context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The colour for the key, or 65793 when the theme has none.
     */
    public int colorForKey(String key) {
        return colorForKey(key, 65793);
    }

    public int colorForKey(String key, int fallback) {
        // An absent key gives the fallback. A malformed value such as "#12345" makes parseColor
        // throw IllegalArgumentException instead.
        String color = json.optString(key, null);
        return color == null ? fallback : Color.parseColor(color);
    }

    public Font fontForKey(String key, float defaultSize) {
        JSONObject font = json.optJSONObject(key);
        if (font == null) {
            // With no font entry, the default typeface is used at defaultSize, scaled to pixels.
            return new Font(Typeface.DEFAULT, scaleToDisplayDensity(defaultSize));
        }
        // A missing "Size" uses defaultSize; for example, a size of 14 at density 2.0 gives 28 px.
        return new Font(Typeface.create(font.optString("Name", null), Typeface.NORMAL),
                scaleToDisplayDensity((float) font.optDouble("Size", defaultSize)));
    }

    public Object entryForKey(String key) {
        return json.opt(key);
    }

    public boolean booleanForKey(String key, boolean fallback) {
        return json.optBoolean(key, fallback);
    }

    public float scaleToDisplayDensity(float value) {
        // Example: 16 dp at density 3.0 gives 48 px.
        return value * Application.context().getResources().getDisplayMetrics().density;
    }

    public void styleSettingsMenuItems(SettingsListItem item, boolean activated, boolean twoPane, String prefix, int position) {
        // The activated state changes only the two colour keys.
        String state = activated ? prefix + ".Activated" : prefix;
        item.setBackgroundColor(colorForKey(StringUtils.machineFormat("%s.BackgroundColor", state), Color.WHITE));
        item.setLabelTextColor(colorForKey(StringUtils.machineFormat("%s.TextColor", state), Color.BLACK));
        item.setLabelFont(fontForKey(StringUtils.machineFormat("%s.Font", prefix), 16.0f));
        // An absent value gives 0. The cast drops the fraction, so 2.5 dp at density 1.5 gives
        // 3.75, stored as 3 px.
        item.setVerticalSpacing((int) scaleToDisplayDensity((float) json.optDouble(StringUtils.machineFormat("%s.VerticalSpacing", prefix), 0)));

        // Dividers are shown unless the theme turns them off.
        boolean showDividers = booleanForKey(StringUtils.machineFormat("%s.ShowDividers", prefix), true);
        int dividerColor = colorForKey(StringUtils.machineFormat("%s.DividerColor", prefix), Color.LTGRAY);
        // Rows share their borders: only the first row draws a top divider.
        item.showTopDivider(showDividers && position == 0);
        // Each row draws its bottom divider, so two neighbouring rows show a single line between
        // them.
        item.showBottomDivider(showDividers);
        item.setTopDividerColor(dividerColor);
        item.setBottomDividerColor(dividerColor);
    }
}
