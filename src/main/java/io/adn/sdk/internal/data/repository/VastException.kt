package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException

/**
 * A VAST load failure, with the error URLs of the chain gathered so far, to which the error code is sent.
 */
internal class VastException(
    errorType: AdError,
    vastErrorUrls: List<String>? = null,
) : AdException(errorType) {
    val errorUrls: List<String>? = vastErrorUrls

    fun errorCode(): Int = error.code
}
