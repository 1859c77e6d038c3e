/*
 * MenuOptions is built from the config when the activity is constructed. The ListFragment asks for
 * menuOptions and isTwoPaneMode through Callbacks and reports picks to onItemSelected, which shows
 * the detail pane and hides the list on phones. Icon clicks on both toolbars arrive at
 * handleIconClick, which handles only Back.
 */
package com.altero.pugpig.products.settings;

import android.os.Bundle;
import android.view.View;

import com.altero.pugpig.app.ViewController;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.ui.PPTheme;
import com.altero.pugpig.ui.toolbar.PPToolbar;
import com.altero.pugpig.ui.toolbar.PPToolbarDelegate;
import com.altero.pugpig.ui.toolbar.PPToolbarIcons;

/**
 * The settings screen: the menu list and the picked option's detail, side by side on tablets (two
 * pane) and one at a time on phones.
 */
public class SettingsViewController extends ViewController implements ListFragment.Callbacks, PPToolbarDelegate {

    /**
     * Recomputed in every onCreate, including after a rotation recreates the activity.
     */
    public boolean mTwoPane;
    /**
     * Reads the shared config at construction, before onCreate.
     */
    private final MenuOptions menuOptions = new MenuOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the list fragment is created and restored.
        mTwoPane = PPTheme.isTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        PPToolbar toolbar = findViewById(R.id.settings_toolbar);
        toolbar.setTitle(screenName());
        // Both toolbars send icon clicks here before their providers.
        toolbar.setDelegate(this);
        ((PPToolbar) findViewById(R.id.settings_details_toolbar)).setDelegate(this);
    }

    public String screenName() {
        return "Settings";
    }

    @Override
    public MenuOptions menuOptions() {
        return menuOptions;
    }

    @Override
    public boolean isTwoPaneMode() {
        return mTwoPane;
    }

    @Override
    public void onItemSelected(String id) {
        // There is no break, so when ids repeat the last match sets the title. An unknown id
        // leaves the title unchanged, yet the detail pane is still shown.
        for (MenuOptions.Item item : menuOptions.list()) {
            if (item.id.equals(id)) {
                ((PPToolbar) findViewById(R.id.settings_details_toolbar)).setTitle(item.title);
            }
        }
        // The detail pane is shown in both modes; only phones hide the list.
        findViewById(R.id.settings_detail).setVisibility(View.VISIBLE);
        if (!mTwoPane) {
            findViewById(R.id.settings_list).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleIconClick(String icon) {
        // Returning false lets the toolbar pass the click on to the icon's provider.
        if (!PPToolbarIcons.ICON_BACK.equalsIgnoreCase(icon)) {
            return false;
        }
        View list = findViewById(R.id.settings_list);
        // In two-pane mode the list is never hidden, so Back always finishes the screen there.
        if (list.getVisibility() == View.GONE) {
            // On a phone Back leaves the detail for the list.
            list.setVisibility(View.VISIBLE);
            findViewById(R.id.settings_detail).setVisibility(View.GONE);
        } else {
            finish();
        }
        // Back is consumed in both branches.
        return true;
    }
}
