// Stand-in for the rewarded renderer of AppLovin's adapter in Google Mobile Ads mediation: the rewarded ads it
// keeps by zone id until they are shown.
package com.google.ads.mediation.applovin;

import java.util.HashMap;
import java.util.Map;

public class AppLovinRewardedRenderer {
    public final Map<String, Object> rewardedAds = new HashMap<>();
}
