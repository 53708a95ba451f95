/*
 * Runs a block whose failure the SDK can live with: the exception is logged and, once the SDK has
 * started, reported in the background under "TRY_OPTIONAL"; the block then gives null.
 */
package io.privonor.wave

import io.privonor.wave.threading.cpuExecutor

/** The report of a failed optional block, at the level the caller gives. */
@PublishedApi
internal fun reportOptional(e: Exception, level: LogLevel = LogLevel.WARNING) {
    Logger.warn("tryOptional WARNING", e)
    if (ServiceContainer.isStarted()) {
        cpuExecutor(TryOptionalExceptionReporter(ServiceContainer, e, level))
    } else {
        Logger.warn("Please make sure you call PrivonorWave.initialize(applicationContext);")
    }
}

internal inline fun <T> tryOptional(block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    reportOptional(e)
    null
}

/** As tryOptional, but a failure of one of the ignored kinds is expected: it gives null unreported. */
internal inline fun <T> tryIgnoring(ignored: List<Class<out Exception>>, block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    if (ignored.none { it.isInstance(e) }) reportOptional(e)
    null
}

/** As tryOptional, a failure of one of the given kinds reported at the given level. */
internal inline fun <T> tryWithLogs(exceptions: List<Class<out Exception>>, logLevel: LogLevel, block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    reportOptional(e, if (exceptions.any { it.isInstance(e) }) logLevel else LogLevel.WARNING)
    null
}

/** Marks the capture of exceptions at a level given by name, for the SDK's own use. */
@RequiresOptIn(message = "Captures every exception of the block; for the SDK's own use.")
@Retention(AnnotationRetention.BINARY)
annotation class InternalExceptionsCapture

/** As tryOptional, the failure reported at the level of the given name, such as "WARNING". */
@InternalExceptionsCapture
internal inline fun <T> safeTryOptional(level: String, block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    reportOptional(e, LogLevel.valueOf(level))
    null
}

// The other names of the task that reports a caught exception in the background.
internal typealias ReportErrorTask = OptionalErrorLogger
internal typealias OptionalFailureTask = OptionalErrorLogger
