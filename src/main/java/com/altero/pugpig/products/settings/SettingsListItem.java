/*
 * A settings menu row that wraps a text label and two divider views, found by id among its
 * children, so a theme can style it. The label is looked up once and cached, and its original top
 * and bottom padding are saved at that moment so spacing changes never build on each other.
 */
package com.altero.pugpig.products.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.ui.Font;

public class SettingsListItem extends FrameLayout {

    private TextView label;

    private int basePaddingTop;
    private int basePaddingBottom;

    public SettingsListItem(Context context) {
        super(context);
    }

    public SettingsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View topDivider() {
        return this.findViewById(R.id.top_divider);
    }

    private View bottomDivider() {
        return this.findViewById(R.id.bottom_divider);
    }

    /**
     * The layout must contain the label id, or the padding reads fail on the first call.
     */
    public TextView textLabel() {
        if (this.label == null) {
            this.label = findViewById(R.id.settings_text_label);
            basePaddingTop = this.label.getPaddingTop();
            basePaddingBottom = this.label.getPaddingBottom();
        }

        return this.label;
    }

    /**
     * GONE also frees the divider's space in the layout, which INVISIBLE would keep.
     */
    public void showTopDivider(boolean show) {
        this.topDivider().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showBottomDivider(boolean show) {
        this.bottomDivider().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTopDividerColor(int color) {
        this.topDivider().setBackgroundColor(color);
    }

    public void setBottomDividerColor(int color) {
        this.bottomDivider().setBackgroundColor(color);
    }

    /**
     * Padding is measured from the saved base: base top 10px with value 4 gives 14px, and a later
     * call with 6 gives 16px, not 20px.
     */
    public void setVerticalSpacing(int value) {
        TextView tv = textLabel();
        tv.setPadding(tv.getPaddingLeft(), basePaddingTop + value, tv.getPaddingRight(), basePaddingBottom + value);
    }

    public void setLabelTextColor(int color) {
        this.textLabel().setTextColor(color);
    }

    /**
     * The font size is set in raw pixels, with no scaling for the user's text size.
     */
    public void setLabelFont(Font font) {
        TextView tv = textLabel();
        tv.setTypeface(font.typeface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, font.size);
    }
}
