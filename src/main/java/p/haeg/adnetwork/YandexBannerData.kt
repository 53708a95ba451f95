/*
 * Extracts ad content from a Yandex BannerAdView and reports its kind. fetchData first looks for
 * native structured data and flattens it into title, description, image and landing page. If none
 * is found, it falls back to HTML data. The state field decides what callers see: getData returns
 * htmlContent for HTML and the parsed payload otherwise. release clears everything so that a later
 * fetchData can search again.
 */
package p.haeg.adnetwork

import p.haeg.w.ContentExtractor

import android.util.Base64
import com.yandex.mobile.ads.banner.BannerAdView
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class YandexBannerData(private val config: AdNetworkConfig2) : AbstractAdDataExtractor<Any>() {
    private var payload: Any? = null  // parsed native JSON for NORMAL ads, or Unit once HTML ad data was found
    private var htmlContent: String? = null
    private var format: String = ""
    /**
     * Starts UNKNOWN and is reset to it by release; fetchData moves it to NORMAL or HTML.
     */
    private var state: AdType2 = AdType2.UNKNOWN

    override fun getAdType(): AdType2 = state

    override fun getDataSource(): String {
        return format
    }

    override fun getNativeFormat(): AdType2? {
        return if (state == AdType2.NORMAL) AdType2.NATIVE_BANNER_AD else null
    }

    override fun getData(): Any? {
        return if (isHtml()) htmlContent else payload
    }

    override fun release() {
        payload = null
        htmlContent = null
        state = AdType2.UNKNOWN
    }

    fun release2() {
        // nothing to release additionally
    }

    fun isHtml(): Boolean {
        return state == AdType2.HTML
    }

    override fun fetchData(adView: WeakReference<Any>) {
        // A non-null payload, either a JSONObject or Unit, means an earlier call succeeded, so
        // repeat calls do nothing until release.
        if (payload != null) return  // data already extracted

        // Safe check for Yandex banner availability.
        if (!ClassAvailability.isClassAvailable("com.yandex.mobile.ads.banner.BannerAdView")) return
        // Returns quietly when the reference was cleared or holds another view type.
        val yandexBannerView = adView.get() as? BannerAdView ?: return

        // Try to find a native ad data field.
        config.nativeDataDetails?.let { details ->
            ContentExtractor.findFirst(
                AdObjectType.YANDEX_BANNER_STRUCTURE_DATA,
                yandexBannerView,
                details.key,
                details.md
            )?.let { match ->
                match.`object`?.run {
                    // This branch is for a "NORMAL" ad where the JSON structure is kept.
                    state = AdType2.NORMAL
                    // parseNativeJson may itself switch state to HTML and fill htmlContent, so
                    // NORMAL set just above is not final.
                    payload = parseNativeJson(this)
                }
            }
        }

        // If native data wasn't found, try to extract HTML ad data.
        if (payload == null) {
            // Only reached without a native payload; the let block yields Unit on success, so
            // payload becomes non-null, while no match leaves payload null and state unchanged.
            config.htmlDataDetails?.let { details ->
                payload = ContentExtractor.findFirst(
                    AdObjectType.YANDEX_BANNER_DATA,
                    yandexBannerView,
                    details.key,
                    details.md
                )?.takeIf { it.`object` != null }?.let {
                    // Mark state as HTML and note that the payload is not used
                    // (getData() returns htmlContent in this case).
                    htmlContent = it.`object`
                    state = AdType2.HTML
                    Unit  // marks the data as found
                }
            }
        }
    }

    private fun parseNativeJson(jsonString: String): JSONObject {
        val resultJson = JSONObject()
        val jsonObject = JSONObject(jsonString)
        // When the native.ads path or its first element is missing, an empty object comes back and
        // fetchData still stores it with state NORMAL.
        val ad = jsonObject.optJSONObject("native")
            ?.optJSONArray("ads")
            ?.optJSONObject(0) ?: return resultJson

        ad.optJSONArray("assets")?.let { assets ->
            for (i in 0 until assets.length()) {
                val asset = assets.optJSONObject(i) ?: continue
                when (asset.optString("name")) {
                    "title" -> resultJson.put("title", asset.getString("value"))
                    "body" -> resultJson.put("description", asset.getString("value"))
                    "media" -> {
                        asset.optJSONObject("value")?.let { mediaData ->
                            if (mediaData.has("media")) {
                                // HTML found inside a media asset wins: state turns HTML and the
                                // early return skips later assets and the landing page.
                                htmlContent = extractHtml(mediaData)
                                if (htmlContent != null) {
                                    state = AdType2.HTML
                                    return resultJson
                                }
                            } else {
                                mediaData.optJSONObject("image")?.run {
                                    resultJson.put("image", optString("url"))
                                    resultJson.put("imageW", opt("w"))
                                    resultJson.put("imageH", opt("h"))
                                }
                            }
                        }
                    }
                }
            }
        }

        // put with a null value removes the key, so landing_page is absent when there is no link
        // object.
        resultJson.put("landing_page", ad.optJSONObject("link")?.optString("url"))
        return resultJson
    }

    /**
     * Accepts the html string as it is when it ends with the configured key; otherwise it is
     * Base64-decoded as UTF-8 and kept only if the decoded text ends with that key.
     */
    private fun extractHtml(mediaData: JSONObject): String? {
        config.htmlDataDetails?.let { details ->
            mediaData.optJSONObject("media")?.optString("html")?.let { encodedHtml ->
                return encodedHtml.takeIf { it.endsWith(details.key) } ?: run {
                    val decodedHtml = String(
                        Base64.decode(encodedHtml, Base64.DEFAULT),
                        Charsets.UTF_8
                    )
                    decodedHtml.takeIf { it.endsWith(details.key) }
                }
            }
        }
        return null
    }
}
