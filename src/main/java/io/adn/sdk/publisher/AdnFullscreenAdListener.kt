/*
 * Receives fullscreen ad events; only onAdLoaded is guaranteed non-null info, and onAdRewarded has
 * an empty default so implementers may leave it out.
 */
package io.adn.sdk.publisher

public interface AdnFullscreenAdListener {
    public fun onAdLoaded(adInfo: AdnAdInfo)

    public fun onAdClicked(adInfo: AdnAdInfo?)

    public fun onAdClosed(adInfo: AdnAdInfo?)

    public fun onAdImpression(adInfo: AdnAdInfo?)

    public fun onAdLoadFailed(error: AdnAdError)

    public fun onAdShown(adInfo: AdnAdInfo?)

    public fun onAdShowFailed(adInfo: AdnAdInfo?, error: AdnAdError)

    public fun onAdRewarded(adInfo: AdnAdInfo?) {}

}
