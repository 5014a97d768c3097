/*
 * Stand-in for the AppLovin SDK's AppLovinAdSize (the SDK is not served here; ad services are not
 * rebuilt). Only the members this app calls.
 */
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}
