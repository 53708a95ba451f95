package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class IronSourceRewardedAdapter(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun resolveAd(): Any? {
        return when (adNetworkParams.config.sdk) {
            AdSdk.MAX -> findMaxAd()
            AdSdk.IRONSOURCE -> findIronSourceAd()
            else -> adNetworkParams.adObject
        }
    }

    // Looks the ad up in IronSource's demand source map, which is read by reflection and cached
    fun findIronSourceAd(): Any? {
        getCache()?.get(adNetworkParams.config.key)?.let {
            return it
        }
        val ad = adNetworkParams.adObject ?: return null
        val mediationAdapterInfo = findAdapterByProvider(ad, "IronSource", 4) ?: return null
        val isAdMap =
            findField(mediationAdapterInfo.adAdapter, "mDemandSourceToISAd", 0, Map::class.java) as MutableMap<String, Any>?
                ?: return null

        putCache(isAdMap)

        val ironSourceKey: String = "IronSource_" + adNetworkParams.config.key

        return isAdMap[ironSourceKey] ?: adNetworkParams.adObject
    }

    fun findMaxAd(): Any? {
        val ad = MaxAdUtils.getBidResponse(adNetworkParams.adObject)
        if (ad != null) {
            adNetworkParams.isReady = true
            adNetworkParams.adObject = ad
        } else {
            adNetworkParams.isReady = false
            adNetworkParams.adObject = null
        }
        return adNetworkParams.adObject
    }

    override fun createHandler(): AdNetworkListener {
        return IronSourceInterstitialFactory().create(adNetworkParams)
    }

    override fun loadNothing(): Void? = null

}
