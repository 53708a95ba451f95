package io.adn.sdk.publisher

public interface AdnFullscreenAd : AdnAd {
    public fun setListener(listener: AdnFullscreenAdListener?)

    // Impressions, clicks, and user rewards callback will be called via [AdnFullscreenAdListener]
    public fun show()
}
