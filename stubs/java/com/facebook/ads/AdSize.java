/*
 * Stand-in for Meta Audience Network's AdSize (the SDK is not served here; ad services are not
 * rebuilt). Only the members this app calls; each size carries its banner height in dp.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
