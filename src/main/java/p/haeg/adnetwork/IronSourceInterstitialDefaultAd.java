/*
 * Verifies an ironSource interstitial whose bid is not JSON (MRAID or HTML): nothing is known at
 * load, so it is verified once displayed, from the bid the extractor reads then.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class IronSourceInterstitialDefaultAd extends BaseVerifiedAdapter {

    public IronSourceInterstitialDefaultAd(AdNetworkParams params) {
        super(params, IronSourceInterstitialJsonAd.createFeatures(params));
        initSessionAndStart(params.getAd(), params.getMediatorExtraData(), null, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initSession(Object adObject, AdResponseData data) {
        adAdapter = new IronSourceInterstitialAd(adObject, getActivityClassNames(), data,
                (AbstractAdDataExtractor<Object>) getAdNetworkParams().getAdDataSource(), getEventDispatcher(), getAdNetworkParams().isFullscreen());
    }

    @Override
    public Object extractAdContent(Object adObject, String tag) {
        return null;
    }

    @Override
    public Object resolveAdObject(Object adObject) {
        return adObject;
    }

    @Override
    public JSONObject buildVerificationJson(Object content) {
        Object data = adAdapter.getDataHolder() != null ? adAdapter.getDataHolder().getData() : null;
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}
