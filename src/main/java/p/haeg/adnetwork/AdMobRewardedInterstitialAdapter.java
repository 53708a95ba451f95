/*
 * The handler of a loaded AdMob or Ad Manager rewarded interstitial that the host hands AppHarbr: the winning
 * network and its creative are found on a background thread, and the full-screen events go to the network's
 * verifier and on to the host's own FullScreenContentCallback (GoogleFullScreenHandler).
 */
package p.haeg.adnetwork;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

public class AdMobRewardedInterstitialAdapter extends GoogleFullScreenHandler<RewardedInterstitialAd> {

    /** The ad is already loaded: start() looks its winner up once (initAd). */
    public AdMobRewardedInterstitialAdapter(MediationParams params) {
        super(params);
    }

    @Override
    protected RewardedInterstitialAd loadedAd() {
        return adReference.get();
    }

    @Override
    protected void setCallback(FullScreenContentCallback callback) {
        RewardedInterstitialAd ad = adReference.get();
        if (ad != null) {
            ad.setFullScreenContentCallback(callback);
        }
    }

    /** The ad is loaded: its winner is looked up, then the handler's callback goes on the ad. */
    @Override
    public void initAd() {
        RewardedInterstitialAd ad = adReference.get();
        if (ad == null) return;
        resetState();
        reporter.restart();
        adUnitId = ad.getAdUnitId();
        fullScreenCallback = ad.getFullScreenContentCallback();
        String adapterName = ad.getResponseInfo() != null ? ad.getResponseInfo().getMediationAdapterClassName() : null;
        String source = adapterName != null ? adapterName : mediation.getName();
        TaskExecutor.getInstance().submit(new TaskRunnable(() -> {
            AdResponseData response = createAdInfo(ad, source, null);
            AdTracker2.reportWinningCredentials(ad.getResponseInfo(), response);
            requestWithRetry(ad, response, source);
            if (reportMissingLoadResult(loadResult, adFormat)) return;
            handler = loadResult.getAdListener();
            if (handler != null) {
                handler.onAdLoaded(loadResult.getAdObjectOrCreate());
            }
        }), unused -> showAd());
    }

    @Override
    public Object createAdObject() {
        return fullScreenListener;
    }
}
