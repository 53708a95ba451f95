/*
 * Maps a request's mediation platform to a rewarded placement constant, tags the request with that
 * placement and the REWARDED format, and asks the factory for the adapter. For ADMOB, IRONSOURCE,
 * MAX, APPLOVIN, FACEBOOK, FYBER, GAM, UNITY, VUNGLE, PANGLE and MYTARGET it first calls
 * checkAdObject with a message naming the listener or instance that integration needs, and YANDEX
 * does so only conditionally. The remaining listed platforms are mapped without that check. Any
 * other value throws AdapterException.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

public class RewardedAdCreator {

    public static AdInstance createRewardedAd(MediationParams request) throws AdapterException {
        AdNetworkPlacement ntwPlacement;
        switch (request.getMediation()) {
            case ADMOB:
                AdNetworkFactory.checkAdObject(request, "AdMob Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener");
                ntwPlacement = AdNetworkPlacement.ADMOB_REWARDED_AD;
                break;
            case IRONSOURCE:
                AdNetworkFactory.checkAdObject(request, "IronSource Rewarded Ad Integration must have 'LevelPlayRewardedVideoListener' or 'LevelPlayRewardedVideoManualListener' listener");
                ntwPlacement = AdNetworkPlacement.IRONSOURCE_REWARDED;
                break;
            // MAX and APPLOVIN share one branch and map to the same placement.
            case MAX:
            case APPLOVIN:
                AdNetworkFactory.checkAdObject(request, "AppLovin Rewarded Ad Integration must have 'MaxRewardedAdListener' listener");
                ntwPlacement = AdNetworkPlacement.MAX_REWARDED_AD;
                break;
            case FACEBOOK:
                AdNetworkFactory.checkAdObject(request, "Facebook Rewarded Video Ad Integration must have 'RewardedVideoAd' instance");
                ntwPlacement = AdNetworkPlacement.FACEBOOK_REWARDED_AD;
                break;
            case FYBER:
                AdNetworkFactory.checkAdObject(request, "Fyber Rewarded Video Ad Integration must have 'FyberRewardedAd' instance");
                ntwPlacement = AdNetworkPlacement.FYBER_REWARDED_AD;
                break;
            case GAM:
                AdNetworkFactory.checkAdObject(request, "GAM Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener");
                ntwPlacement = AdNetworkPlacement.GAM_REWARDED_AD;
                break;
            case UNITY:
                AdNetworkFactory.checkAdObject(request, "Unity Rewarded Video Ad Integration must have 'UnityRewardedAd' instance");
                ntwPlacement = AdNetworkPlacement.UNITY_REWARDED_AD;
                break;
            case VUNGLE:
                AdNetworkFactory.checkAdObject(request, "Vungle Rewarded Video Ad Integration must have [com.vungle.ads.BaseAdListener]");
                ntwPlacement = AdNetworkPlacement.VUNGLE_REWARDED_AD;
                break;
            case PANGLE:
                AdNetworkFactory.checkAdObject(request, "Pangle Rewarded Video Ad Integration must have [PAGRewardedAdLoadListener]");
                ntwPlacement = AdNetworkPlacement.PANGLE_REWARDED;
                break;
            case MYTARGET:
                AdNetworkFactory.checkAdObject(request, "MyTarget Rewarded Ad Integration must have [RewardedAdListener]");
                ntwPlacement = AdNetworkPlacement.MYTARGET_REWARDED;
                break;
            case YANDEX:
                // The object check is skipped when DefaultHolder reports YANDEX enabled; the
                // placement is set either way.
                if (!DefaultHolder.INSTANCE.isEnabled(AdSdk.YANDEX)) {
                    AdNetworkFactory.checkAdObject(request, "Yandex Rewarded Ad Integration must have [RewardedAdLoadListener]");
                }
                ntwPlacement = AdNetworkPlacement.YANDEX_REWARDED;
                break;
            // From here on, platforms map straight to their placement with no object check.
            case MINTEGRAL:
                ntwPlacement = AdNetworkPlacement.MINTEGRAL_REWARDED;
                break;
            case CUSTOM:
                ntwPlacement = AdNetworkPlacement.CUSTOM_REWARDED;
                break;
            case MESON:
                ntwPlacement = AdNetworkPlacement.MESON_REWARDED;
                break;
            case APPODEAL:
                ntwPlacement = AdNetworkPlacement.APPDEAL_REWARDED;
                break;
            case AUTOMATTIC:
                ntwPlacement = AdNetworkPlacement.AUTOMATTIC_REWARDED;
                break;
            case XMEDIATOR:
                ntwPlacement = AdNetworkPlacement.XMEDIATOR_REWARDED;
                break;
            case GRAVITE:
                ntwPlacement = AdNetworkPlacement.GRAVITE_REWARDED;
                break;
            case INMOBI:
                ntwPlacement = AdNetworkPlacement.INMOBI_REWARDED;
                break;
            case PREBID:
                ntwPlacement = AdNetworkPlacement.PREBID_REWARDED;
                break;
            case ADMOST:
                ntwPlacement = AdNetworkPlacement.ADMOST_REWARDED;
                break;
            default:
                // Throws before the request is touched, so an unsupported platform leaves the
                // request's extra data and format as they were.
                throw new AdapterException("Unexpected value: " + request.getMediation());
        }

        // Both values are set on the same request object that createAdapter then receives.
        request.setExtraData(ntwPlacement);
        request.setAdFormat(AdFormat.REWARDED);

        return AdNetworkFactory.createAdapter(request);
    }
}
