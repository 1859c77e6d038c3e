/*
 * Answers, for a toolbar icon name, whether the toolbar should show it, which label string and
 * drawable stand for it, which other drawable marks its selected state, and whether a tap was
 * handled here. Visibility for several icons is worked out on each call from the shared config,
 * the app delegate's scrapbook or the purchases manager, so the same name can give a different
 * answer later. Taps on home, scrapbook, refresh, settings and account go to the app delegate;
 * every other name returns false. Action codes come from PPToolbarIconsHelper.
 */
package com.altero.pugpig.ui.toolbar;

import com.altero.pugpig.app.Application;
import com.altero.pugpig.net.auth.PPPurchasesManager;
import com.altero.pugpig.products.AppDelegate;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.ui.PPConfig;

import java.util.Locale;
import java.util.Map;

/**
 * Maps toolbar icon names to visibility, label string, drawable and click handling. Every lookup
 * lower-cases the name first, so "Home" and "home" resolve the same; an
 * unknown name gets false or 0 from each method.
 */
public class PPToolbarIcons implements PPToolbarIconsProvider {

    /**
     * Icon names are stored in lower case because every switch compares against the lower-cased
     * input; a constant holding an upper-case letter could never match any input.
     */
    public final static String ICON_HOME = "home";
    public final static String ICON_BACK = "back";
    public final static String ICON_TABLE_OF_CONTENTS = "tableofcontents";
    public final static String ICON_THUMBNAILS = "thumbnails";
    public final static String ICON_SHARE = "share";
    public final static String ICON_SCRAPBOOK_TOGGLE = "scrapbooktoggle";
    public final static String ICON_SCRAPBOOK_DIRECT_TOGGLE = "scrapbookdirecttoggle";
    public final static String ICON_SEARCH = "search";
    public final static String ICON_GLOBALSEARCH = "globalsearch";
    public final static String ICON_AUDIO = "audio";
    public final static String ICON_NIGHTMODE_TOGGLE = "nightmodetoggle";
    public final static String ICON_TEXTRESIZE = "textresize";
    public final static String ICON_TEXTRESIZE_DYNAMIC = "textresizedynamic";
    public final static String ICON_MEDIA_PREVIOUS = "mediaprevious";
    public final static String ICON_MEDIA_PLAY = "mediaplay";
    public final static String ICON_MEDIA_NEXT = "medianext";
    public final static String ICON_FILTERS = "filtermenu";
    public final static String ICON_WISHLIST = "wishlist";
    /**
     * Refresh, scrapbook, settings, account, edit and done are private, so outside code has to
     * pass these names as literal strings; they still match in every lookup below, in any letter
     * case.
     */
    private final static String ICON_REFRESH = "refresh";
    public final static String ICON_UPDATE = "update";
    public final static String ICON_DELETE = "delete";
    public final static String ICON_ARCHIVE = "archive";
    public final static String ICON_REORDER = "reorder";
    private final static String ICON_SCRAPBOOK = "scrapbook";
    private final static String ICON_SETTINGS = "settings";
    private final static String ICON_ACCOUNT = "account";
    private final static String ICON_EDIT = "edit";
    private final static String ICON_DONE = "done";

    public final static String SHOW_ALWAYS = "always";
    public final static String SHOW_NEVER = "never";

    /**
     * Keeps no reference to the toolbar, so one instance carries no per-toolbar state.
     */
    @Override
    public void init(PPToolbar toolbar) {

    }

    /**
     * Returns false for every icon and context map.
     */
    @Override
    public boolean updateWithContext(String icon, Map context) {
        return false;
    }

