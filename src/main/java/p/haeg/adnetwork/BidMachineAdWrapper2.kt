/*
 * Extracts a BidMachine ad's creative ID, render type and markup so that the
 * AbstractAdDataExtractor accessors can return them. fetchData does the work. It casts the held
 * object to BidMachineAd, sets renderType from the auction's creative format and stores the
 * creative ID. For non-banner formats it then reads a markup string under a configured key, and
 * falls back to parseRenderingConfig, which takes an mraid source from the protobuf rendering
 * phases. Both paths set creativeType, which isVast reports, and release clears only the markup.
 */
package p.haeg.adnetwork

import p.haeg.w.ContentExtractor

import com.appharbr.sdk.engine.adformat.AdFormat
import com.explorestack.protobuf.adcom.Ad
import io.bidmachine.BidMachineAd
import io.bidmachine.CreativeFormat
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.rendering.Rendering
import java.lang.ref.WeakReference

internal class BidMachineAdWrapper2(
    private val adFormat: AdFormat,
    private val config: AdNetworkConfig3
) : AbstractAdDataExtractor<Any>() {
    override fun prepare() {
    }

    private var markup : String? = null
    private var creativeId: String = ""
    private var renderType: AdType2 = AdType2.HTML
    /**
     * Markup starting with "<?xml" counts as VAST; parseRenderingConfig sets any other markup to
     * MRAID, while fetchData only ever switches it to VAST.
     */
    private var creativeType: MarkupType2 = MarkupType2.MRAID

    fun parseRenderingConfig(ad: Any?) {
        try {
            if (!ClassAvailability.isClassAvailable("com.explorestack.protobuf.adcom.Ad")
                || !ClassAvailability.isClassAvailable("io.bidmachine.protobuf.AdExtension")
            ) return

            val protobufAd = ReflectiveSearch.findInstance(AdObjectType.BID_MACHINE_PROTOBUF_AD, Ad::class.java, ad, 2)
            val extension = ReflectiveSearch.findInstance(AdObjectType.BID_MACHINE_PROTOBUF_AD_EXTENSION, AdExtension::class.java, protobufAd, 1)
            // Each phase whose first ad is named "mraid" overwrites markup, so the last matching
            // phase wins; a phase whose first ad has another name is skipped even if a later ad in
            // it is mraid.
            AdExtension.parseFrom(extension?.toByteArray())
                ?.renderingConfiguration
                ?.phasesList
                ?.forEach { phase: Rendering.Phase? ->
                    phase?.adsList?.firstOrNull()?.let { ad ->
                        ad.name?.let {
                            if (it == "mraid")
                                markup = ad.source
                        }
                    }
                }

            markup?.let {
                creativeType = when (it.startsWith("<?xml")) {
                    true -> MarkupType2.VAST
                    false -> MarkupType2.MRAID
                }
            }



        } catch (ignored: Exception) {
            // A reflection or protobuf failure is logged, and any markup already set stays in
            // place.
            Logger2.logException(ignored)
        }
    }

    override fun getAdType(): AdType2 {
        return renderType
    }

    override fun getData(): Nothing? {
        return null
    }

    override fun getDataSource(): String = creativeId
    override fun getMarkup(): String? {
        return markup
    }

    override fun fetchData(adView: WeakReference<Any>) {
        // If already initialized, skip re-init
        if (creativeId.isNotBlank()) return

        // Try obtaining the BidMachine ad object
        if (!ClassAvailability.isClassAvailable("io.bidmachine.BidMachineAd")) return
        val ad = (adView.get() as? BidMachineAd<*, *, *, *, *, *>) ?: return

        // A null auction creative ID stores "", so the blank check above lets the next call repeat
        // the whole fetch.
        detectRenderType(ad)

        // Creative ID extraction
        creativeId = ad.getAuctionResult()?.creativeId ?: ""

        // Banners skip markup extraction, so their markup is not set here.
        if (adFormat != AdFormat.BANNER) {
            try {
                val res = ContentExtractor.findFirst(AdObjectType.UNCACHEABLE, ad, config.dataConfig.getKey(), config.dataConfig.getMd())
                // found is non-null only when the parent is a map holding a String under the key.
                // A missing parent, a non-map parent or a non-string value leaves it null and
                // triggers the protobuf fallback.
                val found = res?.parent?.let { parent ->
                    val data = parent as? Map<Any, Any>

                    val markup = data?.get(config.dataConfig.getKey()) as? String
                    this.markup = markup

                    markup?.let {
                        if (it.startsWith("<?xml")) creativeType = MarkupType2.VAST
                    }
                }
                if (found == null) {
                    parseRenderingConfig(ad)
                }
            } catch (ignored: Exception) {
                Logger2.logException(ignored)

            }
        }


    }

    // Video detection
    fun detectRenderType(ad: BidMachineAd<*, *, *, *, *, *>) {
        if (ClassAvailability.isClassAvailable("io.bidmachine.CreativeFormat")) {
            ad.getAuctionResult()?.creativeFormat?.let {
                if (it == CreativeFormat.Video) renderType = AdType2.VIDEO
            }
        }
    }


    override fun release() {
        markup = null
    }

    /**
     * Reflects the last creativeType decision, which defaults to MRAID.
     */
    internal fun isVast() = creativeType == MarkupType2.VAST

}
