package p.haeg.adnetwork

import com.appharbr.sdk.configuration.TimeLimitConfig
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class AdTimeLimits {
    /**
     * Timeouts per ad network,
     * Sourced from SDK configuration, in seconds
     */
    var interstitialTimeouts: Map<AdSdk, Int>? = null
        private set

    /**
     * Timeouts per ad network,
     * Sourced from SDK configuration, in seconds
     */
    var rewardedTimeouts: Map<AdSdk, Int>? = null
        private set

    init {
        loadTimeouts()
    }

    fun loadTimeouts() {
        interstitialTimeouts = resolveTimeouts(
            AdFormat.INTERSTITIAL,
            "tli",
            getInterstitialSdkList()
        )
        rewardedTimeouts = resolveTimeouts(
            AdFormat.REWARDED,
            "tlr",
            getRewardedSdkList()
        )
    }

    private fun resolveTimeouts(
        adFormat: AdFormat,
        sdkKey: String,
        defaultAdSdkList: List<AdSdk>
    ): Map<AdSdk, Int> {
        val timeLimitConfigs = AppHarbrManager.getConfiguration()?.timeLimitConfigs
            ?.takeIf { it.isNotEmpty() && it.containsKey(adFormat) }
        val sdkTimeout = if (timeLimitConfigs != null) {
            timeLimitConfigs[adFormat]?.getTimeLimitInSeconds()
        } else {
            // If not found, parse from rawJson from SDK configs
            parseTimeLimitConfig(adFormat, sdkKey, MediationHub.blockListConfig.sdkConfigJson)
                ?.getTimeLimitInSeconds()
        }

        return buildTimeoutMap(sdkTimeout, defaultAdSdkList)
    }

    private fun buildTimeoutMap(
        originalMap: Map<Int, List<AdSdk>>?,
        defaultAdSdkList: List<AdSdk>
    ): Map<AdSdk, Int> {
        val resultMap = mutableMapOf<AdSdk, Int>()
        if (originalMap == null) return resultMap

        // add first the items that come with no sdk list (apply to all) to have them overridden later
        originalMap.forEach { (timeout, sdkList) ->
            if (sdkList.isEmpty()) {
                defaultAdSdkList.forEach { adSdk ->
                    resultMap[adSdk] = timeout
                }
            }
        }
        originalMap.forEach { (timeout, sdkList) ->
            if (sdkList.isNotEmpty()) {
                sdkList.forEach { adSdk ->
                    resultMap[adSdk] = timeout
                }
            }
        }

        return resultMap
    }

    private fun parseTimeLimitConfig(
        adFormat: AdFormat,
        configKey: String,
        sdkConfig: JSONObject?
    ): TimeLimitConfig? {
        // Retrieve the object under the specified configKey (e.g., "tli" or "tlr")
        val itemConfig = sdkConfig?.optJSONObject(configKey)?.takeIf {
            it.optBoolean("e", false)
        }
        return itemConfig?.let { configObj ->
            val timeLimitConfig = TimeLimitConfig(adFormat)
            configObj.optJSONArray("tl")?.let { timeLimitsArray ->
                for (i in 0 until timeLimitsArray.length()) {
                    val timeLimitObj = timeLimitsArray.optJSONObject(i) ?: continue

                    val duration = timeLimitObj.optInt("t", 0)
                    val adNetworkArray = timeLimitObj.optJSONArray("n")

                    val adNetworkIds = adNetworkArray?.let { networkIdArray ->
                        IntArray(networkIdArray.length()) { index ->
                            networkIdArray.optInt(index, -1)
                        }.filter { it != -1 }.toIntArray()
                    } ?: intArrayOf()


                    val adNetworks = AdSdk.valueFrom(adNetworkIds)

                    timeLimitConfig.appendConfig(duration, adNetworks)
                }
            }

            timeLimitConfig
        }
    }

    /**
     * Determines whether the application should cap the loading of ads based on configuration.
     * @return true if the application should cap loading, false otherwise
     */
    fun isFormatRestricted(adFormat: AdFormat?): Boolean {
        // restricted while there is no configuration or while idle
        if (AppHarbrManager.getConfiguration() == null || AppHarbrManager.isIdle()) {
            return true
        }

        val formats = AppHarbrManager.getConfiguration()?.adFormats

        // restricted unless the configured formats include this format
        return ClassAvailability.isAdFormatIncluded(
            formats,
            adFormat
        ).not()
    }

    /**
     * Determines whether the specified ad format is enabled in the configuration.
     *
     * @param adFormat the format of the ad (e.g., INTERSTITIAL, REWARDED)
     * @return true if the specified ad format is enabled, false otherwise
     */
    private fun isFormatEnabled(adFormat: AdFormat) = when (adFormat) {
        AdFormat.INTERSTITIAL -> MediationHub.blockListConfig.isInterstitialLimitOn

        AdFormat.REWARDED -> MediationHub.blockListConfig.isRewardedLimitOn

        else -> false
    }

    /**
     * Determines if the specified ad network is not blocked for the provided ad format.
     * @param adFormat The format of the ad (e.g., INTERSTITIAL, REWARDED)
     * @param adNetwork The ad network to check
     * @return true if the ad network is not blocked for the specified ad format, false otherwise
     */
    fun isNetworkAllowed(adFormat: AdFormat, adNetwork: AdSdk): Boolean = when (adFormat) {
        AdFormat.INTERSTITIAL ->
            adNetwork !in MediationHub.blockListConfig.blockedInterstitialNetworks

        AdFormat.REWARDED ->
            adNetwork !in MediationHub.blockListConfig.blockedRewardedNetworks

        else -> false
    }

    /**
     * Determines whether the specified ad network has a timeout configuration for the given ad format.
     * @param adFormat The format of the ad (e.g., INTERSTITIAL, REWARDED)
     * @param adNetwork The ad network to check for timeout configuration
     * @return true if the ad network has a non-zero timeout configuration for the specified ad format,
     *         false otherwise
     */
    fun hasTimeoutForNetwork(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        val timeoutMap = when (adFormat) {
            AdFormat.INTERSTITIAL -> interstitialTimeouts
            AdFormat.REWARDED -> rewardedTimeouts
            else -> return false
        }

        val timeout = timeoutMap?.get(adNetwork) ?: 0
        return timeout > 0
    }

    /**
     * Determines if the ad can be shown based on timeout configuration and capping status.
     * @param adFormat The format of the ad (e.g., INTERSTITIAL, REWARDED)
     * @param adNetwork The ad network to check
     * @return true if the ad can be shown; false if timeout is zero, not defined,
     *         or if the ad should be capped due to configuration
     */
    fun canShowAd(adFormat: AdFormat, adNetwork: AdSdk): Boolean = when {
        isFormatRestricted(adFormat) -> false
        !isFormatEnabled(adFormat) -> false
        !isNetworkAllowed(adFormat, adNetwork) -> false
        !hasTimeoutForNetwork(adFormat, adNetwork) -> false
        else -> true
    }

    override fun toString(): String {
        val interstitialMapString = interstitialTimeouts?.entries?.joinToString(", ") { (key, value) ->
            "${key.name}=$value"
        } ?: "None"

        val rewardedMapString = rewardedTimeouts?.entries?.joinToString(", ") { (key, value) ->
            "${key.name}=$value"
        } ?: "None"

        return """
        Interstitial Timeouts: $interstitialMapString
        Rewarded Timeouts: $rewardedMapString
    """.trimIndent()
    }

    private fun getInterstitialSdkList(): List<AdSdk> {
        return listOf(
            AdSdk.ADCOLONY,
            AdSdk.ADMOB,
            AdSdk.APPLOVIN,
            AdSdk.BID_MACHINE,
            AdSdk.BIGO_ADS,
            AdSdk.CHARTBOOST,
            AdSdk.FACEBOOK,
            AdSdk.FYBER,
            AdSdk.GAM,
            AdSdk.INMOBI,
            AdSdk.IRONSOURCE,
            AdSdk.MINTEGRAL,
            AdSdk.MOLOCO,
            AdSdk.MYTARGET,
            AdSdk.PANGLE,
            AdSdk.PREBID,
            AdSdk.UNITY,
            AdSdk.VUNGLE,
            AdSdk.YANDEX
        )
    }

    private fun getRewardedSdkList(): List<AdSdk> {
        return listOf(
            AdSdk.ADCOLONY,
            AdSdk.ADMOB,
            AdSdk.APPLOVIN,
            AdSdk.BID_MACHINE,
            AdSdk.BIGO_ADS,
            AdSdk.CHARTBOOST,
            AdSdk.FACEBOOK,
            AdSdk.FYBER,
            AdSdk.GAM,
            AdSdk.INMOBI,
            AdSdk.IRONSOURCE,
            AdSdk.MINTEGRAL,
            AdSdk.MOLOCO,
            AdSdk.MYTARGET,
            AdSdk.PANGLE,
            AdSdk.PREBID,
            AdSdk.UNITY,
            AdSdk.VUNGLE,
            AdSdk.YANDEX
        )
    }
}
