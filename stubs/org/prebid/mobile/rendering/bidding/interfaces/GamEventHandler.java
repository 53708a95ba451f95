// Stand-in for Prebid's Google Ad Manager event handler (banner, interstitial, rewarded): its GAM ad unit id and the
// GAM ad it rendered instead of Prebid's, if any.
package org.prebid.mobile.rendering.bidding.interfaces;

public class GamEventHandler implements BannerEventHandler, InterstitialEventHandler, RewardedEventHandler {
    private final String gamAdUnitId;
    private final Object embeddedBanner;

    public GamEventHandler(String gamAdUnitId, Object embeddedBanner) {
        this.gamAdUnitId = gamAdUnitId;
        this.embeddedBanner = embeddedBanner;
    }
}
