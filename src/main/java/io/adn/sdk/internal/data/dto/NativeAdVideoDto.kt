/*
 * Serializable video entry: vasttag and ext have no defaults, so both keys are required, and ext
 * may be null.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdVideoDto(
    val vasttag: String,
    val ext: NativeAdExtDto?,
) {
    companion object
}
