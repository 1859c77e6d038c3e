package com.altero.pugpig.ui.toolbar;

import java.util.Map;

/**
 * Gives a toolbar its icons: visibility, label and drawable resources, click handling and
 * show-as-action. A provider answers 0 from iconResourceID for an icon it does not serve.
 */
public interface PPToolbarIconsProvider {

    void init(PPToolbar toolbar);

    boolean updateWithContext(String icon, Map context);

    boolean iconVisible(String icon);

    int textResourceID(String icon);

    int iconResourceID(String icon);

    int selectedIconResourceID(String icon);

    /**
     * True when this provider handled the click.
     */
    boolean handleClick(String icon);

    /**
     * Maps a show-as-action word to a MenuItem constant.
     */
    int iconAction(String action);
}
