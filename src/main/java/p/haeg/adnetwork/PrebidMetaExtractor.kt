package p.haeg.adnetwork

import p.haeg.w.ContentExtractor

import android.util.ArrayMap
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class PrebidMetaExtractor(
    private val adNetworkParams: AdNetworkParams,
) : AdBuilder {

    private var config: PrebidConfig? = null

    private val prebidKeys = listOf(
        "hb_cache_id_local",
        "hb_cache_id",
        "hb_uuid",
    )

    init {
        loadPrebidConfig()
    }

    override fun resolveBid(metaDataExtractor: AdDataSource<*>?): AdNetworkFactory3? {
        if (!isPrebidAvailable() || isPrebidNotSupported()) return null

        // Step 1: Look for prebid data in known keys
        val prebidMap = findPrebidData()
        // Extract prebid cache IDs and clean them
        val prebidIdMap = mutableMapOf<String, String>()
        for (key in prebidKeys) {
            val value = (prebidMap[key] as? String)?.removePrefix("Prebid_").orEmpty()
            if (value.isNotBlank()) {
                prebidIdMap[key] = value
            }
        }

        var gamPrebidUrl: String? = metaDataExtractor?.getData() as? String
        if (adNetworkParams.adResponse.adFormat == AdFormat.NATIVE) {
            // Step 2: Find the GAM prebid URL by searching various keys
            gamPrebidUrl = findPrebidCacheId(prebidIdMap)
        }

        // Step 3: Match the cache ID with a known prebid UUID if possible
        gamPrebidUrl?.let { url ->
            if (!url.contains("prebid", true)) {
                return null
            }
            prebidIdMap.values.forEach { prebidCacheId ->
                if (url.contains(prebidCacheId)) {
                    return createAdRenderer()
                }
            }
        }
        return null
    }

    private fun findPrebidData(): ArrayMap<*, *> {
        val adView = AdViewProvider.instance.createAdView(adNetworkParams)
        if (adView != null) {
            for (keyName in prebidKeys) {
                val map = getPrebidMap(adView, keyName)
                if (map != null && map.isNotEmpty()) {
                    return map
                }
            }
        }
        return ArrayMap<Any, Any>()
    }

    open fun isPrebidAvailable(): Boolean {
        return AdViewProvider.instance.createAdView(adNetworkParams) != null
    }

    private fun isPrebidNotSupported(): Boolean {
        return !AdSdkRegistry.instance.isAdFormatSupported(AdSdk.PREBID, adNetworkParams.adResponse.adFormat)
    }

    private fun loadPrebidConfig() {
        config = (
            AdSdkRegistry.instance.getAdObject(
                adNetworkParams.adResponse.sdk,
                adNetworkParams.adResponse.adFormat,
            ) as? PlayerConfigProvider
            )?.configSource
    }

    /**
     * Looks up the GAM prebid URL, first under the keys found in the prebid data, then under the remaining prebid keys.
     */
    private fun findPrebidCacheId(prebidIdMap: Map<String, String>): String? {
        prebidIdMap.keys.forEach { key ->
            val extractedId = getGamPrebidUrl(key)
            if (!extractedId.isNullOrBlank()) return extractedId
        }
        prebidKeys.filter { !prebidIdMap.containsKey(it) }.forEach { key ->
            val extractedId = getGamPrebidUrl(key)
            if (!extractedId.isNullOrBlank()) return extractedId
        }
        return null
    }

    /**
     * Extracts a map from an object using a specified key, such as a cache ID.
     */
    private fun getPrebidMap(prebidData: Any, key: String): ArrayMap<*, *>? {
        try {
            val uncacheable = ContentExtractor.findFirst(
                AdObjectType.UNCACHEABLE,
                prebidData,
                key,
                config?.webViewDetails?.md,
            )
            val parent = uncacheable?.parent
            return if (parent is ArrayMap<*, *>) parent else null
        } catch (error: Exception) {
            Logger2.logError(error)
        }
        return null
    }

    /**
     * Extracts a GAM prebid URL by searching for fields that match a specific key.
     * This can help identify the cache ID used by GAM for Prebid.
     */
    private fun getGamPrebidUrl(key: String): String? =
        ContentExtractor.getStringOrEmpty(
            AdObjectType.GAM_PREBID_NATIVE_STRING,
            adNetworkParams.adData,
            key,
            null,
            config?.adData?.md,
        ).firstOrNull { it.`object`.toString().startsWith("http") }?.`object`?.toString()

    private fun createAdRenderer(): AdNetworkFactory3? {
        return when (adNetworkParams.adResponse.adFormat) {
            AdFormat.BANNER -> {
                BidderAdapterFactory2("")
            }

            AdFormat.INTERSTITIAL -> {
                InterstitialBidderAdapterFactory("")
            }

            AdFormat.REWARDED -> {
                BidderAdapterFactory("")
            }

            AdFormat.NATIVE -> {
                NativeBidAd(NativeBidAdHelper(), "")
            }

            else -> {
                null
            }
        }
    }
}
