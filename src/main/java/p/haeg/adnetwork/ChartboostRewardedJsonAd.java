/*
 * Verifies a Chartboost rewarded ad whose bid arrived as JSON: the ChartboostAdData that
 * ChartboostRewardedHandlerFactory put on the params holds it, and the verification JSON is that data.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class ChartboostRewardedJsonAd extends BaseVerifiedAdapter {

    public ChartboostRewardedJsonAd(AdNetworkParams params) {
        super(params, createFeatures(params));
        initSessionAndStart(params.getAdObject(), params.getMediatorExtraData(), AdType2.REWARDED_AD_JSON, null);
    }

    public static AdFeatureManager createFeatures(AdNetworkParams params) {
        return new AdFeatureManager(new AdNetworkConfig4(params.getEventBus(), params.getScope(), AdSdk.CHARTBOOST,
                AdUtils.toStringList(new String[]{"com.chartboost.sdk.view.CBImpressionActivity",
                        "com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity"}),
                AdFormat.REWARDED, params.getMediatorExtraData().getMediatorSdk(),
                params.getMediatorExtraData().getPlacementId(), null));
    }

    @Override
    public void initSession(Object adObject, AdResponseData data) {
        adAdapter = new ChartboostInterstitialAdapter(adObject, getActivityClassNames(), data, AdType2.REWARDED_AD_JSON,
                (ChartboostAdData) getAdNetworkParams().getAdDataSource(), getEventDispatcher());
    }

    @Override
    public Object extractAdContent(Object adObject, String tag) {
        return adObject;
    }

    @Override
    public Object resolveAdObject(Object adObject) {
        return null;
    }

    @Override
    public JSONObject buildVerificationJson(Object content) {
        Object data = adAdapter.getDataHolder() != null ? adAdapter.getDataHolder().getData() : null;
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}
