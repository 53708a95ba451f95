/*
 * Pulls the matching bid out of a Prebid response: the raw response for the ad view is fetched,
 * seatbid[].bid[] is walked for the bid whose impid equals uuid, its crid becomes bidId, and its
 * adm goes to parseResponse.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONObject

abstract class PrebidResponseHandler(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(adNetworkParams) {

    fun handleBidResponse(adView: WeakReference<Any>, uuid: String) {
        if(ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.networking.BaseNetworkTask")){
            // Parsing happens only while the markup type is unknown or no bid id is set, so a
            // handled ad is not parsed again.
            if (dataFormat == MarkupType2.UNKNOWN || bidId.isBlank()) {
                fetchResponseString(WeakReference(adView.get()))?.let { responseString ->
                    parseSeatBids(JSONObject(responseString), uuid)
                }
            }
        }
    }

    fun parseSeatBids(jsonObject: JSONObject, uuid: String) {
        val seatBidArray = jsonObject.optJSONArray("seatbid") ?: return
        for (i in 0 until seatBidArray.length()) {
            val bidArray = seatBidArray.optJSONObject(i)?.optJSONArray("bid") ?: continue
            // The search stops at the first matching bid across all seats, and later matches are
            // ignored.
            if (findBidByImpId(bidArray, uuid) != null) return
        }
    }

    fun findBidByImpId(bidArray: JSONArray, uuid: String): JSONObject? {
        for (j in 0 until bidArray.length()) {
            val bid = bidArray.optJSONObject(j) ?: continue
            if (uuid == bid.optString("impid")) {
                bidId = bid.optString("crid")
                parseResponse(bid.optString("adm"))
                return bid
            }
        }
        return null
    }

}
