/*
 * Verifies a Chartboost full-screen ad (interstitial or rewarded: the response's format) whose bid arrived as
 * JSON: the ChartboostAdData its factory put on the params holds it, and the verification JSON is that data.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class ChartboostLoaderB extends BaseVerifiedAdapter {

    public ChartboostLoaderB(AdNetworkParams params) {
        // createFeatures is static because it runs inside the super(...) call, before this object
        // exists, so it can only use the params.
        super(params, createFeatures(params));
        initSessionAndStart(params.getAdObject(), params.getMediatorExtraData(), jsonType(params), null);
    }

    public static AdType2 jsonType(AdNetworkParams params) {
        // Any format other than REWARDED, null included, maps to the interstitial JSON type.
        return params.getMediatorExtraData().adFormat == AdFormat.REWARDED ? AdType2.REWARDED_AD_JSON : AdType2.INTERSTITIAL_AD_JSON;
    }

    public static AdFeatureManager createFeatures(AdNetworkParams params) {
        // The two names are Chartboost's impression and embedded browser activities, passed with
        // the response's format, mediator and placement.
        return new AdFeatureManager(new AdNetworkConfig4(params.getEventBus(), params.getScope(), AdSdk.CHARTBOOST,
                AdUtils.toStringList(new String[]{"com.chartboost.sdk.view.CBImpressionActivity",
                        "com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity"}),
                params.getMediatorExtraData().adFormat, params.getMediatorExtraData().getMediatorSdk(),
                params.getMediatorExtraData().getPlacementId(), null));
    }

    @Override
    public void initSession(Object adObject, AdResponseData data) {
        // The cast requires the params to carry a ChartboostAdData; any other data source throws
        // ClassCastException here.
        adAdapter = new ChartboostInterstitialAdapter(adObject, getActivityClassNames(), data, jsonType(getAdNetworkParams()),
                (ChartboostAdData) getAdNetworkParams().getAdDataSource(), getEventDispatcher());
    }

    @Override
    public Object extractAdContent(Object adObject, String tag) {
        // The ad object itself is the content; the verification JSON comes from the data holder
        // instead.
        return adObject;
    }

    @Override
    public Object resolveAdObject(Object adObject) {
        return null;
    }

    @Override
    public JSONObject buildVerificationJson(Object content) {
        // Only JSON data is returned: no holder, no data or data of another type all give null.
        Object data = adAdapter.getDataHolder() != null ? adAdapter.getDataHolder().getData() : null;
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}
