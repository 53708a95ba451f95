/*
 * Turns a Prebid native ad into a flat JSONObject of its text fields, image URL and the URLs of
 * all its images, and returns null for any other ad object or when building fails. The second
 * toJson ignores the ad and returns the extractor's data instead.
 */
package p.haeg.adnetwork

import org.json.JSONObject
import org.prebid.mobile.NativeImage
import org.prebid.mobile.PrebidNativeAd

class NativeAdJsonConverter : AdJsonBuilder {
    /**
     * Only PrebidNativeAd instances are converted; every other type yields null without any
     * reading.
     */
    override fun toJson(nativeAd: Any): JSONObject? =
        when (nativeAd) {
            is PrebidNativeAd -> nativeAdToJson(nativeAd)
            else -> null
        }

    private fun nativeAdToJson(nativeAd: PrebidNativeAd): JSONObject? {
        try {
            val nativeAdJsonObject = JSONObject()
            nativeAdJsonObject.put("icon", nativeAd.getIconUrl()) // icon
            nativeAdJsonObject.put("title", nativeAd.getTitle()) // title
            // The "body" key holds the sponsored-by text, not the description, which goes under
            // "description".
            nativeAdJsonObject.put(
                "body",
                nativeAd.getSponsoredBy(),
            ) // sponsored text (sponsored by)
            nativeAdJsonObject.put(
                "callToActionText",
                nativeAd.getCallToAction(),
            ) // call action button
            nativeAdJsonObject.put(
                "description",
                nativeAd.getDescription(),
            ) // description
            nativeAdJsonObject.put(
                "imageUrl",
                nativeAd.getImageUrl(),
            )
            val images = nativeAd.getImages()
            // Each image URL is stored under its index as the key, so two images give keys "0" and
            // "1" beside the named fields.
            for (i in images.indices) {
                nativeAdJsonObject.put(i.toString(), images[i].getUrl()) // all images
            }
            return nativeAdJsonObject
        } catch (e: Exception) {
            // Any exception while reading the ad or building the object drops the partial result,
            // and the method returns null.
            logIgnoredException(e)
        }
        return null
    }

    /**
     * Returns null when the extractor is null or its data is not a JSONObject.
     */
    override fun toJson(
        nativeAd: Any,
        extractor: AdDataSource<*>?
    ): JSONObject? = extractor?.getData() as? JSONObject
}
