/*
 * Holds the markup of an in-app bidding response. fetchData loads the response once and records
 * its creative id and type. It then classifies the markup as VAST when it begins with an XML
 * declaration, or as MRAID otherwise. clear drops both markup strings but keeps markupType, so a
 * later fetchData does not reload.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class InAppBidMarkup(private val params: AdNetworkParams) : AdDataSource<InAppBidding> {
    var markup: String? = null
        private set

    var markupType: MarkupType2 = MarkupType2.UNKNOWN
        private set
    var vastXml: String? = null
        private set

    var creativeId: String = ""
        private set

    var creativeType: AdType2 = AdType2.UNKNOWN
        private set

    override fun getData(): Nothing? = null

    override fun clear() {
        markup = null
        vastXml = null
    }

    /**
     * Null input changes nothing. For example, "<?xml ..." is stored in vastXml as VAST, while
     * "<div>..." is stored in markup as MRAID with creative type HTML, which replaces the type
     * loadBidMarkup set.
     */
    fun setMarkupData(markupData: String?) {
        markupData ?: return
        try {
            markupData.takeIf { it.startsWith("<?xml") }?.let {
                markupType = MarkupType2.VAST
                vastXml = markupData
            } ?: run {
                markupType = MarkupType2.MRAID
                markup = markupData
                this.creativeType = AdType2.HTML
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the response markup, or null when the provider has no response for these params.
     */
    private fun loadBidMarkup(): String? {
        NimbusResponseProvider.getResponse(params)?.apply {
            return run {
                crid()?.let {
                    // Keep the creative id after the "<crid>" marker, when the marker is present
                    val cridIndex = it.indexOf("<crid>")
                    // For example, "abc<crid>123" yields "123", and a value without the marker is
                    // kept whole.
                    creativeId = if (cridIndex >= 0) it.substring(cridIndex + "<crid>".length) else it
                }

                // Only an exact "video" type gives VIDEO; any other value, null included, gives
                // NORMAL.
                creativeType = if ("video" == type()) {
                    AdType2.VIDEO
                } else {
                    AdType2.NORMAL
                }

                markup()
            }
        }
        return null
    }

    fun isVast(): Boolean {
        return markupType == MarkupType2.VAST
    }

    override fun fetchData(inAppBiddingWeakRef: WeakReference<InAppBidding>) {
        // Runs only while the type is still UNKNOWN, and the weak reference is not used.
        if (markupType == MarkupType2.UNKNOWN) {
            setMarkupData(loadBidMarkup())
        }
    }
}
