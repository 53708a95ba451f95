package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.AdInternal
import com.vungle.ads.internal.model.AdPayload
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

class VungleAdData(private val adFormat: AdFormat) : AbstractAdDataExtractor<Any>() {

    private var jsonData: JSONObject? = null
    private var htmlContent: String? = null
    private var adPayload: AdPayload? = null
    private var adUnitId: String? = null
    private var contentType: AdType2 = AdType2.UNKNOWN
    private var creativeId = ""

    override fun getContentType(): AdType2 {
        return contentType
    }

    override fun getDataSource(): String {
        return creativeId
    }

    override fun getAdJsonType(): AdType2? {
        return when (adFormat) {
            AdFormat.NATIVE -> AdType2.NATIVE_AD
            AdFormat.INTERSTITIAL -> AdType2.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> AdType2.REWARDED_AD_JSON
            else -> null
        }
    }

    override fun getHtmlContent(): String? {
        return htmlContent
    }

    override fun getData(): JSONObject? {
        return jsonData
    }

    override fun onRelease() {

    }

    override fun release() {
        jsonData = null
        htmlContent = null
        adPayload = null
    }

    fun isVideo(): Boolean {
        return contentType == AdType2.VIDEO
    }

    fun getAdUnitId() = adUnitId

    override fun populateFromAd(adView: WeakReference<Any>) {
        if (creativeId.isNullOrBlank() && ClassAvailability.isClassAvailable("com.vungle.ads.BaseAd")) {
            try {
                adView.get()?.let {
                    val baseAd = it as? BaseAd
                    creativeId = baseAd?.creativeId ?: ""
                    if (ClassAvailability.isClassAvailable("com.vungle.ads.internal.AdInternal")) {
                        val adInternal = ReflectiveSearch.findInstanceCached(
                            AdObjectType.VUNGLE_INTERNAL_AD_OBJECT,
                            AdInternal::class.java,
                            baseAd,
                            1
                        )
                        adPayload = adInternal?.advertisement
                    }
                    adUnitId = adPayload?.adUnit()?.id

                    // A blank original video URL falls back to the main stream
                    val videoUrl =
                        adPayload?.adUnit()?.templateSettings?.normalReplacements?.get("ORIGINAL_VIDEO_URL")
                            .takeUnless { url -> url.isNullOrBlank() }
                            ?: adPayload?.adUnit()?.templateSettings?.normalReplacements?.get("MAIN_STREAM")

                    contentType =
                        if (videoUrl.isNullOrBlank()) AdType2.NORMAL else AdType2.VIDEO

                    if (contentType == AdType2.VIDEO) {
                        buildVideoData(adPayload, videoUrl)
                    } else {
                        when (adFormat) {
                            AdFormat.NATIVE -> buildNativeData(adView.get(), adPayload)
                            else -> {
                                parseHtmlContent(adPayload)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
    }

    fun buildVideoData(adPayload: AdPayload?, videoUrl: String?) {
        if (adPayload == null) return
        val adUnit = adPayload.adUnit() ?: return

        val ctaButtonUrl =
            adUnit.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL")
                .takeUnless { it.isNullOrBlank() } ?: adUnit.deeplinkUrl

        val landingPage = ctaButtonUrl.takeUnless { it.isNullOrBlank() } ?: run {
            val appStoreIdReplacement =
                adUnit.templateSettings?.normalReplacements?.get("APP_STORE_ID")
            buildPlayStoreUrl(appStoreIdReplacement)
        }

        val imageUrl =
            adUnit.templateSettings?.cacheableReplacements?.get("APP_ICON")?.url
                ?: adUnit.templateSettings?.cacheableReplacements?.get("EC_IMAGE")?.url

        val trackers = JSONArray()
        adUnit.tpat?.values?.flatten()?.forEach {
            trackers.put(it)
        }

        val description =
            adUnit.templateSettings?.normalReplacements?.get("APP_LONG_DESCRIPTION")

        jsonData = JSONObject().apply {
            put("landingPage", landingPage)
            put("videoUrl", videoUrl)
            put("iconUrl", imageUrl)
            put("description", description)
            put("trackers", trackers)
        }
    }

    fun parseHtmlContent(adPayload: AdPayload?) {
        if (adPayload == null) return

        val htmlCompress = adPayload.getMRAIDArgsInMap()["EC_HTML_COMPRESS"] as String?
        if ("true" == htmlCompress) {
            htmlContent = ClassAvailability.decompressHtml(adPayload.getMRAIDArgsInMap()["EC_HTML"] as String?)
        } else {
            val adm = adPayload.getMRAIDArgsInMap()["ADM_HTML"] as String?
            if (adm.isNullOrBlank().not()) {
                htmlContent = adm?.let { ClassAvailability.decodeHtml(it) }
            }
        }
    }

    fun buildNativeData(ad: Any?, adPayload: AdPayload?) {
        val adUnit = adPayload?.adUnit()
        val appIconReplacement =
            adUnit?.templateSettings?.cacheableReplacements?.get("APP_ICON")

        val icon = appIconReplacement?.url
        val nativeAd = ad as? NativeAd
        nativeAd?.let { native ->
            val jsonObject = JSONObject()
            val ctaButtonUrl =
                adUnit?.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL")
                    .takeUnless { it.isNullOrBlank() } ?: adUnit?.deeplinkUrl
            jsonObject.put("landingPage", ctaButtonUrl)
            jsonObject.put("description", native.adBodyText)
            jsonObject.put("title", native.adTitle)
            icon?.let { jsonObject.put("image_link", it) }
            jsonData = jsonObject
        }
    }
}
