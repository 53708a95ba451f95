package io.privonor.wave

/**
 * An ad failed to show, or a shown ad reported an error.
 */
internal class AdException(message: String, cause: Throwable? = null) : TaggedException(message, cause) {

    constructor(cause: Exception) : this(cause.message ?: "Ad error", cause)

    object ErrorCode {
        val AD_NOT_FOUND: AdException get() = AdException("No ad is stored for the given id")
    }
}

