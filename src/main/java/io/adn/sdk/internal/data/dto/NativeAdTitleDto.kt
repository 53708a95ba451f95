/*
 * Serializable title whose only field, text, is a required non-null string.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdTitleDto(
    val text: String,
) {
    companion object
}
