/*
 * Stand-in for Meta Audience Network's AdError (the SDK is not served here; ad services are not
 * rebuilt). Only the members this app calls.
 */
package com.facebook.ads;

public class AdError {
}
