package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.ads.mediation.mintegral.mediation.MintegralInterstitialAd
import com.ironsource.mediationsdk.AbstractAdapter
import com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler

/**
 * Resolves the Mintegral interstitial ad object for the mediator that loaded it.
 */
class InterstitialAdObjectFinder(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun createAdapter(): InterstitialFallbackAdapter {
        return InterstitialFallbackAdapter(adNetworkParams)
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> getMintegralInterstitialHandler()
            AdSdk.MESON -> getMintegralBidHandler()
            AdSdk.ADMOB, AdSdk.GAM -> getMintegralAdmobObject()
            AdSdk.IRONSOURCE -> getIronSourceObject()
            else -> adNetworkParams.adObject
        }
    }

    fun getIronSourceObject(): Any? {
        return cachedObjects?.get(adNetworkParams.mediatorExtraData.placementId) ?: if (ClassAvailability.isClassAvailable(
                "com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler"
            )
        ) {
            adNetworkParams.adObject?.let { adObject ->
                ReflectiveSearch.findAdapter(
                    adObject,
                    "Mintegral",
                    4
                )?.let { adapter ->
                    // Falls back to the rewarded listener map when no interstitial handler resolves
                    ReflectionUtils.getFieldValue<Map<*, *>>(
                        adapter.getObject(),
                        "mInterstitialPlacementIdToHandler",
                        4
                    )?.let { map ->
                        map.ifEmpty { null }?.let { cacheFirstAdObject(it) } ?: getRewardedListenerMap(adapter)
                    } ?: getRewardedListenerMap(adapter)
                }
            }
        } else {
            adNetworkParams.adObject
        }
    }

    fun getRewardedListenerMap(adapter: AdNetworkAdapter<AbstractAdapter>): Any? {
        return ReflectionUtils.getFieldValue<Map<*, *>>(
            adapter.getObject(),
            "mRewardedVideoPlacementIdToSmashListener",
            0
        )?.let { map ->
            cacheFirstAdObject(map)
        }
    }

    fun getMintegralInterstitialHandler(): Any? {
        return if (ClassAvailability.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler")) {
            ReflectiveSearch.findInstanceCached(
                AdObjectType.MINTEGRAL_INTERSTITIAL_VIDEO_HANDLER,
                MBInterstitialVideoHandler::class.java,
                adNetworkParams.adObject,
                (AdSdkRegistry.getInstance()
                    .getAdObject(AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL) as InterstitialConfig).maxAdViewConfig.md
            )
        } else {
            null
        }
    }

    fun getMintegralBidHandler(): Any? {
        return if (ClassAvailability.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler")) {
            ReflectiveSearch.findByClass(
                MBBidInterstitialVideoHandler::class.java,
                adNetworkParams.adObject,
                3
            )
        } else {
            null
        }
    }

    fun getMintegralAdmobObject(): Any? {
        return if (ClassAvailability.isClassAvailable("com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative")) {
            ReflectiveSearch.findInstanceCached(
                AdObjectType.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT,
                MBridgeCustomAdapterInterstitialVideoNative::class.java,
                adNetworkParams.adObject,
                6
            )
        } else if (ClassAvailability.isClassAvailable("com.google.ads.mediation.mintegral.mediation.MintegralInterstitialAd")) {
            ReflectiveSearch.findInstanceCached(
                AdObjectType.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT,
                MintegralInterstitialAd::class.java,
                adNetworkParams.adObject,
                9
            )
        } else {
            null
        }
    }

    override fun loadNothing(): Nothing? {
        return null
    }

    fun cacheFirstAdObject(dataMap: Map<*, *>): Any? {
        return dataMap.values.firstOrNull()?.let { mintegralInterstitialAd ->
            adNetworkParams.mediatorExtraData.placementId?.let { placementId ->
                cachedObjects = mutableMapOf(
                    placementId to mintegralInterstitialAd
                )
            } ?: return@let null
            mintegralInterstitialAd
        } ?: adNetworkParams.adObject
    }
}
