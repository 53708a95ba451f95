// Stand-in for Meta Audience Network's InterstitialAd: it keeps the creative its load was given.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }
}
