/*
 * Stand-in for Google's Consent SDK ConsentStatus (the SDK is not served here). Only the members this
 * app calls.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
