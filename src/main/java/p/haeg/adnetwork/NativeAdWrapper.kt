package p.haeg.adnetwork

import java.lang.ref.WeakReference
import org.json.JSONObject

/** The data of a Pangle native ad: its assets as JSON (PangleNativeExtractor). A native ad carries no creative id. */
internal class NativeAdWrapper(nativeAd: Any) : AbstractAdDataExtractor<Any>() {
    private val nativeAdRef = WeakReference(nativeAd)
    private var data: JSONObject? = null

    override fun fetchData(adView: WeakReference<Any>) {
        val ad = adView.get() ?: nativeAdRef.get() ?: return
        data = PangleNativeExtractor().toJson(ad)
    }

    override fun getData(): JSONObject? = data

    override fun getDataSource(): String = ""

    override fun release() {
        data = null
    }
}
