/*
 * Declares building a bid token string for a placement; callers must be ready for a JSONException.
 */
package io.adn.sdk.internal.domain.repository

import io.adn.sdk.publisher.AdnAdPlacement
import org.json.JSONException

internal interface BidTokenRepository {
    @Throws(JSONException::class)
    suspend fun buildBidToken(placement: AdnAdPlacement) : String
}
