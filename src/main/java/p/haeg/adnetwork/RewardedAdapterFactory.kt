package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * ironSource's rewarded winner: a MAX bid response found for the ironSource ad (params.isFullscreen,
 * the bid in params.loadedObject) is read as JSON, otherwise ironSource's own AdData bid
 * (AdMarkupData). Both are verified by IronSourceRewardedAdapter3.
 */
internal class RewardedAdapterFactory {
    fun createPlayer(adNetworkParams: AdNetworkParams): AdNetworkListener {
        val adNetworkView: Any?
        val adDataSource: AbstractAdDataExtractor<Any> =
            if (adNetworkParams.isFullscreen) {
                adNetworkView = adNetworkParams.loadedObject
                JsonAdExtractor(adFormat = AdFormat.REWARDED)
            } else {
                adNetworkView = adNetworkParams.adObject
                AdMarkupData(adNetworkParams.mediatorExtraData.sdk)
            }
        adDataSource.fetchData(WeakReference(adNetworkView))
        adNetworkParams.adDataSource = adDataSource
        return IronSourceRewardedAdapter3(adNetworkParams)
    }
}
