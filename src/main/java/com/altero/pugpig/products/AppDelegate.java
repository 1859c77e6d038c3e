/*
 * Reached through Application.delegate(). It opens screens from the top resumed ViewController
 * when there is one, otherwise from the application context. Each show or open method returns
 * whether an activity matched the intent and was started. captureUserDetails shows a form that
 * cannot be cancelled, saves a valid address under "PPUserCaptureEmail" and reports capture, skip
 * or failure to the trackers.
 */
package com.altero.pugpig.products;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.altero.pugpig.app.Application;
import com.altero.pugpig.app.ViewController;
import com.altero.pugpig.net.analytics.KGAnalyticsManager;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.products.settings.SettingsViewController;
import com.altero.pugpig.util.UserDefaults;

/**
 * Opens the app's screens. The document picker, scrapbook and account screens are the app's own:
 * it declares an activity for the actions below, and without one the click is not handled.
 */
public class AppDelegate {

    /**
     * These must match the action in the app's intent filters exactly.
     */
    public static final String ACTION_DOCUMENT_PICKER = "com.altero.pugpig.action.DOCUMENT_PICKER";
    public static final String ACTION_SCRAPBOOK = "com.altero.pugpig.action.SCRAPBOOK";
    public static final String ACTION_ACCOUNT = "com.altero.pugpig.action.ACCOUNT";

    /**
     * The top screen is set in onResume and cleared in onPause, so between screens this falls back
     * to the application context.
     */
    private Context screenContext() {
        ViewController top = Application.topViewController();
        return top != null ? top : Application.context();
    }

    private boolean startScreen(Intent intent) {
        Context context = screenContext();
        // Returning false here avoids the ActivityNotFoundException that startActivity would throw
        // when nothing matches.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public boolean showSettings() {
        // This explicit intent resolves only when the manifest declares SettingsViewController.
        return startScreen(new Intent(screenContext(), SettingsViewController.class));
    }

    public boolean returnToDocumentPicker() {
        // setPackage keeps the match inside this app, so another app's filter for the same action
        // is never chosen.
        return startScreen(new Intent(ACTION_DOCUMENT_PICKER).setPackage(Application.context().getPackageName()));
    }

    public boolean openScrapbook() {
        return startScreen(new Intent(ACTION_SCRAPBOOK).setPackage(Application.context().getPackageName()));
    }

    public boolean showAccount() {
        return startScreen(new Intent(ACTION_ACCOUNT).setPackage(Application.context().getPackageName()));
    }

    /**
     * The library holds no scrapbook.
     */
    public Object scrapbook() {
        return null;
    }

    /**
     * Reloads the document screen on top, if there is one.
     */
    public boolean updateCurrentDocument() {
        ViewController top = Application.topViewController();
        // Also false when no screen is on top, since null is not an instance.
        if (!(top instanceof DocumentViewController)) {
            return false;
        }
        // recreate rebuilds the activity and runs onCreate again, so the document layout is loaded
        // afresh.
        top.recreate();
        return true;
    }

    /**
     * Asks for the user's email over the top screen and reports the answer to the trackers.
     */
    public void captureUserDetails() {
        // Captured once, so both button callbacks report to the same manager.
        final KGAnalyticsManager analytics = KGAnalyticsManager.sharedInstance();
        final ViewController top = Application.topViewController();
        if (top == null) {
            // A dialog needs an Activity, so having no top screen counts as a failure, not a skip.
            analytics.trackUserDataCaptureFailedWithError(new IllegalStateException("No screen to show the user details form on"));
            return;
        }
        final EditText email = new EditText(top);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint(R.string.pugpig_user_capture_email);
        // setCancelable(false) blocks Back and outside touches, so the user must submit or skip.
        // The submit listener is null here and is replaced after show.
        final AlertDialog form = new AlertDialog.Builder(top)
                .setTitle(R.string.pugpig_user_capture_title)
                .setView(email)
                .setCancelable(false)
                .setPositiveButton(R.string.pugpig_user_capture_submit, null)
                .setNegativeButton(R.string.pugpig_user_capture_skip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's own handling then dismisses it after this listener runs.
                        analytics.trackUserDataCaptureSkipped();
                    }
                })
                .show();
        // Set after show so that a bad address keeps the form open.
        form.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = email.getText().toString().trim();
                // An empty field fails the pattern too. The error shows on the field and the form
                // stays open.
                if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                    email.setError(top.getString(R.string.pugpig_user_capture_invalid_email));
                    return;
                }
                // The address is saved before trackUserDataCapture fires.
                UserDefaults defaults = new UserDefaults();
                defaults.setString(address, "PPUserCaptureEmail");
                defaults.synchronize();
                // This listener replaces the button's default handler, so the form has to be
                // dismissed explicitly.
                form.dismiss();
                analytics.trackUserDataCapture();
            }
        });
    }
}
