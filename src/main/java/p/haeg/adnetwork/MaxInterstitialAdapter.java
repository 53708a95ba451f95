/*
 * Gives MAX the interstitial listener from MaxAdHandler. It builds each interstitial's response
 * data, tagged MAX and INTERSTITIAL, from the ad's unit id, which it also stores.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

/** Watches a MAX interstitial (as AppLovinRewardedAdapter does a MAX rewarded ad), through MaxAdHandler's listener. */
public class MaxInterstitialAdapter extends MaxAdHandler<MaxInterstitialAd> {

    public final MaxAdListener adListener = new AdListener();

    public MaxInterstitialAdapter(MediationParams params) {
        super(params);
        // By this point adListener, which createAdObject returns, has been assigned; during the
        // super call it was still null.
        refresh();
    }

    @Override
    public Object createAdObject() {
        return adListener;
    }

    @Override
    public AdResponseData createAdInfo(MaxInterstitialAd ad, String adapterName, Object extra) {
        this.adUnitId = ad.getAdUnitId();
        return new AdResponseData(AdSdk.MAX, ad, AdFormat.INTERSTITIAL, this.adUnitId);
    }
}
