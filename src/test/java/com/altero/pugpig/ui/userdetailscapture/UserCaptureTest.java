/*
 * Drives the user capture form through the document screen, with Robolectric's main looper
 * advanced by hand. Each background-and-return counts a session in UserDefaults, and in a counted
 * session the form opens 40 s after the return. The tests cover when the form appears, email
 * checking, cancelling on pause, Not now resetting the count, and the repeat limit that stops
 * counting.
 */
package com.altero.pugpig.ui.userdetailscapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.altero.pugpig.products.DocumentViewController;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.ui.PPConfig;
import com.altero.pugpig.util.UserDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The shipped config: Sessions 1, Timeout 30 s, Repeats 3. The app's start counted session 1.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCaptureTest {

    /**
     * Advances the main looper's clock and runs each posted task that falls due within the given
     * seconds.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int stored(String key) {
        // A new UserDefaults reads the preferences file, so only committed values are seen.
        return new UserDefaults().integerForKey(key);
    }

    private static ActivityController<DocumentViewController> backgroundAndReturn(ActivityController<DocumentViewController> document) {
        // Stopping and then restarting counts as leaving and returning, which adds one session.
        return document.pause().stop().start().resume();
    }

    /** A document screen in its second session, the countdown done. */
    private static ActivityController<DocumentViewController> countedDownDocument() {
        ActivityController<DocumentViewController> document = Robolectric.buildActivity(DocumentViewController.class).setup();
        backgroundAndReturn(document);
        assertEquals(2, stored("PPUserCaptureSessionCount"));
        wait(30);
        return document;
    }

    /**
     * getLatestDialog keeps the last dialog even after it is dismissed, so only a showing one
     * counts.
     */
    private static AlertDialog form() {
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        return form != null && form.isShowing() ? form : null;
    }

    /**
     * The email field is the first child of the dialog's custom frame.
     */
    private static void submit(AlertDialog form, String email) {
        ((EditText) ((FrameLayout) form.findViewById(R.id.custom)).getChildAt(0)).setText(email);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void formOpensInADocumentAndStoresTheEmail() {
        assertEquals(1, stored("PPUserCaptureSessionCount"));
        countedDownDocument();
        // After the 30 s countdown there is no form at 39 s, and at 40 s it shows and the shown
        // count is stored.
        wait(9);
        assertNull(form());
        wait(1);
        AlertDialog form = form();
        assertNotNull(form);
        assertEquals(1, stored("PPUserCaptureTimesShown"));

        // An empty email is rejected with an error on the field, and the dialog stays open.
        submit(form, "");
        assertTrue(form.isShowing());
        EditText email = (EditText) ((FrameLayout) form.findViewById(R.id.custom)).getChildAt(0);
        assertNotNull(email.getError());
        submit(form, "reader@example.com");
        assertFalse(form.isShowing());
        assertTrue(stored("PPUserCaptureTimeCaptured") != 0);
        // The next launch counts no session.
        new UserCaptureRulesManager().initWithParameters(PPConfig.sharedConfig().dictionaryForKey("UserCapture"));
        assertEquals(2, stored("PPUserCaptureSessionCount"));
    }

    @Test
    public void leavingTheDocumentCancelsTheForm() {
        ActivityController<DocumentViewController> document = countedDownDocument();
        // Pausing 5 s into the 10 s wait cancels the pending form, and after resume the full 10 s
        // runs again.
        wait(5);
        document.pause();
        wait(20);
        assertNull(form());
        document.resume();
        wait(10);
        assertNotNull(form());
    }

    @Test
    public void notNowStartsCountingOver() {
        countedDownDocument();
        wait(10);
        form().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(form());
        // Not now sets the session count back to 0.
        assertEquals(0, stored("PPUserCaptureSessionCount"));
    }

    @Test
    public void repeatsReachedStopsCounting() {
        UserDefaults defaults = new UserDefaults();
        // Three showings reach the Repeats limit, so the return counts no session and 60 s brings
        // no form.
        defaults.setInteger(3, "PPUserCaptureTimesShown");
        defaults.synchronize();
        ActivityController<DocumentViewController> document = Robolectric.buildActivity(DocumentViewController.class).setup();
        backgroundAndReturn(document);
        assertEquals(1, stored("PPUserCaptureSessionCount"));
        wait(60);
        assertNull(form());
    }
}
