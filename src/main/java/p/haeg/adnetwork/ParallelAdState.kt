package p.haeg.adnetwork

import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * The bid of an ad that Prebid renders itself (its own ad unit, no mediation adapter): read from the Prebid response
 * the ad unit holds, the first bid of its seats. A VAST bid goes the player's way (shouldUseParallel).
 */
class ParallelAdState(adNetworkParams: AdNetworkParams) : PrebidResponseHandler(adNetworkParams) {

    override fun fetchData(adView: WeakReference<Any>) {
        if (dataFormat != MarkupType2.UNKNOWN) return
        try {
            val response = fetchResponseString(WeakReference(adView.get())) ?: return
            val bid = JSONObject(response).optJSONArray("seatbid")?.optJSONObject(0)?.optJSONArray("bid")?.optJSONObject(0) ?: return
            bidId = bid.optString("crid")
            parseResponse(bid.optString("adm"))
        } catch (e: Exception) {
            Logger2.log(e)
        }
    }

    fun shouldUseParallel(): Boolean = isVast()
}
