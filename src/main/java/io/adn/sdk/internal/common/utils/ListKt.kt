/*
 * Null-safe list concatenation, plus a check for a non-empty list without blank strings.
 */
package io.adn.sdk.internal.common.utils

operator fun <T> List<T>?.plus(items: List<T>?) = mutableListOf<T>().apply {
    this@plus?.let { addAll(it) }
    items?.let { addAll(it) }
}
operator fun <T> List<T>?.plus(item: T?) = if (item != null) {
    mutableListOf<T>().apply {
        this@plus?.let { addAll(it) }
        add(item)
    }
} else {
    // For a null item the receiver itself is returned, not a copy.
    this ?: emptyList<T>()
}

fun List<String>.isNotEmptyOrBlank() = isNotEmpty() && none { it.isBlank() }
