/*
 * Checks the settings screen under Robolectric. On a phone, picking a row swaps the list for a
 * detail pane, and two back presses first return to the list and then finish the screen. Rows take
 * their dividers, colours, text size and padding from the theme. On a sw600dp screen the first
 * option opens at once, the picked row stays highlighted, and the pick survives a recreate. Static
 * helpers find the list fragment, its row views and the detail toolbar title, and perform clicks.
 */
package com.altero.pugpig.products.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.altero.pugpig.net.analytics.KGAnalyticsManager;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.ui.toolbar.PPToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static ListFragment list(SettingsViewController screen) {
        return (ListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.settings_list);
    }

    /**
     * Idles the main looper first so that pending list layout runs. getChildAt counts child views,
     * so a position only matches the adapter index while the list is unscrolled.
     */
    private static SettingsListItem row(SettingsViewController screen, int position) {
        ListView rows = list(screen).getListView();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsListItem) rows.getChildAt(position);
    }

    /**
     * Throws ClassCastException if the background is not a plain colour drawable.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String detailTitle(SettingsViewController screen) {
        return String.valueOf(((PPToolbar) screen.findViewById(R.id.settings_details_toolbar)).getTitle());
    }

    private static void click(SettingsViewController screen, int position) {
        ListView rows = list(screen).getListView();
        // Fires the list's item click listener as a tap would, passing the position as the row id
        // too.
        rows.performItemClick(rows.getChildAt(position), position, position);
    }

    /**
     * Clicks each ImageButton child of the toolbar, and the navigation button is one of them.
     */
    private static void back(PPToolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void phonePicksOptionAndShowsItsDetail() {
        SettingsViewController screen = Robolectric.buildActivity(SettingsViewController.class).setup().get();
        // A phone start records the screen name with analytics, while the tablet test expects
        // none.
        assertEquals("Settings", KGAnalyticsManager.sharedInstance().screen());
        ListView rows = list(screen).getListView();
        // There are three options indexed from 0: 1 is Help, and on a tablet 0 is About and 2 is
        // Privacy.
        assertEquals(3, rows.getCount());
        assertEquals("Help", ((TextView) row(screen, 1).findViewById(R.id.settings_text_label)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.settings_detail).getVisibility());

        click(screen, 1);
        assertEquals("Help", detailTitle(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.settings_detail).getVisibility());
        assertEquals(View.GONE, list(screen).getView().getVisibility());

        // Back on the detail's toolbar returns to the list, and on the list's toolbar closes the screen.
        back(screen.findViewById(R.id.settings_details_toolbar));
        assertEquals(View.VISIBLE, list(screen).getView().getVisibility());
        assertFalse(screen.isFinishing());
        back(screen.findViewById(R.id.settings_toolbar));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rowsAreStyledByTheTheme() {
        SettingsViewController screen = Robolectric.buildActivity(SettingsViewController.class).setup().get();
        SettingsListItem first = row(screen, 0);
        SettingsListItem second = row(screen, 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.top_divider).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.top_divider).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.bottom_divider).getVisibility());
        assertEquals(0xFFCCCCCC, background(second.findViewById(R.id.bottom_divider)));
        // On a phone no row is drawn activated, even after a click.
        click(screen, 1);
        // A white background means the row is not activated; on a tablet the picked row turns
        // 0xFF1E3A5F instead.
        assertEquals(0xFFFFFFFF, background(row(screen, 1)));
        TextView label = second.textLabel();
        assertEquals(0xFF212121, label.getCurrentTextColor());
        assertEquals(16f, label.getTextSize(), 0.01f);
        // 10dp in the layout and 4dp from the theme, at density 1.
        assertEquals(14, label.getPaddingTop());
        assertEquals(14, label.getPaddingBottom());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletOpensFirstOptionAndKeepsTheHighlight() {
        ActivityController<SettingsViewController> controller = Robolectric.buildActivity(SettingsViewController.class).setup();
        SettingsViewController screen = controller.get();
        // A tablet opens the first option's detail without any click.
        assertEquals("About", detailTitle(screen));
        assertEquals(0xFF1E3A5F, background(row(screen, 0)));
        assertEquals(0xFFFFFFFF, background(row(screen, 1)));
        assertEquals(null, KGAnalyticsManager.sharedInstance().screen());

        // The shown option again: nothing happens.
        ((PPToolbar) screen.findViewById(R.id.settings_details_toolbar)).setTitle("None");
        click(screen, 0);
        assertEquals("None", detailTitle(screen));

        click(screen, 2);
        assertEquals("Privacy", detailTitle(screen));
        assertEquals(0xFF1E3A5F, background(row(screen, 2)));

        // Setting the activated id by key moves the highlight, and an unknown key leaves the
        // earlier highlight in place.
        list(screen).setActivatedItemId("help");
        assertEquals(0xFF1E3A5F, background(row(screen, 1)));
        list(screen).setActivatedItemId("unknown");
        assertEquals(0xFF1E3A5F, background(row(screen, 1)));
        assertEquals(0xFFFFFFFF, background(row(screen, 2)));

        // recreate builds a new activity, so the Help highlight must come back from saved state
        // rather than fall back to the first option.
        screen = controller.recreate().get();
        assertEquals(0xFF1E3A5F, background(row(screen, 1)));
        assertEquals(0xFFFFFFFF, background(row(screen, 0)));
    }
}
