/*
 * Describes one breadcrumb with type, category, message, optional data map and log level.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.DateTimeUtils
import io.privonor.wave.JsonClass
import io.privonor.wave.LogLevel

/**
 * timestamp defaults to whole seconds at construction: nowMillis 12999 gives 12.
 */
@JsonClass(generateAdapter = true)
data class SentryBreadcrumbValue(
    val timestamp: Long = DateTimeUtils.nowMillis() / 1000,
    val type: String,
    val category: String,
    val message: String,
    val data: Map<String, Any> = emptyMap(),
    val level: LogLevel,
)
