/*
 * Failures passed to onAdDisplayFailed when a loaded ad cannot be shown. Each nested subclass
 * fixes its own code number, code string and message. Only ShowError can carry an underlying
 * cause. Numbers 4 to 7 fill gaps in the load failures' numbering, and ConnectionError repeats the
 * load side's NETWORK_ERROR with code 7.
 */
package io.privonor.wave.dsp.ads

open class PrivonorAdsAdDisplayFailureException(
    codeNumber: Int,
    code: String,
    description: String,
    cause: Throwable? = null
) : PrivonorAdsException(
    codeNumber = codeNumber,
    code = code,
    description = description,
    cause = cause
) {
    class NotAvailable : PrivonorAdsAdDisplayFailureException(
        codeNumber = 6,
        code = "AD_NOT_LOADED",
        description = "The ad should be loaded before it can be shown. Try again after loading."
    )

    class ConnectionError : PrivonorAdsAdDisplayFailureException(
        codeNumber = 7,
        code = "NETWORK_ERROR",
        description = "Request cannot be processed because of network issues. Try again when network connectivity is available."
    )

    class ShowError(cause: Throwable? = null) : PrivonorAdsAdDisplayFailureException(
        codeNumber = 5,
        code = "AD_UNABLE_TO_SHOW",
        description = "The loaded ad cannot be shown. Make another request with a new bid token.",
        cause = cause
    )

    class AdExpired : PrivonorAdsAdDisplayFailureException(
        codeNumber = 4,
        code = "AD_EXPIRED",
        description = "The ad in the cache has expired and can no longer be shown. Make another request with a new bid token."
    )
}
