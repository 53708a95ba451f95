package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.storage.AHStorage
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BlocklistRemoteConfig :
    RemoteConfigBase(
        RemoteConfigParams(
            fileName = "bl_ge.txt",
            ConfigRequest2(SessionManager.apiKey, AdMarkup(false), Any::class.java, null),
            storageLastUpdateKey = "bl_last_update",
            fileExistsKey = "ge_bl_exist",
        ),
    ),
    JsonSource {
    private var rootJson = JSONObject()
    private var domains = JSONObject()
    private var clickDomains = JSONObject()
    private var sdkSettings = JSONObject()
    private var sdkConfig = JSONObject()

    val initPending = AtomicBoolean(true)
    val checkPending = AtomicBoolean(true)

    override fun isCacheFresh(): Boolean {
        val cacheTime =
            AHStorage.getInstance().getLong("bl_last_update", 0L)
                .toLong()
        return (System.currentTimeMillis() - cacheTime) < delayTime
    }

    override fun isEnabled(): Boolean = false

    override val delayTime: Long
        get() = MediationHub.sdkConfigHolder.getLong("b_delay_time", 7200000L)

    override fun decodeRawData(rawData: String): String = rawData

    override fun loadConfig(decodedStreamInMemoryData: String?) {
        if (decodedStreamInMemoryData.isNullOrEmpty()){
            if (!AHStorage.getInstance().getBoolean("ge_bl_exist", false)){
                return
            }
        }
        val data =
            if (!decodedStreamInMemoryData.isNullOrEmpty()) {
                decodedStreamInMemoryData
            } else {
                AHStorage.getInstance().readFile("bl_ge.txt", "ge_bl_exist")
            }

        if (data.isNullOrEmpty()) {
            return
        }

        try {
            rootJson = JSONObject(data)
            clickDomains = getJsonObjectOrEmpty(rootJson, "clkDomains")
            domains = getJsonObjectOrEmpty(rootJson, "domains")
            sdkSettings = getJsonObjectOrEmpty(rootJson, "sdk_settings")
            sdkConfig = getJsonObjectOrEmpty(rootJson, "sdk_config")
        } catch (e: Exception) {
            rootJson = JSONObject()
            e.log()
        }
    }

    override fun asJson(): JSONObject {
        return rootJson
    }

    override fun hasData(): Boolean = (rootJson.length() > 0 && clickDomains.length() > 0) || domains.length() > 0

    @Synchronized
    override fun markInitialized() {
        initPending.set(false)
    }

    override fun markChecked(): Unit = checkPending.set(false)

    override fun isValidJson(decodedData: String): Boolean =
        try {
            JSONObject(decodedData)
            true
        } catch (e: JSONException) {
            false
        }

    override fun isCheckPending(): Boolean = checkPending.get()

    fun setCheckPending(availability: Boolean) {
        checkPending.set(availability)
    }

    fun getClickDomains(): JSONObject = clickDomains

    fun getDomains(): JSONObject = domains

    fun getExtraSettings(): JSONObject? = sdkSettings.optJSONObject("ff")?.optJSONObject("x")

    fun getSdkConfig(): JSONObject = sdkConfig

    val isAnalyticsEnabled: Boolean
        get() = sdkSettings.optJSONObject("ff")?.optJSONObject("ana")?.optBoolean("e", false) ?: false

    val maxNotAvailable: Int
        get() = sdkSettings.optJSONObject("ff")?.optJSONObject("ana")?.optInt("mna", 1000) ?: 1000

    val maxOfferCount: Int
        get() = sdkSettings.optJSONObject("ff")?.optJSONObject("ana")?.optInt("mof", 7) ?: 7

    val isApsMediationEnabled: Boolean
        get() = sdkConfig.optJSONObject("apsm")?.optBoolean("e", false)
            ?: false
    val isFcrEnabled: Boolean
        get() = sdkSettings.optJSONObject("ff")?.optJSONObject("fcr")?.optBoolean("e", false)
            ?: false

    val fcrMinTime: Long
        get() = sdkSettings.optJSONObject("ff")?.optJSONObject("fcr")?.optLong("mt", 20L)?.toLong() ?: 20L

    val fcrUsableSdks: List<AdSdk>
        get() = try {
            mutableListOf<AdSdk>().apply {
                sdkSettings.optJSONObject("ff")?.optJSONObject("fcr")?.optJSONArray(
                    "usan"
                )?.let { list ->
                    for (i in 0 until list.length()) {
                        add(AdSdk.valueFrom(list[i] as Int))
                    }
                }
            }.toList()
        } catch (e: JSONException) {
            e.log()
            listOf()
        }

    val isFcEnabled: Boolean
        get() = sdkSettings.optJSONObject("ff")?.optJSONObject("fc")?.optBoolean("e", false) ?: false

    val fcMinTime: Long
        get() = sdkSettings.optJSONObject("ff")?.optJSONObject("fc")?.optLong("mt", 15L)?.toLong() ?: 15L

    val fcUsableSdks: List<AdSdk>
        get() = try {
            mutableListOf<AdSdk>().apply {
                sdkSettings.optJSONObject("ff")?.optJSONObject("fc")?.optJSONArray(
                    "usan"
                )?.let { list ->
                    for (i in 0 until list.length()) {
                        add(AdSdk.valueFrom(list[i] as Int))
                    }
                }
            }.toList()
        } catch (e: JSONException) {
            e.log()
            listOf()
        }

    val isApsEnabled: Boolean
        get() = sdkSettings.optJSONObject("ff")?.optJSONObject("aps")?.optBoolean("e", false) ?: false

    val isScreenCaptureEnabled: Boolean
        get() = sdkSettings.optJSONObject("ff")?.optJSONObject("sc")?.optBoolean("e", false) ?: false

    val screenCaptureTime: Int
        get() = sdkSettings.optJSONObject("ff")?.optJSONObject("sc")?.optInt("t", 24) ?: 24

    private val enabled = AtomicBoolean(false)

    fun setIsEnabled(value: Boolean) = enabled.set(value)

    /** True once a block list was loaded. */
    val isFeatureLoaded: Boolean
        get() = !initPending.get()

    private fun featureFlag(key: String): Boolean =
        sdkSettings.optJSONObject("ff")?.optJSONObject(key)?.optBoolean("e", false) ?: false

    val isAutoPlayFeatureOn: Boolean
        get() = featureFlag("ap")

    val isAutoPlayEnabled: Boolean
        get() = enabled.get() && isAutoPlayFeatureOn

    val isPublisherMuted: Boolean
        get() = featureFlag("pm")

    fun isAutoMuteForced(): Boolean = featureFlag("amf")

    fun isAutoMuteAllowed(): Boolean = featureFlag("ama")

    /** The "sdk_config" section, where the full-screen time limits are ("tli", "tlr"). */
    val sdkConfigJson: JSONObject
        get() = sdkConfig

    val isInterstitialLimitOn: Boolean
        get() = sdkConfig.optJSONObject("tli")?.optBoolean("e", false) ?: false

    val isRewardedLimitOn: Boolean
        get() = sdkConfig.optJSONObject("tlr")?.optBoolean("e", false) ?: false

    val blockedInterstitialNetworks: List<AdSdk>
        get() = networksOf(sdkConfig.optJSONObject("tli")?.optJSONArray("bn"))

    val blockedRewardedNetworks: List<AdSdk>
        get() = networksOf(sdkConfig.optJSONObject("tlr")?.optJSONArray("bn"))

    /** The shortest time limit in seconds that a force close keeps to. */
    val interstitialBlockTime: Long
        get() = sdkConfig.optJSONObject("tli")?.optLong("mt", 0L) ?: 0L

    val rewardedBlockTime: Long
        get() = sdkConfig.optJSONObject("tlr")?.optLong("mt", 0L) ?: 0L

    /** How many times a creative may show before it counts as abnormal. */
    fun getAbnormalAdsLimit(): Int = sdkConfig.optJSONObject("abn")?.optInt("l", 3) ?: 3

    fun getCacheHours(): Int = sdkConfig.optInt("cache_hours", 24)

    fun getRetentionDays(): Int = sdkConfig.optInt("retention_days", 7)

    private fun networksOf(ids: JSONArray?): List<AdSdk> =
        if (ids == null) emptyList() else AdSdk.valueFrom(IntArray(ids.length()) { ids.optInt(it, -1) })

    @Synchronized
    fun getJsonObjectOrEmpty(jsonObj: JSONObject, jsonKey: String): JSONObject =
        try {
            if (jsonObj.has(jsonKey)) {
                jsonObj.getJSONObject(jsonKey)
            } else {
                JSONObject()
            }
        } catch (e: JSONException) {
            ErrorReporter.reportException(e, "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null)
            e.log()
            JSONObject()
        }

    override fun resetClientState() {
        AHStorage.getInstance().putBoolean("client_active", true)
        AHStorage.getInstance().remove("client_last_key")
    }

    override fun clearAll() {
        super.clearAll()
        AHStorage.getInstance().putBoolean("ge_bl_exist", false)
        AHStorage.getInstance().putBoolean("client_active", false)
        AHStorage.getInstance().putString("client_last_key", SessionManager.apiKey)
    }
}
