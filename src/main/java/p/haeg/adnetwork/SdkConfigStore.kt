/*
 * Loads, decodes and holds the SDK's JSON configuration. The config is persisted as "sdk_c.json",
 * alongside a last-update timestamp and an existence flag. decodeRawData unwraps a downloaded
 * payload and isValidJson checks it. loadConfig then parses it, falling back to the stored file
 * when no in-memory data is given. The parsed object answers the per-mediation and per-SDK lookups
 * below. A separate atomic flag records whether a check is still pending; it starts true and
 * markChecked clears it.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.storage.AHStorage

import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

class SdkConfigStore :
    RemoteConfigBase(RemoteConfigParams("sdk_c.json", SdkConfigRequest(AdMarkup(false), Any::class.java, null), "sdk_c_last_update", "ge_sdk_c_exist")), JsonSource
{

    private var config: JSONObject? = JSONObject()
    private val pendingCheck: AtomicBoolean = AtomicBoolean(true)

    override fun isCacheFresh(): Boolean {
        val lastUpdate = AHStorage.getInstance().getLong("sdk_c_last_update", 0L)
        // defaults to three days
        val delayTime = MediationHub.sdkConfigHolder.getLong("delay_time", 259200000L)
        val now = System.currentTimeMillis()
        // Returns true while the time since the last update is below the delay. For example, an
        // update one day ago with the three-day default gives true.
        return now - lastUpdate < delayTime
    }

    override fun isRemoteConfig(): Boolean {
        // True only when the request is an SdkConfigRequest that reports the V10 endpoint; any
        // other request type gives false.
        return (configParams.request as? SdkConfigRequest)?.isV10Endpoint() ?: false
    }

    override fun onPersist() {
    }

    override fun decodeRawData(rawData: String): String {
        val codedJsonObj = JSONObject(rawData)
        // The payload is URL-encoded under the "json" key; a missing or empty value throws, and
        // the message includes the raw data.
        val coded = codedJsonObj.optString("json", "")
        if (coded.isNotEmpty()) {
            val decoded = URLDecoder.decode(coded, "utf-8")
            // Every successful decode writes a fixed version string to storage.
            AHStorage.getInstance().putString("sdk_last_version", "2.23.0")

            return decoded
        } else {
            throw Exception("Can not decode SDKConfig, something is wrong with config [$rawData] or with key [json]")
        }

    }

    override fun loadConfig(decodedStreamInMemoryData: String?) {
        var storedData = decodedStreamInMemoryData.orEmpty()

        if (storedData.isEmpty()){
            // The stored file is read only when the existence flag is set; with no data from
            // either source, the current config stays unchanged.
            if (AHStorage.getInstance().getBoolean("ge_sdk_c_exist", false)) {
                storedData = AHStorage.getInstance().readFromFile("sdk_c.json", "ge_sdk_c_exist")
            }
        }

        if (storedData.isEmpty()) {
            return
        }

        try {
            config = JSONObject(storedData)
        } catch (e: JSONException) {
            // Clears both storage keys so the unreadable file is not loaded again, then resets to
            // an empty config.
            AHStorage.getInstance().remove("ge_sdk_c_exist")
            AHStorage.getInstance().remove("sdk_c_last_update")
            config = JSONObject()
            logIgnoredException(e)
        }
    }

    override fun isValidJson(decodedData: String): Boolean {
        return try {
            JSONObject(decodedData)
            true
        } catch (e: JSONException) {
            false
        }

    }

    override fun saveSampleRate() {

        // Stores "e_s" as the sample rate, or 0.0 when it is absent.
        AHStorage.getInstance().putDouble("exp_sample", config?.optDouble("e_s", 0.0))
    }

    override fun hasData(): Boolean {
        // Evaluates as (length ?: 0) > 12, so a valid config needs more than twelve top-level
        // keys; a null config counts as zero.
        return config?.length()?: 0 > 12
    }

    override fun asJson(): JSONObject {
        return config ?: JSONObject()
    }
    override fun isCheckPending(): Boolean {
        return pendingCheck.get()
    }

    override fun markChecked() {
        pendingCheck.set(false)
    }

    override fun getRetryDelay(): Long {
        return 0L
    }

    // Returns the object under "mediations" keyed by the SDK's lowerCaseName. Returns null when
    // there is no config, no such key or no entry. If "mediations" is not an object, the
    // JSONException is caught and null is returned.
    fun getMediationConfig(adSdk: AdSdk): JSONObject? {
        return try {
            config?.let {
                if (it.has("mediations")) {
                    it.getJSONObject("mediations")
                        .optJSONObject(adSdk.lowerCaseName)
                } else null
            }
        } catch (e: JSONException) {
            logIgnoredException(e)
            null
        }

    }


    // Same lookup as getMediationConfig, but under "adSdks".
    fun getAdSdkConfig(adSdk: AdSdk): JSONObject? {
        return try {
            config?.let {
                if (it.has("adSdks")) {
                    it.getJSONObject("adSdks")
                        .optJSONObject(adSdk.lowerCaseName)
                } else null
            }
        } catch (e: JSONException) {
            logIgnoredException(e)
            null
        }

    }


}
