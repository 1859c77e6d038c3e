/*
 * Tests the document toolbar, built from the theme's Document.Toolbar.Icons string and from the
 * config. It checks item order, show-as-action modes, drawables and colours. It checks click
 * routing, which goes to a delegate first, then to providers named in the config, then to built-in
 * actions. It also checks the doc picker switch, enabled state and validity across resetIcons, and
 * a logo shown only with an empty title. Tests edit the config and theme JSON in place, so the
 * @After method clears both cached singletons.
 */
package com.altero.pugpig.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemImpl;

import com.altero.pugpig.products.DocumentViewController;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.products.settings.SettingsViewController;
import com.altero.pugpig.ui.PPConfig;
import com.altero.pugpig.ui.PPStateDrawable;
import com.altero.pugpig.ui.PPTheme;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    /** A provider named in the config: it serves Settings with the archive drawable and handles its click. */
    public static class CustomIcons extends PPToolbarIcons {
        /**
         * Static, so the test can read which icon was handled by the instance the toolbar created.
         */
        static String clicked;

        @Override
        public int iconResourceID(String icon) {
            // Returns 0 for every other icon, so only Settings gets the archive resource from this
            // provider.
            return "Settings".equals(icon) ? R.drawable.archive : 0;
        }

        @Override
        public boolean handleClick(String icon) {
            clicked = icon;
            return true;
        }
    }

    @After
    public void rereadConfigAndTheme() {
        // Nulling the cached instances makes the next sharedConfig or currentTheme call load fresh
        // ones, which undoes the puts a test made.
        ReflectionHelpers.setStaticField(PPConfig.class, "sharedConfig", null);
        ReflectionHelpers.setStaticField(PPTheme.class, "currentTheme", null);
    }

    private static JSONObject json(Object dictionary) {
        // Reads the private json field behind a config or theme dictionary so that tests can
        // change entries in place.
        return ReflectionHelpers.getField(dictionary, "json");
    }

    private static PPToolbar documentToolbar(String icons) throws Exception {
        // The entry is written before the activity is built, because the toolbar takes its icons
        // during setup.
        json(PPTheme.currentTheme()).put("Document.Toolbar.Icons", icons);
        return Robolectric.buildActivity(DocumentViewController.class).setup().get().findViewById(R.id.document_toolbar);
    }

    private static MenuItem item(PPToolbar toolbar, int drawable) {
        // Menu item ids are the icons' drawable resource ids.
        return toolbar.getMenu().findItem(drawable);
    }

    @Test
    public void documentToolbarShowsThemedIcons() {
        DocumentViewController screen = Robolectric.buildActivity(DocumentViewController.class).setup().get();
        PPToolbar toolbar = screen.findViewById(R.id.document_toolbar);

        // Theme: "Share:ALWAYS;Settings:IF_ROOM;Search:NEVER;Refresh;Archive:NEVER", with the doc picker on.
        Menu menu = toolbar.getMenu();
        // Five entries give four items: Refresh is left out while the doc picker is on, as
        // iconRules shows.
        assertEquals(4, menu.size());
        int[] order = { R.drawable.share, R.drawable.settings, R.drawable.search, R.drawable.archive };
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], menu.getItem(i).getItemId());
            assertTrue(menu.getItem(i).getIcon() instanceof PPStateDrawable);
        }
        assertEquals("Share", menu.getItem(0).getTitle());
        // ALWAYS gives an item that requires an action button, and NEVER one that does not request
        // one.
        assertTrue(((MenuItemImpl) menu.getItem(0)).requiresActionButton());
        assertFalse(((MenuItemImpl) menu.getItem(2)).requestsActionButton());
        // Settings asks for room: it gets it once the toolbar is laid out wider than at first, not narrower.
        toolbar.layout(0, 0, toolbar.getWidth() + 100, toolbar.getHeight());
        assertTrue(((MenuItemImpl) item(toolbar, R.drawable.settings)).requestsActionButton());
        toolbar.layout(0, 0, toolbar.getWidth() - 150, toolbar.getHeight());
        assertFalse(((MenuItemImpl) item(toolbar, R.drawable.settings)).requestsActionButton());
        assertEquals("Contents", toolbar.getNavigationContentDescription());
        assertEquals(0xFFFFFFFF, toolbar.backgroundColor());
        assertEquals(0xFF1E3A5F, toolbar.tintColor());
    }

    @Test
    public void clicksGoToDelegatesThenProviders() throws Exception {
        // Providers are tried in order; NoSuchProvider cannot be loaded and is skipped, and the $
        // form is the nested class's binary name.
        json(PPConfig.sharedConfig()).put("ToolbarIconProvider Class", new JSONArray("['NoSuchProvider', 'com.altero.pugpig.ui.toolbar.ToolbarTest$CustomIcons']"));
        // Share's url holds ';', which is the entry separator, yet the whole url in brackets is
        // kept.
        PPToolbar toolbar = documentToolbar("Settings;Home;Share(https://example.com/a;b):NEVER");
        DocumentViewController screen = (DocumentViewController) toolbar.getContext();

        // The custom provider serves Settings; a bad class name was skipped.
        assertEquals(3, toolbar.getMenu().size());
        // Settings sits under the archive id because CustomIcons gave it that drawable.
        toolbar.getMenu().performIdentifierAction(R.drawable.archive, 0);
        assertEquals("Settings", CustomIcons.clicked);

        // The url entry, kept whole with its ';', opens its url.
        toolbar.getMenu().performIdentifierAction(R.drawable.share, 0);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a;b", view.getDataString());

        // Home has no document picker to go to in this library: not handled.
        assertFalse(toolbar.getMenu().performIdentifierAction(R.drawable.home, 0));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A delegate that handles the click stops the provider.
        final StringBuilder seen = new StringBuilder();
        toolbar.setDelegate(new PPToolbarDelegate() {
            @Override
            public boolean handleIconClick(String icon) {
                seen.append(icon);
                // Returns true only for Settings, so other icons still go on to the providers.
                return icon.equals("Settings");
            }
        });
        CustomIcons.clicked = null;
        assertTrue(toolbar.getMenu().performIdentifierAction(R.drawable.archive, 0));
        assertEquals("Settings", seen.toString());
        assertNull(CustomIcons.clicked);
    }

    @Test
    public void unhandledSettingsClickOpensSettings() {
        DocumentViewController screen = Robolectric.buildActivity(DocumentViewController.class).setup().get();
        PPToolbar toolbar = screen.findViewById(R.id.document_toolbar);
        toolbar.getMenu().performIdentifierAction(R.drawable.settings, 0);
        // When nothing else handles the click, the built-in Settings action starts
        // SettingsViewController.
        assertEquals(SettingsViewController.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void iconRules() throws Exception {
        PPToolbar toolbar = documentToolbar("Archive;Refresh;Share");
        assertTrue(item(toolbar, R.drawable.archive) != null && item(toolbar, R.drawable.refresh) == null);

        json(PPConfig.sharedConfig()).put("EnableDocPicker", false);
        // resetIcons rebuilds the menu from the theme and the current config, so the change
        // applies without a new activity.
        toolbar.resetIcons();
        assertTrue(item(toolbar, R.drawable.archive) == null && item(toolbar, R.drawable.refresh) != null);

        // State set on a theme entry ("Share") carries over a rebuild.
        toolbar.setIconEnabledState("Share", false);
        toolbar.resetIcons();
        assertFalse(item(toolbar, R.drawable.share).isEnabled());

        // An invalid icon is left out of the menu until it is made valid again; the flag is kept
        // by name across rebuilds.
        toolbar.setIconValidity("Share", false);
        toolbar.resetIcons();
        assertNull(item(toolbar, R.drawable.share));
        toolbar.setIconValidity("Share", true);
        toolbar.resetIcons();
        assertTrue(item(toolbar, R.drawable.share) != null);
    }

    @Test
    public void logoFromLayout() {
        DocumentViewController screen = Robolectric.buildActivity(DocumentViewController.class).setup().get();
        PPToolbar withLogo = new PPToolbar(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.logo, "@drawable/home").build());
        PPToolbar withoutLogo = new PPToolbar(screen, Robolectric.buildAttributeSet().build());
        assertTrue(withLogo.getLogo() != null);
        assertNull(withoutLogo.getLogo());
        // The logo shows only while the title is empty; setLogo(-1) then drops it for good.
        withLogo.setTitle("Title");
        assertNull(withLogo.getLogo());
        withLogo.setTitle("");
        assertTrue(withLogo.getLogo() != null);
        withLogo.setLogo(-1);
        withLogo.setTitle("");
        assertNull(withLogo.getLogo());
    }
}
