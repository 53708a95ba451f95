/*
 * Chooses which AppLovin rewarded verifier to build, by first extracting the ad's data, as
 * AppLovinInterstitialFactory does for interstitials: a rewarded ad whose AppLovin JSON is found is
 * verified from that JSON, any other one through its web view.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ApplovinHandlerFactory {
    public AdNetworkListener create(AdNetworkParams params) {
        AdConfigBase config = (AdConfigBase) AdSdkRegistry.getInstance().getAdObject(AdSdk.APPLOVIN, AdFormat.REWARDED);
        AdSdk mediation = params.getMediatorExtraData().getSdk();
        AdBridge data = new AdBridge(config, mediation, AdFormat.REWARDED, AdObjectType.UNCACHEABLE, AdObjectType.UNCACHEABLE,
                AdObjectType.UNCACHEABLE, params.getMediatorExtraData().getBundleString(new AppLovinInterstitialFactory().getPlacementKey(mediation)));
        data.fetchData(new WeakReference<>(params.getAd()));
        params.setAdDataSource(data);
        if (data.isControllerAd()) {
            return new AppLovinRewardedAdapter3(params);
        }
        return new AppLovinRewardedAd(params);
    }
}
