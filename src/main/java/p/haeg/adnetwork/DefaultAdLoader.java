/*
 * Verifies a Chartboost full-screen ad (interstitial or rewarded) whose bid is neither VAST nor JSON (MRAID):
 * nothing is known at load, so it is verified once displayed, from the data ChartboostAdData reads then.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class DefaultAdLoader extends BaseVerifiedAdapter {

    public DefaultAdLoader(AdNetworkParams params) {
        super(params, ChartboostLoaderB.createFeatures(params));
        initSessionAndStart(params.getAdObject(), params.getMediatorExtraData(), null, null);
    }

    @Override
    public void initSession(Object adObject, AdResponseData data) {
        adAdapter = new ChartboostInterstitialAdapter(adObject, getActivityClassNames(), data,
                data.adFormat == AdFormat.REWARDED ? AdType2.REWARDED_AD_MRAID : AdType2.HTML,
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
