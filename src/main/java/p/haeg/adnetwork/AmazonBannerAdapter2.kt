/*
 * Adapts an Amazon banner bid to the adapter interface, reading most answers from the mediator's
 * response data. The bid response fetched through AmazonAdResolver supplies the bid id and the
 * creative id. Preparation and load callbacks do nothing here, so the adapter's work is reporting
 * these values and dropping references on destroy.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

internal class AmazonBannerAdapter2(
    private val bidding: InAppBidding,
    private val amazonConfig: AmazonBannerConfig,
    private val mediatorExtraData: AdResponseData?,
    eventBus: EventBus2?
) : AdActivityMonitor(null, eventBus), AdAdapter {

    override fun getCreativeId(): String? = null
    override fun getAdapterInfo(): AdType2 = AdType2.HTML

    override fun getAdSdk(): AdSdk = AdSdk.AMAZON
    override fun getDataHolder(): AdDataSource<*>? = null
    override fun getAdapterClass(): String =
        AmazonAdResolver.getBidResponse(bidding, mediatorExtraData)?.bidId.orEmpty()
    override fun getAdContainer(): ViewGroup? =
        mediatorExtraData?.adRef as? ViewGroup
    override fun getSdk(): AdSdk =
        mediatorExtraData?.mediatorSdk ?: AdSdk.NONE
    override fun getNetworkPlacement(): String? =
        mediatorExtraData?.errorMessage
    override fun getAdFormatConfig(): AdFormatConfig =
        mediatorExtraData?.getFormatConfig(AdFormat.BANNER) ?: AdFormatConfig(AdFormat.BANNER)

    override fun getVersion(): String? = null

    override fun onPrepare() {}

    override fun onAdLoaded(data: Any?) {}

    /**
     * Detaches the hierarchy listener only when the bidding object is itself a ViewGroup, runs the
     * base teardown, then clears the mediator data's references last.
     */
    override fun destroy() {
        if (bidding is ViewGroup) bidding.setOnHierarchyChangeListener(null)
        super.destroy()
        mediatorExtraData?.clearReferences()
    }

    /**
     * A null params object counts as blocked, and so does a null or blank markup; for example,
     * markup "  " gives true.
     */
    override fun isAdBlocked(params: AdMarkup?) = params?.getMarkup().isNullOrBlank()

    override fun resolveAdId(objectToSearch: Any?): String {
        return AmazonAdResolver.getBidResponse(bidding, mediatorExtraData)?.crid.orEmpty()
    }

    override fun getAdUnitId(): String = mediatorExtraData?.placementId.orEmpty()
}
