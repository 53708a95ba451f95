/*
 * Chooses which AppLovin interstitial handler to build, by first extracting the ad's data. An
 * AdBridge is built from the AppLovin interstitial config and from the placement value found under
 * an SDK-specific key, then loaded from the ad and attached to the params. A VAST ad wins over a
 * controller ad, and the plain handler is the fallback.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AppLovinInterstitialFactory {
    public AdNetworkListener createAdapter(AdNetworkParams loaderParams) {
        AppLovinAdUnit unit = (AppLovinAdUnit) AdSdkRegistry.getInstance().getAdObject(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
        String placementKey = getPlacementKey(loaderParams.getAdResponseData().getSdk());
        AdBridge data = new AdBridge(
                unit,
                loaderParams.getAdResponseData().getSdk(),
                AdFormat.INTERSTITIAL,
                AdObjectType.APPLOVIN_INTERSTITIAL_OBJECT,
                AdObjectType.APPLOVIN_INTERSTITIAL_JSON,
                AdObjectType.APPLOVIN_INTERSTITIAL_CID,
                loaderParams.getAdResponseData().getValue(placementKey));
        // The data is loaded and set on the params before the checks, since every handler gets the
        // same params carrying this data source.
        data.loadData(new WeakReference<>(loaderParams.getAd()));
        loaderParams.setDataSource(data);
        if (data.isVastAd()) {
            return new ApplovinInterstitialVastAd(loaderParams);
        }
        if (data.isControllerAd()) {
            return new AppLovinInterstitialController(loaderParams);
        }
        return new AppLovinInterstitialAd(loaderParams);
    }

    public final String getPlacementKey(AdSdk adSdk) {
        switch (adSdk) {
            // GAM and AdMob mediation look the value up under "zone_id"; every other SDK uses
            // "placement_id".
            case GAM:
            case ADMOB:
                return "zone_id";
            default:
                return "placement_id";
        }
    }
}
