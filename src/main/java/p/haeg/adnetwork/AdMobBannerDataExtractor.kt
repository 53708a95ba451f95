/*
 * Extracts identifying data from an AdMob banner using the registry's AdMob banner config.
 * fetchData first searches the view for a JSON object; if found, it keeps it for getData and runs
 * a regex over the ad content the config locates, exposed by getDataSource. Otherwise it searches
 * for one of two JSON shapes and keeps a single named field as the extracted value. Results
 * persist until release, so fetchData does nothing while JSON data or an extracted value is held.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class AdMobBannerDataExtractor(private val mediatorSdk: AdSdk) : AbstractAdDataExtractor<Any>() {

    private var adConfig: AdMobBannerConfig? = null
    private var extractedValue: String? = null
    private val extracting = AtomicBoolean(false)

    init {
        loadConfig()
    }

    fun refreshConfig() {
        loadConfig()
    }

    fun loadConfig() {
        adConfig = AdSdkRegistry.getInstance().getAdObject(
            AdSdk.ADMOB,
            AdFormat.BANNER
        ) as AdMobBannerConfig
    }

    private var jsonData: JSONObject? = null
    private var dataSource = MarkupType2.MRAID
    private var searchResult = ""

    override fun fetchData(adView: WeakReference<Any>) {
        adView.get() ?: return

        if (jsonData != null || extractedValue != null) return

        val json = adConfig?.tagDetails
            ?.let { JsonFieldSearcher.findJson(AdObjectType.ADMOB_BANNER_JSON_DATA, adView.get(), it.me, it.keys, it.md) }

        // Try JSON detection on original view
        if (json != null) {
            dataSource = MarkupType2.JSON
            jsonData = json
            extractFromText(adView.get())
        }
        // This runs only while dataSource is still MRAID, which is the case when the first JSON
        // search found nothing.
        if (dataSource == MarkupType2.MRAID) {
            extractFromJson(adView.get())
        }
    }

    fun extractFromText(objectToSearchIn: Any?) {
        if (searchResult.isNotEmpty()) return
        adConfig?.findAdContent(objectToSearchIn, mediatorSdk, AdFormat.BANNER)?.let {
            searchResult = extractByRegex(it).orEmpty()
        }
    }

    fun extractFromJson(data: Any?) {
        // Skips the search while the flag is set; both the early return on null data and the
        // normal end clear it again.
        if (extracting.get()) return
        extracting.set(true)

        adConfig?.tagDetails?.let {

            data ?: return extracting.set(false)

            it.let {
                // The second object type is tried only when the first search returns null; both
                // use the md resolved for the mediator and banner format.
                val json = JsonFieldSearcher.findJson(
                    AdObjectType.ADMOB_BANNER_JSON,
                    data,
                    it.me,
                    it.keys,
                    it.getActualMd(mediatorSdk, AdFormat.BANNER),
                ) ?: JsonFieldSearcher.findJson(
                    AdObjectType.ADMOB_BANNER_JSON_2,
                    data,
                    it.me,
                    it.keys,
                    it.getActualMd(mediatorSdk, AdFormat.BANNER),
                )
                // An empty field is stored as null, so getExtractedValue yields either a non-empty
                // string or null.
                extractedValue = json?.optString(it.value)?.takeIf { it.isNotEmpty() }
            }
        }
        extracting.set(false)
    }

    override fun getDataSource(): String = searchResult

    override fun getAdType(): AdType2 = AdType2.NATIVE_BANNER_AD
    fun getExtractedValue(): String? = extractedValue

    override fun getData(): JSONObject? = jsonData

    override fun release() {
        extractedValue = null
        extracting.set(false)
        jsonData = null
        searchResult = ""
    }

    val isJsonSource: Boolean
        get() = dataSource == MarkupType2.JSON

    /**
     * Takes the first regex match, drops trailing empty pieces after splitting on '=', and returns
     * the second piece; a match "id=abc" gives "abc". Returns null without config or a match.
     */
    fun extractByRegex(from: String): String? {
        return adConfig?.tagDetails?.let {
            Regex(it.reg)
                .find(from)
                ?.groupValues
                ?.get(0)
                ?.split("=")
                ?.dropLastWhile { it.isEmpty() }
                ?.get(1)
        }
    }
}
