/*
 * Decides when to prompt the user for personal details, driven by analytics callbacks. While
 * nothing has been captured, each session start bumps a session counter kept in UserDefaults. Once
 * the count passes the threshold, a countdown of the timeout runs only while views are on screen,
 * pausing when they go and resuming from the last tick. When it finishes, a DocumentViewController
 * that is on screen or appears later triggers a delayed capture by selector name, and the shown
 * count is saved. Skips and failures clear the counters so counting starts over.
 */
package com.altero.pugpig.ui.userdetailscapture;

import android.os.CountDownTimer;

import com.altero.pugpig.app.Application;
import com.altero.pugpig.app.ViewController;
import com.altero.pugpig.net.analytics.KGAnalytics;
import com.altero.pugpig.net.analytics.KGAnalyticsContext;
import com.altero.pugpig.products.AppDelegate;
import com.altero.pugpig.products.DocumentViewController;
import com.altero.pugpig.util.Dictionary;
import com.altero.pugpig.util.Dispatch;
import com.altero.pugpig.util.PPDispatchUtils;
import com.altero.pugpig.util.PPLog;
import com.altero.pugpig.util.UserDefaults;

public class UserCaptureRulesManager extends KGAnalyticsContext implements KGAnalytics {

    private int sessionsBeforeShowingUserCapture;
    private float timeBeforeShowingUserCapture;
    private int maximumTimesToPresentUserCapture;
    private boolean mustCaptureDetails;
    private boolean capturingDetails;
    private CountDownTimer stopwatch;
    private long stopwatchTimeRemaining;

    /**
     * With these defaults the countdown is armed on the fifth counted session (5 > 4) and lasts 60
     * seconds, and prompting stops after 8 shows.
     */
    public UserCaptureRulesManager () {
        sessionsBeforeShowingUserCapture = 4;
        timeBeforeShowingUserCapture = 60f;
        maximumTimesToPresentUserCapture = 8;
        mustCaptureDetails = false;
        stopwatch = null;
        stopwatchTimeRemaining = 0l;
    }

    /**
     * Each key overrides its default only when present. startSession runs before super.init() so
     * the first session is counted with the new thresholds.
     */
    public UserCaptureRulesManager initWithParameters (Dictionary parameters) {
        if (parameters != null) {
            if (parameters.objectForKey("Sessions") != null) {
                this.sessionsBeforeShowingUserCapture = parameters.integerForKey("Sessions");
            }
            if (parameters.objectForKey("Timeout") != null) {
                this.timeBeforeShowingUserCapture = parameters.floatForKey("Timeout");
            }
            if (parameters.objectForKey("Repeats") != null) {
                this.maximumTimesToPresentUserCapture = parameters.integerForKey("Repeats");
            }
        }
        startSession();
        return (UserCaptureRulesManager) super.init();
    }

    @Override
    public void trackFirstRun() {
    }

    @Override
    public void trackApplicationWillEnterForeground() {
        super.trackApplicationWillEnterForeground();
        startSession();
    }

    @Override
    public void trackUserDataCapture () {
        super.trackUserDataCapture();
        UserDefaults defaults = new UserDefaults();
        // Stores the capture time in whole seconds; once it is non-zero, startSession stops
        // counting sessions.
        defaults.setInteger((int)(System.currentTimeMillis()/1000l), "PPUserCaptureTimeCaptured");
        defaults.synchronize();
        capturingDetails = false;
    }

    @Override
    public void trackUserDataCaptureFailedWithError (Exception error) {
        super.trackUserDataCaptureFailedWithError(error);
        resetSessionTracking();
        capturingDetails = false;
    }

    @Override
    public void trackUserDataCaptureSkipped () {
        super.trackUserDataCaptureSkipped();
        resetSessionTracking();
        capturingDetails = false;
    }

    @Override
    public void trackViewWillAppear (ViewController controller) {
        super.trackViewWillAppear(controller);
        startStopwatch();
        if (mustCaptureDetails) {
            showCaptureFormAfterDelay(controller);
        }
    }

