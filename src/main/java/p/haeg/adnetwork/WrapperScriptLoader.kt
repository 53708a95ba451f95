/*
 * Loads a remote wrapper script, stored as wrapper.js, and keeps a copy with its configuration
 * filled in for getWrapperJs. Data from the network or from storage passes through loadConfig or
 * loadFromStorage into injectConfig. injectConfig builds the config JSON and replaces the script's
 * placeholder. Raw data is used as it arrives, and any text passes as valid.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.storage.AHStorage
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

class WrapperScriptLoader : RemoteConfigBase(
    RemoteConfigParams(
        "wrapper.js",
        SdkScriptLoader(AdMarkup(false), Any::class.java, null),
        "sdk_w_last_update",
        "ge_sdk_w_exist"
    )
) {

    /**
     * Once disable clears this flag, the instance stays disabled, since nothing here sets it back.
     */
    private val enabled = AtomicBoolean(true)

    override fun decodeRawData(rawData: String): String {
        return rawData
    }

    override fun loadConfig(decodedStreamInMemoryData: String?) {
        // Without in-memory data it falls back to the stored script only when the existence flag
        // is set. Otherwise, or when the result is empty, wrapperJs keeps its old value.
        val data = if (decodedStreamInMemoryData.isNullOrEmpty()) {
            if (AHStorage.getInstance().getBoolean(
                    "ge_sdk_w_exist",
                    false
                )
            ) AHStorage.getInstance().getRawData(
                "wrapper.js",
                "ge_sdk_w_exist"
            ) else return
        } else decodedStreamInMemoryData
        if (data.isEmpty()) return
        injectConfig(data)
    }

    fun injectConfig(wrapperJS: String) {
        if (wrapperJS.isNotEmpty()) {
            MediationHub.run {
                val cfg = sdkConfigHolder.getObject("w_s").optJSONObject("c") ?: JSONObject()
                cfg.put("debug", false)
                // Muting needs the block list to allow it, plus either the publisher enabling it
                // or the block list forcing it; enabled but not allowed gives false.
                val autoMute = ((AppHarbrManager.getConfiguration()?.isAutoMuteEnabled() ?: false) || blockListConfig.isAutoMuteForced()) && blockListConfig.isAutoMuteAllowed()
                cfg.put(
                    "autoMute",autoMute
                )
                // The script carries a "#{cfg}" placeholder for its configuration
                this@WrapperScriptLoader.wrapperJs = wrapperJS.replaceFirst(
                    "#{cfg}",
                    cfg.toString(),
                    true
                )
            }
        }
    }
    
    private var wrapperJs: String? = null

    fun getWrapperJs(): String? {
        return wrapperJs
    }

    override fun isCacheFresh(): Boolean {
        val lastUpdate = AHStorage.getInstance().getLong(
            "sdk_w_last_update",
            0L
        )
        // The default lifetime is 432000000 ms, which is five days. With no stored update time
        // (0), the cache counts as stale.
        val cacheExpirationMS = MediationHub.sdkConfigHolder.getObject("w_s")
            .optLong("w_delay_time", 432000000L)
        return System.currentTimeMillis() - lastUpdate < cacheExpirationMS
    }

    override fun isEnabled(): Boolean {
        return enabled.get()
    }

    override fun disable() {
        enabled.set(false)
    }

    override fun hasData(): Boolean {
        val js = getWrapperJs()
        return js != null && js.isNotEmpty()
    }

    override fun getInitialDelay(): Long = 0

    override fun isValidJson(decodedData: String): Boolean {
        return true
    }

    override fun loadFromStorage() {
        super.loadFromStorage()
        val js = AHStorage.getInstance().getRawData("wrapper.js", "ge_sdk_w_exist")
        injectConfig(js)
    }

    override fun shouldForceRefresh(): Boolean {
        return false
    }
    override fun onStart() {

    }

    override fun onStop() {

    }
}
