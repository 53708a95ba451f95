/*
 * Serializable video object listing only the accepted media MIME types.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class VideoDto(val mimes: List<String>)
