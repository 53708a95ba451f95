/*
 * Serializable wrapper whose only field is a required RegsExtDto named ext.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class RegsDto(val ext: RegsExtDto)
