package p.haeg.adnetwork;

import p.haeg.w.ContentExtractor;

import android.text.TextUtils;
import android.util.Base64;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.utils.IronSourceAES;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class IronSourceInterstitialData extends AbstractAdDataExtractor<Object> {
    public String creativeId = null;
    public String mraidUrl = null;
    public MarkupType2 adSourceType = MarkupType2.JSON;
    public JSONObject adJson;
    public AdConfig3 adConfig;
    public AdNetworkParams adRequest;

    public IronSourceInterstitialData(AdConfig3 adConfig, AdNetworkParams adRequest) {
        this.adConfig = adConfig;
        this.adRequest = adRequest;
    }

    @Override
    public void parseBidResponse(WeakReference<Object> adObject) {
        if (adJson != null) {
            return;
        }
        try {
            JSONObject jsonObject = null;
            if (adRequest.getResponseData().getSdk() == AdSdk.IRONSOURCE) {
                jsonObject = fetchIronSourceData();
            } else {
                jsonObject = fetchBidMarkup(adObject);
            }
            String encodedRootObject = jsonObject.optString("adMarkup");
            String rootObject = URLDecoder.decode(encodedRootObject, "utf-8");
            if (!TextUtils.isEmpty(rootObject)) {
                JSONObject root = new JSONObject(rootObject);
                if (root.has("seatbid")) {
                    JSONObject seatBid = root.getJSONObject("seatbid");
                    if (seatBid.has("bid")) {
                        JSONArray bidArray = seatBid.getJSONArray("bid");
                        if (bidArray.length() > 0) {
                            adJson = bidArray.getJSONObject(0);
                            if (adJson.has("creativeId")) {
                                creativeId = adJson.optString("creativeId");
                            } else {
                                creativeId = adJson.optString("crid");
                            }
                            parseVideoSource();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public final JSONObject fetchBidMarkup(WeakReference<Object> adObject) {
        try {
            int md = adConfig.getCreativeIdConfig().getActualMd(adRequest.getResponseData().getSdk(),
                    adRequest.getResponseData().getAdFormat());
            String keyWithVariable = adConfig.getCreativeIdConfig().getKey();
            String key = String.format(keyWithVariable, adRequest.getResponseData().getParam("placement_id"));
            ReflectionResult<String> searchResult = ContentExtractor.findFirst(AdObjectType.IRONSOURCE_INTERSTITIAL_CID, adObject.get(), key, md);
            return new JSONObject(searchResult.getObject());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }

    @Override
    public AdType2 getAdFormatType() {
        return AdType2.UNKNOWN;
    }

    @Override
    public String getDataSource() {
        return TextUtils.isEmpty(creativeId) ? "" : creativeId;
    }

    @Override
    public AdType2 getAdMarkupType() {
        return AdType2.INTERSTITIAL_AD_JSON;
    }

    @Override
    public MarkupType2 getSourceType() {
        return adSourceType;
    }

    @Override
    public String getMraidUrl() {
        return mraidUrl;
    }

    @Override
    public String getMraidUrlFor(Object value) {
        return mraidUrl;
    }

    @Override
    public String getAdVideoUrl() {
        return null;
    }

    @Override
    public Object getData() {
        return adJson;
    }

    @Override
    public void release() {
        adJson = null;
        creativeId = null;
        mraidUrl = null;
        if (adRequest != null) {
            adRequest.clear();
        }
        adRequest = null;
    }

    @Override
    public void init() {
        loadConfig();
    }

    public final JSONObject fetchIronSourceData() {
        AdData adData = ReflectiveSearch.findInstanceCached(
                AdObjectType.IRONSOURCE_INTERSTITIAL_DATA,
                AdData.class,
                IronSourceConfig.getInstance().getSdkObject(), 3);
        try {
            return new JSONObject(adData.getServerData());
        } catch (Exception e) {
            try {
                return new JSONObject(IronSourceAES.decryptAndDecompress(adData.getServerData()));
            } catch (Exception e1) {
                Logger2.logException(e1);
                return decodeBase64Data(adData);
            }
        }
    }

    public final void parseVideoSource() {
        try {
            JSONObject ext = adJson.optJSONObject("ext");
            JSONObject videoData = ext.optJSONObject("videoData");
            JSONObject videoSource = videoData.optJSONObject("videoSource");
            mraidUrl = videoSource.optString("mraid");
            if (!TextUtils.isEmpty(mraidUrl)) {
                adSourceType = MarkupType2.MRAID;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    public final JSONObject fetchFallbackData() {
        for (AdData adData : ReflectiveSearch.collectInstances(
                AdData.class,
                IronSourceConfig.getInstance().getSdkObject(), 3)) {
            if (TextUtils.isEmpty(adData.getServerData())) {
                continue;
            }
            try {
                return new JSONObject(adData.getServerData());
            } catch (Exception e) {
                try {
                    return new JSONObject(IronSourceAES.decryptAndDecompress(adData.getServerData()));
                } catch (Exception e1) {
                    Logger2.logException(e1);
                }

            }

        }
        return null;
    }

    public final void loadConfig() {
        this.adConfig = (AdConfig3) AdSdkRegistry.getInstance().getAdObject(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
    }

    public final JSONObject decodeBase64Data(AdData adData) {
        try {
            String decodedString = new String(Base64.decode(adData.getServerData(), 0), StandardCharsets.UTF_8);
            return new JSONObject(decodedString);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return fetchFallbackData();
    }

}
