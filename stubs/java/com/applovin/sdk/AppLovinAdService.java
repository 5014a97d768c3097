/*
 * Stand-in for the AppLovin SDK's AppLovinAdService (the SDK is not served here; ad services are
 * not rebuilt). With no ad network, every load is answered with no fill.
 */
package com.applovin.sdk;

public class AppLovinAdService {
    /** AppLovin's error code for "no ad to show". */
    public static final int NO_FILL = 204;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.failedToReceiveAd(NO_FILL);
    }
}
