/*
 * Stand-in for Google Mobile Ads' AdListener (the SDK is not served here; ad services are not
 * rebuilt). Only the members this app and its tests call.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
