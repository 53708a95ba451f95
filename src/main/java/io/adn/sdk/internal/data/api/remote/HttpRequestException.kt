package io.adn.sdk.internal.data.api.remote

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException

/**
 * Thrown when an HTTP request completes with a non-success status code.
 */
internal class HttpRequestException : AdException(AdError.HttpRequestError)
