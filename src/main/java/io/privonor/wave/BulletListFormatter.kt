package io.privonor.wave

/**
 * Formats a list of strings as a bulleted list with each item prefixed by a bullet symbol.
 *
 * @receiver The list of strings to be formatted.
 * @return A formatted string representing the bulleted list, or an empty string for an empty list.
 */
fun List<String>.formatBulletList(): String {
    return if (isEmpty()) {
        ""
    } else {
        joinToString(
            separator = "\n \u2022 ",
            prefix = "\n\n \u2022 ",
            postfix = "\n\n",
            transform = { it }
        )
    }
}
