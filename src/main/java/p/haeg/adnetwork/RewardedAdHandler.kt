/*
 * Parses a serialized rewarded or interstitial ad payload and exposes its creative id, markup,
 * VAST URL, JSON data and bidder id. parseAdView Base64-decodes the payload string to JSON and
 * takes the first entry of the object found under "media". From that entry it reads the creative
 * id and the content type, which sets the markup kind. It then dispatches the "content" string to
 * the VAST, MRAID or JSON parser. Redirection payloads skip content parsing and only read the
 * encoded hbMeta block for a dspid. The Unity interstitial config is loaded at construction and on
 * reload.
 */
package p.haeg.adnetwork

import android.util.Base64
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import org.json.JSONObject

class RewardedAdHandler(val adFormat: AdFormat) : AdWrapperBase<Any>() {

    private var unityConfig: UnityInterstitialConfig? = null
    /**
     * Only interstitial and rewarded formats have a JSON ad type; the others map to null.
     */
    override val jsonAdType: AdType2?
        get() = when (adFormat) {
            AdFormat.INTERSTITIAL -> AdType2.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> AdType2.REWARDED_AD_JSON
            AdFormat.BANNER -> null
            AdFormat.NATIVE -> null
            AdFormat.REWARDED_INTERSTITIAL -> null
            AdFormat.SPLASH_SCREEN -> null
        }

    override val dspid: String?
        get() = _dspid

    override val markup: String?
        get() = _markup

    override val vastUrl: String?
        get() = _vastUrl

    private var _markup: String? = null
    private var _vastUrl: String? = null
    private var creativeId: String? = null
    private var _dspid: String? = null
    private var jsonData: JSONObject? = null
    private var _adType: AdType2 = AdType2.UNKNOWN
    private var _adDataType: MarkupType2 = MarkupType2.UNKNOWN
    private var contentType = ContentType.UNKNOWN

    /**
     * A blank or missing dspid counts as absent.
     */
    override fun hasDspid(): Boolean = dspid?.isNotBlank() ?: false

    /**
     * Clearing creativeId lets a later parseAdView parse again. _dspid, _adType, _adDataType and
     * contentType keep their values until they are overwritten.
     */
    override fun release() {
        _markup = null
        _vastUrl = null
        creativeId = null
        jsonData = null
        unityConfig = null
    }

    /**
     * This is non-null only after a JSON-type payload parsed into an object.
     */
    override fun getData(): JSONObject? = jsonData

    /**
     * The cast is unchecked: a missing or differently typed Unity config throws, and because init
     * calls this method, the constructor throws too.
     */
    private fun loadConfig() {
        unityConfig = AdSdkRegistry.getInstance().getAdObject(AdSdk.UNITY, AdFormat.INTERSTITIAL) as UnityInterstitialConfig
    }
    /**
     * Returns an empty string while no creative id has been parsed.
     */
    override fun getDataSource(): String = creativeId ?: ""

    override val adDataType: MarkupType2
        get() = _adDataType
    override val adType: AdType2
        get() = _adType

    init {
        loadConfig()
    }

    override fun reload() = loadConfig()

    override fun getAdContent(adView: Any?): String? = _markup

    private fun parseContent(data: JSONObject) = runCatchingLogged {
        // A missing "content" key gives an empty string to the chosen parser. Unknown markup
        // parses nothing.
        val content = data.optString("content")
        when (_adDataType) {
            MarkupType2.MRAID -> parseMraid(content)
            MarkupType2.JSON -> parseJson(content)
            MarkupType2.VAST -> parseVast(content)
            else -> {
                // no-op
            }
        }
    }

    private fun parseAdType(data: JSONObject) = runCatchingLogged {
        // "VIDEO" maps to video and "MRAID" to HTML. Any other value, including a missing key,
        // maps to NORMAL.
        val type = data.optString("adType", "")
        _adType = when (type) {
            "VIDEO" -> AdType2.VIDEO
            "MRAID" -> AdType2.HTML
            else -> AdType2.NORMAL
        }
    }

    private fun parseContentType(data: JSONObject) = runCatchingLogged {
        // The match is by exact string on each enum's value. No match leaves contentType UNKNOWN.
        val temp = ContentType.values().firstOrNull { type ->
            type.value == data.optString("contentType", "")
        }
        contentType = if(temp == null) ContentType.UNKNOWN else temp
        // For redirection content, _adDataType is left unchanged, so the content parsers are not
        // selected by it.
        if (contentType == ContentType.ADMOB_AD_REDIRECTION) {
            return@runCatchingLogged
        }
        _adDataType = when (contentType) {
            ContentType.VAST,
            ContentType.VAST_ENCODED -> MarkupType2.VAST

            ContentType.UNKNOWN,
            ContentType.ADMOB_AD_REDIRECTION -> MarkupType2.UNKNOWN

            ContentType.MRAID_HTML,
            ContentType.MRAID_HTML_URL,
            ContentType.MRAID_HTML_VIDEO,
            ContentType.MRAID_HTML_ENCODED -> MarkupType2.MRAID

            ContentType.JSON -> MarkupType2.JSON
        }
    }

