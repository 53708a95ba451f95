package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdNetworkAdapterFactory : ResultHolder {
    private var currentHandler: AbstractAdDataExtractor<Any>? = null
    override fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkListener? {
        currentHandler = if (adNetworkParams.isRewarded()) {
            RewardedAdHandler(AdFormat.REWARDED)
        } else {
            UnityRewardedProvider(adNetworkParams.adNetwork.sdk)
        }
        currentHandler?.loadData(
            WeakReference(
                if (adNetworkParams.isRewarded()) adNetworkParams.rewardedObject else adNetworkParams.adObject
            )
        )
        if (isFinished()) {
            return null
        }
        adNetworkParams.attachHandler(currentHandler)
        return when (currentHandler?.markupType) {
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
        return currentHandler?.errorMessage
    }

    override fun isFinished() = currentHandler?.isFinished() ?: false

    override fun release() {
        currentHandler?.release()
        currentHandler = null
    }

}
