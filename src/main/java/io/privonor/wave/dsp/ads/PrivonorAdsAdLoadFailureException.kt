/*
 * Failures passed to a load listener's onAdLoadFailed, with each subclass fixing a code number,
 * code string and message. LoadError is open and has default arguments, so the two mismatch
 * subclasses reuse it and replace only the code and text. As a result, catching LoadError also
 * matches PlacementTypeMismatch (8) and PlacementIdMismatch (9).
 */
package io.privonor.wave.dsp.ads

open class PrivonorAdsAdLoadFailureException(
    codeNumber: Int,
    code: String,
    description: String,
    cause: Throwable? = null
) : PrivonorAdsException(codeNumber, code, description, cause) {
    /**
     * Sent by the PrivonorAds load methods when the SDK is not initialized, before any work is
     * queued.
     */
    class NotInitialized : PrivonorAdsAdLoadFailureException(
        codeNumber = 1,
        code = "PRIVONOR_ADS_NOT_INITIALIZED",
        description = "Privonor Ads SDK is not initialized. Initialize Privonor Ads SDK before loading an ad."
    )

    /**
     * The only subclass here whose cause is required rather than optional.
     */
    class RetrievalError(cause: Throwable) : PrivonorAdsAdLoadFailureException(
        codeNumber = 2,
        code = "SERVER_ERROR",
        description = "Internal server error.",
        cause = cause
    )

    /**
     * When thrown directly, its defaults give code 3, AD_UNABLE_TO_LOAD.
     */
    open class LoadError(
        codeNumber: Int = 3,
        code: String = "AD_UNABLE_TO_LOAD",
        description: String = "The received ad cannot be loaded. Make another request with a new bid token.",
        cause: Throwable? = null
    ) : PrivonorAdsAdLoadFailureException(codeNumber, code, description, cause)

    class PlacementTypeMismatch : LoadError(
        codeNumber = 8,
        code = "PLACEMENT_TYPE_MISMATCH",
        description = "The passed ad token was loaded for a different placement type. Make sure the ad token's placement type corresponds to the load method."
    )

    class PlacementIdMismatch : LoadError(
        codeNumber = 9,
        code = "PLACEMENT_ID_MISMATCH",
        description = "The passed ad token was loaded for a different placement id. Make sure the ad token's placement id matches the placement id in the argument."
    )

    class ConnectionError : PrivonorAdsAdLoadFailureException(
        codeNumber = 7,
        code = "NETWORK_ERROR",
        description = "Request cannot be processed because of network issues. Try again when network connectivity is available."
    )
}
