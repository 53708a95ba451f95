/*
 * Lists the ways an ad can fail. Each constant pairs a negative numeric code with a readable
 * message taken from a private holder of constants. Because toString returns only that message,
 * putting an error into a string shows the text rather than the constant name.
 */
package io.adn.sdk.publisher

/**
 * Ad Errors
 */
public enum class AdnAdError(
    val errorCode: Int,
    val errorMessage: String
) {

    SDK_NOT_INITIALIZED(-25, ErrorMessages.SDK_NOT_INITIALIZED),

    SDK_INIT_FAILURE(-50, ErrorMessages.SDK_INIT_FAILURE),

    NO_CONNECTION(-1009, ErrorMessages.NO_CONNECTION),

    TIMEOUT(-1001, ErrorMessages.REQUEST_TIMED_OUT),

    BAD_REQUEST(-1010, ErrorMessages.BAD_REQUEST),

    SERVER_ERROR(-1000, ErrorMessages.SERVER_ERROR),

    NO_FILL(-204, ErrorMessages.NO_FILL),

    AD_EXPIRED(-30, ErrorMessages.AD_EXPIRED),

    INTERNAL_ERROR(-1, ErrorMessages.INTERNAL_ERROR);

    /**
     * Replaces the enum default, which would print a name such as NO_FILL, so logs show "No Fill"
     * instead.
     */
    override fun toString(): String {
        return errorMessage
    }

    private object ErrorMessages {
        const val SDK_NOT_INITIALIZED = "Sdk Not Initialized"
        const val SDK_INIT_FAILURE = "Sdk Init Failure"
        const val NO_CONNECTION = "No Connection"
        const val REQUEST_TIMED_OUT = "Request Timed Out"
        const val BAD_REQUEST = "Bad Request"
        const val SERVER_ERROR = "Server Error"
        const val NO_FILL = "No Fill"
        const val AD_EXPIRED = "Ad Expired"
        const val INTERNAL_ERROR = "Internal Error"
    }
}
