/*
 * Pairs an ad response with its creation time in milliseconds and derives whether the bid has
 * expired.
 */
package io.privonor.wave.ad

import io.privonor.wave.AdResponseExtras
import io.privonor.wave.DateTimeUtils
import io.privonor.wave.JsonClass
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

@JsonClass(generateAdapter = true)
data class RetrievedAd(
    val response: RequestAdResponse,
    val createdAt: Long,
) {
    // JSON form of the response, built on creation and left out of serialization.
    @Transient
    val json: String = AdResponseExtras.toJson(response)

    /**
     * exp is read as seconds: exp 300 with createdAt 1000000 expires once now exceeds 1300000; a
     * null or non-positive exp never expires.
     */
    val isExpired: Boolean
        get() {
            val lifetime = response.bid_response.exp
                ?.times(1000)
                ?.takeIf { it > 0 }
                ?: return false

            return DateTimeUtils.nowMillis() - createdAt > lifetime
        }
}
