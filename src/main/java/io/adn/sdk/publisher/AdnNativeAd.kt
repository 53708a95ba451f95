package io.adn.sdk.publisher

public interface AdnNativeAd : AdnAd {
    public fun setListener(listener: AdnNativeAdListener?)

    // Impressions and clicks callback will be called via [AdnNativeAdListener]
    public fun prepareForInteraction(
        interactionHandler: AdnNativeInteractionHandler,
    )

    public fun renderingInfo(): AdnNativeAdRenderer?
}
