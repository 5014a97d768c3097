/*
 * Builds and shows the rate prompt from one RateConfig and wires its buttons to listeners. The
 * positive button opens the store, the neutral button records a remind-later time, and the
 * negative button turns the prompt off. A lazily created process-wide instance keeps the
 * application context and threshold settings. isIntervalElapsed compares a stored millisecond
 * timestamp with a span of days.
 */
package app.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import java.lang.ref.Reference;
import java.util.Date;

public final class RateDialog {
    public final Context appContext;
    public final RateConfig config = new RateConfig();
    public int installDays = 10;
    public int launchTimes = 10;
    public int remindInterval = 1;
    public boolean debugMode = false;
    public static RateDialog instance;

    public RateDialog(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; contexts passed in later calls are ignored.
     */
    public static RateDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (RateDialog.class) {
                if (instance == null) {
                    instance = new RateDialog(context);
                }
            }
        }

        return instance;
    }

    public void showRateDialog(final Activity activity) {
        // A finishing activity can no longer host a dialog, so nothing is shown in that case.
        if (!activity.isFinishing()) {
            // Lollipop devices get a dedicated dialog theme
            int style = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 ? RateStyles.CustomLollipopDialogStyle : 0;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, style);
            builder.setMessage(config.message == null ? activity.getString(config.messageRes) : config.message);

            if (config.showTitle) {
                builder.setTitle(config.title == null ? activity.getString(config.titleRes) : config.title);
            }

            builder.setCancelable(config.cancelable);

            if (config.customView != null) {
                builder.setView(config.customView);
            }

            Reference<RateCallback> callbackRef = config.callbackRef;
            // The callback is resolved once per show; if the weak reference was cleared, every
            // listener gets null and only skips the notification.
            final RateCallback callback = callbackRef != null ? callbackRef.get() : null;

            builder.setPositiveButton(
                    config.okText == null ? activity.getString(config.okRes) : config.okText,
                    new RateClickListener(config, activity, callback)
            );

            if (config.showNeutralButton) {
                // The neutral button's default text comes from the cancel resource, while its
                // listener schedules a reminder.
                builder.setNeutralButton(
                        config.neutralText == null ? activity.getString(config.cancelRes) : config.neutralText,
                        new RemindLaterListener(activity, callback)
                );
            }

            if (config.showNegativeButton) {
                builder.setNegativeButton(
                        config.negativeText == null ? activity.getString(config.noRes) : config.negativeText,
                        new NeverAskListener(activity, callback)
                );
            }

            builder.create().show();
        }
    }

    public static boolean isIntervalElapsed(long previous, int elapsed) {
        long range = new Date().getTime() - previous;
        // The 24L forces long arithmetic so the product cannot overflow an int. For example,
        // elapsed 1 gives 86,400,000 ms, so a timestamp taken 25 hours ago passes.
        return range >= elapsed * 24L * 60 * 60 * 1000;
    }
}
