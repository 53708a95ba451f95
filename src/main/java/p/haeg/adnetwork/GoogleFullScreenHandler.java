/*
 * A Google full-screen ad's handler (the interstitials' GoogleInterstitialHandler, the rewarded interstitial's
 * AdMobRewardedInterstitialAdapter): once the network's verifier is found, its callback goes on the loaded ad, and
 * the full-screen events go to the verifier and on to the host's own FullScreenContentCallback.
 */
package p.haeg.adnetwork;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class GoogleFullScreenHandler<H> extends AbstractAdHandler<H> {

    public FullScreenContentCallback fullScreenCallback;

    protected GoogleFullScreenHandler(MediationParams params) {
        super(params);
    }

    /** The loaded ad, or null. */
    protected abstract Object loadedAd();

    /** Puts the callback on the loaded ad, if there is one. */
    protected abstract void setCallback(FullScreenContentCallback callback);

    public final FullScreenContentCallback fullScreenListener = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            reporter.markShown();
            Object ad = loadedAd();
            if (handler != null && ad != null) {
                handler.onAdDisplayed(ad);
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
            }
        }

        @Override
        public void onAdImpression() {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdImpression();
            }
        }

        @Override
        public void onAdClicked() {
            if (handler != null) {
                handler.onAdClicked();
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdClicked();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
            setCallback(null);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            reporter.markClosed();
            if (handler != null) {
                handler.onAdClosed();
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
            }
            setCallback(null);
        }
    };

    @Override
    public void showAd() {
        if (handler != null) {
            setCallback(fullScreenListener);
        }
    }

    @Override
    public void destroy() {
        // The host's own callback goes back on the ad before the handler lets it go
        if (handler != null) {
            setCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        super.destroy();
    }
}
