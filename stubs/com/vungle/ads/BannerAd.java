// Stand-in for Vungle's banner ad: its view shows what the advertisement holds.
package com.vungle.ads;

import android.content.Context;

import com.vungle.ads.internal.model.AdPayload;

public class BannerAd extends BaseAd {
    private final BannerView bannerView;

    public BannerAd(Context context, String placementId) {
        super(context, placementId);
        bannerView = new BannerView(context);
    }

    public BannerView getBannerView() {
        return bannerView;
    }

    /** Loads the ad as BaseAd does; its view first renders the advertisement's markup (ADM_HTML, Base64). */
    @Override
    public void load(AdPayload advertisement) {
        String html = markup(advertisement);
        if (html != null) {
            bannerView.render(html);
        }
        super.load(advertisement);
    }
}