    @Override
    public boolean iconVisible(String icon) {
        boolean visible = false;
        // Locale.ROOT keeps the case folding independent of the device locale; under a Turkish
        // locale, for example, "I" would lower-case to a dotless i and miss its case. Names not
        // listed fall through with visible still false.
        switch (icon.toLowerCase(Locale.ROOT)) {
            // These seven names are always visible, with no config check.
            case ICON_HOME:
            case ICON_BACK:
            case ICON_TABLE_OF_CONTENTS:
            case ICON_THUMBNAILS:
            case ICON_SHARE:
            case ICON_GLOBALSEARCH:
            case ICON_AUDIO:
                visible = true;
                break;
            case ICON_EDIT:
            case ICON_DONE:
            case ICON_DELETE:
            case ICON_REORDER:
                visible = true;
                break;
            // Plain search depends on enableSearch, while globalsearch is always visible.
            case ICON_SEARCH:
                visible = PPConfig.sharedConfig().enableSearch();
                break;
            case ICON_TEXTRESIZE:
                visible = PPConfig.sharedConfig().enableTextResize();
                break;
            // The dynamic text resize icon reads the same enableTextResize flag as the plain one,
            // so both show or hide together.
            case ICON_TEXTRESIZE_DYNAMIC:
                visible = PPConfig.sharedConfig().enableTextResize();
                break;
            case ICON_NIGHTMODE_TOGGLE:
                visible = PPConfig.sharedConfig().enableNightMode();
                break;
            // All three scrapbook names are visible only when the app delegate returns a
            // scrapbook; the cast expects Application.delegate() to be an AppDelegate.
            case ICON_SCRAPBOOK:
            case ICON_SCRAPBOOK_TOGGLE:
            case ICON_SCRAPBOOK_DIRECT_TOGGLE:
                visible = ((AppDelegate)Application.delegate()).scrapbook() != null;
                break;
            case ICON_MEDIA_NEXT:
            case ICON_MEDIA_PLAY:
            case ICON_MEDIA_PREVIOUS:
            case ICON_FILTERS:
                visible = true;
                break;
            case ICON_UPDATE:
                visible = true;
                break;
            // Archive and refresh read the same flag with opposite sense: with the document picker
            // enabled, archive shows and refresh hides, and with it disabled the reverse, so
            // exactly one of the two is visible.
            case ICON_ARCHIVE:
               visible = PPConfig.sharedConfig().enableDocPicker();
               break;
            case ICON_REFRESH:
                visible = !PPConfig.sharedConfig().enableDocPicker();
                break;
            case ICON_SETTINGS:
                visible = true;
                break;
            // Account shows when the purchases manager reports providers or reports that a
            // subscription can be bought; with neither it is hidden.
            case ICON_ACCOUNT:
                PPPurchasesManager manager = PPPurchasesManager.sharedManager();
                visible = manager.hasPugpigProviders() || manager.canBuySubscription();
                break;
            case ICON_WISHLIST:
                visible = PPConfig.sharedConfig().enableWishlist();
        }
        return visible;
    }

    /**
     * Null input and any name missing from the switch both give 0.
     */
    @Override
    public int textResourceID (String icon) {
        if (icon == null) return 0;
        int stringID = 0;
        switch (icon.toLowerCase(Locale.ROOT)) {
            case ICON_HOME:
                stringID = R.string.pugpig_toolbar_icon_home;
                break;
            case ICON_BACK:
                stringID = R.string.pugpig_toolbar_icon_back;
                break;
            case ICON_TABLE_OF_CONTENTS:
                stringID = R.string.pugpig_toolbar_icon_tableofcontents;
                break;
            case ICON_THUMBNAILS:
                stringID = R.string.pugpig_toolbar_icon_thumbnails;
                break;
            case ICON_SHARE:
                stringID = R.string.pugpig_toolbar_icon_share;
                break;
            case ICON_SCRAPBOOK:
                stringID = R.string.pugpig_toolbar_icon_scrapbook;
                break;
            // Both scrapbook toggles share the scrapbook_item label, which is separate from the
            // plain scrapbook label.
            case ICON_SCRAPBOOK_TOGGLE:
                stringID = R.string.pugpig_toolbar_icon_scrapbook_item;
                break;
            case ICON_SCRAPBOOK_DIRECT_TOGGLE:
                stringID = R.string.pugpig_toolbar_icon_scrapbook_item;
                break;
            case ICON_SEARCH:
                stringID = R.string.pugpig_toolbar_icon_search;
                break;
            case ICON_GLOBALSEARCH:
                stringID = R.string.pugpig_toolbar_icon_globalsearch;
                break;
            case ICON_AUDIO:
                stringID = R.string.pugpig_toolbar_icon_audio;
                break;
            case ICON_REFRESH:
                stringID = R.string.pugpig_toolbar_icon_refresh;
                break;
            case ICON_SETTINGS:
                stringID = R.string.pugpig_toolbar_icon_settings;
                break;
            case ICON_ACCOUNT:
                stringID = R.string.pugpig_toolbar_icon_account;
                break;
            case ICON_UPDATE:
                stringID = R.string.pugpig_toolbar_icon_update;
                break;
            case ICON_ARCHIVE:
                stringID = R.string.pugpig_toolbar_icon_archive;
                break;
            case ICON_NIGHTMODE_TOGGLE:
                stringID = R.string.pugpig_toolbar_icon_nightmode;
                break;
            case ICON_TEXTRESIZE:
                stringID = R.string.pugpig_toolbar_icon_textresize;
                break;
            case ICON_TEXTRESIZE_DYNAMIC:
                stringID = R.string.pugpig_toolbar_icon_textresize_dynamic;
                break;
            case ICON_EDIT:
                stringID = R.string.pugpig_toolbar_icon_edit;
                break;
            case ICON_DONE:
                stringID = R.string.pugpig_toolbar_icon_done;
                break;
            case ICON_MEDIA_PREVIOUS:
                stringID = R.string.pugpig_toolbar_icon_media_previous;
                break;
            case ICON_MEDIA_PLAY:
                stringID = R.string.pugpig_toolbar_icon_media_play;
                break;
            case ICON_MEDIA_NEXT:
                stringID = R.string.pugpig_toolbar_icon_media_next;
                break;
            case ICON_FILTERS:
                stringID = R.string.pugpig_toolbar_icon_filtermenu;
                break;
            case ICON_WISHLIST:
                stringID = R.string.pugpig_toolbar_icon_wishlist;
                break;
            case ICON_DELETE:
                stringID = R.string.pugpig_toolbar_icon_delete;
                break;
            case ICON_REORDER:
                stringID = R.string.pugpig_toolbar_icon_reorder;
                break;
        }
        return stringID;
    }

