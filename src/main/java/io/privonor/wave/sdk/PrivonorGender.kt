/*
 * Maps genders to one-letter codes and back. fromValue returns UNKNOWN for null or any other
 * string, including lowercase letters, and UNKNOWN carries a null code.
 */
package io.privonor.wave.sdk

enum class PrivonorGender(
    internal val gender: String?,
) {
    MALE("M"),
    FEMALE("F"),
    OTHER("O"),

    UNKNOWN(null),
    ;

    companion object {
        fun fromValue(gender: String?): PrivonorGender {
            return when (gender) {
                "M" -> MALE
                "F" -> FEMALE
                "O" -> OTHER
                else -> UNKNOWN
            }
        }
    }
}
