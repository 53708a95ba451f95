/*
 * The Ad Manager interstitial's handler: the host hands AppHarbr its AHGamInterstitialAd and its
 * AdManagerInterstitialAdLoadCallback, and sets the callback this handler gives back (the rest is
 * GoogleInterstitialHandler's).
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class GamAdShower extends GoogleInterstitialHandler<AHGamInterstitialAd, AdManagerInterstitialAd> {

    /**
     * With GAM here, show names the ad by GAM when the response carries no mediation adapter
     * class.
     */
    public GamAdShower(MediationParams params) {
        super(params, AdSdk.GAM);
    }

    /**
     * The host loads with this callback, which createAdObject returns. A load goes to show, which
     * finds the winner before the host's callback hears the load. A failure goes straight to the
     * host's callback.
     */
    public final AdManagerInterstitialAdLoadCallback loadCallback = new AdManagerInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
            show(interstitialAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            notifyFailedToLoad(error);
        }
    };

    @Override
    protected AdManagerInterstitialAd adOf(AHGamInterstitialAd holder) {
        // The interstitial the host's holder keeps; loadedAd reads it here to set or restore
        // full-screen callbacks.
        return holder.getGamInterstitialAd();
    }

    @Override
    protected void keep(AHGamInterstitialAd holder, AdManagerInterstitialAd interstitialAd) {
        // show stores each new interstitial in the holder before looking up its winner, so later
        // loadedAd calls find this ad.
        holder.setInterstitialAd(interstitialAd);
    }

    @Override
    public Object createAdObject() {
        return loadCallback;
    }
}
