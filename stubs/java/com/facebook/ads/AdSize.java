/*
 * Stand-in for Meta Audience Network's AdSize (the SDK is not served here; ad services are not
 * rebuilt). Only the members this app calls.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
