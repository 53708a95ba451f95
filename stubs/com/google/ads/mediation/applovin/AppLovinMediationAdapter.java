// Stand-in for AppLovin's adapter in Google Mobile Ads mediation: the AppLovin SDK it loads through.
package com.google.ads.mediation.applovin;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinMediationAdapter {
    public final AppLovinSdk sdk;

    public AppLovinMediationAdapter(AppLovinSdk sdk) {
        this.sdk = sdk;
    }
}
