package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class RewardedAdapterFactory {
    fun createPlayer(adNetworkParams: AdNetworkParams): AdNetworkListener {
        val ieAdHandler: RewardedAdHandler =
            AdSdkRegistry.getInstance().getAdObject(
                AdSdk.IRONSOURCE,
                AdFormat.REWARDED,
            ) as RewardedAdHandler

        val adNetworkView: Any?
        val adDataSource: AbstractAdDataExtractor<*> =
            if (adNetworkParams.isJsonAd) {
                adNetworkView = adNetworkParams.alternateAdObject
                JsonAdExtractor(adFormat = AdFormat.REWARDED)
            } else {
                adNetworkView = adNetworkParams.adObject
                IronSourceRewardedExtractor(
                    instanceExtractor = ieAdHandler,
                    adSdk = adNetworkParams.mediatorExtraData.sdk,
                    adFormat = AdFormat.REWARDED,
                    placementId = adNetworkParams.mediatorExtraData.getExtra("placement_id"),
                )
            }
        adDataSource.extractCreativeData(WeakReference(adNetworkView))
        adNetworkParams.setDataSource(adDataSource)
        return if (adDataSource.markupFormat == MarkupType2.JSON) {
            JsonRewardedPlayer(adNetworkParams)
        } else {
            RewardedPlayer(adNetworkParams)
        }
    }
}
