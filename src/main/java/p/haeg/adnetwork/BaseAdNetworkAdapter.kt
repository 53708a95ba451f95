/*
 * Base for ad adapters that keep an ad's markup in one of three forms and expose a JSON payload as
 * their data. At construction it asks AdSdkRegistry for the config of the mediator and format, and
 * keeps it when that object is a PlayerConfigProvider. That config's md values steer the
 * reflective lookups that pull a Prebid response string, a bundle value or an uncacheable value
 * out of ad objects. parseResponse sorts the raw string into a form and fills the matching field;
 * clear empties the content fields.
 */
package p.haeg.adnetwork

import p.haeg.w.ContentExtractor

import android.os.Bundle
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.prebid.mobile.rendering.networking.BaseNetworkTask

abstract class BaseAdNetworkAdapter(val adNetworkParams: AdNetworkParams) : AdDataSource<Any> {

    private var prebidConfig: AdapterNames? = null
    var mraidContent: String? = null
    var vastContent: String? = null
    var jsonData: JSONObject? = null
    var mediatorExtra: AdSignal? = null
    var bidId: String = ""
    var contentType: AdType2 = AdType2.UNKNOWN
    /**
     * Stays UNKNOWN until parseResponse gets a non-null value. clear resets neither this nor
     * contentType.
     */
    var dataFormat: MarkupType2 = MarkupType2.UNKNOWN

    override fun getData(): JSONObject? {
        return jsonData
    }

    override fun clear() {
        mraidContent = null
        vastContent = null
        jsonData = null
        bidId = ""
    }

    open fun isJson(): Boolean {
        return dataFormat == MarkupType2.JSON
    }

    open fun isVast(): Boolean {
        return dataFormat == MarkupType2.VAST
    }

    /**
     * Runs after the property initializers above and before any subclass initializer, so
     * prebidConfig is already set when subclass code runs.
     */
    init {
        loadPrebidConfig()
    }

    fun getPrebidConfig(): AdapterNames? {
        return prebidConfig
    }

    private fun loadPrebidConfig() {
        val configObject = AdSdkRegistry.getInstance().getAdObject(
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adFormat
        )
        prebidConfig = (configObject as? PlayerConfigProvider)?.getConfigSource()
    }

    /**
     * The prefix decides the form. "<?xml" gives VAST of video type, "{" gives JSON parsed into
     * jsonData, and anything else, an empty string included, is kept as MRAID HTML. A null value
     * changes nothing.
     */
    fun parseResponse(value: String?) {
        try {
            if (value == null) return
            if (value.startsWith("<?xml")) {
                dataFormat = MarkupType2.VAST
                vastContent = value
                contentType = AdType2.VIDEO
            } else if (value.startsWith("{")) {
                dataFormat = MarkupType2.JSON
                jsonData = JSONObject(value)
                contentType = AdType2.NORMAL
            } else {
                dataFormat = MarkupType2.MRAID
                mraidContent = value
                contentType = AdType2.HTML
            }
        } catch (e: Exception) {
            // Unparseable data is ignored
        }
    }

    fun fetchResponseString(adView: WeakReference<Any?>): String? {
        // Every Prebid ad object shares this type's cached path: one that doesn't fit this ad is searched afresh
        val networkTask = ReflectiveSearch.findInstanceCached(
            AdObjectType.PREBID_STRING,
            BaseNetworkTask::class.java,
            adView.get(),
            prebidConfig?.genericDetails?.md
        )
        // Reads the private responseString field of the found network task; when no task is found,
        // the result is null.
        networkTask?.let {
            return ReflectionUtils.getFieldValue(it, "responseString", String::class.java)
        }
        return null
    }

    fun getBundleValue(prebidAd: Any, key: String): String? {
        return ReflectiveSearch.findInstance(
            AdObjectType.PREBID_UUID_BUNDLE, Bundle::class.java,
            prebidAd, prebidConfig?.prebidDetails?.md
        )?.getString(key)
    }

    /**
     * Takes the parent of the first match, which must be a Map, and returns the value of its first
     * entry as a String. An empty map makes first() throw.
     */
    fun getUncacheableValue(obj: Any, key: String): String? {
        return (ContentExtractor.findFirst(
            AdObjectType.UNCACHEABLE, obj, key, prebidConfig?.prebidDetails?.md
        )?.parent as? Map<*, *>)?.toList()?.first()?.second as? String
    }
}
