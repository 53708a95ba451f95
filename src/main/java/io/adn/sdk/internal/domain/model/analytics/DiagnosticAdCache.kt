/*
 * Holds per-ad context that DiagnosticEventBuilder.updateData copies into a builder; every field
 * starts null until it is set.
 */
package io.adn.sdk.internal.domain.model.analytics

import io.adn.sdk.internal.domain.model.ad.BidExtra
import io.adn.sdk.publisher.AdnAdPlacement

internal class DiagnosticAdCache {
    var sessionId: String? = null
    var initStartDate: String? = null
    var adPlacement: AdnAdPlacement? = null
    var bidExtra: BidExtra? = null
    var expectedSceneCount: Int? = null
    var showStartDate: String? = null
}
