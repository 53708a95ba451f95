/*
 * The data of an AppLovin ad, found in the ad object by its format's configuration: the AppLovin ad JSON (the
 * object holding the configured keys, within the configured depth), the creative id under the configured key of
 * that JSON (else searched in the ad by that key) and the markup under the configured path. A VAST markup makes a
 * VAST ad; any other JSON one is verified from the JSON (a controller ad).
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import p.haeg.w.ContentExtractor;

public class AdBridge extends AbstractAdDataExtractor<Object> {
    public AdConfigBase config;
    public final AdSdk mediationSdk;
    public final AdFormat adFormat;
    public final AdObjectType objectType;
    public final AdObjectType jsonType;
    public final AdObjectType cidType;
    public final String placementId;
    public WeakReference<Object> adRef = new WeakReference<>(null);
    public JSONObject adJson;
    public String creativeId;
    public String markup;

    public AdBridge(AdConfigBase config, AdSdk mediationSdk, AdFormat adFormat, AdObjectType objectType, AdObjectType jsonType,
                    AdObjectType cidType, String placementId) {
        this.config = config;
        this.mediationSdk = mediationSdk;
        this.adFormat = adFormat;
        this.objectType = objectType;
        this.jsonType = jsonType;
        this.cidType = cidType;
        this.placementId = placementId;
    }

    @Override
    public void fetchData(WeakReference<Object> adView) {
        adRef = adView;
        Object ad = adView.get();
        if (ad == null || config == null || adJson != null) {
            return;
        }
        RefJsonConfigAdNetworksDetails details = config.getTagDetails();
        Integer md = details.getActualMd(mediationSdk, adFormat);
        adJson = JsonFieldSearcher.findJson(jsonType, ad, details.getMe(), details.getKeys(), md);
        if (adJson == null) {
            return;
        }
        markup = adJson.optString(details.getPath(), null);
        creativeId = adJson.optString(details.getKey(), null);
        if (creativeId == null) {
            ReflectionResult<String> found = ContentExtractor.findFirst(cidType, ad, details.getKey(), md);
            creativeId = found != null ? found.getObject() : null;
        }
    }

    public final boolean isVastAd() {
        return markup != null && markup.contains("<VAST");
    }

    public final boolean isControllerAd() {
        return adJson != null && !isVastAd();
    }

    @Override
    public Object getData() {
        return adJson;
    }

    @Override
    public String getDataSource() {
        return creativeId != null ? creativeId : "";
    }

    @Override
    public String getMarkup() {
        return markup;
    }

    @Override
    public String getVastXml() {
        return isVastAd() ? markup : null;
    }

    @Override
    public MarkupType2 getMarkupType() {
        if (isVastAd()) return MarkupType2.VAST;
        return adJson != null ? MarkupType2.JSON : MarkupType2.MRAID;
    }

    @Override
    public AdType2 getAdType() {
        return isVastAd() ? AdType2.VIDEO : AdType2.HTML;
    }

    @Override
    public String getAdId(Object adView) {
        return getDataSource();
    }

    @Override
    public boolean isAvailable() {
        return adJson != null;
    }

    /** Reloads the format's configuration. */
    public void prepare() {
        config = (AdConfigBase) AdSdkRegistry.getInstance().getAdObject(AdSdk.APPLOVIN, adFormat);
    }

    @Override
    public void release() {
        adRef.clear();
        adJson = null;
        creativeId = null;
        markup = null;
    }
}
