package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd
import com.my.target.common.models.ImageData
import com.my.target.common.models.VideoData
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class MyTargetAdData(
    private val adFormat: AdFormat,
    private val config: AdNetworkConfigHolder?
) : AdWrapperBase<Any>() {

    private var adData: JSONObject? = null
    private var mraidSource: String? = null
    private var creativeType: AdType2 = AdType2.NORMAL
    private var dataType: MarkupType = MarkupType.UNKNOWN
    private var adType: AdType2 = AdType2.NATIVE_AD
    private var adId: String = ""
    private var videoUrl: String? = null

    override fun fetchData(adView: WeakReference<Any>) {
        if (adId.isNotBlank()) return
        if (!hasLoaded("com.my.target.common.BaseAd")) return

        val objectToCheck = when (adFormat) {
            AdFormat.BANNER -> adView.get()
            else -> adView.get() as? BaseAd
        } ?: return

        config?.stringConfig?.let { configValue ->
            findValueByName(configValue.key, objectToCheck, configValue.md)?.let { responseObject ->
                parseType(responseObject)
                parseId(responseObject)
            }
        }
    }

    private fun parseId(data: Any) {
        adId = data.fieldValueLoose("id") ?: ""
        if (dataType == MarkupType.MRAID) {
            mraidSource = data.fieldValueLoose("source")
        } else {
            parseLandingData(data)
        }
    }

    private fun parseType(data: Any) {
        data.fieldValueLoose<String>("type")?.let { type ->
            if (type.equals("html", ignoreCase = true)) {
                dataType = MarkupType.MRAID
                creativeType = AdType2.HTML
            } else {
                dataType = MarkupType.JSON
            }
        }
    }

    private fun parseLandingData(data: Any) {
        val landingPageUrl = data.fieldValueLoose<String>("trackingLink")
        val description = data.fieldValueLoose<String>("description")
        val title = data.fieldValueLoose<String>("title")
        adData = JSONObject().apply {
            put("landing_page", landingPageUrl)
            put("description", description)
            put("title", title)
        }
        parseVideo(data)
        resolveAdType()
    }

    private fun parseVideo(data: Any) {
        if (!hasLoaded("com.my.target.common.models.VideoData") || !hasLoaded("com.my.target.common.models.ImageData")) return

        val videoBanner: Any? = findValueByName("videoBanner", data, 1)
        videoBanner?.let {
            videoUrl =
                findInstanceCached<VideoData>(
                    AdObjectType.MYTARGET_VIDEO_DATA_OBJECT,
                    VideoData::class.java,
                    videoBanner,
                    config?.stringConfig?.ml
                )?.url
            adData?.put("video", videoUrl)
            creativeType = AdType2.VIDEO
        } ?: parseImages(data)
    }

    private fun parseImages(data: Any) {
        val iconUrl = getImageUrl(data, "icon")
        val imageUrl = getImageUrl(data, "image")
        adData?.apply {
            iconUrl?.let { put("icon", it) }
            imageUrl?.let { put("image", it) }
        }
        applyImages(data)
    }

    private fun getImageUrl(data: Any, fieldName: String): String? {
        val imageData = data.fieldValueLoose<ImageData>(fieldName)
        return imageData?.url?.takeIf { it.isNotBlank() }
    }

    private fun applyImages(data: Any) {
        val iconExists = adData?.has("icon") ?: false
        val imageExists = adData?.has("image") ?: false
        if (iconExists || imageExists) return

        getFirstImageUrl(data, "portraitImages")?.let { adData?.put("image", it) }
            ?: getFirstImageUrl(data, "landscapeImages")?.let { adData?.put("image", it) }
    }

    private fun getFirstImageUrl(data: Any, fieldName: String): String? {
        val imageList = data.fieldValueLoose<ArrayList<*>>(fieldName, 0)
        return (imageList?.getOrNull(0) as? ImageData)?.url?.takeIf { it.isNotBlank() }
    }

    private fun resolveAdType() {
        adType = when (adFormat) {
            AdFormat.INTERSTITIAL -> if (hasVideo()) AdType2.INTERSTITIAL_VAST else AdType2.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> if (hasVideo()) AdType2.REWARDED_AD_JSON else AdType2.REWARDED_AD_JSON_2
            AdFormat.NATIVE -> if (hasVideo()) AdType2.UNIFIED_NATIVE_AD_WITH_VIDEO else AdType2.NATIVE_AD
            else -> AdType2.NATIVE_AD
        }
    }

    override fun getData(): JSONObject? {
        return adData
    }

    fun isJson(): Boolean {
        return dataType == MarkupType.JSON
    }

    override fun getSourceUrl(): String? {
        return mraidSource
    }

    override fun getAdType(): AdType2 {
        return adType
    }

    override fun getCreativeType(): AdType2 {
        return creativeType
    }

    override fun getDataSource(): String {
        return adId
    }

    private fun hasVideo(): Boolean {
        return !videoUrl.isNullOrBlank()
    }

    override fun reset() {
    }

    override fun release() {
        adData = null
        mraidSource = null
    }
}
