/*
 * Monitors an interstitial ad held by weak reference and hands creative and impression data to an
 * AdWrapper built from the given adapter. onAdLoaded asks the wrapper to fetch data from the
 * loaded object, or from the stored view when the argument is null. resolveAdId prefers the
 * configured ad unit id for the current SDK pair and falls back to the wrapper's creative id.
 * destroy clears the wrapper and the response data's references after the base cleanup.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class InMobiInterstitialAd extends AdActivityMonitor {
    public final AdResponseData adContainer;
    public final AdWrapper adWrapper;

    public InMobiInterstitialAd(Object adObject, List<String> blockedClasses, AdResponseData adContainer, AdMobInterstitialAdapter adapter, EventBus2 eventBus) {
        super(blockedClasses, eventBus);
        setAdViewRef(new WeakReference<>(adObject));
        this.adContainer = adContainer;
        // The wrapper is tied to the response data's SDK and the interstitial format, so lookups
        // match what this ad was loaded through.
        adWrapper = new AdWrapper(adapter, adContainer.getSdk(), AdFormat.INTERSTITIAL, AdObjectType.INMOBI_INTERSTITIAL_JSON);

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void destroy() {
        super.destroy();
        adWrapper.clear();
        adContainer.clearReferences();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.INMOBI;
    }

    @Override
    public ViewGroup getAdContainer() {
        // Returns null whenever the referenced ad is not a ViewGroup, including when the reference
        // is null, since instanceof is false for null.
        return adContainer.getAdRef() instanceof ViewGroup ? (ViewGroup) adContainer.getAdRef() : null;
    }

    @Override
    public String getAdUnitId() {
        return adContainer.getPlacementId();
    }

    @Override
    public AdDataSource getDataHolder() {
        return adWrapper;
    }


    @Override
    public String getCreativeId() {
        return adWrapper.getCreativeId();
    }

    @Override
    public String getAdapterClass() {
        // This method returns the wrapper's impression id rather than a class name.
        return adWrapper.getImpressionId();
    }

    @Override
    public String getNetworkPlacement() {
        return adContainer.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adContainer.getFormatConfig(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getSdk() {
        return adContainer.getSdk();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        // Held weakly so the wrapper does not keep the ad or view alive.
        adWrapper.fetchData(new WeakReference<>(adObject != null ? adObject : getAdView()));

    }

    @Override
    public String resolveAdId(Object adObject) {
        // The mapping is looked up twice; a null or empty result falls through to the wrapper's
        // creative id.
        return !TextUtils.isEmpty(adContainer.getAdUnitIdForSdk(getSdk(), getAdSdk())) ?
                adContainer.getAdUnitIdForSdk(getSdk(), getAdSdk()) :
                adWrapper.getCreativeId();
    }

    @Override
    public String getVersion() {
        return null;
    }
}
