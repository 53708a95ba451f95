/*
 * The Ad Manager banner's handler: the host hands AppHarbr its banner view and AdListener, and sets
 * the listener this handler gives back. On a load (or when Prebid hands on the GAM banner it embeds)
 * the winning network and its creative are found; the banner's events go to the network's verifier
 * and on to the host's own listener.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

public class GamBannerAdapter extends AbstractAdHandler<Object> {

    public AdListener publisherListener;

    public GamBannerAdapter(MediationParams params) {
        super(params);
        if (params.getAdListener() instanceof AdListener) {
            publisherListener = (AdListener) params.getAdListener();
        }
        refresh();
    }

    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            handleAd(adReference.get());
            if (publisherListener != null) publisherListener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            if (publisherListener != null) publisherListener.onAdFailedToLoad(adError);
        }

        @Override
        public void onAdImpression() {
            reporter.markShown();
            if (handler != null) handler.onAdDisplayed(adReference.get());
            if (publisherListener != null) publisherListener.onAdImpression();
        }

        @Override
        public void onAdClicked() {
            if (handler != null) handler.onAdClicked();
            if (publisherListener != null) publisherListener.onAdClicked();
        }

        @Override
        public void onAdOpened() {
            if (publisherListener != null) publisherListener.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            if (handler != null) handler.onAdClosed();
            if (publisherListener != null) publisherListener.onAdClosed();
        }
    };

    /** A loaded GAM banner: finds the winning network and its creative on a background thread and tells its verifier. */
    public void handleAd(Object banner) {
        resetState();
        reporter.restart();
        if (banner == null) return;
        ResponseInfo responseInfo = null;
        if (banner instanceof AdView) {
            adUnitId = ((AdView) banner).getAdUnitId();
            responseInfo = ((AdView) banner).getResponseInfo();
        }
        String adapterName = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
        String source = adapterName != null ? adapterName : AdSdk.GAM.getName();
        ResponseInfo info = responseInfo;
        TaskExecutor.getInstance().execute(new TaskRunnable(() -> {
            AdResponseData response = new AdResponseData(AdSdk.GAM, banner, AdFormat.BANNER, adUnitId);
            AdTracker2.reportWinningCredentials(info, response);
            requestWithRetry(banner, response, source);
            if (reportMissingLoadResult(loadResult, AdFormat.BANNER)) return;
            handler = loadResult.getAdListener();
            if (handler != null) {
                handler.onAdLoaded(loadResult.getAdObjectOrCreate());
            }
        }));
    }

    @Override
    public void initAd() {
        // no-op: the host sets the listener from createAdObject on its banner
    }

    @Override
    public Object createAdObject() {
        return adListener;
    }

    @Override
    public void showAd() {
        // no-op: a banner shows itself once loaded
    }

    @Override
    public void destroy() {
        super.destroy();
        publisherListener = null;
    }
}
