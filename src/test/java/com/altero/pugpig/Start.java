/*
 * Runs as a Robolectric test with native graphics. It builds the settings activity through its
 * full lifecycle and prints the toolbar's title, its navigation description, each menu icon's
 * title and each list row. It then draws the window's decor view into a bitmap and writes it out
 * as a PNG.
 */
package com.altero.pugpig;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.products.settings.ListFragment;
import com.altero.pugpig.products.settings.SettingsViewController;
import com.altero.pugpig.ui.toolbar.PPToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start: launches the settings screen as Android does, prints what it shows and saves
 * it as target/settings.png. Run it with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        SettingsViewController screen = Robolectric.buildActivity(SettingsViewController.class).setup().get();
        PPToolbar toolbar = screen.findViewById(R.id.settings_toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle() + ", navigation icon: " + toolbar.getNavigationContentDescription());
        Menu icons = toolbar.getMenu();
        for (int i = 0; i < icons.size(); i++) {
            System.out.println("Icon: " + icons.getItem(i).getTitle());
        }
        // The list fragment is found by its container id, and the cast fails if some other
        // fragment sits there.
        ListView rows = ((ListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.settings_list)).getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("Row: " + rows.getItemAtPosition(i));
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so setup must have run first, because
        // createBitmap throws on a zero width or height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must exist or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/settings.png");
    }
}
