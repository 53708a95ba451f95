/*
 * Picks a data extractor by the ad's format and has it pull data from the ad object. It then maps
 * the extractor's markup type to a matching adapter. The extractor is kept in a field, so
 * isFinished, getErrorMessage and release act on the one built by the last createAdapter call.
 * After release, isFinished is false and getErrorMessage is null.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdLoaderFactory : ResultHolder {

    private var adapter: AbstractAdDataExtractor<Any>? = null

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkListener? {

        val isInterstitial = adNetworkParams.mediatorExtraData.adFormat == AdFormat.INTERSTITIAL
        adapter = if (isInterstitial) {
            RewardedAdHandler(AdFormat.INTERSTITIAL)
        } else {
            UnityRewardedProvider(adNetworkParams.mediatorExtraData.mediatorSdk)
        }
        // Interstitials are read from the loaded object; every other format is read from the ad
        // object.
        adapter?.fetchData(
            WeakReference(
                if (isInterstitial) {
                    adNetworkParams.loadedObject
                } else adNetworkParams.adObject
            )
        )

        // When the extractor already reports itself available, no adapter is built and null is
        // returned.
        if (isFinished()) {
            return null
        }

        adNetworkParams.adDataSource = adapter
        return when (adapter?.getMarkupType()) {
            MarkupType2.JSON -> JsonAdAdapter(adNetworkParams)
            MarkupType2.VAST -> UnityRewardedPresenter(adNetworkParams)
            MarkupType2.MRAID -> RewardedUnityAdapter(adNetworkParams)
            // UNKNOWN markup falls back to the same adapter as MRAID, while a null extractor gives
            // null.
            MarkupType2.UNKNOWN -> RewardedUnityAdapter(adNetworkParams)
            else -> null
        }
    }

    override fun getErrorMessage() = adapter?.getExtraInfo()

    override fun isFinished() = adapter?.isAvailable() == true

    override fun release() {
        adapter?.release()
        adapter = null
    }
}
