/*
 * Builds preference key strings by joining fixed parts with an id or hash.
 */
package io.privonor.wave

object DspKeyBuilder {

    fun adKey(id: String) = listOf("PRIVONOR_DSP_AD", id).joinKey()

    fun retrievedAdKey(id: String) = listOf(id, "RETRIEVED_AD").joinKey()

    fun sentryHashKey(hash: String) = listOf("io.privonor.wave.SENTRY_HASH", hash).joinKey()

    /**
     * For example, adKey("42") yields "PRIVONOR_DSP_AD_42".
     */
    private fun List<String>.joinKey() = joinToString("_")

}
