/*
 * Checks the rate prompt that MainActivity shows through app.rate.RateDialog: it first appears on
 * the third launch, and its three buttons decide whether and when it returns. Its state lives in
 * the android_rate_pref_file preferences: install date, launch count, remind time and an agree
 * flag. The tests read and edit these between launches. launch() builds a new MainActivity and
 * returns the latest alert dialog only if it is showing, so null means no prompt.
 */
package com.jallatix.withtwiice.notreal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import android.os.Looper;

import app.rate.RateCallback;
import app.rate.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest extends AppTestSupport {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The L keeps this product and its
     * multiples in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Holds the activity from the most recent launch, which is needed to rebuild the dialog with a
     * new callback.
     */
    private MainActivity current;

    private AlertDialog launch() {
        current = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog left over from an earlier launch that was dismissed fails the isShowing check,
        // which is how a new prompt is told apart from none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences("android_rate_pref_file", 0);
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs whatever the click posted before the caller makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Three launches reach the count at which the prompt first shows; the first two return null.
     */
    private AlertDialog thirdLaunch() {
        launch();
        launch();
        return launch();
    }

    @Test
    public void promptShowsOnTheThirdLaunchOnly() {
        assertNull(launch());
        long installDate = prefs().getLong("android_rate_install_date", 0);
        // The first launch records an install date, and the third launch finds it unchanged.
        assertTrue(installDate > 0);
        assertNull(launch());
        // After two launches the counter stands at 2, and the third launch reaches the threshold.
        assertEquals(2, prefs().getInt("android_rate_launch_times", 0));

        AlertDialog dialog = launch();
        assertNotNull(dialog);
        assertEquals(installDate, prefs().getLong("android_rate_install_date", 0));
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals(app.getString(R.string.rate_dialog_title), shadow.getTitle().toString());
        assertEquals(app.getString(R.string.rate_dialog_message), shadow.getMessage().toString());
        assertEquals("Rate It Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Remind Me Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No, Thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void rateOpensTheStorePageAndStopsThePrompt() {
        int[] pressed = {0};
        AlertDialog dialog = thirdLaunch();
        RateCallback callback = which -> pressed[0] = which;
        RateDialog.instance.config.setCallback(callback);
        // the callback is read when the dialog is built: build it again with this one
        dialog.dismiss();
        // The dialog is shown again for the latest launch's activity so that it is built with the
        // new callback.
        RateDialog.instance.showRateDialog(current);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        Intent store = null;
        // Drains every queued intent and keeps the last one, which must be the store view intent.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            store = next;
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        // Rating clears the agree flag, which stops later prompts, as the final launch shows.
        assertFalse(prefs().getBoolean("android_rate_is_agree_show_dialog", true));
        // The callback receives the which value of the positive button.
        assertEquals(DialogInterface.BUTTON_POSITIVE, pressed[0]);
        assertNull(launch());
    }

    @Test
    public void laterWaitsTheReminderIntervalAndNoStopsForGood() {
        press(thirdLaunch(), DialogInterface.BUTTON_NEUTRAL);
        long remind = prefs().getLong("android_rate_remind_interval", 0);
        // Later stores the current time as the remind reference; the one-minute margin allows for
        // the test's run time.
        assertTrue(Math.abs(new Date().getTime() - remind) < 60_000);
        assertNull(launch());
        // two days later the prompt is back; "No" then ends it
        prefs().edit().putLong("android_rate_remind_interval", remind - 2 * DAY).commit();
        press(launch(), DialogInterface.BUTTON_NEGATIVE);
        // No also clears the agree flag.
        assertFalse(prefs().getBoolean("android_rate_is_agree_show_dialog", true));
        assertNull(launch());
    }

    @Test
    public void intervalElapsesAtItsBound() {
        long now = new Date().getTime();
        // One second past two days counts as elapsed; a minute short of it does not.
        assertTrue(RateDialog.isIntervalElapsed(now - 2 * DAY - 1000, 2));
        assertFalse(RateDialog.isIntervalElapsed(now - 2 * DAY + 60_000, 2));
        // A time in the future does not count as elapsed, even with a zero-day interval.
        assertFalse(RateDialog.isIntervalElapsed(now + 60_000, 0));
        // a day count whose milliseconds pass the int range
        assertFalse(RateDialog.isIntervalElapsed(now - 30 * DAY, 31));
    }
}
