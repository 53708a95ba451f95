/*
 * Extracts creative data from a Pangle interstitial or rewarded ad object. fetchData first looks
 * for a JSON string via the data config and parses it with parseJson. If that yields no data,
 * parseView searches the object deeply for JSON, a creative id and media URLs. Along the way
 * contentType and jsonSource are switched: image mode marks video with a VAST source, and the view
 * path uses the second JSON source. The extracted JSON, creative id and type are then read back
 * through the getters.
 */
package p.haeg.adnetwork

import android.webkit.URLUtil
import p.haeg.w.ContentExtractor
import android.webkit.WebView
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class PangleAdResponse(
    private val pangleConfig: PangleAdConfig,
    private val dataRefId: AdObjectType,
    private val alternativeDataRefId: AdObjectType,
    private val adFormat: AdFormat
) : AbstractAdDataExtractor<Any>() {

    /**
     * Becomes VIDEO when image mode applies or a video URL is found; never reset back to NORMAL.
     */
    private var contentType: AdType2 = AdType2.NORMAL
    /**
     * Starts as the plain JSON source for the ad format; changed by applyImageMode or parseView.
     */
    private var jsonSource: AdType2 =
        if (adFormat == AdFormat.INTERSTITIAL) AdType2.INTERSTITIAL_AD_JSON else AdType2.REWARDED_AD_JSON

    /**
     * Stays empty until a JSON path finds an id; a blank id makes fetchData retry extraction.
     */
    private var creativeId: String = ""
    private var data: JSONObject? = null

    fun applyImageMode(data: JSONObject) {
        // A missing field reads as 0, and isPangleImageMode alone decides whether the ad is
        // treated as video.
        val setting = data.optInt("image_mode")
        if (PangleSupport.isPangleImageMode(setting)) {
            contentType = AdType2.VIDEO
            jsonSource =
                if (adFormat == AdFormat.INTERSTITIAL) AdType2.INTERSTITIAL_VAST else AdType2.REWARDED_AD_VAST
        }
    }

    override fun getAdType(): AdType2 {
        return contentType
    }

    override fun getDataSource(): String {
        return creativeId
    }

    override fun getNativeFormat(): AdType2? {
        return jsonSource
    }

    fun reset() {
    }

    /**
     * Only data is cleared; since creativeId is kept, the next fetchData still re-extracts because
     * data is null.
     */
    override fun release() {
        data = null
    }

    override fun getData(): JSONObject? {
        return data
    }

    override fun fetchData(adView: WeakReference<Any>) {
        if (adView.get() == null) return
        // Holds a strong reference to the object for the rest of the call.
        val view = adView.get() ?: return

        val isDataMissing = data == null
        // Extraction reruns while either the id or the data is missing, and never for a WebView.
        if ((creativeId.isBlank() || isDataMissing) && view !is WebView) {
            val parentObject =
                ContentExtractor.findFirst(
                    dataRefId,
                    view,
                    pangleConfig.dataConfig.key,
                    pangleConfig.dataConfig.md
                )?.getObject()
            parentObject?.let { parseJson(it) }
            if (data == null) {
                parseView(view)
            }
        }
    }

    fun parseView(it: Any) {
        jsonSource = when (adFormat) {
            AdFormat.INTERSTITIAL -> AdType2.INTERSTITIAL_AD_JSON_2
            else -> AdType2.REWARDED_AD_JSON_2
        }

        val searchResult = ContentExtractor.searchDeep(
            it,
            pangleConfig.detailsConfig.key,
            pangleConfig.detailsConfig.md
        )
        // Each found string that is not a URL is tried as JSON; a parse failure keeps the previous
        // data, so the last parsable string wins.
        searchResult.forEach { reference ->
            val value = reference.getObject()
            if (value != null) {
                if (!URLUtil.isValidUrl(value)) {
                    data = try { JSONObject(value) } catch (ex: JSONException) { data }
                }
            }
        }

        getData()?.let { data ->
            applyTargetUrl(data)
            val cidReference =
                ContentExtractor.findFirst(
                    AdObjectType.PANGLE_JSON_FULL_SCREEN_CREATIVE_ID,
                    it,
                    pangleConfig.creativeId.reg,
                    pangleConfig.creativeId.md
                )
            // Reads the id field named by creativeId.reg into creativeId and copies it into data.
            // It then returns the detailsConfig.reg field as cid; any failure, such as a missing
            // field, gives an empty cid and leaves creativeId unchanged.
            val cid = try {
                cidReference?.getObject()?.let { result ->
                    val cidJson = JSONObject(result.toString())
                    val creativeValue = cidJson.getString(pangleConfig.creativeId.reg)
                    creativeId = creativeValue
                    this.data?.put(pangleConfig.creativeId.reg, creativeId)
                    cidJson.optString(pangleConfig.detailsConfig.reg)
                } ?: ""
            } catch (ex: Exception) {
                ""
            }

            val mp4Reference =
                ContentExtractor.findFirst(
                    alternativeDataRefId,
                    it,
                    pangleConfig.detailsConfig.rawCidRawData ?: ".mp4",
                    pangleConfig.detailsConfig.md
                )
            ClassAvailability.getUrlCandidates(mp4Reference?.`object` ?: "")
                .forEach {
                    val containsCid = cid.isNotEmpty() && it.contains(cid)
                    val containsMp4 = it.endsWith(
                        pangleConfig.detailsConfig.rawCidRawData ?: ".mp4"
                    )
                    if (containsMp4 && !containsCid) {
                        this.data?.put("video_url", it)
                        contentType = AdType2.VIDEO
                    } else if (!containsMp4 && !containsCid) {
                        this.data?.put("image_url", it)
                    }
                }
        }
    }

    fun parseJson(stringData: String) {
        try {
            // A malformed string throws here, before data is assigned, so earlier data is kept.
            val json = JSONObject(stringData)
            // The whole JSON is kept as data even when the expected array is absent.
            data = json
            json.optJSONArray(pangleConfig.dataConfig.key)
                ?.optJSONObject(0)?.let {
                    applyImageMode(it)
                    applyTargetUrl(it)
                    // A non-empty session_params.parent_aid takes precedence over the field named
                    // by the creativeId key.
                    creativeId = it.optJSONObject("session_params")
                        ?.optString("parent_aid")
                        ?.takeIf { aid -> aid.isNotEmpty() }
                        ?: it.optString(pangleConfig.creativeId.key)
                        ?: ""
                }
        } catch (ex: JSONException) {
            // malformed data is ignored
        }
    }

    fun applyTargetUrl(data: JSONObject) {
        val targetUrl = data.optString("target_url")
        // When target_url is blank, the app object's download_url is written into it; without an
        // app object the JSON is left unchanged.
        if (targetUrl.isNullOrBlank()) {
            data.optJSONObject("app")
                ?.optString("download_url")
                ?.let {
                    data.put("target_url", it)
                }
        }
    }

}
