// Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAd: an Ad Manager interstitial.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdResponse;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdManagerInterstitialAd extends InterstitialAd {
    protected AdManagerInterstitialAd(AdResponse adResponse) {
        super(adResponse);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AdManagerInterstitialAdLoadCallback loadCallback) {
        // The context is ignored here, unlike the SDK, which needs it to load the ad.
        AdResponse.load(adUnitId, request, loadCallback, AdManagerInterstitialAd::new);
    }
}
