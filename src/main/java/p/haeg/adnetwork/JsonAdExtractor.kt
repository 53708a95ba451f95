package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.utils.IronSourceAES
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URLDecoder

class JsonAdExtractor(
    private val adFormat: AdFormat
) : AbstractAdDataExtractor<Any>() {
    private var adType: AdType2 = AdType2.UNKNOWN
    override fun getAdType(): AdType2 = adType
    private var data: JSONObject? = null
    private var markupFormat: MarkupType2 = MarkupType2.JSON
    private var creativeId: String? = null
    private var mraid: String? = null

    override fun getDataSource(): String {
        return creativeId ?: ""
    }

    override fun getAdJsonSource(): AdType2? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> AdType2.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> AdType2.REWARDED_AD_JSON
            else -> null
        }
    }

    override fun clear() {
    }

    override fun release() {
        creativeId = null
        data = null
        mraid = null
    }

    override fun resolveNothing(): Nothing? {
        return null
    }

    override fun getData(): JSONObject? = data
    override fun getMraid(): String? = mraid
    override fun getMarkupFormat(): MarkupType2 = markupFormat

    private fun parseVideoSource() {
        data?.let { jsonObject ->
            val videoSource = findValueByKey(jsonObject, "videoSource") as JSONObject?
            videoSource?.let { videoObj ->
                adType = if (videoObj.has("videoformat_mp4")) {
                    AdType2.VIDEO
                } else {
                    mraid = videoObj.optString("mraid")
                    AdType2.HTML
                }
            }
        }
    }

    override fun getMraidContent(adView: Any): String? = mraid

    override fun loadMarkup(adView: WeakReference<Any>) {
        if (!creativeId.isNullOrEmpty()) return
        if (adView.get() is String) {
            runCatchingLogged {
                val saltKey = "AES_KEY_PLACEHOLDER"
                val decryptedDataStr = IronSourceAES.decode(saltKey, adView.get() as String)
                val decryptedDataJson = JSONObject(decryptedDataStr)
                val adMarkupEncoded = findValueByKey(decryptedDataJson, "adMarkup") as String?
                adMarkupEncoded?.also { markup ->
                    this.data = JSONObject(URLDecoder.decode(markup, "utf-8"))
                        .optJSONObject("seatbid")
                        ?.optJSONArray("bid")
                        ?.getJSONObject(0)
                }

                creativeId = this.data?.optString("crid")
                this.data?.optJSONObject("ext")?.optString("type")?.let {
                    markupFormat = if (it.equals("MRAID", true)) MarkupType2.MRAID else MarkupType2.JSON
                }

                parseVideoSource()
            }
        }
    }
}
