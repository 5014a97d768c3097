/*
 * Stand-in for the AppLovin SDK's AppLovinAd (the SDK is not served here; ad services are not
 * rebuilt). Only the members this app calls.
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
