package com.altero.pugpig.net.analytics;

import com.altero.pugpig.app.ViewController;

/**
 * An analytics tracker: the app's events that KGAnalyticsManager hands on to each tracker.
 */
public interface KGAnalytics {

    void trackFirstRun();

    /**
     * Sent when the app returns from the background, never on first launch.
     */
    void trackApplicationWillEnterForeground();

    void trackUserDataCapture();

    void trackUserDataCaptureFailedWithError(Exception error);

    void trackUserDataCaptureSkipped();

    /**
     * Sent from the screen's onResume; the disappear event comes from onPause.
     */
    void trackViewWillAppear(ViewController controller);

    void trackViewWillDisappear(ViewController controller);
}
