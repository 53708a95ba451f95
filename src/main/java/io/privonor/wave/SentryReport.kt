package io.privonor.wave

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

/**
 * Reports an error of the SDK under a key, with the ad response it concerns and extra values;
 * SentryErrorReporter sends it on through SentryReporter.
 */
interface SentryReport {
    fun reportMessage(key: String, message: String, response: RequestAdResponse?, extraMap: Map<String, String?>)

    fun reportExceptionWithLevel(key: String, exception: Throwable, level: LogLevel, extraMap: Map<String, String?>)

    fun reportAdException(key: String, exception: Throwable, response: RequestAdResponse?, extraMap: Map<String, String?>)

    fun report(key: String, error: Throwable, response: RequestAdResponse? = null, extras: Map<String, String?> = emptyMap()) =
        reportAdException(key, error, response, extras)

    fun report(key: String, error: Throwable, level: LogLevel) = reportExceptionWithLevel(key, error, level, emptyMap())

    companion object {
        fun report(reporter: SentryReport, key: String, error: Throwable, level: LogLevel) = reporter.report(key, error, level)
    }
}

/** The reporter that the SDK's container holds. */
typealias ErrorReporter = SentryReport
