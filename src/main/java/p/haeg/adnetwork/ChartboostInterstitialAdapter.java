/*
 * The adapter of one loaded Chartboost full-screen ad (interstitial or rewarded) that its verifier
 * reads: identity from the response data, content from the ChartboostAdData it is given (the VAST
 * markup is the content the controller verifies). The ad is held weakly.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChartboostInterstitialAdapter extends AdActivityMonitor implements AdAdapter {

    public final WeakReference<Object> adRef;
    public final AdResponseData adResponseData;
    public final AdType2 adType;
    public final ChartboostAdData adData;

    /**
     * activityClasses and eventBus go to the AdActivityMonitor superclass; the other arguments are
     * kept as given for the getters below.
     */
    public ChartboostInterstitialAdapter(Object ad, List<String> activityClasses, AdResponseData adResponseData,
                                         AdType2 adType, ChartboostAdData adData, EventBus2 eventBus) {
        super(activityClasses, eventBus);
        this.adRef = new WeakReference<>(ad);
        this.adResponseData = adResponseData;
        this.adType = adType;
        this.adData = adData;
    }

    @Override
    public String resolveAdId(Object ad) {
        // The ad argument is not read: the id is whatever adData holds from its last fetchData
        // call, so it is unset until onAdLoaded has run.
        return adData.getDataSource();
    }

    @Override
    public AdType2 getAdapterInfo() {
        return adType;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.CHARTBOOST;
    }

    @Override
    public void onPrepare() {
        adData.prepare();
    }

    @Override
    public String getCreativeId() {
        return adData.getDataSource();
    }

    @Override
    public String getAdapterClass() {
        return adData.getImpressionId();
    }

    @Override
    public String getNetworkPlacement() {
        return adResponseData.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        // Looks up the config for the response's own format, so an interstitial and a rewarded
        // response sharing this class each get their own settings.
        return adResponseData.getFormatConfig(adResponseData.adFormat);
    }

    @Override
    public AdSdk getSdk() {
        return adResponseData.getSdk();
    }

    @Override
    public String getAdUnitId() {
        return adResponseData.getPlacementId();
    }

    @Override
    public AdDataSource<?> getDataHolder() {
        return adData;
    }

    @Override
    public String getVersion() {
        return adData.getMarkup();
    }

    @Override
    public void onAdLoaded(Object ad) {
        // A null ad falls back to the ad given at construction; if that one was collected too,
        // fetchData receives a reference to null.
        Object loaded = ad != null ? ad : adRef.get();
        adData.fetchData(new WeakReference<>(loaded));
    }

    @Override
    public void destroy() {
        // Superclass cleanup runs first, then the ad and the response's references are dropped; a
        // later onAdLoaded(null) has no ad left to fetch from.
        super.destroy();
        adRef.clear();
        adResponseData.clearReferences();
    }
}
