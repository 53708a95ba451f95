/*
 * Exception hierarchy for VAST parsing failures. Every variant shares one fixed message. The
 * singleton variants carry no cause, while the two classes wrap an underlying throwable as the
 * cause.
 */
package io.privonor.wave

internal open class VastParseException(cause: Throwable? = null) : TaggedException(
    "Failed to parse Vast file.",
    cause
) {

    object VastInvalidException : VastParseException()
    object VastEmptyException : VastParseException()
    object VastUnknownException : VastParseException()

    class VastCauseException(cause: Throwable) : VastParseException(cause)

    class VastWrappedException(cause: Throwable) : VastParseException(cause)
}
