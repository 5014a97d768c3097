/*
 * Stand-in for Meta Audience Network's AudienceNetworkAds (the SDK is not served here; ad services are not
 * rebuilt). Only the members this app calls.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
