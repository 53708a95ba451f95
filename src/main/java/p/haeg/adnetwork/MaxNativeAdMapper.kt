/*
 * Turns a MaxAd into JSON. toJson copies native assets and ad metadata, and the extractor overload
 * reshapes the extractor's ORTB data so the bid object sits under ortb_response.value.native.
 */
package p.haeg.adnetwork

import com.applovin.mediation.MaxAd
import org.json.JSONObject

class MaxNativeAdMapper: AdJsonBuilder {

    /**
     * A non-MaxAd yields an empty object. Native asset fields are added only when the ad has a
     * native ad, and org.json leaves out any key whose value is null.
     */
    override fun toJson(nativeAd: Any): JSONObject {
        val json = JSONObject()

        (nativeAd as? MaxAd)?.let { ad ->
            ad.nativeAd?.let { nativeAd ->
                nativeAd.icon?.let {
                    json.put("icon", it.uri)
                }
                json.put("advertiser", nativeAd.advertiser)
                json.put("body", nativeAd.body)
                json.put("callToActionText", nativeAd.callToAction)
                json.put("mediaContentAspectRatio", nativeAd.mediaContentAspectRatio)
                json.put("title", nativeAd.title)
            }



             json.put("dspName", ad.dspName)
             json.put("dspId", ad.dspId)
             json.put("networkName", ad.networkName)
             json.put("networkPlacement", ad.networkPlacement)
             json.put("placement", ad.placement)
             json.put("revenue", ad.revenue)
             json.put("revenuePrecision", ad.revenuePrecision)
             json.put("adReviewCreativeId", ad.adReviewCreativeId)
             json.put("size", "${ad.size.width}x${ad.size.height}")
        }

        return json
    }

    override fun toJson(nativeAd: Any, extractor: AdDataSource<*>?): JSONObject? {
        return if (extractor != null && extractor.getData() is JSONObject) {
            resolveOrtbNativeObject(extractor.getData() as JSONObject)
        } else {
            null
        }
    }

    /**
     * Walks the path, and when only the last key is missing, wraps the existing value object as
     * its native child. For example, {"ortb_response":{"value":{"assets":[]}}} becomes
     * {"ortb_response":{"value":{"native":{"assets":[]}}}}. data is changed in place and returned,
     * and lookup exceptions are logged.
     */
    fun resolveOrtbNativeObject(data: JSONObject): JSONObject {
        try {
            val key = "ortb_response.value.native"
            val keys = key.split(".")

            var curObj: JSONObject = data

            for (i in keys.indices) {
                val k = keys[i]

                if (curObj.has(k)) {
                    curObj = curObj.getJSONObject(k)
                } else if (i == keys.lastIndex) {
                    val parentJson = curObj
                    data.getJSONObject(keys[0]).put(keys[1], JSONObject().put(keys[2], parentJson))
                    return data
                }
            }
        } catch (ex: Exception) {
            Logger2.logException(ex)
        }
            return data

    }
}
