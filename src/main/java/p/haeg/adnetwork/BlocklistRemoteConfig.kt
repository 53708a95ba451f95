package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.storage.AHStorage
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

class BlocklistRemoteConfig :
    RemoteConfigBase(
        RemoteConfigParams(
            fileName = "bl_ge.txt",
            ConfigRequest(SessionManager.apiKey, RequestSettings(false), Any::class.java, null),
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

    override fun isCacheExpired(): Boolean {
        val cacheTime =
            AHStorage.getInstance().getLong("bl_last_update", 0L)
                .toLong()
        return (System.currentTimeMillis() - cacheTime) < delayTime
    }

    override fun isEnabled(): Boolean = false

    override val delayTime: Long
        get() = MediationHub.getInstance().sdkConfigHolder.getLong("b_delay_time", 7200000L)

    override fun decodeRawData(rawData: String): String = rawData

    override fun loadData(decodedStreamInMemoryData: String?) {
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

    @Synchronized
    fun getJsonObjectOrEmpty(jsonObj: JSONObject, jsonKey: String): JSONObject =
        try {
            if (jsonObj.has(jsonKey)) {
                jsonObj.getJSONObject(jsonKey)
            } else {
                JSONObject()
            }
        } catch (e: JSONException) {
            ExceptionReporter.reportException(e, "saved_exception", EventType.SDK_EXCEPTION, "exception", null)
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
