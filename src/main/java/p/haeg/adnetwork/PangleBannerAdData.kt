/*
 * Extracts Pangle banner metadata from an ad's content view. JsonFieldSearcher, guided by the
 * banner config, finds a JSON payload and a creative id. The ad type switches to video when the
 * creative's image mode is one PangleSupport treats as video. fetchData fills these fields once,
 * unless release clears the data, and normalizes a top-level target_url into the payload. The
 * getters then expose the results.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import java.lang.ref.WeakReference
import org.json.JSONObject

class PangleBannerAdData(private val pangleConfig: BannerAdConfig) :
    AbstractAdDataExtractor<Any>() {

    private var creativeId: String = ""
    private var data: JSONObject? = null
    /**
     * Both types keep these defaults until detectVideoCreative sees a matching image mode; nothing
     * switches them back.
     */
    private var adType: AdType2 = AdType2.NATIVE_BANNER_AD
    private var creativeType: AdType2 = AdType2.NORMAL

    override fun getAdType(): AdType2 {
        return creativeType
    }

    override fun getDataSource(): String {
        return creativeId
    }

    override fun getNativeFormat(): AdType2 {
        return adType
    }

    override fun getData(): JSONObject? {
        return data
    }

    fun destroy() {

    }

    override fun release() {
        data = null
    }

    override fun fetchData(adView: WeakReference<Any>) {
        val contentView = adView.get() ?: return

        // skip when the data was already extracted
        if (creativeId.isNotBlank() && data != null) {
            return
        }

        // WebView content is skipped, leaving every field unchanged.
        if (contentView is WebView) {
            return
        }

        data = JsonFieldSearcher.findJson(
            AdObjectType.PANGLE_JSON_BANNER_DATA,
            contentView,
            pangleConfig.data.me,
            pangleConfig.data.keys,
            pangleConfig.data.md,
        )

        // Both steps read data, so they must run after it is found; a null data makes them no-ops.
        rewriteTargetUrl()
        detectVideoCreative()
        creativeId = JsonFieldSearcher.findJson(
            AdObjectType.PANGLE_JSON_BANNER_CREATIVE_ID,
            contentView,
            pangleConfig.creativeId.me,
            pangleConfig.creativeId.keys,
            pangleConfig.creativeId.md,
        )?.optString(pangleConfig.creativeId.value, "") ?: ""
    }

    /**
     * Copies target_url from creative.dynamic_creative, which is itself a JSON string, to the
     * payload's top level. If that is blank it falls back to app.download_url. For example, a
     * dynamic_creative with an empty target_url and app.download_url "u" yields target_url "u".
     */
    private fun rewriteTargetUrl() {
        data?.let {
            val creativeField = it.optJSONObject("creative")?.optString("dynamic_creative")
            if (!creativeField.isNullOrBlank()) {
                val creative =
                    JSONObject(creativeField)
                var targetUrl: String? = creative.optString("target_url")
                if (targetUrl.isNullOrBlank()) {
                    targetUrl = it.optJSONObject("app")?.optString("download_url")
                    if (targetUrl != null) {
                        it.put("target_url", targetUrl)
                    }
                } else {
                    it.put("target_url", targetUrl)
                }
            }
        }
    }

    private fun detectVideoCreative() {
        // A missing data or creative object gives -1; a creative without image_mode gives optInt's
        // default of 0.
        val imageMode = data?.optJSONObject("creative")?.optInt("image_mode") ?: -1
        if (PangleSupport.isPangleImageMode(imageMode)) {
            creativeType = AdType2.VIDEO
            adType = AdType2.UNIFIED_NATIVE_AD_WITH_VIDEO
        }
    }
}
