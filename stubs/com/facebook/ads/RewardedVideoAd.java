// Stand-in for Meta Audience Network's RewardedVideoAd: it keeps the creative its load was given.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }
}
