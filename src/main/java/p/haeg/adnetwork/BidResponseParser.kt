/*
 * Parses a Prebid-style OpenRTB response taken from an ad view and finds the bid that belongs to
 * an ad's uuid. The matching bid's creative id and markup are then recorded through the base
 * adapter. parseSeatBids walks each seatbid's bid array and stops at the first bid findMatchingBid
 * accepts. A bid matches when its targeting cache ids or uuid equal the given uuid. When the uuid
 * is blank, the first bid with valid targeting matches instead, and checking it also sets the
 * mediator extra signal.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONObject

abstract class BidResponseParser(adnetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adnetworkParams) {


    fun handleAdView(adView: WeakReference<Any?>, uuid: String) {
        // The negated clause is true when dataFormat is still UNKNOWN or bidId is blank, so a
        // response already parsed is not fetched again.
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.networking.BaseNetworkTask") &&
            (!(dataFormat != MarkupType2.UNKNOWN && bidId.isNotBlank()))
        ) {
            fetchResponseString(adView)?.let { raw ->
                parseSeatBids(JSONObject(raw), uuid)
            }
        }
    }

    fun parseSeatBids(jsonObject: JSONObject, uuid: String) {
        val seatBid = jsonObject.optJSONArray("seatbid") ?: return

        for (seatBidIndex in 0 until seatBid.length()) {
            // A seatbid entry without a "bid" array is skipped.
            val bidArray = seatBid.optJSONObject(seatBidIndex)?.optJSONArray("bid") ?: continue

            if (findMatchingBid(bidArray, uuid) != null) {
                return
            }
        }
    }

    fun findMatchingBid(bidArray: JSONArray, uuid: String): JSONObject? {
        for (bidIndex in 0 until bidArray.length()) {
            val bid = bidArray.optJSONObject(bidIndex) ?: continue
            val extJsonObj = bid.optJSONObject("ext")
            val targeting = extJsonObj?.optJSONObject("prebid")?.optJSONObject("targeting")

            if (uuid.isBlank() && hasValidTargeting(targeting, extJsonObj)) {
                return extractBidData(bid)
            }
            if (uuid.isBlank()) continue

            // The local cache id is compared without its "Prebid_" prefix, so "Prebid_abc" matches
            // uuid "abc".
            val bidCacheIdLocal = targeting?.optString("hb_cache_id_local")?.removePrefix("Prebid_")
            val bidCacheId = targeting?.optString("hb_cache_id")
            val hbUuid = targeting?.optString("hb_uuid")

            if (uuid == bidCacheIdLocal || uuid == bidCacheId || uuid == hbUuid) {
                return extractBidData(bid)
            }
        }
        return null
    }

    /**
     * Sets the mediator extra from hb_bidder, origbidcpm and origbidcur before validating, so it
     * changes even when this returns false. Targeting is valid only when hb_pb, the stored bidder
     * and hb_cache_id are all non-blank.
     */
    fun hasValidTargeting(targeting: JSONObject?, extJsonObj: JSONObject?): Boolean {
        if (targeting == null) return false

        try {
            val hbPb = targeting.optString("hb_pb")

            mediatorExtra = (
                AdSignal(
                    bidder = targeting.optString("hb_bidder"),
                    bidderKey = "prebid",
                    value = extJsonObj?.optDouble("origbidcpm"),
                    currency = extJsonObj?.optString("origbidcur")
                )
            )

            val cacheId = targeting.optString("hb_cache_id")

            return hbPb.isNotBlank() &&
                    mediatorExtra?.bidder.isNullOrBlank().not() &&
                    cacheId.isNullOrBlank().not()
        } catch (e: Exception) {
            // Any exception while reading targeting is logged and counts as invalid.
            logIgnoredException(e)
            return false
        }
    }

    /**
     * Stores crid as the bid id and passes adm to parseResponse, then returns the same bid object.
     */
    fun extractBidData(bidItem: JSONObject): JSONObject {
        bidId = bidItem.optString("crid")
        parseResponse(bidItem.optString("adm"))
        return bidItem
    }

}
