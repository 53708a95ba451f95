/*
 * The AdMob interstitial's handler when the host wraps it in an AHAdMobInterstitialAd: the host hands AppHarbr the
 * holder and its InterstitialAdLoadCallback, and loads with the callback this handler gives back (the rest is
 * GoogleInterstitialHandler's).
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AHAdMobInterstitialAdapter extends GoogleInterstitialHandler<AHAdMobInterstitialAd, InterstitialAd> {

    public AHAdMobInterstitialAdapter(MediationParams params) {
        super(params, AdSdk.ADMOB);
    }

    public final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            show(interstitialAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            notifyFailedToLoad(error);
        }
    };

    @Override
    protected InterstitialAd adOf(AHAdMobInterstitialAd holder) {
        return holder.getAdMobInterstitialAd();
    }

    @Override
    protected void keep(AHAdMobInterstitialAd holder, InterstitialAd interstitialAd) {
        holder.setInterstitialAd(interstitialAd);
    }

    @Override
    public Object createAdObject() {
        return loadCallback;
    }
}
