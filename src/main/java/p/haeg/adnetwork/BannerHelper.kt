package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import p.haeg.w.ContentExtractor

/**
 * Banner views the SDK watches; an instance is a Unity banner's data: its creative id, searched in the banner by
 * the "cid" rule of its configuration (BannerConfig4).
 */
class BannerHelper(private var config: BannerConfig4? = null, private val mediation: AdSdk = AdSdk.NONE) :
    AbstractAdDataExtractor<Any>() {
    private var creativeId: String? = null

    override fun fetchData(adView: WeakReference<Any>) {
        if (creativeId == null) creativeId = getAdId(adView.get())
    }

    override fun getAdId(adView: Any?): String? = config?.cidConfig?.let {
        ContentExtractor.findFirst(AdObjectType.UNCACHEABLE, adView, it.key, it.getActualMd(mediation, AdFormat.BANNER))?.getObject()
            ?.let { text -> if (it.reg.isNullOrEmpty()) text else Regex(it.reg).find(text)?.value?.substringAfter("=") }
    }

    override fun getData(): Any? = creativeId

    override fun getDataSource(): String = creativeId.orEmpty()

    override fun prepare() {
        config = AdSdkRegistry.getInstance().getAdObject(AdSdk.UNITY, AdFormat.BANNER) as? BannerConfig4
    }

    override fun release() {
        creativeId = null
    }

    companion object {
        /** Stops watching the banner view for new ads added to it. */
        @JvmStatic
        fun release(ad: Any) {
            (ad as? ViewGroup)?.setOnHierarchyChangeListener(null)
        }
    }
}
