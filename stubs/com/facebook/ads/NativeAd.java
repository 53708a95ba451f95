// Stand-in for Meta Audience Network's native ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    /** The creative type the ad's JSON names (IMAGE, VIDEO, CAROUSEL). */
    public String getAdCreativeType() {
        String type = asset("creativeType");
        return type == null ? "IMAGE" : type;
    }
}
