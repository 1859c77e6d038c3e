/*
 * Forwards each event to the registered trackers in the order they were added. It also keeps the
 * current screen name, which callers set and read back. sharedInstance goes through Application,
 * so it works only after Application.onCreate has run.
 */
package com.altero.pugpig.net.analytics;

import com.altero.pugpig.app.Application;
import com.altero.pugpig.app.ViewController;
import com.altero.pugpig.util.PPLog;

import java.util.ArrayList;

/**
 * The running app's trackers: each event is handed on to every one of them.
 */
public class KGAnalyticsManager {

    /**
     * Kept in registration order, with no check for duplicates: a tracker added twice receives
     * each event twice.
     */
    private final ArrayList<KGAnalytics> trackers = new ArrayList<>();
    private String screen;

    public static KGAnalyticsManager sharedInstance() {
        // There is one manager per Application, created and owned by it.
        return Application.analyticsManager();
    }

    public void addTracker(KGAnalytics tracker) {
        trackers.add(tracker);
    }

    public void setScreen(String screen) {
        // Logs every call, even when the name is unchanged.
        PPLog.Log("Analytics screen: %s", screen);
        this.screen = screen;
    }

    public String screen() {
        return screen;
    }

    public void trackApplicationWillEnterForeground() {
        // Trackers are called in list order; an exception from one ends the loop, so later
        // trackers miss that event.
        for (KGAnalytics tracker : trackers) {
            tracker.trackApplicationWillEnterForeground();
        }
    }

    public void trackUserDataCapture() {
        for (KGAnalytics tracker : trackers) {
            tracker.trackUserDataCapture();
        }
    }

    public void trackUserDataCaptureFailedWithError(Exception error) {
        for (KGAnalytics tracker : trackers) {
            tracker.trackUserDataCaptureFailedWithError(error);
        }
    }

    public void trackUserDataCaptureSkipped() {
        for (KGAnalytics tracker : trackers) {
            tracker.trackUserDataCaptureSkipped();
        }
    }

    public void trackViewWillAppear(ViewController controller) {
        for (KGAnalytics tracker : trackers) {
            tracker.trackViewWillAppear(controller);
        }
    }

    public void trackViewWillDisappear(ViewController controller) {
        for (KGAnalytics tracker : trackers) {
            tracker.trackViewWillDisappear(controller);
        }
    }
}
