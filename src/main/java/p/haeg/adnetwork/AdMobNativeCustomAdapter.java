/*
 * The handler of a loaded AdMob or Ad Manager native ad of a custom format (NativeCustomFormatAd) that the host hands
 * AppHarbr. The mediation's own network serves these ads: its provider is found as for the other natives, the ad's
 * JSON is found by reflection under the ids' JSON type with the NATIVE config's "tag" rule, and the base checks it.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import org.json.JSONObject;

public class AdMobNativeCustomAdapter extends BaseMediationAdapter<NativeCustomFormatAd> {

    public final ReflectionIds reflectionIds;

    public AdMobNativeCustomAdapter(MediationParams params, ReflectionIds reflectionIds) {
        super(params, null);
        this.reflectionIds = reflectionIds;
    }

    public final AdJsonBuilder customAdJson = new AdJsonBuilder() {
        @Override
        public JSONObject toJson(Object ad, AdDataSource wrapper) {
            return toJson(ad);
        }

        @Override
        public JSONObject toJson(Object ad) {
            Object config = AdSdkRegistry.getInstance().getAdObject(mediation, AdFormat.NATIVE);
            RefJsonConfigAdNetworksDetails tag = config instanceof AdConfigBase ? ((AdConfigBase) config).getTagDetails() : null;
            if (tag == null) return null;
            return JsonFieldSearcher.findJson(reflectionIds.getJsonReflectionId(), ad, tag.getMe(), tag.getKeys(),
                    tag.getActualMd(mediation, AdFormat.NATIVE));
        }
    };

    @Override
    public void onNativeAdLoaded(NativeCustomFormatAd nativeAd) {
        AdResponseData response = new AdResponseData(mediation, nativeAd, AdFormat.NATIVE, getMediationUnitId());
        response.setNetworkSdk(mediation);
        loadResult = AdNetworkFactory2.INSTANCE.create(createRequest(nativeAd, response, mediation.getName()));
        if (reportMissingLoadResult(loadResult, AdFormat.NATIVE)) return;
        setExtractor(customAdJson);
        setAdapter(new NativeAdWrapper2(mediation, response, reflectionIds));
    }

    @Override
    public AdMarkup createMarkup(NativeCustomFormatAd nativeAd, JSONObject extractedData) {
        return new AdMarkup(getMediationUnitId(), mediation);
    }

    @Override
    public Object getNativeAdView() {
        return null;
    }
}
