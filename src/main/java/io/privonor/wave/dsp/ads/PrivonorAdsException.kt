/*
 * Base exception exposing a numeric code, a string code and a description, with toString giving
 * the short class name followed by these fields.
 */
package io.privonor.wave.dsp.ads

open class PrivonorAdsException(
    val codeNumber: Int,
    val code: String,
    val description: String,
    cause: Throwable? = null
) : Exception(description, cause) {

    private fun getClassName(): String {
        val name = javaClass.name
        val i = name.lastIndexOf(".")
        // Nested subclasses keep their outer name, e.g.
        // PrivonorAdsAdLoadFailureException$NotInitialized.
        return if (i > 0) name.substring(i + 1) else name
    }

    override fun toString(): String = buildString {
        append(getClassName())
        append(" { ")
        append(description)
        append(cause?.let { " ${it.message}." }.orEmpty())
        append(" code: ")
        append(code)
        append('(')
        append(codeNumber)
        append(") }")
    }
}
