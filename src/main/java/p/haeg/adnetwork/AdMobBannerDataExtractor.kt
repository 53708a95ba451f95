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

    override fun refreshConfig() {
        loadConfig()
    }

    fun loadConfig() {
        adConfig = AdSdkRegistry.getInstance().getAdObject(
            AdSdk.ADMOB,
            AdFormat.BANNER
        ) as AdMobBannerConfig
    }

    private var jsonData: JSONObject? = null
    private var dataSource = MarkupType.MRAID
    private var searchResult = ""

    override fun extractFromView(adView: WeakReference<Any>) {
        adView.get() ?: return

        if (jsonData != null || extractedValue != null) return

        val json = adConfig?.getJsonDataDetails()
            ?.let { JsonFieldSearcher.findJson(AdObjectType.ADMOB_BANNER_JSON_DATA, adView.get(), it.me, it.keys, it.md) }

        // Try JSON detection on original view
        if (json != null) {
            dataSource = MarkupType.JSON
            jsonData = json
            extractFromText(adView.get())
        }
        if (dataSource == MarkupType.MRAID) {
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
        if (extracting.get()) return
        extracting.set(true)

        adConfig?.getJsonDetails()?.let {

            data ?: return

            it.let {
                val json = JsonFieldSearcher.findJson(
                    objectType = AdObjectType.ADMOB_BANNER_JSON,
                    obj = data,
                    methodName = it.me,
                    keys = it.keys,
                    md = it.getActualMd(mediatorSdk, AdFormat.BANNER),
                ) ?: JsonFieldSearcher.findJson(
                    objectType = AdObjectType.ADMOB_BANNER_JSON_2,
                    obj = data,
                    methodName = it.me,
                    keys = it.keys,
                    md = it.getActualMd(mediatorSdk, AdFormat.BANNER),
                )
                extractedValue = json?.optString(it.value)?.takeIf { it.isNotEmpty() }
            }
        }
        extracting.set(false)
    }

    override fun getDataSource(): String = searchResult

    override fun getAdType(): AdType2 = AdType2.NATIVE_BANNER_AD
    override fun getExtractedValue(): String? = extractedValue

    override fun getData(): JSONObject? = jsonData

    override fun release() {
        extractedValue = null
        extracting.set(false)
        jsonData = null
        searchResult = ""
    }

    val isJsonSource: Boolean
        get() = dataSource == MarkupType.JSON

    fun extractByRegex(from: String): String? {
        return adConfig?.getRegexDetails()?.let {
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
