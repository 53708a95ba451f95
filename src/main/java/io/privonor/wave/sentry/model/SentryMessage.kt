package io.privonor.wave.sentry.model

import io.privonor.wave.JsonClass

/** The message of an event, written as {"formatted": ...}. */
@JsonClass
internal data class SentryMessage(
    val formatted: String
)
