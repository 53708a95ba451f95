/*
 * Serializable holder for one non-null request string, encoded and decoded through
 * kotlinx.serialization.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeDto(val request: String)
