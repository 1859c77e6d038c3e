/*
 * Holds the single app instance that the static accessors read, so they work only after onCreate
 * has stored it. It owns the one AppDelegate and KGAnalyticsManager and registers the user-capture
 * tracker at start. Each ViewController reports its start and stop here, and a count of started
 * screens decides when the app has been in the background.
 */
package com.altero.pugpig.app;

import android.content.Context;

import com.altero.pugpig.net.analytics.KGAnalyticsManager;
import com.altero.pugpig.products.AppDelegate;
import com.altero.pugpig.ui.PPConfig;
import com.altero.pugpig.ui.userdetailscapture.UserCaptureRulesManager;

/**
 * The app: its context, delegate, analytics and the screen on top. It tells the trackers when the app
 * comes back from the background.
 */
public class Application extends android.app.Application {

    private static Application application;

    private final AppDelegate delegate = new AppDelegate();
    private final KGAnalyticsManager analyticsManager = new KGAnalyticsManager();
    ViewController topViewController = null;
    private int startedViewControllers = 0;
    private boolean inBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, context() returns null and the other accessors throw
        // NullPointerException.
        application = this;
        // dictionaryForKey gives null when the config has no "UserCapture" object; this is the
        // only tracker registered here.
        analyticsManager.addTracker(new UserCaptureRulesManager().initWithParameters(PPConfig.sharedConfig().dictionaryForKey("UserCapture")));
    }

    public static Context context() {
        return application;
    }

    public static AppDelegate delegate() {
        return application.delegate;
    }

    public static KGAnalyticsManager analyticsManager() {
        return application.analyticsManager;
    }

    public static ViewController topViewController() {
        return application.topViewController;
    }

    void viewControllerStarted() {
        // The post-increment compares the old count, so only the first screen to start after all
        // had stopped can fire the event. For example, count 0 with inBackground true becomes 1
        // and fires; a second screen then sees 1 and does not. At first launch inBackground is
        // false, so nothing fires.
        if (startedViewControllers++ == 0 && inBackground) {
            inBackground = false;
            analyticsManager.trackApplicationWillEnterForeground();
        }
    }

    void viewControllerStopped(boolean changingConfigurations) {
        // A screen stopped only for a configuration change, such as rotation, leaves inBackground
        // false, so its recreated screen does not report a return to the foreground.
        if (--startedViewControllers == 0 && !changingConfigurations) {
            inBackground = true;
        }
    }
}
