/*
 * Stand-in for Google Mobile Ads' banner AdView (the SDK is not served here; ad services are not
 * rebuilt). Inflatable from a layout; a load completes at once and tells the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    // No ad is fetched, so the lifecycle has nothing to pause or resume.
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        listener = null;
    }
}
