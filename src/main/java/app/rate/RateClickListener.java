/*
 * Handles the positive rate button: it opens the app's store listing, then turns off further
 * prompts and passes the button to an optional callback. Google Play is reached through a web URL,
 * which is pinned to the Play Store app when that package is installed. Any other store type uses
 * the Amazon app scheme instead.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import java.util.Iterator;

public final class RateClickListener implements DialogInterface.OnClickListener {
    public final RateConfig config;
    public final Context context;
    public final RateCallback callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (config.store == StoreType.GOOGLEPLAY) {
            String packageName = context.getPackageName();
            intent = new Intent(Intent.ACTION_VIEW,
                    packageName != null ? Uri.parse("https://play.google.com/store/apps/details?id=" + packageName) : null);
            // Scans every installed application for the Play Store package so that the intent can
            // be restricted to it.
            Iterator<ApplicationInfo> iterator = context.getPackageManager().getInstalledApplications(0).iterator();

            // Open the Play Store app directly when it is installed
            boolean isExists = false;
            while (iterator.hasNext()) {
                if (iterator.next().packageName.equals("com.android.vending")) {
                    isExists = true;
                    break;
                }
            }

            if (isExists) {
                // Without this pin, any activity that can view https URLs may handle the intent.
                intent.setPackage("com.android.vending");
            }
        } else {
            String packageName = context.getPackageName();
            intent = new Intent(Intent.ACTION_VIEW,
                    packageName != null ? Uri.parse("amzn://apps/android?p=" + packageName) : null);
        }

        context.startActivity(intent);
        // The flag is written only after startActivity returns, so if launching throws, the prompt
        // stays enabled.
        SharedPreferences pref = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("android_rate_is_agree_show_dialog", false);
        editor.apply();
        if (callback != null) {
            callback.onButtonClicked(which);
        }
    }

    public RateClickListener(RateConfig config, Context context, RateCallback callback) {
        this.config = config;
        this.context = context;
        this.callback = callback;
    }

}
