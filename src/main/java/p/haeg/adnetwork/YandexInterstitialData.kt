package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject
import p.haeg.w.ContentExtractor

/**
 * The data of a Yandex interstitial: the JSON string found in the ad by the interstitial config's "data" rule, and
 * its "id" as the creative id.
 */
internal class YandexInterstitialData : AbstractAdDataExtractor<Any>() {
    private var data: JSONObject? = null

    override fun fetchData(adView: WeakReference<Any>) {
        if (data != null) return
        val ad = adView.get() ?: return
        val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.YANDEX, AdFormat.INTERSTITIAL) as? InterstitialConfig2 ?: return
        val found = ContentExtractor.findFirst(AdObjectType.UNCACHEABLE, ad, config.data.key, config.data.md) ?: return
        data = runCatching { JSONObject(found.getObject()) }.getOrNull()
    }

    override fun getData(): JSONObject? = data

    override fun getDataSource(): String = data?.optString("id").orEmpty()

    override fun release() {
        data = null
    }
}
