/*
 * Extends the AppCompat Toolbar so that its colours, title font, navigation icon and menu items
 * come from theme entries named under a prefix. The prefix is read from the view's theme_prefix
 * attribute and defaults to "Toolbar". Icon names are resolved through an ordered list of
 * PPToolbarIconsProvider objects, built at construction: configured custom classes first, then
 * PPToolbarURLActions, then PPToolbarIcons. Menu items are built from a ';'-separated
 * "Name:ACTION" string and kept in _icons under lower-cased names, which the public setIcon*
 * methods change. A click goes first to every registered PPToolbarDelegate and then to the icon's
 * provider, and width changes after the first layout rebuild the menu from the last requested
 * string.
 */
package com.altero.pugpig.ui.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import com.altero.pugpig.app.Application;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.ui.Font;
import com.altero.pugpig.ui.PPConfig;
import com.altero.pugpig.ui.PPStateDrawable;
import com.altero.pugpig.ui.PPTheme;
import com.altero.pugpig.util.PPCustomClassHelper;
import com.altero.pugpig.util.PPLog;
import com.altero.pugpig.util.PPStringUtils;
import com.altero.pugpig.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PPToolbar extends Toolbar {

    /**
     * Colour for the title text, the navigation icon, the overflow icon and menu items shown on
     * the bar itself.
     */
    private int _tintColor = Color.WHITE;
    /**
     * Colour for menu items that end up in the overflow popup rather than on the bar; colorIcons
     * chooses between the two tints per item.
     */
    private int _actionSheetTintColor = Color.BLACK;
    /**
     * Remembered even when it clears the logo, so setTitle can show the logo again whenever the
     * title becomes empty.
     */
    private int _logoResource = 0;
    /**
     * setDelegate only appends and nothing removes, so a delegate added twice is asked twice on
     * each click.
     */
    private ArrayList<PPToolbarDelegate> _delegates = new ArrayList<>();
    /**
     * Last string passed to setIcons, possibly null; resetIcons replays it after width changes.
     */
    private String _requestedIcons = null;
    /**
     * Replaced by a new map on every setIcons; the old map is only read to carry item state across
     * the rebuild.
     */
    private HashMap<String, MenuItem> _icons = new HashMap<>();
    /**
     * Lower-cased names that setIcons skips; a change here shows up only at the next setIcons or
     * resetIcons.
     */
    private final ArrayList<String> _invalidIcons = new ArrayList<>();
    private ArrayList<PPToolbarIconsProvider> _toolbarIconsDelegates = new ArrayList<>();
    /**
     * Stays -1 until the first layout pass that reports a change; that pass records the width
     * instead of rebuilding the menu.
     */
    private int initialWidth = -1;
    /**
     * Assigned only at the end of initToolbar, after the edit-mode return, so in edit mode it
     * stays "Toolbar"; setTitle reads it for the title font.
     */
    private String themePrefix = "Toolbar";

    public PPToolbar(Context context) {
        super(context);
        initToolbar(context, null);
    }

    public PPToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initToolbar(context, attrs);
    }

    public PPToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initToolbar(context, attrs);
    }

    /**
     * Providers are built before the edit-mode check, so they exist even in the layout preview,
     * but theming, the menu callback and the logo are skipped there.
     */
    private void initToolbar(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.View);
        String prefix = a.getString(R.styleable.View_theme_prefix);
        a.recycle();
        a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
        int defaultLogoResource = a.getResourceId(R.styleable.Toolbar_logo, 0);
        a.recycle();

        setToolbarIconsDelegates();

        if (prefix == null || "".equals(prefix)) {
            prefix = "Toolbar";
        }

        if (isInEditMode())
            return;

        // When the menu changes mode, items can move between the bar and the overflow popup, so
        // icons are recoloured to match where each item now sits.
        setMenuCallbacks(null, new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menuBuilder) {
                colorIcons();
            }
        });

        // The logo is set after styling; a Toolbar_logo of 0 goes through setLogo and clears the
        // logo.
        styleToolbar(prefix);
        setLogo(defaultLogoResource);
        themePrefix = prefix;
    }

    /**
     * Rebuilds the provider list from scratch; each provider's init receives this toolbar once, in
     * list order.
     */
    private void setToolbarIconsDelegates() {
        _toolbarIconsDelegates = new ArrayList<>();
        // 1. add possible custom toolbar icons provider
        List<String> customToolbarProviders = PPConfig.sharedConfig().arrayForKey("ToolbarIconProvider Class");

        if (customToolbarProviders != null) {
            // A class that cannot be instantiated is logged and skipped, so one bad name does not
            // stop the others from loading.
            for (String className : customToolbarProviders) {
                PPToolbarIconsProvider toolbarIconsProvider = (PPToolbarIconsProvider) PPCustomClassHelper.instanceFromName(className, "com.altero.pugpig.ui.toolbar", PPToolbarIconsProvider.class);
                if (toolbarIconsProvider != null) {
                    _toolbarIconsDelegates.add(toolbarIconsProvider);
                }
                else {
                    PPLog.Log("Fail to load toolbar icon provider called '%s'", className);
                }
            }
        }
        // 2. add the default providers
        _toolbarIconsDelegates.add(new PPToolbarURLActions());
        // PPToolbarIcons is added last on purpose, because toolbarIconsDelegate falls back to the
        // final entry.
        _toolbarIconsDelegates.add(new PPToolbarIcons());
        for (PPToolbarIconsProvider toolbarIconsProvider: _toolbarIconsDelegates) {
            toolbarIconsProvider.init(this);
        }
    }

    /**
     * Picks the first provider, in list order, whose iconResourceID is non-zero, so a custom
     * provider can override a default icon of the same name. When none answers, the last provider
     * is returned; the loop has already asked it, so its iconResourceID for that name is 0, and
     * setNavigationIcon then clears the navigation icon.
     */
    private PPToolbarIconsProvider toolbarIconsDelegate(String icon) {
        // search for toolbar icons delegate responsible for given icon
        for (PPToolbarIconsProvider toolbarIconsProvider: _toolbarIconsDelegates) {
           if (toolbarIconsProvider.iconResourceID(icon) != 0) {
                return toolbarIconsProvider;
            }
        }
        // otherwise return default provider
        return _toolbarIconsDelegates.get(_toolbarIconsDelegates.size() - 1);
    }

    public void setDelegate(PPToolbarDelegate delegate) {
        _delegates.add(delegate);
    }

    /**
     * Every delegate is called even after one has handled the click, so all of them see it. The
     * provider is consulted only when none did, and the result is true if any handler took the
     * click.
     */
    private boolean handleIconClick(String icon) {
        boolean handledClick = false;

        for (PPToolbarDelegate delegate : _delegates) {
            if (delegate.handleIconClick(icon))
                handledClick = true;
        }

        // if click was not handled let toolbar icons delegate to handle action
        if (!handledClick) {
            handledClick = toolbarIconsDelegate(icon).handleClick(icon);
            if (!handledClick) {
                PPLog.Log("%s does not have a click handler", icon);
                return false;
            }
        }

        return true;
    }

    private void styleToolbar(String prefix) {
        PPTheme theme = PPTheme.currentTheme();

        // Each colour is applied only when it differs from 65793, the same value backgroundColor()
        // returns for a non-colour background.
        int backgroundColor = theme.colorForKey(StringUtils.machineFormat("%s.BackgroundColor", prefix));

        if (backgroundColor != 65793) {
            setBackgroundColor(backgroundColor);
        }

        int tintColor = theme.colorForKey(StringUtils.machineFormat("%s.TintColor", prefix));

        if (tintColor != 65793) {
            // setTintColor also sets the title text colour, so TextColor must be applied after it
            // for TextColor to win.
            setTintColor(tintColor);
        }

        int textColor = theme.colorForKey(StringUtils.machineFormat("%s.TextColor", prefix));

        if (textColor != 65793) {
            setTitleTextColor(textColor);
        }

        // 18 is only the default size when the theme entry gives none; setTitle later re-reads the
        // same key with a default of 24.
        setTitleFont(theme.fontForKey(StringUtils.machineFormat("%s.Font", prefix), 18.0f));

        _actionSheetTintColor = theme.colorForKey(StringUtils.machineFormat("%s.ActionSheet.TintColor", prefix), Color.BLACK);

        String defaultIcon = (String) theme.entryForKey(StringUtils.machineFormat("%s.NavigationIcon", prefix));

        // Null or empty theme entries fall back to per-prefix defaults, and either value may still
        // be null.
        if (defaultIcon == null || defaultIcon.equals("")) {
            defaultIcon = navigationIconIfNotDefined(prefix);
        }

        setNavigationIcon(defaultIcon);


        String icons = (String) theme.entryForKey(StringUtils.machineFormat("%s.Icons", prefix));

        if (icons == null || icons.equals("")) {
            icons = iconsIfNotDefined(prefix);
        }

        setIcons(icons);
    }

    /**
     * Default navigation icon when the theme defines none. Picker.Toolbar gets "FilterMenu" only
     * when the filter bar is hidden, and TableOfContents.Toolbar gets "Home" only with the
     * document picker enabled, otherwise "Refresh".
     */
    private String navigationIconIfNotDefined(String prefix) {
        switch (prefix) {
            case "Document.Toolbar":
                return "TableOfContents";
            case "TableOfContents.Toolbar":
                return PPConfig.sharedConfig().enableDocPicker() ? "Home" : "Refresh";
            case "Scrapbook.Toolbar":
                return "Home";
            case "Settings.Toolbar":
            case "Settings.Details.Toolbar":
            case "Sounds.Toolbar":
            case "Search.Toolbar":
            case "Wishlist.Toolbar":
                return "Back";
            case "Picker.Toolbar":
                return  PPTheme.currentTheme().booleanForKey("Picker.ShowFilterBar", true) ?
                        null : "FilterMenu";
            default:
                return null;
        }
    }

    /**
     * Default icon string per prefix. For example, Document.Toolbar with the wishlist on, the
     * document picker on and zooming off gives
     * "ScrapbookDirectToggle:NEVER;Search:NEVER;Audio:NEVER;Share:NEVER;Wishlist:NEVER";
     * Thumbnails is left out only in that picker-on, zoom-off case.
     */
    private String iconsIfNotDefined(String prefix) {

        switch (prefix) {
            case "Picker.Toolbar":
                return "GlobalSearch:NEVER;Scrapbook:NEVER;Account:NEVER;Settings:NEVER";
            case "Settings.Toolbar":
                return null;
            case "Settings.Details.Toolbar":
                return null;
            case "Document.Toolbar":
                return "ScrapbookDirectToggle:NEVER;Search:NEVER;Audio:NEVER;Share:NEVER"
                   + (PPConfig.sharedConfig().enableWishlist() ? ";Wishlist:NEVER" : "")
                   + (PPConfig.sharedConfig().enableDocPicker() && !PPConfig.sharedConfig().enableCanZoomPages() ?
                        "" : ";Thumbnails:NEVER");
            case "TableOfContents.Toolbar":
                return "Reorder" + (PPConfig.sharedConfig().enableDocPicker() ? "" : ";Scrapbook:NEVER;Account:NEVER;Settings:NEVER");
            case "Scrapbook.Toolbar":
                return "ScrapbookDirectToggle;Search:NEVER;Audio:NEVER;Share:NEVER"
                   + (PPConfig.sharedConfig().enableDocPicker() && !PPConfig.sharedConfig().enableCanZoomPages() ?
                        "" : ";Thumbnails:NEVER");
            case "Search.Toolbar":
                return null;
            case "Sounds.Toolbar":
                return "MediaPrevious:ALWAYS;MediaPlay:ALWAYS;MediaNext:ALWAYS";
            case "Wishlist.Toolbar":
                return (PPTheme.currentTheme().booleanForKey("Wishlist.Products.List.Toolbar.ShowShareListButton", true) ? "Share:ALWAYS;" : "") +
                        "Delete:NEVER";
            default:
                return null;
        }
    }

    /**
     * Sets the navigation button from a provider icon. Its click handler passes the lower-cased
     * name to handleIconClick. With a zero resource ID, the button and its listener are both
     * removed.
     */
    public void setNavigationIcon(String icon) {
        int resourceID = toolbarIconsDelegate(icon).iconResourceID(icon);
        if (resourceID != 0) {
            final String fIcon = icon.toLowerCase(Locale.ROOT);
            super.setNavigationIcon(new PPStateDrawable(resourceID, _tintColor));
            super.setNavigationContentDescription(PPStringUtils.get(toolbarIconsDelegate(icon).textResourceID(icon)));
            super.setNavigationOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleIconClick(fIcon);
                        }
                    });
            colorNavigationIcon();
        } else {
            super.setNavigationIcon(null);
            super.setNavigationOnClickListener(null);
        }
    }

    /**
     * Always clears the menu first, so a null string leaves an empty menu while still recording
     * null for resetIcons.
     */
    private void setIcons(String icons) {
        _requestedIcons = icons;
        HashMap<String, MenuItem> currentIcons = _icons;
        _icons = new HashMap<>();
        Menu menu = getMenu();
        menu.clear();
        setIconsVisibleInOverflowPopup(menu);

        if (icons == null)
            return;

        // Each entry is split into name and action; the loop index becomes the item's order, so
        // items keep the order of the string.
        final ArrayList<String> iconStrings = parseIconListFromString(icons);

        for (int index = 0; index < iconStrings.size(); index++) {
            String iconString = iconStrings.get(index);
            String[] parts = PPToolbarIconsHelper.iconSplitFromAction(iconString);
            final String icon = parts[0];
            String action = parts[1];

            // An icon is added only if its provider reports it visible and it is not marked
            // invalid; the menu item id is the icon's resource ID.
            if (toolbarIconsDelegate(icon).iconVisible(icon) && !_invalidIcons.contains(icon.toLowerCase(Locale.ROOT))) {
                int resourceID = toolbarIconsDelegate(icon).iconResourceID(icon);
                MenuItem item = menu.add(Menu.NONE, resourceID, index, PPStringUtils.get(toolbarIconsDelegate(icon).textResourceID(icon)));

                item.setIcon(new PPStateDrawable(resourceID, _tintColor, toolbarIconsDelegate(icon).selectedIconResourceID(icon)));

                int showAsAction = toolbarIconsDelegate(icon).iconAction(action);

                // IF_ROOM is demoted to NEVER on a narrow bar. During construction getWidth() is
                // still 0, so it is below the 250 threshold and IF_ROOM items start in the
                // overflow until a later rebuild.
                if (dontShowAsMightNotHaveEnoughRoom() && showAsAction == MenuItem.SHOW_AS_ACTION_IF_ROOM) {
                    showAsAction = MenuItem.SHOW_AS_ACTION_NEVER;
                }

                item.setShowAsAction(showAsAction);

                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        return handleIconClick(icon);
                    }
                });

                MenuItem currentItem;

                // An item of the same name from the previous build passes on its drawable,
                // enabled, visible and title values, so state set through the setIcon* methods
                // survives rebuilds. It replaces the freshly created drawable.
                if ((currentItem = currentIcons.get(icon.toLowerCase(Locale.ROOT))) != null) {
                    item.setIcon(currentItem.getIcon());
                    item.setEnabled(currentItem.isEnabled());
                    item.setVisible(currentItem.isVisible());
                    item.setTitle(currentItem.getTitle());
                }

                // Items are keyed by the lower-cased name, as the setIcon*State methods look
                // names up.
                _icons.put(icon.toLowerCase(Locale.ROOT), item);
            }
        }
        // New items start with the tint given at creation; colorIcons then applies the overflow
        // tint to items not shown on the bar.
        colorIcons();
    }

    /**
     * Non-clearing values also resize the logo view to the toolbar_logo_height dimension and align
     * it to the start; the view is read reflectively and may be absent.
     */
    @Override
    public void setLogo(int resId) {
        _logoResource = resId;
        // Both 0 and -1 clear the logo. The value is still remembered, so setTitle can restore a
        // real one.
        if (resId != 0 && resId != -1) {
            super.setLogo(resId);
            ImageView logoView = logoView();
            if (logoView != null) {
                ViewGroup.LayoutParams lp = logoView.getLayoutParams();
                lp.height = (int) (Application.context().getResources().getDimension(R.dimen.toolbar_logo_height));
                logoView.setLayoutParams(lp);
                logoView.setScaleType(ImageView.ScaleType.FIT_START);
            }
        } else {
            super.setLogo(null);
        }
    }

    /**
     * The remembered logo is shown only when the title is null or empty. A non-empty title hides
     * the logo and reapplies the theme font, with a default size of 24 rather than styleToolbar's
     * 18.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        if (_logoResource != 0 && _logoResource != -1 && (title == null || title.equals("") )) {
            super.setLogo(_logoResource);
        } else {
            super.setLogo(null);
            setTitleFont(PPTheme.currentTheme().fontForKey(StringUtils.machineFormat("%s.Font", themePrefix), 24.0f));
        }
    }

    /**
     * Menu items are not recoloured here; they take the new tint at the next colorIcons, which
     * runs after setIcons and on menu mode changes.
     */
    public void setTintColor(int color) {
        _tintColor = color;
        super.setTitleTextColor(_tintColor);
        colorNavigationIcon();
    }

    /**
     * Reads the title view from Toolbar's private field by reflection; any failure, including a
     * missing field, yields null, and setTitleFont then does nothing.
     */
    private TextView titleView() {
        try {
            Field f = Toolbar.class.getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            return (TextView) f.get(this);
        } catch (Exception e) {
            return null;
        }
    }

    private ImageView logoView() {
        try {
            Field f = Toolbar.class.getDeclaredField("mLogoView");
            f.setAccessible(true);
            return (ImageView) f.get(this);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A non-ColorDrawable or missing background reports 65793 instead of a colour.
     */
    public int backgroundColor() {
        if (getBackground() instanceof  ColorDrawable) {
            return ((ColorDrawable) getBackground()).getColor();
        }
        return 65793;
    }

    /**
     * The typeface is always applied bold, and the size is taken as pixels, not scaled points.
     */
    private void setTitleFont(Font font) {
        TextView titleView = titleView();
        if (titleView != null) {
            titleView.setTypeface(font.typeface, Typeface.BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, font.size);
        }
    }

    /**
     * Only PPStateDrawable icons are tinted; on Jelly Bean and older a SRC_ATOP colour filter is
     * applied as well.
     */
    private void colorNavigationIcon() {
        Drawable navigationIcon = getNavigationIcon();
        if (navigationIcon != null && navigationIcon instanceof PPStateDrawable) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                navigationIcon.setColorFilter(_tintColor, PorterDuff.Mode.SRC_ATOP);
            }
            ((PPStateDrawable) navigationIcon).setColor(_tintColor);
        }
    }

    /**
     * getActionItems holds items shown on the bar and getNonActionItems those in the overflow,
     * hence the two different tints.
     */
    private void colorIcons() {
        Menu menu = getMenu();
        if (menu instanceof MenuBuilder) {
            for (MenuItemImpl menuItem: ((MenuBuilder) menu).getActionItems()) {
                colorIcon(menuItem.getIcon(), _tintColor);
            }
            for (MenuItemImpl menuItem: ((MenuBuilder) menu).getNonActionItems()) {
                colorIcon(menuItem.getIcon(), _actionSheetTintColor);
            }
        }
        colorOverflowIcon();
    }

    private void colorIcon(Drawable icon, int color) {
        if (icon instanceof PPStateDrawable) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            ((PPStateDrawable) icon).setColor(color);
        }
    }

    private void colorOverflowIcon() {
        Drawable overflowIcon = getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.setColorFilter(_tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Makes item icons appear inside the overflow popup too, not only on the bar.
     */
    private void setIconsVisibleInOverflowPopup(Menu menu) {
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
    }

    public void resetIcons() {
        setIcons(_requestedIcons);
    }

    /**
     * Names are lower-cased to match _icons keys, so lookups ignore case; names not in the current
     * menu are ignored silently.
     */
    public void setIconEnabledState(String icon, boolean enabled) {
        icon = icon.toLowerCase(Locale.ROOT);
        if (_icons.containsKey(icon)) {
            _icons.get(icon).setEnabled(enabled);
            _icons.get(icon).getIcon().invalidateSelf();
        }
    }

    public void setIconVisibleState(String icon, boolean visible) {
        icon = icon.toLowerCase(Locale.ROOT);
        if (_icons.containsKey(icon)) {
            _icons.get(icon).setVisible(visible);
            _icons.get(icon).getIcon().invalidateSelf();
        }
    }

    /**
     * Assumes the item's drawable is a PPStateDrawable, which holds for items from setIcons unless
     * setIconDrawable replaced it.
     */
    public void setIconSelectedState(String icon, boolean selected) {
        icon = icon.toLowerCase(Locale.ROOT);
        if (_icons.containsKey(icon)) {
            ((PPStateDrawable) _icons.get(icon).getIcon()).setSelected(selected);
            _icons.get(icon).getIcon().invalidateSelf();
        }
    }

    public void setIconDrawable(String icon, Drawable drawable) {
        icon = icon.toLowerCase(Locale.ROOT);
        if (_icons.containsKey(icon)) {
            _icons.get(icon).setIcon(drawable);
            _icons.get(icon).getIcon().invalidateSelf();
        }
    }

    /**
     * Adds or removes the name at most once; to update a menu already shown, call resetIcons
     * afterwards.
     */
    public void setIconValidity(String icon, boolean valid) {
        icon = icon.toLowerCase(Locale.ROOT);
        if (valid && _invalidIcons.contains(icon)) {
            _invalidIcons.remove(icon);
        } else if (!valid && !_invalidIcons.contains(icon)) {
            _invalidIcons.add(icon);
        }
    }

    public void setIconText(String icon, String text) {
        icon = icon.toLowerCase(Locale.ROOT);
        if (_icons.containsKey(icon)) {
            _icons.get(icon).setTitle(text);
        }
    }

    /**
     * Keys are lower-cased, so providers are looked up and updated with lower-cased names; an icon
     * is redrawn only when its provider reports a change.
     */
    public void updateToolbarIconsWithContext(Map context) {
        Set<String> toolbarIcons = _icons.keySet();

        for (String icon : toolbarIcons) {
            PPToolbarIconsProvider iconsProvider = toolbarIconsDelegate(icon);
            if (iconsProvider != null) {
                if (iconsProvider.updateWithContext(icon, context)) {
                    _icons.get(icon).getIcon().invalidateSelf();
                }
            }
        }
    }

    /**
     * Narrow means under 250 density-scaled units, or, on a phone, narrower than the width
     * recorded at the first layout; with initialWidth still -1 only the first test applies.
     */
    private boolean dontShowAsMightNotHaveEnoughRoom() {
        PPTheme theme = PPTheme.currentTheme();
        return getWidth() < theme.scaleToDisplayDensity(250.0f) ||
                !PPTheme.isTablet() && getWidth() < initialWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // From KitKat on, the first changed layout records the width and each later one rebuilds
        // the menu at once, so IF_ROOM items are re-evaluated against the new width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.onLayout(changed, l, t, r, b);
            if (changed) {
                if (initialWidth < 0) {
                    initialWidth = r - l;
                } else {
                    resetIcons();
                }
            }
        } else {
            // Before KitKat, a match-parent toolbar whose width differs from its parent gets the
            // parent's width set explicitly. super.onLayout is skipped on that pass, and the
            // layout params change requests another layout.
            View parent = (View) getParent();
            int width = parent.getWidth();

            if (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT && width != getWidth()) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = width;
                setLayoutParams(lp);
            } else {
                super.onLayout(changed, l, t, r, b);
                if (changed) {
                    if (initialWidth < 0) {
                        initialWidth = r - l;
                    } else {
                        // reset the icons after a short delay
                        // Before KitKat, the rebuild is posted 100 ms later instead of being done
                        // inside onLayout.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetIcons();
                            }
                        }, 100);
                    }
                }
            }
        }
    }

    public int tintColor() {
        return _tintColor;
    }

    /**
     * Splits on ';' except inside parentheses, so "A;B(x;y):NEVER;C" gives "A", "B(x;y):NEVER" and
     * "C". Parentheses are not counted, so a ')' always ends the protected region. A trailing ';'
     * adds no empty entry, but ";;" in the middle adds an empty string.
     */
    private ArrayList<String> parseIconListFromString(String iconString) {
        ArrayList<String> items = new ArrayList<>();

        boolean isInItem = false;
        int itemStart = 0;
        int index = 0;

        while (index < iconString.length()) {
            char theChar = iconString.charAt(index);

            if (theChar == '(')
                isInItem = true;
            else if (theChar == ')')
                isInItem = false;
            else if (theChar == ';' && !isInItem) {
                items.add(iconString.substring(itemStart, index));
                itemStart = index + 1;
            }
            index++;
        }

        if (itemStart < iconString.length())
            items.add(iconString.substring(itemStart));

        return items;
    }
}
