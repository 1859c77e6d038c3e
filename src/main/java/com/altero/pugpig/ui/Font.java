/*
 * Pairs a typeface with a pixel size; PPTheme.fontForKey makes them with the density already
 * applied.
 */
package com.altero.pugpig.ui;

import android.graphics.Typeface;

public class Font {

    public final Typeface typeface;

    /**
     * The size in pixels.
     */
    public final float size;

    public Font(Typeface typeface, float size) {
        this.typeface = typeface;
        this.size = size;
    }
}
