package io.privonor.wave

/**
 * The four kinds of item of the vendor list (GVL) that the consent dialog lists, each under its
 * section title: the user consents to purposes and special features; special purposes and features
 * are shown for information.
 */
enum class ConsentTab(val title: String) {
    PURPOSES("Purposes"),
    SPECIAL_PURPOSES("Special purposes"),
    FEATURES("Features"),
    SPECIAL_FEATURES("Special features")
}
