package p.haeg.adnetwork

import com.vungle.ads.NativeAd
import org.json.JSONObject

/** Builds a Vungle native ad's JSON: its title and body, or the data its extractor (VungleAdData) read. */
internal class VungleConfigSource2 : AdJsonBuilder {
    override fun toJson(ad: Any): JSONObject? {
        if (!ClassAvailability.isClassAvailable("com.vungle.ads.NativeAd")) return null
        val nativeAd = ad as? NativeAd ?: return null
        return JSONObject().apply {
            put("title", nativeAd.adTitle)
            put("description", nativeAd.adBodyText)
        }
    }

    override fun toJson(ad: Any, wrapper: AdDataSource<*>?): JSONObject? {
        return wrapper?.getData() as? JSONObject
    }
}
