/*
 * Verifies a Chartboost rewarded ad whose bid is neither VAST nor JSON (MRAID): nothing is known at
 * load, so it is verified once displayed, from the data ChartboostAdData reads then.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class ChartboostRewardedDefaultAd extends BaseVerifiedAdapter {

    public ChartboostRewardedDefaultAd(AdNetworkParams params) {
        super(params, ChartboostRewardedJsonAd.createFeatures(params));
        initSessionAndStart(params.getAdObject(), params.getMediatorExtraData(), AdType2.REWARDED_AD_MRAID, null);
    }

    @Override
    public void initSession(Object adObject, AdResponseData data) {
        adAdapter = new ChartboostInterstitialAdapter(adObject, getActivityClassNames(), data, AdType2.REWARDED_AD_MRAID,
                (ChartboostAdData) getAdNetworkParams().getAdDataSource(), getEventDispatcher());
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
