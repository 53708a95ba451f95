/*
 * Clears what AppLovin's mediation adapter keeps of an interstitial once the ad was used, as
 * RewardedCallbackCleaner does for rewarded ads: for MAX (and AppLovin) mediation the adapter is
 * found in the ad within the rule's depth and the field the rule names is cleared.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.applovin.mediation.adapters.AppLovinMediationAdapter;

public class EventTracker {
    public final AdSdk adSdk;

    public EventTracker(AdSdk adSdk) {
        this.adSdk = adSdk;
    }

    public void track(RefStringConfigAdNetworksDetails config, AdResponseData responseData) {
        if (adSdk != AdSdk.MAX && adSdk != AdSdk.APPLOVIN) {
            return;
        }
        if (!ClassAvailability.isClassAvailable("com.applovin.mediation.adapters.AppLovinMediationAdapter")) {
            return;
        }
        AppLovinMediationAdapter adapter = ReflectiveSearch.findInstanceCached(AdObjectType.UNCACHEABLE, AppLovinMediationAdapter.class, responseData.getAdRef(), config.getMd());
        if (adapter != null) {
            FieldReader.clearField(adapter, config.getKey());
        }
    }
}
