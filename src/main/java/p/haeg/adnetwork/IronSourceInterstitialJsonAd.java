/*
 * Verifies an ironSource interstitial whose bid arrived as JSON: the extractor that
 * IronSourceInterstitialFactory put on the params holds the bid, and the verification JSON is that bid.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class IronSourceInterstitialJsonAd extends BaseVerifiedAdapter {

    public IronSourceInterstitialJsonAd(AdNetworkParams params) {
        super(params, createFeatures(params));
        // IronSourceInterstitialDefaultAd passes null as the ad type; this verifier passes the
        // JSON interstitial type when it starts its session.
        initSessionAndStart(params.getAd(), params.getMediatorExtraData(), AdType2.INTERSTITIAL_AD_JSON, null);
    }

    /**
     * Both ironSource interstitial verifiers build their features here, so they share one setup:
     * the params' event bus, scope and mediator data, with the last argument left null.
     */
    public static AdFeatureManager createFeatures(AdNetworkParams params) {
        return new AdFeatureManager(new AdNetworkConfig4(params.getEventBus(), params.getScope(), AdSdk.IRONSOURCE,
                AdSdkResolver.INSTANCE.getActivityClasses(), AdFormat.INTERSTITIAL, params.getMediatorExtraData().getSdk(),
                params.getMediatorExtraData().getPlacementId(), null));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initSession(Object adObject, AdResponseData data) {
        // The adapter reads the bid through the extractor that the params carry as their data
        // source.
        adAdapter = new IronSourceInterstitialAd(adObject, getActivityClassNames(), data,
                (AbstractAdDataExtractor<Object>) getAdNetworkParams().getAdDataSource(), getEventDispatcher(), getAdNetworkParams().isFullscreen());
    }

    @Override
    public Object extractAdContent(Object adObject, String tag) {
        // The ad object itself is the content, and resolveAdObject gives null; the Default variant
        // does the reverse.
        return adObject;
    }

    @Override
    public Object resolveAdObject(Object adObject) {
        return null;
    }

    @Override
    public JSONObject buildVerificationJson(Object content) {
        // The content argument is not used. The verification JSON is whatever the adapter's data
        // holder holds, and it is null when there is no holder or the data is not a JSONObject.
        Object data = adAdapter.getDataHolder() != null ? adAdapter.getDataHolder().getData() : null;
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}
