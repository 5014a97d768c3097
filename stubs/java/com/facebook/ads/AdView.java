/*
 * Stand-in for Meta Audience Network's banner AdView (the SDK is not served here; ad services are not
 * rebuilt). Only the members this app calls; it takes its container's width and its AdSize's height.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
