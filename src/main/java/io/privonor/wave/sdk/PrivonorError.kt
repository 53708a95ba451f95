package io.privonor.wave.sdk

/**
 * The error a failed SDK request hands to its error callback.
 */
typealias PrivonorError = Exception
