package io.adn.sdk.internal.data.utils

import io.adn.sdk.internal.common.utils.toBase64
import io.adn.sdk.internal.domain.error.AdError

import org.json.JSONObject

/**
 * Creates the bid token in base64 in case of a fatal error.
 */
internal fun bidTokenError(error: AdError): String {
    return bidTokenError(error.toString())
}

/**
 * Creates the bid token in base64 in case of a fatal error.
 */
internal fun bidTokenError(error: Throwable): String {
    return bidTokenError(error.message ?: "Unknown error")
}

/**
 * Creates the bid token in base64 in case of a fatal error.
 */
internal fun bidTokenError(error: String): String {
    return runCatching {
        val json = JSONObject().apply {
            put(BidTokenConstants.SDK_VERSION, "4.13.3")
            put(BidTokenConstants.TOKEN_ERROR, error)
        }

        json.toBase64()
    }.getOrElse {
        BidTokenConstants.UNKNOWN_ERROR_BASE_64
    }
}
