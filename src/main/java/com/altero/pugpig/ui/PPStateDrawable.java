/*
 * Wraps one or two drawable resources and redraws them from its own colour, selected and enabled
 * state. On each draw it picks the resource, sets the bounds, tints it with SRC_IN and sets the
 * alpha. Because isStateful is true, the view's state arrives in onStateChange, which tracks
 * enabled. External setAlpha and setColorFilter calls are ignored, so tint and fading come only
 * from this state.
 */
package com.altero.pugpig.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import com.altero.pugpig.app.Application;

/**
 * Draws a drawable resource tinted with a colour, or its selected resource while selected. Drawn
 * faded while its view is disabled.
 */
public class PPStateDrawable extends Drawable {

    /**
     * A state set matches this only when it contains state_enabled.
     */
    private static final int[] ENABLED = { android.R.attr.state_enabled };

    private final Drawable drawable;
    private final Drawable selectedDrawable;
    private int color;
    private boolean selected = false;
    private boolean enabled = true;

    public PPStateDrawable(int resId, int color) {
        this(resId, color, 0);
    }

    public PPStateDrawable(int resId, int color, int selectedResId) {
        Resources resources = Application.context().getResources();
        // mutate gives this drawable its own state, so the tint and alpha set in draw do not reach
        // other drawables loaded from the same resource.
        drawable = resources.getDrawable(resId, null).mutate();
        // 0 means there is no selected resource, since 0 is never a valid resource id.
        selectedDrawable = selectedResId == 0 ? null : resources.getDrawable(selectedResId, null).mutate();
        this.color = color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidateSelf();
    }

    private Drawable current() {
        // When selected but with no selected resource, the normal resource is drawn, still tinted.
        return selected && selectedDrawable != null ? selectedDrawable : drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable current = current();
        current.setBounds(getBounds());
        // SRC_IN keeps the resource's shape from its alpha and paints it in color.
        current.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // 77 of 255 is about 30% opacity.
        current.setAlpha(enabled ? 255 : 77);
        current.draw(canvas);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean wasEnabled = enabled;
        // Example: a disabled view's state lacks state_enabled, so enabled becomes false.
        enabled = StateSet.stateSetMatches(ENABLED, state);
        // Returning true only on a change tells the view to redraw.
        return wasEnabled != enabled;
    }

    @Override
    public int getIntrinsicWidth() {
        // The size always comes from the normal resource, even while the selected one is drawn.
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the drawn alpha and the resource's own transparency
        // vary.
        return PixelFormat.TRANSLUCENT;
    }
}
