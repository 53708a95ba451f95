/*
 * Resolves the IronSource ad object for rewarded or interstitial ads according to the mediator.
 * Under MAX it takes the bid response and records it on the params. Under IronSource it reads the
 * adapter's demand-source map by reflection and stores it in sharedCache for later lookups. The
 * listener factory is chosen by whether the format is rewarded.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class IronSourceRewardedAdapter(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.MAX -> findMaxAd()
            AdSdk.IRONSOURCE -> findIronSourceAd()
            else -> adNetworkParams.adObject
        }
    }

    // Looks the ad up in IronSource's demand source map, which is read by reflection and cached
    fun findIronSourceAd(): Any? {
        // A cached map answers first, looked up by the bare instance id.
        sharedCache?.get(adNetworkParams.mediatorExtraData.instanceId)?.let {
            return it
        }
        val ad = adNetworkParams.adObject ?: return null
        val mediationAdapterInfo = ReflectiveSearch.findAdapterByProvider(ad, "IronSource", 4) ?: return null
        val isAdMap =
            ReflectionUtils.getFieldValueAtDepth(mediationAdapterInfo.getObject(), "mDemandSourceToISAd", 0, Map::class.java) as Map<String, Any?>?
                ?: return null

        sharedCache = isAdMap

        // For example, instance id 12345 gives the key IronSource_12345; if that entry is missing,
        // the original ad object is returned.
        val ironSourceKey: String = "IronSource_" + adNetworkParams.mediatorExtraData.instanceId

        return isAdMap[ironSourceKey] ?: adNetworkParams.adObject
    }

    fun findMaxAd(): Any? {
        val ad = MaxAdUtils.getBidResponse(adNetworkParams.adObject)
        if (ad != null) {
            // Both fields are overwritten on every call, so a missing bid response clears an
            // earlier loaded object and the method returns null.
            adNetworkParams.isFullscreen = true
            adNetworkParams.loadedObject = ad
        } else {
            adNetworkParams.isFullscreen = false
            adNetworkParams.loadedObject = null
        }
        return adNetworkParams.loadedObject
    }

    override fun createAdListener(): AdNetworkListener? {
        if (adNetworkParams.mediatorExtraData.adFormat == AdFormat.REWARDED) {
            return RewardedAdapterFactory().createPlayer(adNetworkParams)
        }
        return IronSourceInterstitialFactory().createAd(adNetworkParams)
    }

    override fun createDataHolder(): Nothing? = null

}
