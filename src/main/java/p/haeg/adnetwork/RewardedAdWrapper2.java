package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class RewardedAdWrapper2 extends AdActivityMonitor implements AdAdapter {

    public final AdResponseData adContext;
    public final AbstractAdDataExtractor adDataProvider;
    public final boolean hasVideo;

    public RewardedAdWrapper2(Object ad, List<String> activityBlacklist, AdResponseData adContext, EventBus2 eventBus,
                              AbstractAdDataExtractor adDataProvider, boolean hasVideo) {
        super(activityBlacklist, eventBus);
        setAdViewRef(new WeakReference<>(ad));
        this.adContext = adContext;
        this.adDataProvider = adDataProvider;
        this.hasVideo = hasVideo;
    }

    @Override
    public String resolveAdId(Object object) {
        return adDataProvider != null ? adDataProvider.getDataSource() : "";
    }

    @Override
    public boolean isReady() {
        return getSdk() == AdSdk.IRONSOURCE || getSdk() == AdSdk.LEVELPLAY || hasVideo;
    }

    @Override
    public AdType2 getAdapterInfo() {
        return adDataProvider.getContentType();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.IRONSOURCE;
    }

    @Override
    public void onPrepare() {
        if (adDataProvider != null) {
            adDataProvider.prepare();
        }
    }

    @Override
    public String getAdUnitId() {
        return adContext.getPlacementId();
    }

    @Override
    public AdDataSource<?> getDataHolder() {
        return adDataProvider;
    }

    @Override
    public AdType2 getAdType() {
        return adDataProvider != null ? adDataProvider.getAdType() : null;
    }

    @Override
    public String getCreativeId() {
        return adDataProvider != null ? adDataProvider.getCreativeId() : null;
    }

    @Override
    public String getNetworkPlacement() {
        return adContext.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adContext.getFormatConfig(AdFormat.REWARDED);
    }

    @Override
    public AdSdk getSdk() {
        return adContext.getSdk();
    }

    @Override
    public void onAdLoaded(Object ad) {
        adDataProvider.attachAd(new WeakReference<>(ad));
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adDataProvider != null) {
            adDataProvider.release();
        }
        adContext.clearReferences();
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String getAdapterClass() {
        return null;
    }
}
