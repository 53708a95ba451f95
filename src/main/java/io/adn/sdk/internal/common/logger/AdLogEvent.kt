/*
 * Describes timed ad requests as a closed set of events, each with a type label, a start time and
 * a duration; token requests default their type to "Token".
 */
package io.adn.sdk.internal.common.logger

sealed interface AdLogEvent {

    val requestType: String
    val duration: Long
    val requestStart: Long

    data class HttpRequest(
        override val requestType: String,
        override val requestStart: Long,
        override val duration: Long,
        val url: String,
        val requestBody: String?,
        val statusCode: Int,
    ) : AdLogEvent

    data class TokenRequest(
        override val requestStart: Long,
        override val duration: Long,
        val content: String,
        override val requestType: String = "Token",
    ) : AdLogEvent
}
