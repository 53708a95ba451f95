package io.privonor.wave

import io.privonor.wave.api.shared.placement.v1.PlacementType

/**
 * One impression reported by another ad SDK, stamped with the time it was received.
 */
data class ImpressionData(
    val revenue: String? = null,
    val auctionId: String? = null,
    val network: String? = null,
    val placementId: String? = null,
    val placementType: PlacementType? = null,
    val creativeId: String? = null,
    val timestamp: Long = DateTimeUtils.nowMillis(),
)
