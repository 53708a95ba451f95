/*
 * Pulls an ad's JSON out of a weakly held object by a field search, keeping the JSON text and its
 * creative id, along with a video flag that sets the reported ad type.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class ReflectionAdData(
    private val reflectionId: AdObjectType,
    private val config : RewardedJsonAd
) : AbstractAdDataExtractor<Any?>() {

    var extractedData: String? = null
    var creativeId : String = ""
    var isVideo: Boolean = false

    override fun getAdType(): AdType2 = if (isVideo) AdType2.VIDEO else AdType2.NORMAL

    override fun getDataSource(): String = creativeId

    /**
     * Only the JSON is cleared; because the early-return check needs both values, the next fetch
     * runs the search again.
     */
    override fun release() {
        extractedData = null
    }

    override fun getData(): String? {
        return extractedData
    }

    /**
     * Stops at once if the object has been collected, or if both the data and the creative id are
     * already set. The search uses the tag details and the ADCOLONY REWARDED md value. The
     * creative id comes from info.metadata.raw_ad_creative_id, and it stays as it was if any of
     * these levels is missing.
     */
    override fun fetchData(adView: WeakReference<Any?>) {
        val jsonStr = adView.get() ?: return
        if (creativeId.isNotBlank() && extractedData != null) return
        val config = config.tagDetails
        val json = JsonFieldSearcher.findJson(reflectionId, jsonStr, config.me, config.keys, config.getActualMd((AdSdk.ADCOLONY), AdFormat.REWARDED))
        ?: return
        extractedData = json.toString()
        val info = json.optJSONObject("info") ?: return
        val metadata = info.optJSONObject("metadata") ?: return
        creativeId = metadata.optString("raw_ad_creative_id", "")
    }

    override fun clear() {}

    override fun getExtraInfo(): String? = null
}
