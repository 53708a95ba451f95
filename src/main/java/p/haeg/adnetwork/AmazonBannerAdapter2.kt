package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

class AmazonBannerAdapter2(
    private val bidding: InAppBidding,
    private val amazonConfig: AmazonConfig,
    private val mediatorExtraData: AdResponseData?,
    eventBus: EventBus2?
) : BaseAdAdapter(null, eventBus) {

    override val creativeId: Nothing? = null
    override val mediationType: AdType2
        get() = AdType2.HTML

    override val adSdk: AdSdk = AdSdk.AMAZON
    override val dataHolder: Nothing? = null
    override val adapterClass: String
        get() = AmazonAdResolver.findAdResponse(bidding, mediatorExtraData)?.bidId.orEmpty()
    override val adContainer: ViewGroup?
        get() = mediatorExtraData?.adRef as? ViewGroup
    override val sdk: AdSdk
        get() = mediatorExtraData?.mediatorSdk ?: AdSdk.NONE
    override val networkPlacement: String?
        get() = mediatorExtraData?.errorMessage
    override val adFormat: AdFormatConfig
        get() = mediatorExtraData?.getAdFormatConfig(AdFormat.BANNER) ?: AdFormatConfig(AdFormat.BANNER)

    override fun onRefresh() {}

    override fun onAdLoaded(data: Any?) {}

    override fun destroy() {
        if (bidding is ViewGroup) bidding.setOnHierarchyChangeListener(null)
        super.destroy()
        mediatorExtraData?.clearReferences()
    }

    override fun isAdBlocked(params: AdMarkup?) = params?.markup.isNullOrBlank()

    override fun resolveAdId(objectToSearch: Any?): String {
        return AmazonAdResolver.findAdResponse(bidding, mediatorExtraData)?.crid.orEmpty()
    }

    override fun getAdUnitId(): String = mediatorExtraData?.placementId.orEmpty()
}
