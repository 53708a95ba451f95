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
        fyberRenderer.reset();
        adInfo.clearReferences();
    }

    @Override
    public AdSdk getSdk() {
        return AdSdk.FYBER;
    }

    @Override
    public void onDestroy() {
        // onDestroy only asks the renderer to release, unlike destroy, which resets it and also
        // clears the response data.
        fyberRenderer.onRelease();
    }

    @Override
    public String getVideoUrl() {
        return fyberRenderer.getVideoUrl();
    }

    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementId();
    }

    @Override
    public AdDataSource getTracker() {
        return fyberRenderer;
    }

    @Override
    public AdType2 getAdType() {
        return AdType2.INTERSTITIAL_VAST;
    }

    @Override
    public String getHtmlContent() {
        return fyberRenderer.getHtmlContent();
    }

    @Override
    public String getRawData() {
        return fyberRenderer.getAdvertiserDomain();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        // The loaded object is passed to the renderer as a weak reference.
        fyberRenderer.load(new WeakReference<>(adObject));
    }

    @Override
    public String getAdUnitKey() {
        return adInfo.getErrorMessage();
    }

    @Override
    public String getAdMarkup(Object adObject) {
        // The argument is ignored, and the renderer's creative id is returned as the markup.
        return fyberRenderer.getCreativeId();
    }

    @Override
    public AdFormatConfig getAdFormatInfo() {
        return adInfo.getAdFormatConfig(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getAdSdkInstance() {
        return adInfo.getSdk();
    }
}
