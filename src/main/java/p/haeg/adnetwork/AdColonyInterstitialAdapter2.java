/*
 * Wraps a loaded AdColony interstitial for monitoring. The ad is held weakly through the parent
 * monitor. Identifiers come from two places: placement, SDK and format config from the response
 * data, and ad id and creative id from the data extractor. When the ad loads, the extractor pulls
 * its data from a weak reference to the ad. Destroy releases the parent first, then the response
 * data, then the extractor.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdColonyInterstitialAdapter2 extends AdActivityMonitor {
    public final AdResponseData adUnit;

    public final AbstractAdDataExtractor<Object> adDataHolder;


    public AdColonyInterstitialAdapter2(Object ad, List<String> eventTriggers, AdResponseData adUnit, AbstractAdDataExtractor<Object> adHolder, EventBus2 eventBus) {
        super(eventTriggers, eventBus);
        // Held weakly so the monitor does not keep the ad alive after the host drops it.
        this.setAdViewRef(new WeakReference<>(ad));
        this.adUnit = adUnit;
        this.adDataHolder = adHolder;

    }


    @Override
    public String resolveAdId(Object context) {
        return this.adDataHolder.getDataSource();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.ADCOLONY;
    }


    @Override
    public String getAdUnitId() {
        return adUnit.getPlacementId();
    }

    @Override
    public AdDataSource<Object> getDataHolder() {
        return adDataHolder;
    }

    @Override
    public String getCreativeId() {
        // The extractor's data counts as a creative id only when it is a String; any other type,
        // or null, gives null.
        if (adDataHolder.getData() instanceof String)
            return (String) adDataHolder.getData();
        return null;
    }

    @Override
    public String getAdapterClass() {
        return null;
    }

    @Override
    public String getNetworkPlacement() {
        // Reads the response-data slot that loaders fill with the network placement, as the
        // AppLovin adapter does with ad.getNetworkPlacement().
        return adUnit.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adUnit.getFormatConfig(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getSdk() {
        return adUnit.getSdk();
    }

    @Override
    public void onAdLoaded(Object ad) {
        // Wrapped weakly so data extraction cannot extend the ad's lifetime.
        adDataHolder.fetchData(new WeakReference<>(ad));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both fields come straight from constructor arguments and may be null, so each is checked
        // before release.
        if (adUnit != null) {
            adUnit.clearReferences();
        }
        if (adDataHolder != null) {
            adDataHolder.release();
        }
    }

    @Override
    public String getVersion() {
        return null;
    }
}