    private fun parseHbMeta(outerJson: JSONObject) = runCatchingLogged {
        val hbMeta = findValueByKey(outerJson, "hbMeta") as String?
        hbMeta?.let { hbMetaContent ->
            val decodedHbMeta = String(android.util.Base64.decode(hbMetaContent, android.util.Base64.DEFAULT), StandardCharsets.UTF_8)
            val hbMetaJson = JSONObject(decodedHbMeta)
            val isHb = hbMetaJson.optBoolean("isHB")
            val dspid = hbMetaJson.optString("dspid")
            // The dspid is stored only when isHB is true and the dspid is non-blank; otherwise any
            // earlier value stays.
            if (isHb && dspid.isNotBlank()) {
                this._dspid = dspid
            }
            hbMetaJson
        }
    }

    private fun parseVast(vastContent: String) {
        var vastContent = vastContent
        // Decoding happens only for the encoded VAST type. If decoding fails, the original string
        // is kept.
        if (contentType == ContentType.VAST_ENCODED) {
            val decodedVastContent = runCatching {
                String(
                    android.util.Base64.decode(
                        vastContent,
                        android.util.Base64.DEFAULT
                    ), StandardCharsets.UTF_8
                )
            }.getOrNull()
            if (decodedVastContent != null) {
                vastContent = decodedVastContent
            }
        }

        // The content is then URL-decoded, so "a%20b" becomes "a b". If decoding throws, the
        // undecoded content is stored as the VAST URL.
        runCatching { URLDecoder.decode(vastContent, "UTF-8") }.getOrNull()?.let {
            this._vastUrl = it
        } ?: run {
            this._vastUrl = vastContent
        }
    }

    private fun parseMraid(adContent: String) {
        _markup = when (adFormat) {
            // Interstitial payloads never get markup.
            AdFormat.INTERSTITIAL -> null
            else -> {
                runCatching {
                    // optString gives "" for a missing key, so the markup becomes an empty string
                    // rather than null. Invalid JSON or bad escapes give null.
                    JSONObject(adContent).optString("markup")
                        ?.let { URLDecoder.decode(it, "UTF-8") }
                }.getOrNull()
            }
        }
    }

    private fun parseJson(jsonContent: String) {
        try {
            jsonData = JSONObject(jsonContent)
            // The store URL is built from "appStoreId" and added as "landing_page". A parse
            // failure leaves jsonData unchanged.
            jsonData?.put(
                "landing_page",
                buildPlayStoreUrl(
                    jsonData?.optString(
                        "appStoreId"
                    )
                )
            )
        } catch (e: Exception) {
            ignoreException(e)
        }
    }

    override fun parseAdView(adView: WeakReference<Any>) {
        // Once a creative id is set, later calls do nothing until release clears it.
        if (!creativeId.isNullOrEmpty()) {
            return
        }
        try {
            val adViewData = adView.get()
            // Only String ad views are parsed; the string is Base64 text of a UTF-8 JSON document.
            if (adViewData !is String) return
            val adViewDecorated = Base64.decode(adViewData as String, Base64.DEFAULT)
            val jsonString = String(adViewDecorated, StandardCharsets.UTF_8)
            val json = JSONObject(jsonString)
            val mediaInfo = findParentObject(json.optJSONObject("media"), "contentType")

            val data = mediaInfo?.let {
                // Only the first key of the found object is used, and its value must itself be an
                // object.
                val mediaInfoKey =  mediaInfo.keys().next()
                mediaInfo.optJSONObject(mediaInfoKey)
            }

            data?.let {
                // The creative id is stored before the type check, so redirection payloads also
                // count as parsed.
                creativeId = it.optString("creativeId")
                if (parseContentType(it).getOrNull() != null && contentType == ContentType.ADMOB_AD_REDIRECTION) {
                    // hbMeta is looked up in the whole outer document, not in the media entry.
                    parseHbMeta(json)
                    return
                }

                parseAdType(it)
                parseContent(it)
            }
        } catch (e: Exception) {
            ignoreException(e)
        }
    }
}
