/*
 * Checks small runtime helpers under Robolectric. It covers delayed calls to a method named by
 * string, with replacement and cancelling. It also covers creating an instance from a class name
 * that must implement a given interface, and theme colour lookups with and without a default.
 */
package com.altero.pugpig.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.altero.pugpig.ui.PPTheme;
import com.altero.pugpig.ui.toolbar.PPToolbarIcons;
import com.altero.pugpig.ui.toolbar.PPToolbarIconsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final StringBuilder calls = new StringBuilder();

    /**
     * Reached only by name through the dispatch helpers, and it records each argument.
     */
    private void call(Object arg) {
        calls.append(arg);
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aNewDelayedCallReplacesThePendingOneAndACancelDropsIt() {
        PPDispatchUtils.performNewSelectorAfterDelay(this, "call", "first", 5);
        // The second call replaces the first, so nothing has run at 5 s and only second has run at
        // 10 s.
        PPDispatchUtils.performNewSelectorAfterDelay(this, "call", "second", 10);
        wait(5);
        assertEquals("", calls.toString());
        wait(5);
        assertEquals("second", calls.toString());

        PPDispatchUtils.performNewSelectorAfterDelay(this, "call", "third", 1);
        Dispatch.cancelPreviousPerformRequestsWithSelector(this, "call", null);
        wait(2);
        assertEquals("second", calls.toString());
    }

    @Test
    public void classesByNameOfTheRightTypeOnly() {
        // A short name is looked up in the given package, and a class that does not implement
        // PPToolbarIconsProvider gives null.
        assertTrue(PPCustomClassHelper.instanceFromName("PPToolbarIcons", "com.altero.pugpig.ui.toolbar", PPToolbarIconsProvider.class) instanceof PPToolbarIcons);
        assertNull(PPCustomClassHelper.instanceFromName("java.lang.StringBuilder", "com.altero.pugpig.ui.toolbar", PPToolbarIconsProvider.class));
    }

    @Test
    public void themeColours() {
        PPTheme theme = PPTheme.currentTheme();
        // An unknown key falls back to the given default, or to a fixed value when none is given.
        assertEquals(65793, theme.colorForKey("No.Such.Colour"));
        assertEquals(7, theme.colorForKey("No.Such.Colour", 7));
        assertEquals(0xFF1E3A5F, theme.colorForKey("Settings.Toolbar.BackgroundColor"));
    }
}
