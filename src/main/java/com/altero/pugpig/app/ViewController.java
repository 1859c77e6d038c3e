package com.altero.pugpig.app;

import androidx.appcompat.app.AppCompatActivity;

import com.altero.pugpig.net.analytics.KGAnalyticsManager;

/**
 * Base screen: tells the app when it starts and stops, and the trackers when it comes to the front
 * and leaves it.
 */
public class ViewController extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        ((Application) getApplication()).viewControllerStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((Application) getApplication()).topViewController = this;
        KGAnalyticsManager.sharedInstance().trackViewWillAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears only its own entry, so a pause never wipes out a different screen that is now on
        // top.
        if (Application.topViewController() == this) {
            ((Application) getApplication()).topViewController = null;
        }
        KGAnalyticsManager.sharedInstance().trackViewWillDisappear(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((Application) getApplication()).viewControllerStopped(isChangingConfigurations());
    }
}
