/*
 * Handles the remind-later button by storing the current time in the rate preferences, then
 * reporting the pressed button to an optional callback.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Date;

public final class RemindLaterListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final RateCallback callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences pref = this.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("android_rate_remind_interval");
        // The time is stored as epoch milliseconds, the unit that RateDialog.isIntervalElapsed
        // expects for its previous argument.
        editor.putLong("android_rate_remind_interval", new Date().getTime());
        editor.apply();
        if (callback != null) {
            callback.onButtonClicked(which);
        }
    }

    public RemindLaterListener(Context context, RateCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
