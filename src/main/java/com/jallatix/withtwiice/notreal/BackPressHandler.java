package com.jallatix.withtwiice.notreal;

import android.util.Log;

/**
 * Shared step of the call screens' back handling: it only records the press; each screen then
 * stops its media and closes or shows its promo.
 */
public final class BackPressHandler {
    public static void onBackPressed() {
        Log.d("BackPressHandler", "back pressed");
    }
}
