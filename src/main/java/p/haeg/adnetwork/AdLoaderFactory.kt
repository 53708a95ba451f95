package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdLoaderFactory : ResultHolder {

    private var adapter: AdMetaDataExtractor<Any>? = null

    override fun createListener(adNetworkParams: AdNetworkParams): AdNetworkListener? {

        adapter = if (adNetworkParams.isInterstitial) {
            RewardedAdHandler(AdFormat.INTERSTITIAL)
        } else {
            NetworkAdHandler(adNetworkParams.mediatorExtraData.mediatorSdk)
        }
        adapter?.setSource(
            WeakReference(
                if (adNetworkParams.isInterstitial) {
                    adNetworkParams.fullscreenAdObject
                } else adNetworkParams.adObject
            )
        )

        if (isBlocked()) {
            return null
        }

        adNetworkParams.setAdapter(adapter)
        return when (adapter?.dataFormat) {
            MarkupType.JSON -> JsonAdapter(adNetworkParams)
            MarkupType.VAST -> VastAdapter(adNetworkParams)
            MarkupType.MRAID -> MraidAdapter(adNetworkParams)
            MarkupType.UNKNOWN -> MraidAdapter(adNetworkParams)
            else -> null
        }
    }

    override fun getErrorMessage() = adapter?.getErrorMessage()

    override fun isBlocked() = adapter?.isDisabled() == true

    override fun release() {
        adapter?.release()
        adapter = null
    }
}
