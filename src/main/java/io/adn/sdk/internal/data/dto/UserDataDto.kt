/*
 * Serializable entry holding one string, signal, encoded under that same field name.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class UserDataDto(val signal: String) {
}
