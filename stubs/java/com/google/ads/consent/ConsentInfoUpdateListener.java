/*
 * Stand-in for Google's Consent SDK ConsentInfoUpdateListener (the SDK is not served here). Only the members this
 * app calls.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
