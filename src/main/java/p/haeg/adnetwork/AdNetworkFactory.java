/*
 * Picks and builds the network-specific adapter for a mediated ad, based on the ad-format value in
 * MediationParams. createAdapter switches on that value and usually constructs one adapter class
 * per case. A few cases choose further by the runtime type of the listener or ad object, or by
 * which Yandex SDK generation is present. A format with no match, an ad object of an unexpected
 * type, or any error thrown while constructing yields null rather than an exception. The only
 * exception that reaches the caller is the one for a missing format value.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBInterstitialHandler;

public class AdNetworkFactory {


    /**
     * Throws the given error when the params carry no ad listener.
     */
    public static void checkAdObject(MediationParams params, String error) throws AdapterException {
        // Only the listener is inspected; the ad object carried in params is not read here, and
        // the caller's message becomes the exception text unchanged.
        if (params.getAdListener() == null) {
            throw new AdapterException(error);
        }
    }


    /**
     * Returns a fresh adapter for params, or null. Null comes back when the format has no case,
     * when a type-dispatched case finds neither expected class, or when a constructor throws.
     * Callers must therefore null-check the result even though the method declares
     * AdapterException.
     */
    public static AdInstance createAdapter(MediationParams params) throws AdapterException {
        // This check sits before the switch and outside the try. Switching on a null enum would
        // throw NullPointerException. Here it becomes an AdapterException with a fixed message
        // that propagates to the caller instead of being logged and swallowed.
        if (params.getExtraData() == null) {
            throw new AdapterException("Couldn't find correct Ad Format Per SDK Network");
        }

        // Stays null unless some constructor below completes normally, so a constructor that
        // throws leaves nothing assigned.
        AdInstance adapter = null;
        // Throwable is caught, not just Exception. Errors such as NoClassDefFoundError, raised
        // when a case's adapter touches SDK classes absent from the app, are therefore also logged
        // and turned into a null result.
        try {
            switch (params.getExtraData()) {
                case PANGLE_BANNER:
                    adapter = new PangleBannerAdapter(params);
                    break;
                case PANGLE_INTERSTITIAL:
                    adapter = new InterstitialAdapter2(params);
                    break;
                case PANGLE_REWARDED:
                    adapter = new PangleRewardedAdapter(params);
                    break;
                case PANGLE_NATIVE:
                    adapter = new PangleNativeAdapter(params);
                    break;
                case IRONSOURCE_INTERSTITIAL:
                    adapter = new IronSourceInterstitialAdapter2(params);
                    break;
                case IRONSOURCE_REWARDED:
                    // The && short-circuits, so the instanceof test against the LevelPlay listener
                    // type is only evaluated when that class is present. Without the availability
                    // check, evaluating instanceof on an absent class would throw a linkage error.
                    if(ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener") && params.getAdListener() instanceof LevelPlayRewardedVideoListener) {
                        adapter = new RewardedAdLoader(params);
                    } else {
                        // Taken both when the LevelPlay class is missing and when it exists but
                        // the listener is some other type.
                        adapter = new IronSourceRewardedAdapter2(params);
                    }
                    break;
                case MINTEGRAL_BANNER:
                    adapter = new MintegralBannerAdapter(params);
                    break;
                case MINTEGRAL_INTERSTITIAL:
                    // The adapter is chosen by the ad object's runtime class. The video handler is
                    // tested first. An object of neither class falls through with adapter still
                    // null.
                    if (params.getAdObject() instanceof MBInterstitialVideoHandler) {
                        adapter = new MintegralInterstitialVideoAdapter(params);
                    } else if (params.getAdObject() instanceof MBInterstitialHandler) {
                        adapter = new MintegralInterstitialAdapter(params);
                    }
                    break;
                case MINTEGRAL_REWARDED:
                    adapter = new MintegralRewardedAdapter(params);
                    break;
                case MINTEGRAL_NATIVEAD:
                    adapter = new MintegralNativeAdapter(params);
                    break;
                case UNITY_BANNER:
                    adapter = new UnityBannerAdapter(params);
                    break;
                case IRONSOURCE_BANNER:
                    adapter = new IronSourceBannerHandler(params);
                    break;
                case INMOBI_BANNER:
                    adapter = new InMobiBannerAdapter(params);
                    break;
                case INMOBI_INTERSTITIAL:
                    adapter = new InMobiInterstitialAdapter(params);
                    break;
                case INMOBI_NATIVE:
                    adapter = new InMobiNativeAdapter(params);
                    break;
                case VUNGLE_NATIVE:
                    // Vungle native ads reuse the Mintegral native adapter, distinguished only by
                    // the AdSdk.VUNGLE argument.
                    adapter = new MintegralNativeAdapter(params, AdSdk.VUNGLE);
                    break;
                case INMOBI_REWARDED:
                    adapter = new InMobiRewardedAdapter(params);
                    break;
                case FYBER_BANNER:
                    adapter = new FyberBannerAdapter(params);
                    break;
                case FYBER_INTERSTITIAL:
                    adapter = new FyberInterstitialAdapter(params);
                    break;
                case FYBER_REWARDED_AD:
                    adapter = new FyberRewardedAdapter(params);
                    break;
                case FACEBOOK_BANNER:
                    adapter = new FacebookBannerAdapter(params);
                    break;
                case PREBID_NATIVE:
                    adapter = new PrebidNativeAdapter(params);
                    break;
                case PREBID_BANNER:
                    adapter = new PrebidBannerAdapter(params);
                    break;
                case PREBID_INTERSTITIAL:
                    adapter = new PrebidInterstitialAdapter(params);
                    break;
                case PREBID_REWARDED:
                    adapter = new RewardedAdapter(params);
                    break;
                case FACEBOOK_INTERSTITIAL:
                    adapter = new FacebookInterstitialHandler(params);
                    break;
                case MAX_BANNER:
                    adapter = new MaxBannerAdapter(params);
                    break;
                case MAX_NATIVE_AD:
                    adapter = new MaxNativeAdAdapter(params);
                    break;
                case MAX_INTERSTITIAL:
                    adapter= new MaxInterstitialAdapter(params);
                    break;
                case ADMOB_INTERSTITIAL:
                    // Same type dispatch as the Mintegral interstitial: the AHAdMobInterstitialAd
                    // check comes first, and an ad object of neither type leaves the result null.
                    if (params.getAdObject() instanceof AHAdMobInterstitialAd){
                        adapter = new AHAdMobInterstitialAdapter(params);
                    }
                    else if (params.getAdObject() instanceof InterstitialAd){
                        adapter = new AdMobInterstitialAdapter2(params);
                    }
                    break;
                case ADMOB_BANNER:
                    adapter = new ApiEndpointConfig(params);
                    break;
                case ADMOB_REWARDED_INTERSTITIAL_AD:
                    // The same adapter class also serves GAM_REWARDED_INTERSTITIAL_AD further
                    // down.
                    adapter = new AdMobRewardedInterstitialAdapter(params);
                    break;
                case ADMOB_REWARDED_AD:
                    adapter = new AdMobRewardedAdapter2(params);
                    break;
                case MAX_REWARDED_AD:
                    adapter = new AppLovinRewardedAdapter(params);
                    break;
                case APPDEAL_BANNER:
                    adapter = new AppodealBannerAdapter(params);
                    break;
                case APPDEAL_INTERSTITIAL:
                    adapter = new AppodealMediationVerifier(params);
                    break;
                case APPDEAL_REWARDED:
                    adapter = new AppDealRewardedAdapter(params);
                    break;
                case FACEBOOK_REWARDED_AD:
                    adapter = new FacebookRewardedAdapter(params);
                    break;
                case AUTOMATTIC_INTERSTITIAL:
                    adapter = new InterstitialVerificationAdapter(params);
                    break;
                case XMEDIATOR_INTERSTITIAL:
                    adapter = new InterstitialVerifier(params);
                    break;
                case XMEDIATOR_REWARDED:
                    adapter = new XMediatorRewardedAdapter(params);
                    break;
                case GAM_BANNER:
                    adapter = new GamBannerAdapter(params);
                    break;
                case GAM_REWARDED_AD:
                    adapter = new RewardedAdPresenter(params);
                    break;
                case ADMOB_NATIVEAD:
                    // ADMOB_NATIVEAD and GAM_NATIVEAD build the same loader class. They differ
                    // only in the ReflectionIds built from their own AdObjectType JSON key.
                    adapter = new NativeAdLoader2(params, new ReflectionIds(AdObjectType.ADMOB_NATIVE_JSON));
                    break;
                case GAM_NATIVEAD:
                    adapter = new NativeAdLoader2(params, new ReflectionIds(AdObjectType.GAM_NATIVE_JSON));
                    break;
                case ADMOST_BANNER:
                    adapter = new AdMostBannerAdapter(params);
                    break;
                case ADMOST_INTERSTITIAL:
                    adapter = new AdMostInterstitialAdapter(params);
                    break;
                case ADMOST_REWARDED:
                    adapter = new AdMostRewardedAdapter(params);
                    break;
                case FACEBOOK_NATIVEAD:
                    adapter = new FacebookNativeAdapter(params);
                    break;
                case ADMOB_NATIVE_CUSTOM_AD:
                    // As with the native loaders above, the AdMob and GAM custom native formats
                    // share one adapter class and differ only by the ReflectionIds passed in.
                    adapter = new AdMobNativeCustomAdapter(params, new ReflectionIds(AdObjectType.ADMOB_NATIVE_CUSTOM_AD_JSON));
                    break;
                case GAM_NATIVE_CUSTOM_AD:
                    adapter = new AdMobNativeCustomAdapter(params, new ReflectionIds(AdObjectType.GAM_NATIVE_CUSTOM_AD_JSON));
                    break;
                case GAM_INTERSTITIAL:
                    adapter = new GamAdShower(params);
                    break;
                case FACEBOOK_NATIVE_BANNER_AD:
                    adapter = new FacebookNativeBannerAdapter(params);
                    break;
                case ADCOLONY_BANNER:
                    adapter = new AdColonyBannerAdapter(params);
                    break;
                case ADCOLONY_INTERSTITIAL:
                    adapter = new AdColonyInterstitialAdapter(params);
                    break;
                case MESON_INTERSTITIAL:
                    adapter = new MesonInterstitialAdapter(params);
                    break;
                case MESON_BANNER:
                    adapter = new MesonBannerAdapter(params);
                    break;
                case MESON_REWARDED:
                    adapter = new MesonRewardedAdapter(params);
                    break;
                // These three labels fall through to one statement, so banner, interstitial and
                // rewarded Vungle ads all get a VungleAdHandler.
                case VUNGLE_BANNER:
                case VUNGLE_INTERSTITIAL:
                case VUNGLE_REWARDED_AD:
                    adapter = new VungleAdHandler(params);
                    break;
                case GAM_REWARDED_INTERSTITIAL_AD:
                    adapter = new AdMobRewardedInterstitialAdapter(params);
                    break;

                case AUTOMATTIC_BANNER:
                    adapter = new AutomatticBannerAdapter(params);
                    break;
                case AUTOMATTIC_REWARDED:
                    adapter = new AutomatticRewardedAdapter(params);
                    break;
                case CUSTOM_BANNER:
                    adapter = new CustomBannerAdapter(params);
                    break;
                case CUSTOM_INTERSTITIAL:
                    adapter = new CustomInterstitialAdapter(params);
                    break;
                case CUSTOM_REWARDED:
                    adapter = new CustomRewardedAdapter(params);
                    break;
                case XMEDIATOR_BANNER:
                    adapter = new XMediatorBannerAdapter(params);
                    break;

                case GRAVITE_BANNER:
                    adapter = new MediationVerifier(params);
                    break;
                case GRAVITE_INTERSTITIAL:
                    adapter = new GraviteInterstitialAdapter(params);
                    break;
                case GRAVITE_REWARDED:
                    adapter = new GraviteRewardedAdapter(params);
                    break;
                case YANDEX_BANNER:
                    // isNewSdk() is consulted on every call, choosing between the two banner
                    // adapters each time an adapter is built. The interstitial and rewarded cases
                    // below follow the same pattern.
                    adapter = DefaultHolder.ReflectionHelper.isNewSdk()
                            ? new YandexBannerAdapter2(params)
                            : new YandexBannerAdapter4(params);
                    break;
                case YANDEX_INTERSTITIAL:
                    adapter = DefaultHolder.ReflectionHelper.isNewSdk()
                            ? new YandexInterstitialMediation(params)
                            : new YandexInterstitialLegacyAdapter(params);
                    break;
                case YANDEX_REWARDED:
                    adapter = DefaultHolder.ReflectionHelper.isNewSdk()
                            ? new YandexRewardedNewAdapter(params)
                            : new YandexRewardedLegacyAdapter(params);
                    break;
                case MYTARGET_INTERSTITIAL:
                    adapter = new MyTargetInterstitialAdapter2(params);
                    break;
                case MYTARGET_REWARDED:
                    adapter = new MyTargetRewardedAdapter3(params);
                    break;
                case MYTARGET_BANNER:
                    adapter = new MyTargetBannerAdapter2(params);
                    break;
                case MYTARGET_NATIVE:
                    adapter = new MyTargetNativeAdapter(params);
                    break;
                // Formats without a case leave adapter null, so an unsupported format is returned
                // as null, not as an exception.
                default:
                    break;
            }
        } catch (Throwable e) {
            // The error is logged and swallowed; the method then returns whatever adapter holds,
            // which is null when the failure came from a constructor.
            Logger2.logError(e);
        }

        return adapter;
    }
}
