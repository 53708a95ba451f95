/*
 * Adapts a Fyber interstitial, reported as a VAST interstitial, to the common adapter interface.
 * It keeps the ad object weakly and delegates content queries to the supplied InneractiveAdLoader
 * and identity queries to the response data.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class FyberInterstitialAd extends AdActivityMonitor implements AdAdapter {

    public final InneractiveAdLoader fyberRenderer;
    public final AdResponseData adInfo;

    public FyberInterstitialAd(Object adObject, List<String> classSearchKeys, AdResponseData adInfo, InneractiveAdLoader fyberRenderer, EventBus2 eventBus) {
        super(classSearchKeys,eventBus);
        // The ad object is stored weakly, so this adapter does not keep it alive.
        setAdViewRef(new WeakReference<>(adObject));
        this.adInfo = adInfo;
        this.fyberRenderer = fyberRenderer;
    }

    @Override
    public void destroy() {
        // The base teardown runs first, then the renderer is reset and the response references are
        // cleared.
        super.destroy();
        fyberRenderer.clear();
        adInfo.clearReferences();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FYBER;
    }

    @Override
    public void onPrepare() {
        // onPrepare only asks the renderer to reload, unlike destroy, which clears it and also
        // clears the response data.
        fyberRenderer.reloadAdapter();
    }

    @Override
    public String getVersion() {
        return fyberRenderer.getVideoUrl();
    }

    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementId();
    }

    @Override
    public AdDataSource getDataHolder() {
        return fyberRenderer;
    }

    @Override
    public AdType2 getAdapterInfo() {
        return AdType2.INTERSTITIAL_VAST;
    }

    @Override
    public String getCreativeId() {
        return fyberRenderer.getCreativeId();
    }

    @Override
    public String getAdapterClass() {
        return fyberRenderer.getAdvertiserDomain();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        // The loaded object is passed to the renderer as a weak reference.
        fyberRenderer.fetchData(new WeakReference<>(adObject));
    }

    @Override
    public String getNetworkPlacement() {
        return adInfo.getErrorMessage();
    }

    @Override
    public String resolveAdId(Object adObject) {
        // The argument is ignored, and the renderer's creative id is returned as the markup.
        return fyberRenderer.getCreativeId();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adInfo.getFormatConfig(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getSdk() {
        return adInfo.getSdk();
    }
}
