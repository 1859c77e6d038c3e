package com.altero.pugpig.ui.toolbar;

/**
 * A screen that handles toolbar icon clicks itself, before the icon's provider.
 */
public interface PPToolbarDelegate {

    /**
     * True when the click is handled here, so the provider is not asked; false passes the click
     * on.
     */
    boolean handleIconClick(String icon);
}
