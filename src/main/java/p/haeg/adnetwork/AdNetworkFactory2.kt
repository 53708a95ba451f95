/*
 * Turns the params of a mediated ad into the provider that builds its listener and data holder.
 * create switches first on the winning network, then on the ad's format. It returns null for any
 * network and format pair it does not list. The two nested providers both hand back the params' ad
 * object as they get it. One picks its listener from the in-app bidding factories. The other calls
 * a handler function given when it is created.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Picks the ad-object provider for the network that won a mediated ad (AbstractAdHandler.requestWithRetry): by the
 * winning network (AdResponseData.networkSdk) and the ad's format. An ad won through in-app bidding (Prebid, Amazon) is
 * provided by MediationAdFactory, a Nimbus one by InAppBidAdapterFactory.
 */
object AdNetworkFactory2 {

    /**
     * Java callers can call this as a static method. They can also call it through INSTANCE.
     */
    @JvmStatic
    fun create(params: AdNetworkParams): AbstractAdAdapter? {
        val format = params.mediatorExtraData.adFormat
        // The choice rests on networkSdk, the network that won, not on the mediator. A network
        // absent from this list reaches else and gives null.
        return when (params.mediatorExtraData.networkSdk) {
            AdSdk.ADMOB -> when (format) {
                AdFormat.BANNER -> AdMobNativeAdapter(params)
                AdFormat.INTERSTITIAL -> AdMobInterstitialParams(params)
                AdFormat.REWARDED -> RewardedAdObjectProvider2(params)
                AdFormat.REWARDED_INTERSTITIAL -> AdItselfProvider(params) { RewardedInterstitialAdHandler(it) }
                // Only native builds its data holder here. It pairs the Google native extractor
                // with a wrapper of the ADMOB_NATIVE_JSON type. The GAM branch does the same with
                // GAM_NATIVE_JSON.
                AdFormat.NATIVE -> NativeAdNetworkParams(params, AdNetworkConfigHolder(GoogleNativeDataExtractor(), NativeAdWrapper2(AdSdk.ADMOB, params.mediatorExtraData, ReflectionIds(AdObjectType.ADMOB_NATIVE_JSON))))
                else -> null
            }

            AdSdk.GAM -> when (format) {
                AdFormat.BANNER -> GamBannerParams(params)
                AdFormat.INTERSTITIAL -> GamInterstitialAdapter(params)
                AdFormat.REWARDED -> RewardedAdNetworkAdapter(params)
                AdFormat.REWARDED_INTERSTITIAL -> AdItselfProvider(params) { RewardedInterstitialAdapter(it) }
                AdFormat.NATIVE -> NativeAdNetworkParams(params, AdNetworkConfigHolder(GoogleNativeDataExtractor(), NativeAdWrapper2(AdSdk.GAM, params.mediatorExtraData, ReflectionIds(AdObjectType.GAM_NATIVE_JSON))))
                else -> null
            }

            // All three bidders share one provider, which looks at networkSdk again to pick its
            // listener.
            AdSdk.PREBID, AdSdk.AMAZON, AdSdk.NIMBUS -> InAppBidProvider(params, format)
            AdSdk.APPLOVIN -> when (format) {
                AdFormat.INTERSTITIAL -> InterstitialAdObjectProvider(params)
                AdFormat.REWARDED -> ApplovinRewardedAdNetwork(params)
                else -> null
            }

            // Only the Unity banner is verified as it is. Every other Unity format, native
            // included, goes to MaxAdapter. For example, a Unity interstitial gives a MaxAdapter.
            AdSdk.UNITY -> if (format == AdFormat.BANNER) AdItselfProvider(params) {
                // The as? cast passes a null config to UnityBannerAd when the registry holds
                // another type. The IronSource and InMobi banners do the same.
                BannerDataVerifier(it, AdSdk.UNITY, { ad, data -> UnityBannerAd(ad, data, AdSdkRegistry.getInstance().getAdObject(AdSdk.UNITY, AdFormat.BANNER) as? BannerConfig4) })
            } else MaxAdapter(params)
            AdSdk.IRONSOURCE -> when (format) {
                AdFormat.BANNER -> AdItselfProvider(params) {
                    BannerDataVerifier(it, AdSdk.IRONSOURCE, { ad, data -> IronSourceBannerAdapter(ad, data, AdSdkRegistry.getInstance().getAdObject(AdSdk.IRONSOURCE, AdFormat.BANNER) as? IronSourceBannerConfig) })
                }
                // IronSource interstitials and rewarded ads share one adapter.
                AdFormat.INTERSTITIAL, AdFormat.REWARDED -> IronSourceRewardedAdapter(params)
                else -> null
            }

            AdSdk.INMOBI -> when (format) {
                AdFormat.BANNER -> AdItselfProvider(params) {
                    BannerDataVerifier(it, AdSdk.INMOBI, { ad, data -> InMobiBannerWrapper(ad, data, AdSdkRegistry.getInstance().getAdObject(AdSdk.INMOBI, AdFormat.BANNER) as? BannerAdConfig2) })
                }
                AdFormat.INTERSTITIAL -> AdObjectResolver(params)
                AdFormat.REWARDED -> InMobiRewardedWrapper(params)
                else -> null
            }

            AdSdk.MOLOCO -> when (format) {
                AdFormat.INTERSTITIAL -> AdObjectResolver2(params)
                AdFormat.REWARDED -> MolocoRewardedAdapter(params)
                else -> null
            }

            AdSdk.BID_MACHINE -> when (format) {
                AdFormat.BANNER -> BannerAdNetwork(params)
                AdFormat.INTERSTITIAL -> IronSourceInterstitialAdapter(params)
                AdFormat.REWARDED -> BidMachineRewardedAdapter(params)
                else -> null
            }
            AdSdk.PANGLE -> when (format) {
                AdFormat.BANNER -> BannerAdSource(params)
                AdFormat.INTERSTITIAL -> InterstitialAdResolver(params)
                AdFormat.REWARDED -> PangleRewardedAdapter2(params)
                AdFormat.NATIVE -> PangleNativeAdAdapter(params)
                else -> null
            }

            AdSdk.BIGO_ADS -> when (format) {
                AdFormat.INTERSTITIAL -> BigoInterstitialAdapter(params)
                AdFormat.REWARDED -> BigoRewardedAdapter(params)
                else -> null
            }

            AdSdk.CHARTBOOST -> when (format) {
                AdFormat.BANNER -> ChartboostBannerAdapter(params)
                AdFormat.REWARDED -> ChartboostRewardedAdapter(params)
                else -> null
            }

            AdSdk.FACEBOOK -> when (format) {
                AdFormat.BANNER -> AdItselfProvider(params) {
                    // This is the only banner verifier here given a second function. That function
                    // reads responseJson back from the handler built by the first, and it casts to
                    // FacebookBannerHandler on that basis.
                    BannerDataVerifier(it, AdSdk.FACEBOOK, { ad, data -> FacebookBannerHandler(ad, data) }) { handler -> (handler as FacebookBannerHandler).responseJson }
                }
                AdFormat.INTERSTITIAL -> FacebookInterstitialAdapter(params)
                AdFormat.REWARDED -> FacebookRewardedWrapper(params)
                else -> null
            }

            AdSdk.MINTEGRAL -> when (format) {
                AdFormat.BANNER -> AdItselfProvider(params) {
                    // This is a hard cast, unlike the as? of the other banner branches. The lambda
                    // throws when called if the registry holds no BannerHandler for the Mintegral
                    // banner.
                    BannerDataVerifier(it, AdSdk.MINTEGRAL, { ad, data -> MintegralBannerAdapter2(ad, data, AdSdkRegistry.getInstance().getAdObject(AdSdk.MINTEGRAL, AdFormat.BANNER) as BannerHandler) })
                }
                AdFormat.INTERSTITIAL -> InterstitialAdObjectFinder(params)
                else -> null
            }
            AdSdk.VUNGLE -> when (format) {
                AdFormat.BANNER -> AdItselfProvider(params) { VungleBannerAdapter(it) }
                AdFormat.INTERSTITIAL -> InterstitialParamsFetcher(params)
                AdFormat.REWARDED -> RewardedAdObjectProvider(params)
                AdFormat.NATIVE -> VungleNativeAdapter(params)
                else -> null
            }

            AdSdk.MYTARGET -> when (format) {
                AdFormat.BANNER -> MyTargetBannerAdapter(params)
                AdFormat.INTERSTITIAL -> MyTargetInterstitialAdapter(params)
                AdFormat.REWARDED -> MyTargetRewardedAdapter(params)
                AdFormat.NATIVE -> MyTargetNativeAdapter2(params)
                else -> null
            }

            // Fyber is handled only for interstitial and rewarded, which share one provider.
            // Banner and native give null.
            AdSdk.FYBER -> if (format == AdFormat.INTERSTITIAL || format == AdFormat.REWARDED) FyberAdObjectProvider(params) else null

            AdSdk.YANDEX -> when (format) {
                AdFormat.BANNER -> YandexBannerAdapter(params)
                AdFormat.INTERSTITIAL -> YandexInterstitialObjectProvider(params)
                AdFormat.REWARDED -> RewardedNetworkHandler(params)
                else -> null
            }

            else -> null
        }
    }

