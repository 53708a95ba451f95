/*
 * Replaces regex matches only when a replacement value is given.
 */
package io.adn.sdk.internal.common.utils

const val EMPTY_STRING = ""

fun String.replaceIfNotNull(regex: Regex, value: String?) =
    value?.let { regex.replace(this, it) }
        ?: this
