/*
 * Subclasses override only the events they need, and init returns the same instance so that
 * creation can chain.
 */
package com.altero.pugpig.net.analytics;

import com.altero.pugpig.app.ViewController;

/**
 * Base tracker: each event does nothing until a subclass overrides it.
 */
public class KGAnalyticsContext implements KGAnalytics {

    /**
     * Does no setup; it returns this for chaining.
     */
    public KGAnalyticsContext init() {
        return this;
    }

    @Override
    public void trackFirstRun() {
    }

    @Override
    public void trackApplicationWillEnterForeground() {
    }

    @Override
    public void trackUserDataCapture() {
    }

    @Override
    public void trackUserDataCaptureFailedWithError(Exception error) {
    }

    @Override
    public void trackUserDataCaptureSkipped() {
    }

    @Override
    public void trackViewWillAppear(ViewController controller) {
    }

    @Override
    public void trackViewWillDisappear(ViewController controller) {
    }
}
