/*
 * Models the two creative kinds a parsed VAST ad can carry, linear and companion, as a sealed
 * interface so callers can match on them exhaustively.
 */
package io.adn.sdk.internal.domain.model.ad

/**
 * Represents the specific creative resource defined in the VAST document.
 */
internal sealed interface VastCreative {
    /**
     * hasValidClickInfo reads both click fields through this interface, so it works on either
     * kind.
     */
    val clickThroughUrl: String?
    val clickTracking: List<String>

    val id: String?

    data class Linear(
        override val id: String?,
        val skipOffset: VastOffset?,
        val mediaFileUrl: String,
        override val clickThroughUrl: String?,
        override val clickTracking: List<String>,
        val tracking: VastLinearTracking,
        val icon: VastIcon?,
    ) : VastCreative

    data class Companion(
        override val id: String?,
        val resources: List<VastResource>,
        val width: Int,
        val height: Int,
        override val clickThroughUrl: String?,
        override val clickTracking: List<String>,
        val creativeViewTracking: List<String>,
    ) : VastCreative
}
