package io.adn.sdk.publisher

/**
 * The placement for the Ad.
 */
public enum class AdnAdPlacement(public val value: String) {
    INTERSTITIAL("Interstitial"),
    REWARDED("Rewarded Video"),
    NATIVE("Native"),
}
