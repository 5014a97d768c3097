/*
 * Stand-in for the AppLovin SDK's AppLovinInterstitialAd (the SDK is not served here; ad services
 * are not rebuilt). No ad is ever ready, so show() shows nothing.
 */
package com.applovin.adview;

import android.content.Context;

public final class AppLovinInterstitialAd {
    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }

    public static void show(Context context) {
    }
}
