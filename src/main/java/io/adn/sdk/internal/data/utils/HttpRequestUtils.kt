package io.adn.sdk.internal.data.utils

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder

/**
 * Utils to configure the request timeout.
 */

/**
 * Configures the request timeout.
 *
 * @param millis The number of milliseconds.
 */
internal fun HttpRequestBuilder.requestTimeoutMillis(millis: Long) =
    timeout {
        requestTimeoutMillis = millis
    }
