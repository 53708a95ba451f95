/*
 * Picks the ad listener for a mediated ad, first by format and then by mediator SDK. GAM banner,
 * interstitial and rewarded ads are resolved from a banner data holder that is built from the GAM
 * registry object and filled from the ad object. AdMob and MAX ads are built only when the adapter
 * name matches a name from the registry's player config, and Prebid ads get Prebid-specific
 * adapters. Native ads take the separate createNativeAd path, which returns a config holder
 * instead of a listener. A mediator with no branch goes through onUnsupportedFormat and yields
 * null.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

import java.lang.ref.WeakReference

object MediationAdFactory {

    /**
     * Returns null for any format other than banner, interstitial and rewarded, and also whenever
     * the chosen builder declines.
     */
    fun createAdForFormat(
        adFormat: AdFormat,
        adNetworkParams: AdNetworkParams
    ): AdNetworkListener? {
        val mediatorExtraData = adNetworkParams.mediatorExtraData
        val network = when (adFormat) {
            AdFormat.BANNER -> createBannerAd(mediatorExtraData.mediatorSdk, adNetworkParams)
            AdFormat.INTERSTITIAL -> createInterstitialAd(mediatorExtraData.mediatorSdk, adNetworkParams)
            AdFormat.REWARDED -> createRewardedAd(mediatorExtraData.mediatorSdk, adNetworkParams)
            else -> null
        }
        // Once a listener exists, its own adSdk is written into its mediator data as the network
        // SDK, so later readers of the params see the network that was actually built. A null
        // result leaves the data untouched.
        network?.adNetworkParams?.mediatorExtraData?.setNetworkSdk(network.adSdk)
        return network
    }

    /**
     * For GAM the result is null when no builder returns a bid or the bid yields no network.
     */
    fun createBannerAd(
        mediationSdk: AdSdk,
        adNetworkParams: AdNetworkParams
    ): AdNetworkListener? {
        return when (mediationSdk) {
            AdSdk.GAM -> {
                // The request always reads the GAM registry object for the mediator's ad format,
                // and it is filled from the ad object before any builder sees it.
                val bannerRequest = createAdRequest(AdObjectType.GAM_BANNER_JSON, adNetworkParams)
                // the first builder that recognises the request decides the ad network
                listOf(
                    ImageBannerFactory(adNetworkParams),
                    PrebidMetaExtractor(adNetworkParams),
                    AnalyticsSession(adNetworkParams)
                ).firstNotNullOfOrNull { builder ->
                    builder.resolveBid(bannerRequest)
                }?.createAdNetwork(adNetworkParams)
            }

            AdSdk.ADMOB -> {
                // AdMob banners are built only when the adapter name passes the check, and they
                // are given the AdMob MRAID WebView reference id.
                if (isAdapterAvailable(adNetworkParams.adapterName, mediationSdk, AdFormat.BANNER)) {
                    MraidBannerAd(
                        adNetworkParams, PrebidMediationRefIdParams(
                            webView = AdObjectType.PREBID_ADMOB_BANNER_MRAID_WEBVIEW
                        )
                    )
                } else {
                    null
                }
            }

            AdSdk.MAX -> {
                if (isAdapterAvailable(adNetworkParams.adapterName, mediationSdk, AdFormat.BANNER)) {
                    // The network SDK read here is whatever the mediator data held before this
                    // call, because createAdForFormat overwrites it with the built listener's SDK
                    // afterwards. Amazon gets its own banner adapter, and every other network gets
                    // the MAX MRAID banner.
                    when (adNetworkParams.mediatorExtraData.networkSdk) {
                        AdSdk.AMAZON -> {
                            AmazonBannerAdapter(adNetworkParams = adNetworkParams)
                        }
                        else -> {
                            MraidBannerAd(
                                adNetworkParams, PrebidMediationRefIdParams(
                                    webView = AdObjectType.PREBID_MAX_BANNER_MRAID_WEBVIEW
                                )
                            )
                        }
                    }
                } else {
                    null
                }
            }

            // Prebid mediated and rendered the banner itself: its bid is read from the Prebid response the view holds
            AdSdk.PREBID -> PrebidBannerAdapter2(adNetworkParams.apply { adDataSource = ParallelAdState(this) })

            else -> {
                onUnsupportedFormat(AdFormat.BANNER)
                null
            }
        }
    }

    /**
     * Uses the same mediator dispatch as banners, but a GAM interstitial is resolved only by the
     * Prebid metadata extractor. AdMob and MAX share one presenter factory once their adapter name
     * passes the check.
     */
    fun createInterstitialAd(
        mediationSdk: AdSdk,
        adNetworkParams: AdNetworkParams
    ): AdNetworkListener? {
        return when (mediationSdk) {
            AdSdk.GAM -> {
                val bidRequest =
                    createAdRequest(AdObjectType.GAM_INTERSTITIAL_JSON, adNetworkParams)
                PrebidMetaExtractor(adNetworkParams).resolveBid(bidRequest)
                    ?.createAdNetwork(adNetworkParams)
            }

            AdSdk.ADMOB -> {
                if (isAdapterAvailable(
                        adNetworkParams.adapterName,
                        mediationSdk,
                        AdFormat.INTERSTITIAL
                    )
                ) {
                    AdPresenterFactory().createAdPresenter(adNetworkParams)
                } else {
                    null
                }
            }

            AdSdk.MAX -> {
                if (isAdapterAvailable(
                        adNetworkParams.adapterName,
                        mediationSdk,
                        AdFormat.INTERSTITIAL
                    )
                ) {
                    AdPresenterFactory().createAdPresenter(adNetworkParams)
                } else {
                    null
                }
            }

            // Prebid mediated and rendered the ad itself
            AdSdk.PREBID -> ParallelAdFactory().createAdapter(adNetworkParams)

            else -> {
                onUnsupportedFormat(AdFormat.INTERSTITIAL)
                null
            }
        }
    }

    /**
     * Rewarded ads on AdMob and MAX are VAST ads given three mediator-specific reference ids, one
     * each for the WebView, Android dialog and ExoPlayer objects.
     */
    fun createRewardedAd(
        mediationSdk: AdSdk,
        adNetworkParams: AdNetworkParams
    ): AdNetworkListener? {
        return when (mediationSdk) {
            AdSdk.GAM -> {
                val rewardedRequest = createAdRequest(AdObjectType.GAM_REWARDED_JSON, adNetworkParams)
                PrebidMetaExtractor(adNetworkParams).resolveBid(rewardedRequest)?.createAdNetwork(adNetworkParams)
            }

            AdSdk.ADMOB -> {
                if (isAdapterAvailable(adNetworkParams.adapterName, mediationSdk, AdFormat.REWARDED)) {
                    VastRewardedAd(
                        adNetworkParams,
                        PrebidMediationRefIdParams(
                            webView = AdObjectType.PREBID_ADMOB_REWARDED_VAST_WEBVIEW,
                            androidDialog = AdObjectType.PREBID_ADMOB_REWARDED_VAST_DIALOG,
                            exoPlayer = AdObjectType.PREBID_ADMOB_REWARDED_VAST_EXOPLAYER
                        )
                    )
                } else {
                    null
                }
            }

            AdSdk.MAX -> {
                if (isAdapterAvailable(adNetworkParams.adapterName, mediationSdk, AdFormat.REWARDED)) {
                    VastRewardedAd(
                        adNetworkParams,
                        PrebidMediationRefIdParams(
                            webView = AdObjectType.PREBID_MAX_REWARDED_VAST_WEBVIEW,
                            androidDialog = AdObjectType.PREBID_MAX_REWARDED_VAST_DIALOG,
                            exoPlayer = AdObjectType.PREBID_MAX_REWARDED_VAST_EXOPLAYER
                        )
                    )
                } else {
                    null
                }
            }

            // Prebid-mediated rewarded ads go straight to the VAST WebView adapter, with no
            // adapter-name check.
            AdSdk.PREBID -> PrebidRewardedVastWebViewAdapter(adNetworkParams)

            else -> {
                onUnsupportedFormat(AdFormat.REWARDED)
                null
            }
        }
    }

    /**
     * Returns null at once when there is no in-app bidding object, whatever the mediator.
     */
    fun createNativeAd(
        mediatorExtraData: AdResponseData,
        ad: Any?,
        inAppBidding: InAppBidding?,
        adapterName: String?,
        nativeFormatClass: AdType2
    ): AdNetworkConfigHolder? {

        if (inAppBidding == null) return null

        return when (mediatorExtraData.mediatorSdk) {
            AdSdk.GAM -> {
                // GAM native params are built once here and the extractor is called with no
                // request. Only a NativeBidAd result that has a renderer yields a config holder.
                val adNetworkParams = buildAdNetworkParams(mediatorExtraData, ad, inAppBidding)
                (PrebidMetaExtractor(adNetworkParams).resolveBid(null) as? NativeBidAd)?.let { nativeBidAd ->
                    nativeBidAd.renderer
                        ?.createBidder(ad, inAppBidding, mediatorExtraData, nativeFormatClass, nativeBidAd.formatClass)
                }
            }

            AdSdk.ADMOB -> {
                if (isAdapterAvailable(
                        adapterName,
                        mediatorExtraData.mediatorSdk,
                        AdFormat.NATIVE
                    )
                ) {
                    // The AdMob and MAX branches differ only in the native UUID reference id, and
                    // each builds fresh params for the native builder.
                    AdNetworkConfigHolder(
                        GoogleNativeDataExtractor(),
                        NativeAdBuilder(
                            inAppBidding,
                            null,
                            PrebidNativeAdParams(
                                buildAdNetworkParams(mediatorExtraData, ad, inAppBidding),
                                AdObjectType.PREBID_ADMOB_NATIVE_STRING_UUID
                            ),
                            mediatorExtraData,
                            nativeFormatClass,
                            null
                        )
                    )
                } else {
                    null
                }
            }

            AdSdk.MAX -> {
                if (isAdapterAvailable(
                        adapterName,
                        mediatorExtraData.mediatorSdk,
                        AdFormat.NATIVE
                    )
                ) {
                    AdNetworkConfigHolder(
                        GoogleNativeDataExtractor(),
                        NativeAdBuilder(
                            inAppBidding,
                            null,
                            PrebidNativeAdParams(
                                buildAdNetworkParams(mediatorExtraData, ad, inAppBidding),
                                AdObjectType.PREBID_MAX_NATIVE_STRING_UUID
                            ),
                            mediatorExtraData,
                            nativeFormatClass,
                            null
                        )
                    )
                } else {
                    null
                }
            }

            else -> {
                onUnsupportedFormat(AdFormat.NATIVE)
                null
            }
        }
    }

    /**
     * Every call makes a new event listener and a new event bus on a fresh background scope, so
     * params built twice never share events.
     */
    fun buildAdNetworkParams(
        mediatorExtraData: AdResponseData,
        ad: Any?,
        inAppBidding: InAppBidding?
    ) = AdNetworkParams(
        eventsBridge = AdEventListener(),
        mediatorExtraData = mediatorExtraData,
        adView = ad,
        eventBus = EventBus2(CoroutineScopeHolder.createBackgroundScope()),
        inAppBidding = inAppBidding
    )

    /**
     * True only when the adapter name is non-null, the registry object for this mediator and
     * format provides a config source, and the adapter name contains one of its names as a
     * substring. For example, a configured name "Prebid" matches "PrebidAdapterV2". A null name, a
     * missing config or an empty name list gives false.
     */
    fun isAdapterAvailable(
        adapterName: String?,
        mediationSdk: AdSdk,
        adFormat: AdFormat
    ) = adapterName?.let {
        AdSdkRegistry.getInstance().getAdObject(
            mediationSdk,
            adFormat
        ).let { serviceAd ->
            (serviceAd as? PlayerConfigProvider)
        }?.getConfigSource()?.names?.any {
            adapterName.contains(it)
        }
    } ?: false

    fun onUnsupportedFormat(adFormat: AdFormat) {
    }

    /**
     * Always queries the GAM registry object for the mediator's ad format, even when another
     * mediator is set. If that object is not an AdConfigBase, the holder gets null.
     */
    fun createAdRequest(
        refId: AdObjectType,
        adNetworkParams: AdNetworkParams
    ) =
        BannerDataHolder(
            AdSdkRegistry.getInstance()
                .getAdObject(
                    AdSdk.GAM,
                    adNetworkParams.mediatorExtraData.adFormat
                ) as? AdConfigBase,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adFormat,
            refId
        ).apply {
            // The ad object is held weakly, so the request does not keep the ad alive once nothing
            // else references it.
            fetchData(WeakReference(adNetworkParams.adObject))
        }
}
