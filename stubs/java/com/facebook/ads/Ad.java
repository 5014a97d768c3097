/*
 * Stand-in for Meta Audience Network's Ad (the SDK is not served here; ad services are not
 * rebuilt). Only the members this app calls.
 */
package com.facebook.ads;

public interface Ad {
}
