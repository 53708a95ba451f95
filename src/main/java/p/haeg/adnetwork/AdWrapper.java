/*
 * Pulls a JSON description of an ad out of the ad object using the tag config, then caches the
 * creative id, impression id and publisher content read from it. fetchData runs at most once per
 * fill: a non-null responseJson short-circuits it until clear resets all four fields. getData
 * exposes the raw JSON, and the getters expose the parsed strings.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdWrapper implements AdDataSource<Object> {
    public final AdConfigBase adConfig;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    /**
     * Tells JsonFieldSearcher which kind of ad object is being searched.
     */
    public final AdObjectType cidSource;

    public String creativeId;
    public String impressionId;
    public String pubContent;
    public JSONObject responseJson;

    public AdWrapper(AdConfigBase adConfig, AdSdk adSdk, AdFormat adFormat, AdObjectType adObjectType) {
        this.adConfig = adConfig;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.cidSource = adObjectType;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getPubContent() {
        return pubContent;
    }

    @Override
    public void clear() {
        responseJson = null;
        impressionId = null;
        creativeId = null;
        pubContent = null;
    }

    @Override
    public Object getData() {
        return responseJson;
    }

    @Override
    public void fetchData(WeakReference<Object> adRef) {
        // Already loaded; clear must run before a fresh search can happen.
        if (responseJson != null) {
            return;
        }
        // With no tag config there are no search settings, so nothing is loaded and all fields
        // stay null.
        if (adConfig == null || adConfig.getTagDetails() == null) {
            return;
        }
        RefJsonConfigAdNetworksDetails tag = adConfig.getTagDetails();
        responseJson = JsonFieldSearcher.findJson(cidSource, adRef.get(), tag.getMe(), tag.getKeys(), tag.getActualMd(adSdk, adFormat));
        // When the search finds nothing, the string fields keep their previous values.
        if (responseJson == null) {
            return;
        }
        pubContent = responseJson.optString("pubContent");
        // creativeId is set inside parseMetaInfo, so it can come from the metaInfo macros instead
        // of the top-level field.
        parseMetaInfo(responseJson.optJSONObject("metaInfo"), responseJson.optString("creativeId"));
        impressionId = responseJson.optString("impressionId");
    }

    // A creative id found in the OM SDK macros replaces the given one.
    public final void parseMetaInfo(JSONObject meta, String creativeId) {
        // The top-level id is stored first, so it survives when any level of metaInfo is missing.
        this.creativeId = creativeId;
        if (meta == null) {
            return;
        }
        JSONObject omsdk = meta.optJSONObject("omsdkInfo");
        if (omsdk == null) {
            return;
        }
        JSONObject macros = omsdk.optJSONObject("macros");
        if (macros == null) {
            return;
        }
        // "#CREATIVE_ID" is checked before "$CREATIVE_ID". For example, macros
        // {"#CREATIVE_ID":"a","$CREATIVE_ID":"b"} give "a", macros with only "$CREATIVE_ID":"b"
        // give "b", and when both are empty the passed id stays.
        String cid = macros.optString("#CREATIVE_ID");
        if (!TextUtils.isEmpty(cid)) {
            this.creativeId = cid;
            return;
        } else {
            String cid2 = macros.optString("$CREATIVE_ID");
            if (!TextUtils.isEmpty(cid2)) {
                this.creativeId = cid2;
            }
        }
    }
}