    /**
     * Returns the drawable for the normal state. Drawable names do not always match icon names:
     * update uses download, delete uses trash and thumbnails uses thumbs. Null or an unknown name
     * gives 0.
     */
    @Override
    public int iconResourceID(String icon) {
        if (icon == null) return 0;
        int imageID = 0;
        switch (icon.toLowerCase(Locale.ROOT)) {
            case ICON_HOME:
                imageID = R.drawable.home;
                break;
            case ICON_BACK:
                imageID = R.drawable.back;
                break;
            case ICON_TABLE_OF_CONTENTS:
                imageID = R.drawable.contents;
                break;
            case ICON_THUMBNAILS:
                imageID = R.drawable.thumbs;
                break;
            case ICON_SHARE:
                imageID = R.drawable.share;
                break;
            case ICON_SCRAPBOOK:
                imageID = R.drawable.scrapbook;
                break;
            case ICON_SCRAPBOOK_TOGGLE:
                imageID = R.drawable.save;
                break;
            // The direct toggle looks the same as the plain scrapbook toggle in both states;
            // selectedIconResourceID gives saved for each.
            case ICON_SCRAPBOOK_DIRECT_TOGGLE:
                imageID = R.drawable.save;
                break;
            case ICON_SEARCH:
                imageID = R.drawable.search;
                break;
            case ICON_GLOBALSEARCH:
                imageID = R.drawable.globalsearch;
                break;
            case ICON_AUDIO:
                imageID = R.drawable.audio;
                break;
            case ICON_REFRESH:
                imageID = R.drawable.refresh;
                break;
            case ICON_SETTINGS:
                imageID = R.drawable.settings;
                break;
            case ICON_ACCOUNT:
                imageID = R.drawable.account;
                break;
            case ICON_UPDATE:
                imageID = R.drawable.download;
                break;
            case ICON_ARCHIVE:
                imageID = R.drawable.archive;
                break;
            case ICON_EDIT:
                imageID = R.drawable.edit;
                break;
            case ICON_DONE:
                imageID = R.drawable.done;
                break;
            case ICON_NIGHTMODE_TOGGLE:
                imageID = R.drawable.nightmodeenable;
                break;
            case ICON_TEXTRESIZE:
                imageID = R.drawable.textresize;
                break;
            // The dynamic variant reuses the textresize drawable, so only its label string tells
            // it apart from the plain text resize icon.
            case ICON_TEXTRESIZE_DYNAMIC:
                imageID = R.drawable.textresize;
                break;
            case ICON_MEDIA_PREVIOUS:
                imageID = R.drawable.skipprevious;
                break;
            case ICON_MEDIA_PLAY:
                imageID = R.drawable.play;
                break;
            case ICON_MEDIA_NEXT:
                imageID = R.drawable.skipnext;
                break;
            case ICON_FILTERS:
                imageID = R.drawable.filters;
                break;
            case ICON_WISHLIST:
                imageID = R.drawable.wishlist;
                break;
            case ICON_DELETE:
                imageID = R.drawable.trash;
                break;
            case ICON_REORDER:
                imageID = R.drawable.reorder;
                break;
        }
        return imageID;
    }

