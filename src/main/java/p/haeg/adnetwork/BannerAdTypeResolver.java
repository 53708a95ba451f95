/*
 * Maps each supported mediation to its banner placement, applies that placement and the banner
 * format to the mediation parameters, and passes them to AdNetworkFactory to create the adapter.
 * Some mediations must first pass an ad-object check, and each check carries its own error
 * message.
 */
package p.haeg.adnetwork;

import static p.haeg.adnetwork.AdNetworkPlacement.*;

import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.fyber.banner.FyberBannerWrapper;

/**
 * Resolves the banner placement for the mediation given in the provided {@link MediationParams}
 * and creates the matching ad adapter.
 * This class ensures that the correct AdNetworkPlacement is associated with the specific adapter.
 */
public class BannerAdTypeResolver {

    /**
     * Creates a banner ad adapter based on the provided mediation parameters.
     * <p>
     * This method assigns the relevant AdNetworkPlacement and the banner format to the mediation
     * parameters and creates an ad adapter instance from them.
     *
     * @param mediationParams The parameters that include mediation details, ad network specifics, and the ad object.
     * @return An {@link AdInstance} based on the mediation parameters.
     * @throws AdapterException if the mediation is not supported or its integration is incomplete.
     */
    public static AdInstance resolveBannerAd(MediationParams mediationParams) throws AdapterException {
        AdNetworkPlacement adNetworkPlacement;

        // There is exactly one placement per mediation. Every branch either assigns
        // adNetworkPlacement or throws, so the assignment after the switch always has a value.
        switch (mediationParams.getMediation()) {
            case ADCOLONY:
                // AdColony, Pangle, Fyber and Facebook require the ad object check. The string is
                // the message reported when that check fails.
                AdNetworkFactory.checkAdObject(mediationParams, "AdColony Banner Ad Integration must have 'AdColonyAdViewListener' listener");
                adNetworkPlacement = ADCOLONY_BANNER;
                break;
            case ADMOST:
                adNetworkPlacement = ADMOST_BANNER;
                break;
            case APPODEAL:
                adNetworkPlacement = APPDEAL_BANNER;
                break;
            case AUTOMATTIC:
                adNetworkPlacement = AUTOMATTIC_BANNER;
                break;
            case GRAVITE:
                adNetworkPlacement = GRAVITE_BANNER;
                break;
            case MESON:
                adNetworkPlacement = MESON_BANNER;
                break;
            case MYTARGET:
                adNetworkPlacement = MYTARGET_BANNER;
                break;
            case PREBID:
                adNetworkPlacement = PREBID_BANNER;
                break;
            case PANGLE:
                AdNetworkFactory.checkAdObject(mediationParams, "Pangle Banner Ad Integration must have [PAGBannerAdLoadListener]");
                adNetworkPlacement = PANGLE_BANNER;
                break;
            case XMEDIATOR:
                adNetworkPlacement = XMEDIATOR_BANNER;
                break;
            case YANDEX:
                adNetworkPlacement = YANDEX_BANNER;
                break;
            case FYBER:
                AdNetworkFactory.checkAdObject(mediationParams, "Fyber Banner Ad Integration must have 'BannerListener' listener");
                // Fyber also needs the ad object to be a FyberBannerWrapper. Any other object ends
                // resolution with an AdapterException before a placement is chosen.
                if (!(mediationParams.getAdObject() instanceof FyberBannerWrapper)) {
                    throw new AdapterException("Fyber Banner Ad Integration must have 'FyberBannerWrapper' container View");
                }
                adNetworkPlacement = FYBER_BANNER;
                break;
            case CUSTOM:
                adNetworkPlacement = CUSTOM_BANNER;
                break;
            case FACEBOOK:
                AdNetworkFactory.checkAdObject(mediationParams, "Facebook Banner Ad Integration must have 'AdListener' listener");
                adNetworkPlacement = FACEBOOK_BANNER;
                break;
            case VUNGLE:
                adNetworkPlacement = VUNGLE_BANNER;
                break;
            case UNITY:
                adNetworkPlacement = UNITY_BANNER;
                break;
            case MINTEGRAL:
                adNetworkPlacement = MINTEGRAL_BANNER;
                break;
            // APPLOVIN and MAX fall through to the same placement. For example, an APPLOVIN
            // mediation resolves to MAX_BANNER, gets the BANNER format, and is handed to
            // createAdapter exactly like MAX.
            case APPLOVIN:
            case MAX:
                adNetworkPlacement = MAX_BANNER;
                break;
            case IRONSOURCE:
                adNetworkPlacement = IRONSOURCE_BANNER;
                break;
            case INMOBI:
                adNetworkPlacement = INMOBI_BANNER;
                break;
            case GAM:
                adNetworkPlacement = GAM_BANNER;
                break;
            case ADMOB:
                adNetworkPlacement = ADMOB_BANNER;
                break;
            // Any mediation without a case here, for example one added to the enum later, raises
            // an AdapterException naming the unmatched value rather than producing an adapter.
            default:
                throw new AdapterException("Unexpected value: " + mediationParams.getMediation());
        }
        // The placement and format are written into the same params object that createAdapter
        // reads, so they must be set before the call. Because the caller's object is modified, it
        // keeps these values after the method returns.
        mediationParams.setExtraData(adNetworkPlacement);
        mediationParams.setAdFormat(AdFormat.BANNER);
        return AdNetworkFactory.createAdapter(mediationParams);
    }

}
