/*
 * Builds the listener for a Prebid ad. It installs a response resolver as the params' data source
 * and lets it read the ad view when one is found. It then picks player reference ids from the
 * resolver's format and the mediator SDK, and returns either a VAST handler or a markup handler.
 * The format and isVast are read only after the fetch step.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

internal class AdPresenterFactory {

    fun createAdPresenter(adNetworkParams: AdNetworkParams): AdNetworkListener {
        val prebidResponseResolver = PrebidResponseIdResolver(adNetworkParams)
        // The resolver is stored on the params before either handler is built, so the handlers get
        // it as adDataSource.
        adNetworkParams.adDataSource = prebidResponseResolver

        // When no ad view is found, fetchData is skipped and the resolver keeps the format it
        // started with.
        AdViewProvider.findAdView(adNetworkParams)?.let {
            // Only a weak reference to the view is passed, so the resolver does not keep the view
            // alive.
            prebidResponseResolver.fetchData(WeakReference(it))
        }

        val playerConfigParams = getPlayerConfigForType(adNetworkParams, prebidResponseResolver.dataFormat)

        // Every format that isVast rejects, unknown included, goes to the markup handler.
        return if (prebidResponseResolver.isVast()) {
            PrebidVastHandler(adNetworkParams, playerConfigParams)
        } else {
            PrebidMarkupHandler(adNetworkParams, playerConfigParams)
        }
    }

    /**
     * MRAID ids carry a webview and a dialog type; mediators other than AdMob and MAX get default
     * params.
     */
    private fun getMraidPlayerConfig(adNetworkParams: AdNetworkParams): PrebidMediationRefIdParams {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB -> PrebidMediationRefIdParams(AdObjectType.PREBID_ADMOB_INTERSTITIAL_MRAID_WEBVIEW, AdObjectType.PREBID_ADMOB_INTERSTITIAL_MRAID_DIALOG)
            AdSdk.MAX -> PrebidMediationRefIdParams(AdObjectType.PREBID_MAX_INTERSTITIAL_MRAID_WEBVIEW, AdObjectType.PREBID_MAX_INTERSTITIAL_MRAID_DIALOG)
            else -> PrebidMediationRefIdParams()
        }
    }

    /**
     * VAST adds an ExoPlayer type to the webview and dialog pair; mediators other than AdMob and
     * MAX get default params.
     */
    private fun getVastPlayerConfig(adNetworkParams: AdNetworkParams): PrebidMediationRefIdParams {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB -> PrebidMediationRefIdParams(AdObjectType.PREBID_ADMOB_INTERSTITIAL_VAST_WEBVIEW, AdObjectType.PREBID_ADMOB_INTERSTITIAL_VAST_DIALOG, AdObjectType.PREBID_ADMOB_INTERSTITIAL_VAST_EXOPLAYER)
            AdSdk.MAX -> PrebidMediationRefIdParams(AdObjectType.PREBID_MAX_INTERSTITIAL_VAST_WEBVIEW, AdObjectType.PREBID_MAX_INTERSTITIAL_VAST_DIALOG, AdObjectType.PREBID_MAX_INTERSTITIAL_VAST_EXOPLAYER)
            else -> PrebidMediationRefIdParams()
        }
    }

    /**
     * Formats other than MRAID and VAST get default params; for example, UNKNOWN yields
     * PrebidMediationRefIdParams().
     */
    private fun getPlayerConfigForType(adNetworkParams: AdNetworkParams, adDataType: MarkupType2): PrebidMediationRefIdParams {
        return when (adDataType) {
            MarkupType2.MRAID -> getMraidPlayerConfig(adNetworkParams)
            MarkupType2.VAST -> getVastPlayerConfig(adNetworkParams)
            else -> {
                PrebidMediationRefIdParams()
            }
        }
    }
}
