/*
 * Adapts a GAM interstitial to the common adapter interface. When the ad loads, its JSON data is
 * fetched from the weakly held ad view, and a cached response is resolved from the response data.
 * Ad markup comes from that cache first. Otherwise it is looked up through GamInterstitialConfig
 * and cut down with the configured regex.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamInterstitialAd extends AdActivityMonitor {

    public final BannerDataHolder jsonTracker;
    public final GamInterstitialConfig gamParams;
    public final AdResponseData adInfo;
    /**
     * This field holds the markup once it is known. destroy clears it, and each onAdLoaded
     * overwrites it.
     */
    public String cachedResponse;

    public GamInterstitialAd(Object adObject, List<String> classSearchKeys, AdResponseData adInfo, GamInterstitialConfig gamParams, EventBus2 eventBus) {
        super(classSearchKeys, eventBus);
        setAdViewRef(new WeakReference<>(adObject));
        this.adInfo = adInfo;
        this.gamParams = gamParams;
        // The tracker uses the GAM configuration, the SDK, the INTERSTITIAL format and the GAM
        // interstitial JSON object type.
        this.jsonTracker = new BannerDataHolder(gamParams, adInfo.getSdk(), AdFormat.INTERSTITIAL, AdObjectType.GAM_INTERSTITIAL_JSON);
    }

    @Override
    public void destroy() {
        super.destroy();
        cachedResponse = null;
        adInfo.clearReferences();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.GAM;
    }

    @Override
    public String getAdapterClass() {
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementId();
    }

    @Override
    public AdDataSource<?> getDataHolder() {
        return jsonTracker;
    }

    @Override
    public String getVersion() {
        if (jsonTracker != null) {
            return jsonTracker.getData();
        }
        return null;
    }

    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public String getNetworkPlacement() {
        return adInfo.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adInfo.getFormatConfig(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getSdk() {
        return adInfo.getSdk();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        // Data is fetched only while a view reference exists. The cached response is resolved
        // either way.
        if (jsonTracker != null && getAdViewRef() != null) {
            jsonTracker.fetchData(getAdViewRef());
        }
        cachedResponse = adInfo.getAdUnitIdForSdk(getSdk(), getAdSdk());
    }

    @Override
    public String resolveAdId(Object adObject) {
        // A null or empty cached value falls through to a fresh lookup in the GAM configuration.
        if (!TextUtils.isEmpty(cachedResponse)) {
            return cachedResponse;
        }

        String result = gamParams.findAdContent(adObject, getSdk(), AdFormat.INTERSTITIAL);
        // When the lookup finds nothing, cachedResponse stays as it was and is returned unchanged.
        if (result != null) {
            cachedResponse = extractParam(result);
        }

        return cachedResponse;
    }

    // Returns the value after '=' of the first match of the configured pattern.
    public final String extractParam(String adMarkup) {
        String param = null;
        // The pattern is compiled on every call from the current regex configuration.
        Pattern pattern = Pattern.compile(gamParams.getTagDetails().getReg());
        Matcher matcher = pattern.matcher(adMarkup);
        if (matcher.find()){
            String[] parts = matcher.group(0) != null ? matcher.group(0).split("=") : new String[0];
            if (parts.length > 1)
                param = parts[1];
        }

        return param;
    }

    @Override
    public void onPrepare() {

    }

}
