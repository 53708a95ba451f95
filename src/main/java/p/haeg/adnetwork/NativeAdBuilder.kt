package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * The adapter of an ad won by a Prebid bid: its ids and content come from the bid in the Prebid response that the
 * data source reads out of the ad (its creative id, its VAST or MRAID), the rest from the mediation's data.
 */
class NativeAdBuilder(
    ad: Any?,
    classNameList: List<String>?,
    private var dataSource: BaseAdNetworkAdapter?,
    private var mediatorExtraData: AdResponseData?,
    private val adType: AdType2,
    eventBus: EventBus2?
) : AdActivityMonitor(classNameList, eventBus), AdAdapter {

    init {
        adViewRef = ad?.let { WeakReference(it) }
    }

    override fun getAdapterInfo(): AdType2 = dataSource?.contentType?.takeIf { it != AdType2.UNKNOWN } ?: adType

    override fun resolveAdId(ad: Any?): String? = dataSource?.bidId

    override fun getCreativeId(): String? = dataSource?.bidId

    override fun getAdSdk(): AdSdk = AdSdk.PREBID

    override fun getSdk(): AdSdk = mediatorExtraData?.sdk ?: AdSdk.NONE

    override fun getAdUnitId(): String? = mediatorExtraData?.placementId

    override fun getAdapterClass(): String? = mediatorExtraData?.adapterClassName

    override fun getNetworkPlacement(): String? = mediatorExtraData?.placementId

    override fun getAdFormatConfig(): AdFormatConfig =
        mediatorExtraData?.getFormatConfig(mediatorExtraData?.adFormat ?: AdFormat.BANNER) ?: AdFormatConfig(AdFormat.BANNER)

    override fun onPrepare() {}

    override fun onAdLoaded(ad: Any?) {
        adViewRef?.let { dataSource?.fetchData(it) }
    }

    /** The bid's markup: its VAST, else its MRAID. */
    override fun getVersion(): String? = dataSource?.vastContent ?: dataSource?.mraidContent

    override fun getDataHolder(): AdDataSource<*>? = dataSource

    override fun destroy() {
        super.destroy()
        dataSource?.clear()
        dataSource = null
        mediatorExtraData = null
    }
}
