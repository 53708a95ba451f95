// Stand-in for Vungle's banner ad: its view shows what the advertisement holds.
package com.vungle.ads;

import android.content.Context;

public class BannerAd extends BaseAd {
    private final BannerView bannerView;

    public BannerAd(Context context, String placementId) {
        super(context, placementId);
        bannerView = new BannerView(context);
    }

    public BannerView getBannerView() {
        return bannerView;
    }
}
