package io.privonor.wave

/**
 * Exponential backoff between the attempts of a retried call: the base delay, doubled per attempt.
 */
internal object RetryBackoff {
    fun calculateDelay(attempt: Int, baseDelay: Long): Long = baseDelay shl attempt.coerceIn(0, 16)
}
