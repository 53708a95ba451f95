/*
 * The data of a Google native ad (AdMob or Ad Manager, by the ReflectionIds' JSON id): the ad's JSON is searched in
 * the loaded ad with the JSON rule of the network's native config (AdMob's "data", Ad Manager's "tag"), and its
 * creative id is the value under the rule's "value" key. prepare reloads the config; the ad's media tells whether it has a video.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.nativead.NativeAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class NativeAdHolder extends AbstractAdDataExtractor<Object> {
    public final AdSdk mediation;
    public final AdFormat adFormat;
    public final ReflectionIds reflectionIds;
    public AdConfigBase config;
    public JSONObject adJson;
    public boolean video;

    public NativeAdHolder(AdSdk mediation, AdFormat adFormat, ReflectionIds reflectionIds) {
        this.mediation = mediation;
        this.adFormat = adFormat;
        this.reflectionIds = reflectionIds;
        prepare();
    }

    @Override
    public void prepare() {
        AdSdk network = reflectionIds.getJsonReflectionId() == AdObjectType.GAM_NATIVE_JSON ? AdSdk.GAM : AdSdk.ADMOB;
        Object registered = AdSdkRegistry.getInstance().getAdObject(network, AdFormat.NATIVE);
        config = registered instanceof AdConfigBase ? (AdConfigBase) registered : null;
    }

    @Override
    public void fetchData(WeakReference<Object> adRef) {
        Object ad = adRef.get();
        if (ad == null || config == null) return;
        video = ad instanceof NativeAd && ((NativeAd) ad).getMediaContent() != null && ((NativeAd) ad).getMediaContent().hasVideoContent();
        RefJsonConfigAdNetworksDetails rule = jsonRule();
        adJson = JsonFieldSearcher.findJson(reflectionIds.getJsonReflectionId(), ad, rule.getMe(), rule.getKeys(), rule.getActualMd(mediation, adFormat));
    }

    public RefJsonConfigAdNetworksDetails jsonRule() {
        return config instanceof AdMobNativeConfig ? ((AdMobNativeConfig) config).networkDetails : config.getTagDetails();
    }

    public boolean hasVideo() {
        return video;
    }

    @Override
    public Object getData() {
        return adJson;
    }

    @Override
    public String getDataSource() {
        return adJson == null || config == null ? "" : adJson.optString(jsonRule().getValue(), "");
    }

    @Override
    public String getAdId(Object adView) {
        if (adJson == null && adView != null) fetchData(new WeakReference<>(adView));
        return getDataSource();
    }

    @Override
    public void release() {
        adJson = null;
        video = false;
    }
}
