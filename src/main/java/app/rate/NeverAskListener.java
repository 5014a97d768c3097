/*
 * Handles a dialog button that turns off future rate prompts by storing false under the
 * show-dialog flag in the private rate preferences file. It then reports the pressed button to an
 * optional callback.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class NeverAskListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final RateCallback callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences pref = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("android_rate_is_agree_show_dialog", false);
        editor.apply();
        // The callback may be null; the preference is written either way.
        if (callback != null) {
            callback.onButtonClicked(which);
        }
    }

    public NeverAskListener(Context context, RateCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
