/*
 * Turns a Google Mobile Ads NativeAd into a JSONObject of its text fields, icon, star rating and
 * image URIs. It returns null when the SDK class is absent, when the object is not a NativeAd, or
 * when building throws.
 */
package p.haeg.adnetwork

import android.net.Uri
import com.google.android.gms.ads.nativead.NativeAd
import org.json.JSONObject

internal class GoogleNativeDataExtractor : AdJsonBuilder {
	override fun toJson(nativeAd: Any): JSONObject? {
		// Checked first so that the NativeAd type test is only reached when that class can be
		// found.
		return if (ClassAvailability.isClassAvailable("com.google.android.gms.ads.nativead.NativeAd")) {
			if (nativeAd is NativeAd) {
				toJson(nativeAd)
			} else {
				null
			}
		} else {
			null
		}
	}

	private fun toJson(nativeAd: NativeAd): JSONObject? {
		try {
			val content = JSONObject()
			val icon: Uri? = nativeAd.icon?.uri
			content.put("icon", icon)
			content.put("advertiser", nativeAd.advertiser)
			content.put("body", nativeAd.body)
			content.put("callToActionText", nativeAd.callToAction)
			content.put("headline", nativeAd.headline)
			content.put("price", nativeAd.price)
			content.put("starRating", nativeAd.starRating)
			content.put("store", nativeAd.store)
			// Images are keyed by their list index as strings, "0", "1" and so on, alongside the
			// named fields.
			nativeAd.images.forEachIndexed { index, image ->
				content.put("$index", image.uri)
			}
			return content
		} catch (e: Exception) {
			Logger2.logException(e)
			return null
		}
	}

	/**
	 * This overload ignores the ad and returns the extractor's data only when it already is a
	 * JSONObject. A null extractor gives null.
	 */
	override fun toJson(nativeAd: Any, extractor: AdDataSource<*>?): JSONObject? {
		return extractor?.getData() as? JSONObject
	}
}