    /**
     * Only six names have a selected-state drawable: the two scrapbook toggles, edit, night mode,
     * media play and reorder. Every other name, and null, gives 0.
     */
    @Override
    public int selectedIconResourceID(String icon) {
        if (icon == null) return 0;
        int imageID = 0;
        switch (icon.toLowerCase(Locale.ROOT)) {
            case ICON_SCRAPBOOK_TOGGLE:
                imageID = R.drawable.saved;
                break;
            case ICON_SCRAPBOOK_DIRECT_TOGGLE:
                imageID = R.drawable.saved;
                break;
            // Edit and reorder both switch to the done image when selected, the same drawable the
            // standalone done icon uses.
            case ICON_EDIT:
                imageID = R.drawable.done;
                break;
            // Night mode pairs nightmodeenable in the normal state with nightmodedisable when
            // selected, and media play pairs play with pause.
            case ICON_NIGHTMODE_TOGGLE:
                imageID = R.drawable.nightmodedisable;
                break;
            case ICON_MEDIA_PLAY:
                imageID = R.drawable.pause;
                break;
            case ICON_REORDER:
                imageID = R.drawable.done;
                break;
        }
        return imageID;
    }

    @Override
    public boolean handleClick(String icon) {
        // For home, scrapbook, refresh, settings and account, the result is whatever the delegate
        // call returns. Each other case returns false without side effects, the same as default.
        if (icon == null) return false;
        switch (icon.toLowerCase(Locale.ROOT)) {
            case ICON_HOME:
                // Home sends the user back to the document picker through the app delegate rather
                // than doing anything in the toolbar itself.
                return ((AppDelegate)Application.delegate()).returnToDocumentPicker();
            case ICON_BACK:
                return false;
            case ICON_TABLE_OF_CONTENTS:
                return false;
            case ICON_THUMBNAILS:
                return false;
            case ICON_SHARE:
                return false;
            case ICON_SCRAPBOOK:
                return ((AppDelegate)Application.delegate()).openScrapbook();
            case ICON_SCRAPBOOK_TOGGLE:
                return false;
            case ICON_SCRAPBOOK_DIRECT_TOGGLE:
                return false;
            case ICON_SEARCH:
                return false;
            case ICON_GLOBALSEARCH:
                return false;
            case ICON_AUDIO:
                return false;
            case ICON_REFRESH:
                // Refresh updates the current document; iconVisible shows it only when the
                // document picker is disabled.
                return ((AppDelegate)Application.delegate()).updateCurrentDocument();
            case ICON_SETTINGS:
                return ((AppDelegate)Application.delegate()).showSettings();
            case ICON_ACCOUNT:
                return ((AppDelegate)Application.delegate()).showAccount();
            case ICON_UPDATE:
                return false;
            case ICON_ARCHIVE:
                return false;
            case ICON_EDIT:
                return false;
            case ICON_DONE:
                return false;
            case ICON_NIGHTMODE_TOGGLE:
                return false;
            case ICON_TEXTRESIZE:
                return false;
            case ICON_TEXTRESIZE_DYNAMIC:
                return false;
            case ICON_MEDIA_PREVIOUS:
                return false;
            case ICON_MEDIA_PLAY:
                return false;
            case ICON_MEDIA_NEXT:
                return false;
            case ICON_FILTERS:
                return false;
            case ICON_WISHLIST:
                return false;
            case ICON_DELETE:
                return false;
            case ICON_REORDER:
                return false;
            default:
                return false;
        }
    }

    @Override
    public int iconAction(String icon) {
        // The action code comes entirely from PPToolbarIconsHelper; no case folding or null check
        // happens here first.
        return PPToolbarIconsHelper.iconAction(icon);
    }
}
