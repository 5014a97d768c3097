/*
 * Stand-in for Google Mobile Ads' banner AdView (the SDK is not served here; ad services are not
 * rebuilt). Inflatable from a layout; it keeps the request it was asked to load, and fetches no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        adRequest = request;
    }

    /** The request of the last load, null before any. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    // No ad is fetched, so the lifecycle has nothing to pause, resume or free.
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
