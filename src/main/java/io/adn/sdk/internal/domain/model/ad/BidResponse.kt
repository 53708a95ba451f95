/*
 * Bundles a placement's ad markup with its config, optional promoted app, orientation and bid
 * extras.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.publisher.AdnAdPlacement

internal data class BidResponse(
    val placement: AdnAdPlacement,
    val adm: String,
    val adConfig: AdConfig,
    val promotedApp: AdPromotedApp?,
    val orientation: Int?,
    val extras: BidExtra
)
