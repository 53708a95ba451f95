/*
 * Finds the Mintegral CampaignEx behind an ad object and caches its HTML, creative id, request id
 * and a JSON form of it. loadData fills these once, and release clears them so that the next
 * loadData searches again. getAdType reports VIDEO only when the JSON has a "nativeVideoTracking"
 * key. getDataSource returns the creative id, or an empty string when there is none.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MintegralAdData extends AbstractAdDataExtractor<Object> {

    public final AdConfigBase4 adConfig;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final AdObjectType cidSource;
    public CampaignEx campaign;
    public JSONObject campaignJson;
    public String adHtml;
    public String creativeId;
    public String requestId;

    public MintegralAdData(AdConfigBase4 adConfig, AdSdk adSdk, AdFormat adFormat, AdObjectType adObjectType) {
        this.adConfig = adConfig;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.cidSource = adObjectType;
    }

    @Override
    public AdType2 getAdType() {
        // Stays UNKNOWN until loadData has built the JSON.
        if (campaignJson == null) {
            return AdType2.UNKNOWN;
        }
        if (campaignJson.has("nativeVideoTracking")) {
            return AdType2.VIDEO;
        }
        return AdType2.UNKNOWN;
    }

    @Override
    public String getDataSource() {
        return TextUtils.isEmpty(creativeId) ? "" : creativeId;
    }

    @Override
    public String getAdHtml() {
        return adHtml;
    }

    @Override
    public Object getData() {
        return campaignJson;
    }

    @Override
    public void release() {
        campaign = null;
        campaignJson = null;
        requestId = null;
        creativeId = null;
        adHtml = null;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public void loadData(WeakReference<Object> adRef) {
        // A campaign found earlier is kept; release must run before a new search can happen.
        if (campaign != null) {
            return;
        }

        // Stops quietly when the Mintegral class is not on the classpath, so nothing below runs
        // without that SDK.
        if (!ClassAvailability.isClassAvailable("com.mbridge.msdk.foundation.entity.CampaignEx")) {
            return;
        }

        try {
            if (adRef.get() instanceof CampaignEx) {
                campaign = (CampaignEx) adRef.get();
            } else {
                // Otherwise the ad object graph is searched for a CampaignEx. The last argument is
                // the configured md minus 2, never below 5: md 9 gives 7, and md 4 gives 5.
                campaign = ReflectiveSearch.findInstanceCached(cidSource, CampaignEx.class, adRef.get(), Math.max(adConfig.getNetworkDetails().getActualMd(adSdk, adFormat) - 2, 5));
            }
            if (campaign == null) {
                return;
            }
            adHtml = campaign.getAdHtml();
            // Falls back to the campaign id when no creative id is set.
            if (campaign.getCreativeId() == 0) {
                creativeId = campaign.getId();
            } else {
                creativeId = String.valueOf(campaign.getCreativeId());
            }

            requestId = campaign.getRequestId();


            // The JSON form is built last, so getAdType stays UNKNOWN if anything above threw.
            campaignJson = RequestEncoder.toJson(campaign, new CreativeFieldExclusion());
        } catch (Exception e) {
            // Any failure is swallowed; fields assigned before it keep their values, and the rest
            // stay null.
            Logger2.ignoreException(e);
        }
    }

    @Override
    public void reset() {

    }
}
