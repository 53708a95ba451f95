/*
 * Serializable object whose data field carries a list of UserDataDto entries, each with one
 * signal.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class UserDto(val data: List<UserDataDto>) {
}
