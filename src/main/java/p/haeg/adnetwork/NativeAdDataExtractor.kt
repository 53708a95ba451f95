/*
 * Flattens a native ad's banner fields into a JSON object, or passes through JSON already produced
 * by a data source.
 */
package p.haeg.adnetwork

import com.my.target.nativeads.NativeAd
import org.json.JSONObject

class NativeAdDataExtractor : AdJsonBuilder {
    /**
     * Anything other than a NativeAd, or one without a banner, yields an empty object.
     * JSONObject.put removes the key for a null value, so absent text fields are simply missing.
     */
    override fun toJson(nativeAd: Any): JSONObject {
        val result = JSONObject()
        if (nativeAd is NativeAd) {
            val banner = nativeAd.banner
            banner?.let {
                result.put("description", it.description)
                result.put("category", it.category)
                result.put("domain", it.domain)
                result.put("action_text", it.ctaText)
                result.put("title", it.title)
                result.put("has_video", it.hasVideo())
                // Icon and image URLs are added only when non-null and not blank.
                it.icon?.let { img ->
                    img.url?.let { url ->
                        if (url.isNotBlank()) {
                            result.put("icon", url)
                        }
                    }
                }
                it.image?.let { img ->
                    img.url?.let { url ->
                        if (url.isNotBlank()) {
                            result.put("image", url)
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Ignores the ad; returns the source's data only when it is a JSONObject, otherwise null.
     */
    override fun toJson(nativeAd: Any, extractor: AdDataSource<*>?): JSONObject? {
        return extractor?.getData() as? JSONObject
    }
}
