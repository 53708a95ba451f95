package io.privonor.wave

internal object PrivonorConstants {
    object PreferencesKeys {
        /** Where the time limit of one reported stack trace is kept; SentryReporter clears these keys by their prefix. */
        fun sentryHashKey(hash: String) = "io.privonor.wave.SENTRY_HASH_$hash"
    }
}