    private void showCaptureFormAfterDelay (ViewController controller) {
        if (controller instanceof DocumentViewController) {
            PPDispatchUtils.performNewSelectorAfterDelay(this, "captureUserDetails", null, 10);
        }
    }

    @Override
    public void trackViewWillDisappear (ViewController controller) {
        super.trackViewWillDisappear(controller);
        stopStopwatch();
        if (mustCaptureDetails && controller instanceof DocumentViewController) {
            Dispatch.cancelPreviousPerformRequestsWithSelector(this, "captureUserDetails", null);
        }
    }

    private void startSession () {
        // A countdown that is armed (positive) or finished (-1) blocks recounting, so each process
        // counts at most one session after arming.
        if (stopwatchTimeRemaining != 0) return;
        PPLog.Log("UserCaptureRulesManager: startSession");
        UserDefaults defaults = new UserDefaults();
        int timesShown = defaults.integerForKey("PPUserCaptureTimesShown");
        // A limit of 0 or less means no cap on how many times the form is shown.
        if (maximumTimesToPresentUserCapture > 0 && timesShown >= maximumTimesToPresentUserCapture) return;

        int timeCaptured = defaults.integerForKey("PPUserCaptureTimeCaptured");
        PPLog.Log("UserCaptureRulesManager: startSession timeCaptured %s", timeCaptured);
        if (timeCaptured == 0) {
            int sessionCount = defaults.integerForKey("PPUserCaptureSessionCount") + 1;
            defaults.setInteger(sessionCount, "PPUserCaptureSessionCount");
            if (sessionCount > sessionsBeforeShowingUserCapture) {
                // Stored in milliseconds, e.g. a 60 second timeout becomes 60000.
                stopwatchTimeRemaining = (long) (timeBeforeShowingUserCapture*1000);
            }
            defaults.synchronize();
            PPLog.Log("UserCaptureRulesManager: startSession sessionCount=%s sessionsBeforeShowingUserCapture=%s stopwatchTimeRemaining=%ss", sessionCount, sessionsBeforeShowingUserCapture, timeBeforeShowingUserCapture);
        }
    }

    // Invoked by name through performNewSelectorAfterDelay.
    private void captureUserDetails () {
        capturingDetails = true;
        ((AppDelegate)Application.delegate()).captureUserDetails();
        UserDefaults defaults = new UserDefaults();
        defaults.setInteger(defaults.integerForKey("PPUserCaptureTimesShown")+1, "PPUserCaptureTimesShown");
        defaults.synchronize();
        // Clearing the flag stops later document views from scheduling another prompt.
        mustCaptureDetails = false;
    }

    private void resetSessionTracking () {
        UserDefaults defaults = new UserDefaults();
        defaults.remove("PPUserCaptureTimeCaptured");
        defaults.remove("PPUserCaptureSessionCount");
        defaults.synchronize();
    }

    private void startStopwatch() {
        if (stopwatch == null && stopwatchTimeRemaining > 0) {
            // Ticks every 1000 ms, storing the time left so a cancelled countdown can restart from
            // there.
            stopwatch = new CountDownTimer(stopwatchTimeRemaining, 1000) {
                @Override
                public void onTick(long l) {
                    stopwatchTimeRemaining = l;
                }

                @Override
                public void onFinish() {
                    PPLog.Log("UserCaptureRulesManager: countdown finished, user capture next time the user is in a document for 10s");
                    mustCaptureDetails = true;
                    // -1 stops startStopwatch from arming a new countdown and startSession from
                    // counting again.
                    stopwatchTimeRemaining = -1;
                    showCaptureFormAfterDelay(Application.topViewController());
                }
            };
        }
        if (stopwatch != null) {
            stopwatch.start();
        }
    }

    private void stopStopwatch () {
        if (stopwatch != null) {
            stopwatch.cancel();
        }
        // Nulling lets the next startStopwatch build a fresh timer from the saved remaining time.
        stopwatch = null;

    }
}
