/*
 * Monitors an interstitial ad and exposes data from an extractor passed in by the caller. Identity
 * and markup come from the extractor: resolveAdId returns its data source, getCreativeId its extra
 * info, getVersion its markup and getAdapterInfo its ad type. onAdLoaded fetches data only while
 * an activity is attached, handing the activity over by weak reference. isReady is true for the
 * IRONSOURCE or LEVELPLAY SDKs, or whenever the bidding flag is set.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class IronSourceInterstitialAd extends AdActivityMonitor implements AdAdapter {
    public final AdResponseData adConfig;
    public final AbstractAdDataExtractor<Object> adData;
    public final boolean isBidding;


    public IronSourceInterstitialAd(Object adObject, List<String> blockedClasses, AdResponseData adConfig, AbstractAdDataExtractor<Object> adData, EventBus2 eventBus, boolean isBidding) {
        super(blockedClasses, eventBus);
        setAdViewRef(new WeakReference<>(adObject));
        this.adConfig = adConfig;
        this.adData = adData;
        this.isBidding = isBidding;

    }

    @Override
    public String resolveAdId(Object adObject) {
        return adData.getDataSource();
    }

    @Override
    public boolean isReady() {
        // For example, with getSdk() returning MAX and isBidding false the result is false; with
        // isBidding true it is true for any SDK.
        return getSdk() == AdSdk.IRONSOURCE || getSdk() == AdSdk.LEVELPLAY || isBidding;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.IRONSOURCE;
    }

    @Override
    public void onPrepare() {
        if (adData != null) {
            // Lets the extractor do its setup before onAdLoaded asks it for data.
            adData.prepare();
        }
    }

    @Override
    public String getVersion() {
        if (adData != null) {
            return adData.getMarkup();
        }
        return null;
    }

    @Override
    public String getAdapterClass() {
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adConfig.getPlacementId();
    }

    @Override
    public AdDataSource<?> getDataHolder() {
        return adData;
    }

    @Override
    public AdType2 getAdapterInfo() {
        if (adData != null) {
            return adData.getAdType();
        }
        return null;
    }

    @Override
    public String getCreativeId() {
        if (adData != null) {
            return adData.getExtraInfo();
        }
        return null;
    }

    @Override
    public String getNetworkPlacement() {
        return adConfig.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adConfig.getFormatConfig(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getSdk() {
        return adConfig.getSdk();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        // With no attached activity, nothing is fetched and the extractor keeps whatever it
        // already had.
        if (getActivity() != null) {
            if (adData != null) {
                // The activity is passed weakly so the extractor does not keep it alive.
                adData.fetchData(new WeakReference<>(getActivity()));
            }
        }


    }

    @Override
    public void destroy() {
        super.destroy();

        // The extractor's data is released before the config references are cleared.
        adData.release();
        adConfig.clearReferences();
    }


}
