/*
 * Picks a data extractor by ad format, fetches ad data, then chooses an adapter by markup type.
 * REWARDED uses RewardedAdHandler fed the loaded object; any other format uses
 * UnityRewardedProvider keyed by the mediator sdk and fed the ad object. The extractor is kept in
 * currentHandler for getErrorMessage, isFinished and release.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdNetworkAdapterFactory : ResultHolder {
    private var currentHandler: AbstractAdDataExtractor<Any>? = null
    override fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkListener? {
        val isRewarded = adNetworkParams.mediatorExtraData.adFormat == AdFormat.REWARDED
        currentHandler = if (isRewarded) {
            RewardedAdHandler(AdFormat.REWARDED)
        } else {
            UnityRewardedProvider(adNetworkParams.mediatorExtraData.sdk)
        }
        currentHandler?.fetchData(
            WeakReference(
                if (isRewarded) adNetworkParams.loadedObject else adNetworkParams.adObject
            )
        )
        // isFinished mirrors the extractor's isAvailable; when that is true no adapter is built
        // and null is returned.
        if (isFinished()) {
            return null
        }
        adNetworkParams.adDataSource = currentHandler
        // MRAID and UNKNOWN share one adapter; JSON and VAST each get their own.
        return when (currentHandler?.getMarkupType()) {
            MarkupType2.JSON -> {
                JsonAdAdapter(adNetworkParams)
            }

            MarkupType2.VAST -> {
                UnityRewardedPresenter(adNetworkParams)
            }

            MarkupType2.MRAID,
            MarkupType2.UNKNOWN -> {
                RewardedUnityAdapter(adNetworkParams)
            }

            null -> null
        }
    }

    override fun getErrorMessage(): String? {
        return currentHandler?.getExtraInfo()
    }

    /**
     * False while no extractor exists.
     */
    override fun isFinished() = currentHandler?.isAvailable() ?: false

    override fun release() {
        currentHandler?.release()
        currentHandler = null
    }

}
