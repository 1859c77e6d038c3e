/*
 * Each method parses the entry and answers 0 or false for entries not in the "Name(url)" form, so
 * other providers can serve those. Labels and drawables are looked up by Name alone in
 * PPToolbarIcons. init must run before handleClick, because the click starts ACTION_VIEW from the
 * stored toolbar's context.
 */
package com.altero.pugpig.ui.toolbar;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Serves entries "Name(url)": Name's label and drawables, and a click opens the url.
 */
public class PPToolbarURLActions implements PPToolbarIconsProvider {

    private final PPToolbarIcons icons = new PPToolbarIcons();
    private PPToolbar toolbar;

    /**
     * {name, url} of an entry "Name(url)", or null for any other entry.
     */
    private static String[] nameAndURL(String icon) {
        // indexOf takes the first '('. Example: "Help(abc)" gives open 4, name "Help" and url
        // "abc"; "A(b)c)" gives url "b)c".
        int open = icon == null ? -1 : icon.indexOf('(');
        // open < 1 rejects entries with no '(' (-1) and entries that start with '(' (0), which
        // would have an empty name.
        if (open < 1 || !icon.endsWith(")")) {
            return null;
        }
        return new String[] { icon.substring(0, open), icon.substring(open + 1, icon.length() - 1) };
    }

    @Override
    public void init(PPToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean updateWithContext(String icon, Map context) {
        // Nothing here depends on context, so there is never anything to update.
        return false;
    }

    @Override
    public boolean iconVisible(String icon) {
        return nameAndURL(icon) != null;
    }

    @Override
    public int textResourceID(String icon) {
        String[] entry = nameAndURL(icon);
        return entry == null ? 0 : icons.textResourceID(entry[0]);
    }

    @Override
    public int iconResourceID(String icon) {
        String[] entry = nameAndURL(icon);
        return entry == null ? 0 : icons.iconResourceID(entry[0]);
    }

    @Override
    public int selectedIconResourceID(String icon) {
        String[] entry = nameAndURL(icon);
        return entry == null ? 0 : icons.selectedIconResourceID(entry[0]);
    }

    @Override
    public boolean handleClick(String icon) {
        String[] entry = nameAndURL(icon);
        if (entry == null) {
            return false;
        }
        // The url is used exactly as written in the entry.
        toolbar.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry[1])));
        return true;
    }

    @Override
    public int iconAction(String action) {
        // "always" and "never" map to their MenuItem values; anything else, including null, gives
        // SHOW_AS_ACTION_IF_ROOM.
        return PPToolbarIconsHelper.iconAction(action);
    }
}
