/*
 * Holds gender and birth year, defaulting to UNKNOWN and null when omitted.
 */
package io.privonor.wave.sdk

data class PrivonorUserProfile @JvmOverloads constructor(
    val gender: PrivonorGender = PrivonorGender.UNKNOWN,
    val birthYear: Int? = null,
)
