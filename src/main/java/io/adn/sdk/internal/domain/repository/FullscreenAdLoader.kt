/*
 * Declares how an optional bid payload and a placement become a FullscreenAdEntity for an
 * Activity; the signature allows a null payload.
 */
package io.adn.sdk.internal.domain.repository

import android.app.Activity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.publisher.AdnAdPlacement

internal interface FullscreenAdLoader {
    suspend fun requestAd(
        activity: Activity,
        bidPayload: String?,
        adPlacement: AdnAdPlacement
    ) : FullscreenAdEntity
}
