/*
 * Holds a list of breadcrumb values that defaults to empty when none are given.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonClass

@JsonClass
public data class SentryBreadcrumbs(
    val values: List<SentryBreadcrumbValue> = emptyList()
)
