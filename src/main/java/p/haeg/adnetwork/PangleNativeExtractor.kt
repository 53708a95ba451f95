/*
 * Builds JSON for a Pangle PAGNativeAd from its icon URL, description, title, button text and
 * media type name. Other objects, or an ad with no data, give null. The two-argument form ignores
 * the ad and returns the extractor's JSON data.
 */
package p.haeg.adnetwork

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import org.json.JSONObject

class PangleNativeExtractor : AdJsonBuilder {
    override fun toJson(nativeAd: Any): JSONObject? {
        return (nativeAd as? PAGNativeAd)?.nativeAdData?.let { nativeAdData ->
            JSONObject().apply {
                put("icon", nativeAdData.icon.imageUrl)
                put("description", nativeAdData.description)
                put("title", nativeAdData.title)
                put("buttonText", nativeAdData.buttonText)
                put("mediaType", nativeAdData.mediaType.name)
            }
        }
    }

    override fun toJson(nativeAd: Any, extractor: AdDataSource<*>?): JSONObject? {
        return extractor?.getData() as? JSONObject
    }
}
