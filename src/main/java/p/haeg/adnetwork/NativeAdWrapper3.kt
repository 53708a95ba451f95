package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/** The data of a native ad found by its network's configuration: the text under the "tag" rule's key (its id). */
class NativeAdWrapper3(
    private val config: AdConfigBase?,
    private val mediation: AdSdk,
    private val adFormat: AdFormat,
    private val placementId: String?
) : AbstractAdDataExtractor<Any>() {
    private var adId: String? = null

    override fun fetchData(adView: WeakReference<Any>) {
        if (adId == null) adId = config?.findAdContent(adView.get(), mediation, adFormat)
    }

    override fun getData(): Any? = adId

    override fun getDataSource(): String = adId ?: placementId.orEmpty()

    override fun release() {
        adId = null
    }
}
