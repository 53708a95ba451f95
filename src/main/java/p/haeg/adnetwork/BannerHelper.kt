package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject
import p.haeg.w.ContentExtractor

/**
 * Banner views the SDK watches; an instance is a Unity banner's data: its creative id, searched in the banner by
 * the "cid" rule of its configuration (BannerConfig4), and the JSON of the ad it shows, found by the "tag" rule.
 */
class BannerHelper(private var config: BannerConfig4? = null, private val mediation: AdSdk = AdSdk.NONE) :
    AbstractAdDataExtractor<Any>() {
    private var creativeId: String? = null
    private var adJson: JSONObject? = null

    override fun fetchData(adView: WeakReference<Any>) {
        if (creativeId == null) creativeId = getAdId(adView.get())
        if (adJson == null) adJson = config?.tagConfig?.let { JsonFieldSearcher.findJson(AdObjectType.UNCACHEABLE, adView.get(), it.me, it.keys, it.getActualMd(mediation, AdFormat.BANNER)) }
    }

    override fun getAdId(adView: Any?): String? = config?.cidConfig?.let {
        ContentExtractor.findFirst(AdObjectType.UNCACHEABLE, adView, it.key, it.getActualMd(mediation, AdFormat.BANNER))?.getObject()
            ?.let { text -> if (it.reg.isNullOrEmpty()) text else Regex(it.reg).find(text)?.value?.substringAfter("=") }
    }

    override fun getData(): Any? = adJson

    override fun getDataSource(): String = creativeId.orEmpty()

    override fun prepare() {
        config = AdSdkRegistry.getInstance().getAdObject(AdSdk.UNITY, AdFormat.BANNER) as? BannerConfig4
    }

    override fun release() {
        creativeId = null
        adJson = null
    }

    companion object {
        /** Stops watching the banner view for new ads added to it. */
        @JvmStatic
        fun release(ad: Any) {
            (ad as? ViewGroup)?.setOnHierarchyChangeListener(null)
        }
    }
}
