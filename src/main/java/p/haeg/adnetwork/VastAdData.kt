/*
 * Holds the VAST markup and creative id of a bid, filled lazily from a Base64-encoded OpenRTB bid
 * response that is passed in as the ad view.
 */
package p.haeg.adnetwork

import org.json.JSONObject

import java.lang.ref.WeakReference

internal class VastAdData : AbstractAdDataExtractor<Any>() {

    var creativeId: String = ""
    var adMarkup: String? = null

    override fun getMarkupType(): MarkupType2 {
        return MarkupType2.VAST
    }

    override fun getAdType(): AdType2 {
        return AdType2.VIDEO
    }

    override fun getData(): String? {
        return adMarkup
    }

    override fun getDataSource(): String {
        return creativeId
    }

    override fun fetchData(adView: WeakReference<Any>) {
        // Parsing happens only while no markup is held, so later calls keep the first result until
        // release clears it.
        if (adMarkup.isNullOrBlank()) {
            (adView.get() as? String)?.let { openRtbJson ->
                runCatchingLogged {
                    Base64Decoder.decodeBase64(openRtbJson).let { bidResponseJson ->
                        JSONObject(bidResponseJson).apply {
                            // Only the first bid of the first seatbid is read. Unlike the opt call
                            // for seatbid, getJSONObject and getJSONArray throw on an empty or
                            // missing entry.
                            val bid = optJSONArray("seatbid")
                                ?.getJSONObject(0)?.getJSONArray("bid")?.getJSONObject(0)
                            if (bid != null) {
                                // optString gives an empty string for a missing field, so an
                                // absent crid or adm leaves an empty value rather than null.
                                creativeId = bid.optString("crid")
                                adMarkup = bid.optString("adm")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun release() {
        // The creative id survives release, but the next fetchData parses again because the markup
        // is now null.
        adMarkup = null
    }

}
