package io.privonor.wave

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

/**
 * Prepares the fullscreen ad of an ad response for showing and keeps it in the store under its id
 * until it is released. An MRAID ad is loaded into the MRAID engine's WebView right away; a VAST ad
 * is parsed (following its wrappers) first.
 */
internal class RequestBase(
    private val adsHolder: FullscreenAdStore,
    private val vastParser: VastParser2,
    private val mraidEngine: MraidEngine,
) {

    fun loadAd(id: String, response: RequestAdResponse, listener: LoadListener) {
        if (response.supportsMraid()) {
            val ad = FullscreenAd.MRAID(
                id, response.toAdType(), response.placement.id, response.bid_response.bidder.name,
                response.toAuction(), response.toExperiment(), response.getPartition(), response.toExperiments(),
                response.toCampaign(), response.toTestUser(), response.isPrivonorBidding(), response.toExtraMap(),
                response.getViewUrl(), response.getClickUrl(), response.getImpressionTrackers(), response.getCreativeId(),
                response.hasOmidApi(), response.toUiOptions(), response.toInstallPrompt(),
            )
            adsHolder.saveAd(ad)
            mraidEngine.createWebView {
                mraidEngine.loadData(response.getMarkup(), ad.payloadId, ad.isOmEnabled)
            }
            listener.onAdLoaded()
            return
        }
        vastParser.loadVast(id, response.getMarkup(), onSuccess = { vastContent ->
            adsHolder.saveAd(
                FullscreenAd.Vast(
                    id, response.toAdType(), response.placement.id, response.bid_response.bidder.name,
                    response.toAuction(), response.toExperiment(), response.getPartition(), response.toExperiments(),
                    response.toCampaign(), response.toTestUser(), response.isPrivonorBidding(), response.getViewUrl(),
                    response.getClickUrl(), response.toExtraMap(), response.getImpressionTrackers(), response.getCreativeId(),
                    response.hasOmidApi(), response.toUiOptions(), response.toInstallPrompt(), vastContent,
                )
            )
            listener.onAdLoaded()
        }, onFailure = { exception ->
            listener.onAdLoadFailed(AdLoadException("Unable to read the VAST ad of the response", exception))
        })
    }

    fun release(id: String) {
        adsHolder.removeAd(id)
    }
}

/** Hears whether an ad response became an ad ready to show. */
internal interface LoadListener {
    fun onAdLoaded()
    fun onAdLoadFailed(exception: AdLoadException)
}
