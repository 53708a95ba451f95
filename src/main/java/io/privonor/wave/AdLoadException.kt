package io.privonor.wave

/**
 * An ad response could not be prepared for showing.
 */
internal class AdLoadException(message: String, cause: Throwable? = null) : TaggedException(message, cause)
