/*
 * Wraps a caught exception as a callable that reports it under TRY_OPTIONAL at warning level.
 */
package io.privonor.wave

internal class OptionalErrorLogger(
    private val error: ServiceContainer,
    private val source: Exception,
) : () -> Unit {

    fun logError() {
        SentryReport.report(error.errorReporter, "TRY_OPTIONAL", source, LogLevel.WARNING)
    }

    override fun invoke() = logError()

}
