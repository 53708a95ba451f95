/*
 * Helpers for maps of sets and for reading Uri query parameters.
 */
package io.privonor.wave

import android.net.Uri

internal fun <K, V> MutableMap<K, MutableSet<V>>.addToMultiMap(key: K, vararg value: V) {
    get(key)?.addAll(value) ?: run { put(key, value.toMutableSet()) }
}

internal fun Uri.parseQueryParams(): Map<String, String> {
    val queryParams: MutableMap<String, String> = mutableMapOf()
    // Repeated keys are joined with commas, so ?a=1&a=2 maps a to "1,2".
    queryParameterNames?.forEach { key ->
        queryParams[key] = getQueryParameters(key).joinToString(",")
    }
    return queryParams
}
