/*
 * Receives native ad events; unlike the fullscreen listener, show failure always passes non-null
 * ad info.
 */
package io.adn.sdk.publisher

public interface AdnNativeAdListener {
    public fun onAdLoaded(adInfo: AdnAdInfo)

    public fun onAdClicked(adInfo: AdnAdInfo?)

    public fun onAdImpression(adInfo: AdnAdInfo?)

    public fun onAdLoadFailed(error: AdnAdError)

    public fun onAdShowFailed(adInfo: AdnAdInfo, error: AdnAdError)
}
