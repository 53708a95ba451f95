package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

internal class AdPresenterFactory {

    fun createAdPresenter(adNetworkParams: AdNetworkParams): AdNetworkHandler {
        val prebidResponseResolver = PrebidResponseIdResolver(adNetworkParams)
        adNetworkParams.adDataSource = prebidResponseResolver

        AdViewProvider.getAdObject(adNetworkParams)?.let {
            prebidResponseResolver.resolvePrebidId(WeakReference(it))
        }

        val playerConfigParams = getPlayerConfigForType(adNetworkParams, prebidResponseResolver.adDataType)

        return if (prebidResponseResolver.isVast()) {
            PrebidVastHandler(adNetworkParams, playerConfigParams)
        } else {
            PrebidMarkupHandler(adNetworkParams, playerConfigParams)
        }
    }

    private fun getMraidPlayerConfig(adNetworkParams: AdNetworkParams): PrebidMediationRefIdParams {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB -> PrebidMediationRefIdParams(AdObjectType.PREBID_ADMOB_INTERSTITIAL_MRAID_WEBVIEW, AdObjectType.PREBID_ADMOB_INTERSTITIAL_MRAID_DIALOG)
            AdSdk.MAX -> PrebidMediationRefIdParams(AdObjectType.PREBID_MAX_INTERSTITIAL_MRAID_WEBVIEW, AdObjectType.PREBID_MAX_INTERSTITIAL_MRAID_DIALOG)
            else -> PrebidMediationRefIdParams()
        }
    }

    private fun getVastPlayerConfig(adNetworkParams: AdNetworkParams): PrebidMediationRefIdParams {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB -> PrebidMediationRefIdParams(AdObjectType.PREBID_ADMOB_INTERSTITIAL_VAST_WEBVIEW, AdObjectType.PREBID_ADMOB_INTERSTITIAL_VAST_DIALOG, AdObjectType.PREBID_ADMOB_INTERSTITIAL_VAST_EXOPLAYER)
            AdSdk.MAX -> PrebidMediationRefIdParams(AdObjectType.PREBID_MAX_INTERSTITIAL_VAST_WEBVIEW, AdObjectType.PREBID_MAX_INTERSTITIAL_VAST_DIALOG, AdObjectType.PREBID_MAX_INTERSTITIAL_VAST_EXOPLAYER)
            else -> PrebidMediationRefIdParams()
        }
    }

    private fun getPlayerConfigForType(adNetworkParams: AdNetworkParams, adDataType: AdDataType): PrebidMediationRefIdParams {
        return when (adDataType) {
            AdDataType.MRAID -> getMraidPlayerConfig(adNetworkParams)
            AdDataType.VAST -> getVastPlayerConfig(adNetworkParams)
            else -> {
                PrebidMediationRefIdParams()
            }
        }
    }
}
