package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.applovin.mediation.adapters.AppLovinMediationAdapter;
import com.google.ads.mediation.applovin.AppLovinRewardedRenderer;

import java.util.Map;

public class RewardedCallbackCleaner {
    public final AdSdk adSdk;

    public RewardedCallbackCleaner(AdSdk adSdk) {
        this.adSdk = adSdk;
    }

    public void cleanRewardedCache(RefStringConfigAdNetworksDetails config, AdResponseData responseData) {
        switch (adSdk) {
            case ADMOB:
            case GAM:
                cleanGamRewardedCache(config, responseData);
                break;
            case MAX:
            case APPLOVIN:
                cleanApplovinRewardedAdapter(config, responseData);
                break;
            default:
                break;
        }
    }

    public final void cleanGamRewardedCache(RefStringConfigAdNetworksDetails config, AdResponseData responseData) {
        if (!ClassAvailability.isClassAvailable("com.google.ads.mediation.applovin.AppLovinRewardedRenderer")) {
            return;
        }

        if (responseData.getBundle() == null) {
            return;
        }

        String zoneId = responseData.getBundle().getString("zone_id");
        if (TextUtils.isEmpty(zoneId)) {
            return;
        }

        AppLovinRewardedRenderer adapter = ReflectiveSearch.findInstanceCached(AdObjectType.APPLOVIN_REWARDED_INTERNAL_AD, AppLovinRewardedRenderer.class, responseData.getAdRef(), config.getMd());
        if (adapter == null) {
            return;
        }

        Map<String, ?> cache = FieldReader.readField(
                adapter,
                config.getKey(),
                Map.class
        );

        if (cache != null) {
            try {
                cache.remove(zoneId);
            } catch (Exception e) {
                Logger2.log(e);
            }
        }
    }

    public final void cleanApplovinRewardedAdapter(RefStringConfigAdNetworksDetails config, AdResponseData responseData) {
        if (!ClassAvailability.isClassAvailable("com.applovin.mediation.adapters.AppLovinMediationAdapter")) {
            return;
        }

        AppLovinMediationAdapter adapter = ReflectiveSearch.findInstanceCached(AdObjectType.APPLOVIN_REWARDED_ADAPTER_MAX, AppLovinMediationAdapter.class, responseData.getAdRef(), config.getMd());
        if (adapter == null) {
            return;
        }

        FieldReader.clearField(adapter, "loadedRewardedAd");
    }
}
