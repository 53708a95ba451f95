/*
 * Serializable holder for one integer field, lat, encoded under that same name.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class RegsExtDto(val lat: Int) {
}
