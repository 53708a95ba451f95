/*
 * Declares requesting a NativeAdEntity from a bid payload, which may be null.
 */
package io.adn.sdk.internal.domain.repository

import io.adn.sdk.internal.domain.model.ad.NativeAdEntity

internal interface NativeAdLoader {
    suspend fun requestNativeAd(
        bidPayload: String?,
    ) : NativeAdEntity
}
