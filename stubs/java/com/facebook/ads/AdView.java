/*
 * Stand-in for Meta Audience Network's banner AdView (the SDK is not served here; ad services are not
 * rebuilt). Only the members this app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
