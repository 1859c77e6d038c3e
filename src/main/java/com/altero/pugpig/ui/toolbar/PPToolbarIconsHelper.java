package com.altero.pugpig.ui.toolbar;

import android.view.MenuItem;

public class PPToolbarIconsHelper {

    /**
     * Splits "Name:ACTION" into {name, action}; action is null when there is none. A ':' inside
     * "Name(...)" belongs to the name.
     */
    public static String[] iconSplitFromAction(String iconString) {
        // The search starts after the last ')', so "Web(a:b):ALWAYS" gives {"Web(a:b)", "ALWAYS"}.
        // With no ')' the search starts at 0.
        int colon = iconString.indexOf(':', iconString.lastIndexOf(')') + 1);
        if (colon < 0) {
            return new String[] { iconString, null };
        }
        return new String[] { iconString.substring(0, colon), iconString.substring(colon + 1) };
    }

    /**
     * Matched ignoring case. A null or unknown action gives SHOW_AS_ACTION_IF_ROOM.
     */
    public static int iconAction(String action) {
        if (PPToolbarIcons.SHOW_ALWAYS.equalsIgnoreCase(action)) {
            return MenuItem.SHOW_AS_ACTION_ALWAYS;
        }
        if (PPToolbarIcons.SHOW_NEVER.equalsIgnoreCase(action)) {
            return MenuItem.SHOW_AS_ACTION_NEVER;
        }
        return MenuItem.SHOW_AS_ACTION_IF_ROOM;
    }
}
