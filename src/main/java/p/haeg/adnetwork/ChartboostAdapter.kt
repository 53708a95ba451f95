package p.haeg.adnetwork

import java.lang.ref.WeakReference
import p.haeg.w.ContentExtractor

/**
 * The data of a Chartboost banner: the ad response found in the banner by the settings' "cid" rule (its key names the
 * creative id), its creative id and its markup ("{% adm %}", as ChartboostAdData reads a response).
 */
internal class ChartboostAdapter(private val settings: ChartboostBannerSettings) : AbstractAdDataExtractor<Any>() {
    private var markup: String? = null
    private var creativeId = ""

    override fun fetchData(adView: WeakReference<Any>) {
        val ad = adView.get() ?: return
        val response = ContentExtractor.findFirst(AdObjectType.UNCACHEABLE, ad, settings.cid.key, settings.cid.md)?.parent as? Map<*, *> ?: return
        markup = response["{% adm %}"] as? String
        creativeId = response[settings.cid.key] as? String ?: ""
    }

    override fun getData(): String? = markup

    fun getAdContent(): String = creativeId

    override fun getDataSource(): String = creativeId

    override fun release() {
        markup = null
        creativeId = ""
    }
}
