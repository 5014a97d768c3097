package com.promo.apps.common;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.jallatix.withtwiice.notreal.KpopChambrechatting;

/**
 * The chat's Audience Network interstitial listener: once an interstitial is dismissed, the next
 * one is loaded, so a later showInterstitial() finds it ready.
 */
public class ChatInterstitialListener implements InterstitialAdListener {
    public KpopChambrechatting activity;

    public ChatInterstitialListener(KpopChambrechatting activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
