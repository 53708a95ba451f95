/*
 * Two sealed request cases share a placement, so when-expressions over them stay exhaustive
 * without an else branch.
 */
package io.adn.sdk.publisher

public sealed interface AdnAdRequest {
    public val placement: AdnAdPlacement

    public data class AdBidFetchRequest(
        override val placement: AdnAdPlacement
    ) : AdnAdRequest

    public data class AdBidRequest(
        override val placement: AdnAdPlacement,
        val bidPayload: String?
    ) : AdnAdRequest
}