    /** The provider of an ad won through in-app bidding: its listener and native data come from the bid. */
    class InAppBidProvider(override val adNetworkParams: AdNetworkParams, private val format: AdFormat) :
        AbstractAdAdapter() {

        override fun resolveAdObject(): Any? = adNetworkParams.adObject

        /**
         * Nimbus takes its listener from InAppBidAdapterFactory. Prebid and Amazon take theirs
         * from MediationAdFactory by the format given at construction.
         */
        override fun createAdListener(): AdNetworkListener? =
            if (adNetworkParams.mediatorExtraData.networkSdk == AdSdk.NIMBUS) {
                InAppBidAdapterFactory().createAdNetwork(adNetworkParams)
            } else {
                MediationAdFactory.createAdForFormat(format, adNetworkParams)
            }

        /**
         * Only a native bid gets a data holder, built from the mediator data, the ad object, the
         * bidding data and the adapter name. Other formats get none.
         */
        override fun createDataHolder(): AdNetworkConfigHolder? =
            if (format == AdFormat.NATIVE) {
                MediationAdFactory.createNativeAd(
                    adNetworkParams.mediatorExtraData,
                    adNetworkParams.adObject,
                    adNetworkParams.inAppBidding,
                    adNetworkParams.adapterName,
                    AdType2.NATIVE_AD
                )
            } else {
                null
            }
    }

    /** The provider of an ad verified as it is (a Google rewarded interstitial, a network's own banner): by its network's handler. */
    class AdItselfProvider(override val adNetworkParams: AdNetworkParams, private val handler: (AdNetworkParams) -> AdNetworkListener) :
        AbstractAdAdapter() {

        override fun resolveAdObject(): Any? = adNetworkParams.adObject

        /**
         * Each call runs the handler again, so each call builds a new listener.
         */
        override fun createAdListener(): AdNetworkListener = handler(adNetworkParams)

        /**
         * Ads verified as they are carry no native data holder.
         */
        override fun createDataHolder(): AdNetworkConfigHolder? = null
    }
}
